/*
 * Reads the default display's size through the WindowManager and returns it as a float. Only the
 * "pixel" unit gives a value; "dpi" and any other unit give 0.
 */
package app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayMetricsHelper
{

  public static float getScreenHeight(Context context, String unit) {

    final WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final DisplayMetrics metrics = new DisplayMetrics();
    win.getDefaultDisplay().getMetrics(metrics);
    // A new DisplayMetrics is filled on each call, so the result reflects the display at the time
    // of the call.
    switch (unit) {
      case "dpi":
        break;
      case "pixel":
        return metrics.heightPixels;
    }
    return 0.0f;
  }

  public static float getScreenWidth(Context context, String unit) {

    final WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final DisplayMetrics metrics = new DisplayMetrics();
    win.getDefaultDisplay().getMetrics(metrics);
    switch (unit) {
      case "dpi":
        break;
      case "pixel":
        return metrics.widthPixels;
    }
    return 0.0f;
  }
}
