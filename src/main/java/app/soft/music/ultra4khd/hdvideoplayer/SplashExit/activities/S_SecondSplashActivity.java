/*
 * exitMode is static, so whoever starts this activity sets it first. At 1, onCreate calls
 * finishAffinity, which finishes this activity and those beneath it in the task.
 */
package app.soft.music.ultra4khd.hdvideoplayer.SplashExit.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by MainActivity's back at the first level; with exitMode 1 it closes the app.
 */
public class S_SecondSplashActivity extends Activity {
    public static int exitMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (exitMode == 1) {
            finishAffinity();
        }
    }
}
