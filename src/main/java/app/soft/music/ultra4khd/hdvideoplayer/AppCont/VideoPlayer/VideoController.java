/*
 * Builds and runs the overlay of playback controls that sits over the video. The builder gathers
 * the listener, title, surface view and flags, and build inflates the layout into the container
 * and routes every button and the seek bar to this object. Each handled click calls the listener
 * and then show. show makes the overlay visible, refreshes the progress views once a second on a
 * main-thread handler and, with auto-hide, schedules hiding after three seconds. hide cancels both
 * scheduled tasks, so nothing refreshes while the controls are gone.
 */
package app.soft.music.ultra4khd.hdvideoplayer.AppCont.VideoPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.soft.music.ultra4khd.hdvideoplayer.R;

import java.util.Locale;

/**
 * On-screen controls over the video: title, exit, previous and next, play/pause, a seek bar with
 * position and duration, the scale mode, zoom steps and rotate. Every action goes through the
 * VideoControlListener.
 */
public class VideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

  /**
   * Milliseconds from the last show or hideLater until hideTask runs; it is only scheduled when
   * autoHide is set.
   */
  private static final int HIDE_DELAY = 3000;
  /**
   * Milliseconds between progress refreshes; refreshTask reposts itself at this interval until it
   * is removed.
   */
  private static final int REFRESH_INTERVAL = 1000;
  // ResizeSurfaceView compares modes with ==, so these literals are what it expects.
  private static final String[] SCALE_MODES = {"Fit Screen", "Stretch", "100%"};

  private final VideoControlListener listener;
  private final ResizeSurfaceView videoView;
  private final boolean controlsEnabled;
  private final boolean autoHide;
  private final View root;
  private final TextView title;
  private final TextView position;
  private final TextView duration;
  private final TextView zoom;
  private final Button play;
  private final Button scale;
  private final SeekBar seekBar;
  /**
   * Bound to the main looper, so both tasks touch views on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Index into SCALE_MODES of the mode on the scale button; it starts at 0 and wraps in onClick.
   */
  private int scaleIndex;

  private final Runnable hideTask = new Runnable() {
    @Override
    public void run() {
      hide();
    }
  };

  /**
   * Each run reposts itself, so a pending copy must be removed before a new run, or two chains
   * would refresh at once.
   */
  private final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      updateProgress();
      handler.postDelayed(this, REFRESH_INTERVAL);
    }
  };

  private VideoController(final VideoControllerBuilder builder, final FrameLayout container) {
    listener = builder.listener;
    videoView = builder.videoView;
    controlsEnabled = builder.controlsEnabled;
    autoHide = builder.autoHide;
    // Inflated with attachToRoot false so the container's layout params apply, then added by hand
    // on the next line.
    root = LayoutInflater.from(builder.context).inflate(R.layout.video_controller, container, false);
    container.addView(root);
    title = root.findViewById(R.id.controller_title);
    position = root.findViewById(R.id.controller_position);
    duration = root.findViewById(R.id.controller_duration);
    zoom = root.findViewById(R.id.controller_zoom);
    play = root.findViewById(R.id.controller_play);
    scale = root.findViewById(R.id.controller_scale);
    seekBar = root.findViewById(R.id.controller_seekbar);
    final View rotate = root.findViewById(R.id.controller_rotate);
    rotate.setVisibility(builder.fullScreenEnabled ? View.VISIBLE : View.GONE);
    for (final View button : new View[] {root.findViewById(R.id.controller_exit), root.findViewById(R.id.controller_previous),
        root.findViewById(R.id.controller_next), play, scale, root.findViewById(R.id.controller_zoom_in),
        root.findViewById(R.id.controller_zoom_out), rotate}) {
      button.setOnClickListener(this);
    }
    seekBar.setOnSeekBarChangeListener(this);
    title.setText(builder.title);
    // The listener is not called here, so setScaleMode first runs on the first scale click.
    scale.setText(SCALE_MODES[scaleIndex]);
    // Shown from the start; the player is not prepared yet, so progress waits for onPlaybackPrepared.
    hideLater();
  }

  public void setVideoTitle(final String videoTitle) {
    title.setText(videoTitle);
  }

  public boolean isShowing() {
    return root.getVisibility() == View.VISIBLE;
  }

  /**
   * Called once the player is prepared, so duration and position are real; show starts the refresh
   * chain and the hide timer.
   */
  public void onPlaybackPrepared() {
    show();
  }

  /** Keeps the controls up with play ready; play then starts the video anew. */
  public void onPlaybackCompleted() {
    show();
    // Cancels the auto-hide that show just scheduled, so the finished state stays up until the
    // user acts.
    handler.removeCallbacks(hideTask);
  }

  /** A tap on the video: pauses and shows the controls. */
  public void pausePlayback() {
    listener.pausePlayback();
    show();
  }

  @Override
  public void onClick(final View view) {
    // With controls disabled every button is inert, and show is not called either.
    if (!controlsEnabled) {
      return;
    }
    final int id = view.getId();
    if (id == R.id.controller_exit) {
      hide();
      // Returns before show, because show would make the overlay visible again and restart its
      // timers after hide.
      listener.stopAndExit();
      return;
    } else if (id == R.id.controller_previous) {
      listener.playPrevious();
    } else if (id == R.id.controller_next) {
      listener.playNext();
    } else if (id == R.id.controller_play) {
      if (listener.isPlaying()) {
        listener.pausePlayback();
      } else {
        // After completion the position sits at the end, so play rewinds to 0 first; otherwise
        // start would resume from the end.
        if (listener.isCompleted()) {
          listener.seekTo(0);
        }
        listener.start();
      }
    } else if (id == R.id.controller_scale) {
      // Cycles 0, 1, 2, 0: from index 2, (2 + 1) % 3 = 0 gives the first mode again.
      scaleIndex = (scaleIndex + 1) % SCALE_MODES.length;
      listener.setScaleMode(SCALE_MODES[scaleIndex]);
      scale.setText(SCALE_MODES[scaleIndex]);
    } else if (id == R.id.controller_zoom_in || id == R.id.controller_zoom_out) {
      listener.updateScale(id == R.id.controller_zoom_in ? "z_in" : "z_out");
      // A negative percentage leaves the zoom label with its previous text.
      if (videoView.getZoomPercentage() >= 0) {
        zoom.setText(videoView.getZoomPercentage() + "%");
      }
    } else if (id == R.id.controller_rotate) {
      listener.toggleOrientation();
    }
    // Every handled button keeps the controls up and restarts the hide delay, so the overlay stays
    // while the user keeps tapping.
    show();
  }

  @Override
  public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
    // Only user drags seek; the setProgress calls in updateProgress also fire this callback, with
    // fromUser false, and must not seek.
    if (fromUser && controlsEnabled) {
      listener.seekTo(progress);
      show();
    }
  }

  @Override
  public void onStartTrackingTouch(final SeekBar bar) {
  }

  @Override
  public void onStopTrackingTouch(final SeekBar bar) {
  }

  /** Shows the controls and refreshes them while shown; with auto-hide they go after a delay. */
  private void show() {
    root.setVisibility(View.VISIBLE);
    handler.removeCallbacks(refreshTask);
    // Runs once now so the views are current at once; that run schedules the next refresh.
    refreshTask.run();
    hideLater();
  }

  private void hideLater() {
    // Removing first keeps only one hide pending, so each call restarts the full delay instead of
    // adding another.
    handler.removeCallbacks(hideTask);
    if (autoHide) {
      handler.postDelayed(hideTask, HIDE_DELAY);
    }
  }

  private void hide() {
    root.setVisibility(View.GONE);
    handler.removeCallbacks(refreshTask);
    handler.removeCallbacks(hideTask);
  }

  private void updateProgress() {
    final int total = listener.getDuration();
    final int current = listener.getCurrentPosition();
    seekBar.setMax(total);
    seekBar.setProgress(current);
    // Buffered part in the progress's units: for 60000 ms and 50 percent buffered, 60000 * 50 /
    // 100 = 30000.
    seekBar.setSecondaryProgress(total * listener.getBufferPercentage() / 100);
    position.setText(formatTime(current));
    duration.setText(formatTime(total));
    play.setText(listener.isPlaying() ? R.string.pause : R.string.play);
  }

  /**
   * Whole seconds, minutes not capped: 60000 ms gives 1:00, and 3725000 ms gives 3725 s, printed
   * 62:05.
   */
  private static String formatTime(final int millis) {
    final int seconds = millis / 1000;
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }

  /** What the controls act on: the player and its activity. */
  public interface VideoControlListener {
    void start();

    void pausePlayback();

    boolean isPlaying();

    boolean isCompleted();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    int getBufferPercentage();

    void stopAndExit();

    void toggleOrientation();

    void setScaleMode(String scaleMode);

    void updateScale(String scaleSign);

    void playNext();

    void playPrevious();
  }

  /**
   * Booleans left unset stay false, so without setControlsEnabled(true) every control is inert and
   * nothing hides on its own.
   */
  public static class VideoControllerBuilder {
    private final Context context;
    private final VideoControlListener listener;
    private String title;
    private ResizeSurfaceView videoView;
    private boolean controlsEnabled;
    private boolean autoHide;
    private boolean fullScreenEnabled;

    public VideoControllerBuilder(final Context context, final VideoControlListener listener) {
      this.context = context;
      this.listener = listener;
    }

    public VideoControllerBuilder setTitle(final String title) {
      this.title = title;
      return this;
    }

    public VideoControllerBuilder setVideoView(final ResizeSurfaceView videoView) {
      this.videoView = videoView;
      return this;
    }

    public VideoControllerBuilder setControlsEnabled(final boolean controlsEnabled) {
      this.controlsEnabled = controlsEnabled;
      return this;
    }

    public VideoControllerBuilder setAutoHide(final boolean autoHide) {
      this.autoHide = autoHide;
      return this;
    }

    public VideoControllerBuilder setFullScreenEnabled(final boolean fullScreenEnabled) {
      this.fullScreenEnabled = fullScreenEnabled;
      return this;
    }

    /** Puts the controller's view into the container, over the video, and shows it. */
    public VideoController build(final FrameLayout container) {
      return new VideoController(this, container);
    }
  }
}
