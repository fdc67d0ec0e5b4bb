/*
 * Sizes a SurfaceView for a video by writing its layout params, using the scale mode, the screen's
 * shape and the video's aspect ratio. setVideoLayout applies a computed size and records it as the
 * current size. computeLimits sets the zoom bounds, and applyZoomStep grows or shrinks the current
 * size by 60 pixels within them and then recomputes the zoom percentage against the "100%" size.
 * getScaleRatio flips with the screen's shape, which is why the branches multiply by the ratio in
 * some cases and divide by it in others. Bounds start at -1, so computeLimits must run before any
 * zoom step can succeed.
 */
package app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import util.ViewSize;

public class ResizeSurfaceView extends SurfaceView {

  /**
   * Set by the first Stretch zoom step, so later steps grow from the current size instead of
   * computing the stretched size again.
   */
  private boolean stretched = false;
  /**
   * Zoom bounds from computeLimits. While they are -1, every zoom step is rejected because any
   * positive size exceeds the maximum.
   */
  private int maxHeight = -1;
  private int maxWidth = -1;
  private int minHeight = -1;
  private int minWidth = -1;
  /**
   * Size last applied by setVideoLayout or by an accepted zoom step; each zoom step starts from
   * it.
   */
  private int currentHeight = -1;
  private int currentWidth = -1;
  /**
   * Stays -1 until the first accepted zoom step.
   */
  private int zoomPercentage = -1;

  public ResizeSurfaceView(final Context context) {
    super(context);
  }

  public ResizeSurfaceView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  // Computes the surface size for a scale mode; "100%" is the fitted size reduced afterwards
  private ViewSize computeLayout(final float TARGET_WIDTH, final float TARGET_HEIGHT, final int videoWidth, final int videoHeight, String scaleMode, final boolean stretch) {
    final ViewSize vSize = new ViewSize();
    String format = null;
    if (scaleMode == "100%") {
      format = "100%";
      scaleMode = "Fit Screen";
    }
    // A video without a positive size gets the ViewSize as constructed.
    if (videoWidth <= 0 || videoHeight <= 0) return vSize;
    final Resources resources = this.getContext()
        .getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    final int SCREEN_WIDTH = displayMetrics.widthPixels;
    final int SCREEN_HEIGHT = displayMetrics.heightPixels;
    // This is 0 for any density, so the subtractions below leave the heights unchanged.
    final int BORDER_WIDTH = (int) (0.0f * getContext().getResources()
        .getDisplayMetrics().density);
    final float videoRatio = getScaleRatio(videoWidth, videoHeight);
    // Stretch fills the screen. With stretch set by applyZoomStep, one side is refit to the ratio:
    // a 1920x1080 video on a 2340x1080 screen (ratio 0.5625) gets width 1080 / 0.5625 = 1920.
    if (scaleMode == "Stretch") {
      vSize.height = SCREEN_HEIGHT;
      vSize.width = SCREEN_WIDTH;
      if (stretch) {
        if (videoWidth > videoHeight) {
          vSize.width = (int) (SCREEN_HEIGHT / videoRatio);
        } else {
          vSize.height = (int) (SCREEN_WIDTH * videoRatio);
        }
      }
    } else if (SCREEN_WIDTH < SCREEN_HEIGHT) {
      if (videoWidth > videoHeight) {
        if (scaleMode == "Fit Screen") {
          if (TARGET_WIDTH / videoRatio > TARGET_HEIGHT) {
            vSize.height = (int) TARGET_HEIGHT;
            vSize.width = (int) (TARGET_HEIGHT * videoRatio);
          } else {
            vSize.height = (int) (TARGET_WIDTH / videoRatio);
            vSize.width = (int) (TARGET_WIDTH);
          }
        } else {
          // Any mode other than Fit Screen fills the screen height and lets the width pass the
          // screen: 2340 * 1.7778 gives 4160.
          vSize.height = SCREEN_HEIGHT;
          vSize.width = (int) (SCREEN_HEIGHT * videoRatio);
        }
      } else if (videoWidth <= videoHeight) {
        // Example: a 1080x1920 video (ratio 0.5625) in 1080x2340 gives 2340 * 0.5625 = 1316, which
        // is over 1080, so the width is fitted: 1080x1920.
        if (scaleMode == "Fit Screen") {
          if (TARGET_HEIGHT * videoRatio > TARGET_WIDTH) {
            vSize.height = (int) (TARGET_WIDTH / videoRatio);
            vSize.width = (int) (TARGET_WIDTH);
          } else {
            vSize.height = (int) (TARGET_HEIGHT);
            vSize.width = (int) (TARGET_HEIGHT * videoRatio);
          }
        } else {
          vSize.height = SCREEN_HEIGHT;
          vSize.width = (int) (SCREEN_HEIGHT * videoRatio);
        }
      }
    } else if (SCREEN_WIDTH > SCREEN_HEIGHT) {
      if (videoWidth > videoHeight) {
        // Example: screen 2340x1080, ratio 0.5625. scaledHeight is 1316.25, actualHeight 1316 and
        // diffHeight -236. That is taller than the screen, so Fit Screen fits the height: 1920x1080.
        final float scaledHeight = SCREEN_WIDTH * videoRatio;
        final int actualHeight = (int) scaledHeight;
        final int diffHeight = SCREEN_HEIGHT - actualHeight;
        if (scaleMode == "Fit Screen") {
          if (scaledHeight <= videoHeight || actualHeight >= SCREEN_HEIGHT) {
            vSize.height = SCREEN_HEIGHT - BORDER_WIDTH;
            vSize.width = (int) (vSize.height / videoRatio);
          } else {
            vSize.height = actualHeight;
            vSize.width = SCREEN_WIDTH;
          }
        } else {
          // This always adds 1.5 times the size of the gap to the fitted height. In the example
          // above, 1316 + 354 = 1670, and the width is 1670 / 0.5625 = 2968.
          vSize.height = (int) (actualHeight + (diffHeight < 0 ? -1 : 1) * 1.5 * diffHeight);
          vSize.width = (int) (vSize.height / videoRatio);
        }
      } else if (videoWidth < videoHeight) {
        // A portrait video on a landscape screen fits the height. A 1080x1920 video (ratio 1.7778)
        // gives 1080 high and 607 wide.
        if (scaleMode == "Fit Screen") {
          vSize.height = SCREEN_HEIGHT - BORDER_WIDTH;
          vSize.width = (int) (vSize.height / videoRatio);
        } else {
          vSize.height = (int) (SCREEN_WIDTH * videoRatio);
          vSize.width = SCREEN_WIDTH;
        }
      } else if (videoWidth >= videoHeight) {
        // Only square videos reach this branch, and every mode then gets a square the size of the
        // screen height.
        vSize.height = SCREEN_HEIGHT - BORDER_WIDTH;
        vSize.width = SCREEN_HEIGHT - BORDER_WIDTH;
      }
    }
    // Halves on a landscape screen and uses two thirds of the target on a portrait one. Example:
    // target 1080 wide with a 1920x1080 video gives 720 wide and 720 / 1.7778 = 405 high.
    if (format == "100%") {
      if (videoWidth > videoHeight) {
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
          vSize.width = vSize.width / 2;
          vSize.height = (int) (vSize.width * videoRatio);
        } else {
          vSize.width = (int) (TARGET_WIDTH / 1.5);
          vSize.height = (int) (vSize.width / videoRatio);
        }
      } else {
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
          vSize.height = vSize.height / 2;
          vSize.width = (int) (vSize.height / videoRatio);
        } else {
          vSize.height = (int) (TARGET_HEIGHT / 1.5);
          vSize.width = (int) (vSize.height * videoRatio);
        }
      }
    }
    return vSize;
  }

  private float getScaleRatio(final int videoWidth, final int videoHeight) {

    final Resources resources = getContext().getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    final int SCREEN_WIDTH = displayMetrics.widthPixels;
    final int SCREEN_HEIGHT = displayMetrics.heightPixels;

    float videoRatio;

    // For 1920x1080 this is 1.7778 on a portrait screen and 0.5625 on a landscape or square
    // screen.
    if (SCREEN_WIDTH < SCREEN_HEIGHT) {
      videoRatio = (float) videoWidth / (float) videoHeight;
    } else {
      videoRatio = (float) videoHeight / (float) videoWidth;
    }

    return videoRatio;
  }

  private ViewSize computeFitLayout(final float targetWidth, final float targetHeight, final int videoWidth, final int videoHeight) {
    // This is the base that updateZoom divides by, so its width and height must not be 0.
    return computeLayout(targetWidth, targetHeight, videoWidth, videoHeight, "100%", false);
  }

  // Zoom percentage of the current size relative to the "100%" size
  public void updateZoom(final float targetWidth, final float targetHeight, final int videoWidth, final int videoHeight) {
    final Resources resources = this.getContext()
        .getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    final int scr_width_pixels = displayMetrics.widthPixels;
    final int scr_height_pixels = displayMetrics.heightPixels;
    // Example: the landscape 1920x1080 case fits to 1920x1080 and halves to 960x540. A current
    // width of 1920 then reads as 200.
    final ViewSize fit = computeFitLayout(targetWidth, targetHeight, videoWidth, videoHeight);
    // Height is compared for a landscape video on a portrait or square screen and for a portrait
    // video on a landscape screen; width is compared in the other cases.
    if (videoWidth > videoHeight) {
      // Landscape video
      if (scr_width_pixels <= scr_height_pixels) {
        zoomPercentage = (currentHeight * 100) / fit.height;
      } else {
        zoomPercentage = (currentWidth * 100) / fit.width;
      }
    } else {
      if (scr_width_pixels > scr_height_pixels) {
        zoomPercentage = (currentHeight * 100) / fit.height;
      } else {
        zoomPercentage = (currentWidth * 100) / fit.width;
      }
    }
  }

  public void setVideoLayout(final float targetWidth, final float targetHeight, final int videoWidth, final int videoHeight, final String scaleMode) {
    // Layout params must already exist on the view. setFixedSize keeps the surface buffer at the
    // video's resolution while the view's size changes.
    final ViewSize vSize = computeLayout(targetWidth, targetHeight, videoWidth, videoHeight, scaleMode, false);
    final ViewGroup.LayoutParams lparams = this.getLayoutParams();
    this.currentHeight = lparams.height = vSize.height;
    this.currentWidth = lparams.width = vSize.width;
    this.setLayoutParams(lparams);
    getHolder().setFixedSize(videoWidth, videoHeight);
    this.setVisibility(View.VISIBLE);
  }

  public void applyZoomStep(final float targetWidth, final float targetHeight, final int videoWidth, final int videoHeight, final String scaleMode, final String scale_sign) {
    final float videoRatio = getScaleRatio(videoWidth, videoHeight);
    final Resources resources = this.getContext()
        .getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    final int scr_width_pixels = displayMetrics.widthPixels;
    final int scr_height_pixels = displayMetrics.heightPixels;
    final ViewGroup.LayoutParams lparams = this.getLayoutParams();
    // Only the first Stretch step starts from the stretched, ratio-corrected size; every other
    // step starts from the current size.
    if (scaleMode == "Stretch" && !stretched) {
      final ViewSize vSize = computeLayout(targetWidth, targetHeight, videoWidth, videoHeight, "Stretch", true);
      lparams.height = vSize.height;
      lparams.width = vSize.width;
      stretched = true;
    } else {
      lparams.height = this.currentHeight;
      lparams.width = this.currentWidth;
    }
    // Each step changes one side by 60 pixels and derives the other from the ratio. Example: a
    // 1920x1080 video at 1920x1080 on a landscape screen zooms in to 1980 wide and 1980 * 0.5625 =
    // 1113 high.
    int step = 60;
    if (scale_sign == "z_in") {
      if (videoWidth > videoHeight) {
        lparams.width = lparams.width + step;
        if (scr_width_pixels <= scr_height_pixels) {
          lparams.height = (int) (lparams.width / videoRatio);
        } else {
          lparams.height = (int) (lparams.width * videoRatio);
        }

      } else {
        lparams.height = lparams.height + step;
        if (scr_width_pixels > scr_height_pixels) {
          lparams.width = (int) (lparams.height / videoRatio);
        } else {
          lparams.width = (int) (lparams.height * videoRatio);
        }
      }
    } else {
      if (videoWidth > videoHeight) {
        lparams.width = lparams.width - step;
        if (scr_width_pixels <= scr_height_pixels) {
          lparams.height = (int) (lparams.width / videoRatio);
        } else {
          lparams.height = (int) (lparams.width * videoRatio);
        }

      } else {
        lparams.height = lparams.height - step;
        if (scr_width_pixels > scr_height_pixels) {
          lparams.width = (int) (lparams.height / videoRatio);
        } else {
          lparams.width = (int) (lparams.height * videoRatio);
        }
      }
    }
    // An out-of-range step leaves the current size and zoom as they were, in the view's own
    // layout params too, since lparams is that object.
    if (lparams.height > maxHeight || lparams.height < minHeight
        || lparams.width > maxWidth || lparams.width < minWidth) {
      lparams.height = currentHeight;
      lparams.width = currentWidth;
      return;
    }
    // An accepted size becomes the new base, and the zoom is recomputed before the params are
    // applied.
    currentHeight = lparams.height;
    currentWidth = lparams.width;
    updateZoom(targetWidth, targetHeight, videoWidth, videoHeight);
    setLayoutParams(lparams);
    getHolder().setFixedSize(videoWidth, videoHeight);
    this.setVisibility(View.VISIBLE);
  }

  // Zoom bounds: several screen sizes at most, a third of the video size at least
  public void computeLimits(final int videoWidth, final int videoHeight) {
    final Resources resources = this.getContext()
        .getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    final int SCREEN_WIDTH = displayMetrics.widthPixels;
    final int SCREEN_HEIGHT = displayMetrics.heightPixels;
    final float videoRatio = getScaleRatio(videoWidth, videoHeight);

    final float nZoomLevels = 3.0f;

    if (videoWidth > videoHeight) {
      if (SCREEN_WIDTH > SCREEN_HEIGHT) {
        // Example: a 2340x1080 screen with a 1920x1080 video (ratio 0.5625) gives a maximum of
        // 7020x3948 and a minimum of 640x360.
        maxWidth = (int) (SCREEN_WIDTH * nZoomLevels);
        maxHeight = (int) (maxWidth * videoRatio);
        minWidth = (int) (videoWidth / nZoomLevels);
        minHeight = (int) (minWidth * videoRatio);
      } else {
        // On a portrait screen the maximum height is 4 screen heights: 2340 * 4 = 9360, and the
        // maximum width is 9360 * 1.7778 = 16640.
        maxHeight = (int) (SCREEN_HEIGHT * (nZoomLevels + 1));
        maxWidth = (int) (maxHeight * videoRatio);
        minHeight = (int) (videoHeight / nZoomLevels);
        minWidth = (int) (minHeight * videoRatio);
      }
    } else {
      if (SCREEN_WIDTH > SCREEN_HEIGHT) {
        // A portrait video on a landscape screen also allows 4 screen heights, with widths from
        // dividing by the height-over-width ratio.
        maxHeight = (int) (SCREEN_HEIGHT * (nZoomLevels + 1));
        maxWidth = (int) (maxHeight / videoRatio);
        minHeight = (int) (videoHeight / nZoomLevels);
        minWidth = (int) (minHeight / videoRatio);
      } else {
        maxWidth = (int) (SCREEN_WIDTH * nZoomLevels);
        maxHeight = (int) (maxWidth / videoRatio);
        minWidth = (int) (videoWidth / nZoomLevels);
        minHeight = (int) (minWidth / videoRatio);
      }
    }
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getZoomPercentage() {
    return zoomPercentage;
  }
}
