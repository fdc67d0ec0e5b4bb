/*
 * Plays one video, or one item from a list passed in a "video_info" bundle, using a MediaPlayer
 * drawn on a ResizeSurfaceView. A VideoController drives it through the VideoControlListener
 * callbacks this activity implements. onCreate resolves the Uri and registers the surface
 * callback, surfaceCreated builds the player and controller, and onPrepared records the video
 * size, requests a matching orientation, starts playback and tells the controller. Scale and zoom
 * requests from the controller go to the surface view together with the screen size in pixels. The
 * player is released on back, on stopAndExit, on destroy, or when the surface goes away after back
 * has cleared the controller.
 */
package app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer.DisplayMetricsHelper;
import app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer.ResizeSurfaceView;
import app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer.VideoController;
import app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer.VideoController.VideoControlListener;
import app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer.VideoController.VideoControllerBuilder;
import app.soft.music.ultra4khd.hdvideoplayer.R;
import models.VideoItem;
import util.FileUriHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControlListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
  MediaPlayer mediaPlayer;
  VideoController controller;
  ResizeSurfaceView surfaceView;
  /**
   * Starts empty and is only filled from the bundle, so playNext and playPrevious do nothing when
   * the activity was opened with a plain data Uri.
   */
  private List<VideoItem> videoList = new ArrayList<>();
  /**
   * Index into videoList of the item being played, read from "video_index" and moved by playNext
   * and playPrevious.
   */
  private int currentIndex;
  private View loadingView;
  private View videoContainer;
  private Uri videoUri;
  private String videoPath;
  private String videoTitle;
  /**
   * Passed to every layout and zoom call on the surface view; stays "Fit Screen" until the
   * controller calls setScaleMode.
   */
  private String scaleMode = "Fit Screen";
  /**
   * Video size stored by onPrepared; it is 0 before then, which makes onConfigurationChanged skip
   * the relayout.
   */
  private int videoHeight;
  private int videoWidth;
  /**
   * Set by onCompletion and cleared by onPrepared and start; the controller reads it through
   * isCompleted.
   */
  private boolean completed;

  /**
   * Loads the item at currentIndex. The controller must already exist, because the title is set
   * before the null check on the player. An existing player is reset to idle so it can take a new
   * source; the synchronous prepare then leads to onPrepared, which starts playback. A failed
   * source is only printed.
   */
  private void playCurrentVideo() {
    videoPath = videoList.get(currentIndex).getPath();
    videoTitle = videoList.get(currentIndex).getTitle();
    videoUri = FileUriHelper.getUri(this, new File(videoPath));
    controller.setVideoTitle(videoTitle);

    if (mediaPlayer == null) {
      initPlayer();
    } else {
      mediaPlayer.reset();
      try {
        mediaPlayer.setDataSource(this, videoUri);
        mediaPlayer.prepare();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Resets before release and then nulls the field, so the null checks in the getters return their
   * defaults and a later surfaceCreated builds a new player.
   */
  private void releasePlayer() {

    if (mediaPlayer != null) {
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Registers the surface callback, creates the player and builds the controller into
   * videoSurfaceContainer. It then sets the source, attaches the display and prepares
   * synchronously. A source error is printed and leaves the player idle, without prepare.
   */
  private void initPlayer() {
    surfaceView.getHolder()
        .addCallback(this);
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnVideoSizeChangedListener(this);
    final VideoControllerBuilder builder = new VideoControllerBuilder(this, this);
    builder.setTitle(videoTitle);
    builder.setVideoView(surfaceView);
    builder.setControlsEnabled(true);
    builder.setAutoHide(true);
    builder.setFullScreenEnabled(true);
    controller = builder.build(findViewById(R.id.videoSurfaceContainer));

    try {
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(this, videoUri);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
      return;
    } catch (SecurityException ex) {
      ex.printStackTrace();
      return;
    } catch (IllegalStateException ex) {
      ex.printStackTrace();
      return;
    } catch (IOException ex) {
      ex.printStackTrace();
      return;
    }

    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(surfaceView.getHolder());
      try {
        mediaPlayer.prepare();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public int getCurrentPosition() {
    // With no player this returns 0; getDuration and isPlaying use the same kind of default.
    if (mediaPlayer != null) {
      return mediaPlayer.getCurrentPosition();
    }
    return 0;
  }

  @Override
  public void seekTo(int position) {
    if (mediaPlayer != null) {
      mediaPlayer.seekTo(position);
    }
  }

  @Override
  public void updateScale(String scale_sign) {
    // Hands the controller's zoom direction to applyZoomStep, which treats "z_in" as zoom in and
    // any other sign as zoom out. The size is read from the player, so a live player is needed
    // here.
    surfaceView.applyZoomStep(DisplayMetricsHelper.getScreenWidth(this, "pixel"),
        DisplayMetricsHelper.getScreenHeight(this, "pixel"),
        mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), scaleMode, scale_sign);
  }

  /**
   * True only after SCREEN_ORIENTATION_PORTRAIT was requested. An unspecified orientation (-1)
   * counts as not portrait.
   */
  public boolean isPortrait() {
    return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  }

  public void playNext() {
    if (videoList.size() == 0) return;

    // Wraps past the end: with 3 videos, index 2 goes back to 0.
    currentIndex = currentIndex + 1 < videoList.size() && videoList.size() != 0
        ? currentIndex + 1 : 0;
    playCurrentVideo();
  }

  @Override
  public void setScaleMode(final String scaleMode) {
    // Stores the mode for later zoom steps, then lays out again from the size that onPrepared
    // stored.
    this.scaleMode = scaleMode;
    surfaceView.setVideoLayout(DisplayMetricsHelper.getScreenWidth(this, "pixel"),
        DisplayMetricsHelper.getScreenHeight(this, "pixel"), videoWidth, videoHeight,
        this.scaleMode);
  }

  public void playPrevious() {
    if (videoList.size() == 0) return;

    // Stops at the start instead of wrapping: index 0 stays 0 and replays the first video.
    currentIndex = currentIndex - 1 >= 0 ? currentIndex - 1 : 0;
    playCurrentVideo();
  }

  @Override
  public void pausePlayback() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }

  @Override
  public void onBackPressed() {
    // Back does nothing while the controls are showing or when there is no controller. Clearing
    // the controller after release makes a later surfaceDestroyed release the player instead of
    // pausing it.
    if (controller != null && !controller.isShowing()) {
      releasePlayer();
      controller = null;
      super.onBackPressed();
    }
  }

  @Override
  public void onCompletion(final MediaPlayer mediaPlayer) {
    completed = true;
    // The controller is built in initPlayer, so completion is reported only after the player and
    // controller both exist.
    controller.onPlaybackCompleted();
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Without a size from onPrepared there is nothing to lay out.
    if (videoWidth <= 0 || videoHeight <= 0) {
      return;
    }
    surfaceView.setVideoLayout(DisplayMetricsHelper.getScreenWidth(this, "pixel"),
        DisplayMetricsHelper.getScreenHeight(this, "pixel"),
        videoWidth,
        videoHeight, scaleMode);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_video_player);
    // With a "video_info" bundle, the list and index come from it; otherwise the video is the
    // intent's data Uri and the list stays empty.
    Bundle bundle = getIntent().getBundleExtra("video_info");
    if (bundle != null) {
      videoList = (List<VideoItem>) bundle.getSerializable("video_list");
      currentIndex = bundle.getInt("video_index");

      videoPath = videoList.get(currentIndex).getPath();
      videoTitle = videoList.get(currentIndex).getTitle();

      // A null or empty path finishes the activity.
      if (videoPath != null && !videoPath.isEmpty()) {
        videoUri = FileUriHelper.getUri(this, new File(videoPath));
      } else {
        // finish does not end onCreate, so the views below are still looked up and the callback is
        // registered.
        finish();
      }
    } else {
      videoUri = getIntent().getData();
    }

    surfaceView = findViewById(R.id.videoSurface);
    videoContainer = findViewById(R.id.video_container);
    loadingView = findViewById(R.id.loading);

    // The player is built in surfaceCreated, once the surface can take a display.
    surfaceView.getHolder()
        .addCallback(this);

    videoContainer.setOnClickListener(new ControlsClickListener());
  }

  @Override
  public void onPrepared(final MediaPlayer mediaPlayer) {
    // Hides the loading view and shows the surface once the source is ready.
    loadingView.setVisibility(View.GONE);
    surfaceView.setVisibility(View.VISIBLE);
    completed = false;
    videoHeight = mediaPlayer.getVideoHeight();
    videoWidth = mediaPlayer.getVideoWidth();

    // Picks the orientation from the video's shape: 1920x1080 requests landscape, while 1080x1920
    // or 720x720 requests portrait.
    if (videoWidth > videoHeight) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      // Video is portrait or square
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    this.mediaPlayer.start();
    controller.onPlaybackPrepared();
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Returning false leaves touches on the activity unhandled here; taps reach the container's
    // click listener.
    return false;
  }

  @Override
  public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {

    // Uses the width and height passed in, since the event may come before or after onPrepared
    // stores a size. It fits the video to the container, then sets the zoom bounds that
    // applyZoomStep enforces.
    if ((height > 0) && (width > 0)) {

      surfaceView.setVideoLayout(videoContainer.getWidth(), videoContainer.getHeight(),
          width, height, "Fit Screen");
      surfaceView.computeLimits(width, height);
    }
  }

  @Override
  public void start() {
    if (mediaPlayer != null) {
      mediaPlayer.start();
      completed = false;
    }
  }

  @Override
  public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    // On first creation this builds the player. Otherwise it attaches the new holder to the
    // existing player and resumes playback.
    if (mediaPlayer == null) {
      initPlayer();
    } else {
      mediaPlayer.setDisplay(surfaceView.getHolder());
      mediaPlayer.start();
    }

  }

  @Override
  public void surfaceDestroyed(final SurfaceHolder holder) {
    // While a controller exists the player is only paused, so surfaceCreated can attach the next
    // surface and resume.
    if (controller == null) {
      releasePlayer();
    } else if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
  }

  @Override
  protected void onDestroy() {
    releasePlayer();
    super.onDestroy();
  }

  @Override
  public int getDuration() {
    if (mediaPlayer != null) {
      return mediaPlayer.getDuration();
    }
    return 0;
  }

  @Override
  public boolean isCompleted() {
    return completed;
  }

  @Override
  public void stopAndExit() {
    releasePlayer();
    finish();
  }

  @Override
  public boolean isPlaying() {
    if (mediaPlayer != null) {
      return mediaPlayer.isPlaying();
    }
    return false;
  }

  @Override
  public int getBufferPercentage() {
    // Always reports 0.
    return 0;
  }

  @Override
  public void toggleOrientation() {
    // A landscape or unspecified request switches to portrait, and portrait switches to landscape.
    if (isPortrait()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Sends a tap on the video container to the controller's pausePlayback.
   */
  class ControlsClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
      controller.pausePlayback();
    }
  }
}
