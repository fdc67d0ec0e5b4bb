/*
 * Robolectric tests that open VideoPlayerActivity on a fixed-size portrait screen and drive it
 * through its controls. The player is opened either with a bundled list and index, as the library
 * does, or with a view intent for one file. Before each test every path is registered with the
 * shadow media player as a one-minute clip. A create listener gives each new player the video size
 * held in the test's fields. play builds the activity, fires surface creation on the fake holder,
 * reports the video size and idles the looper; the helpers click views, read labels and check
 * which file is open.
 */
package app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.soft.music.ultra4khd.hdvideoplayer.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import models.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The player as the list or another app opens it, on a 1080x2340 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class VideoPlayerActivityTest {
  /**
   * Three files in one folder; index 1 is the middle one, so both next and previous have somewhere
   * to go from it.
   */
  private static final String[] PATHS = {"/sdcard/Movies/trip.mp4", "/sdcard/Movies/concert.mp4", "/sdcard/Movies/dance.mp4"};
  /**
   * Size each new player reports, landscape by default; a test reassigns these before play, for
   * example 1080x1920 for a portrait video or 0x0 for none.
   */
  private int videoWidth = 1920;
  private int videoHeight = 1080;
  private VideoPlayerActivity activity;
  private ShadowSurfaceView.FakeSurfaceHolder holder;

  @Before
  public void giveThePlayerItsVideos() {
    for (String path : PATHS) {
      // Each clip is 60000 ms long, which the duration label shows as 1:00.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))),
          new ShadowMediaPlayer.MediaInfo(60000, 0));
    }
    // Robolectric's MediaPlayer knows no video size: the phone's decoder would report this one.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      // The lambda reads the fields when a player is created, not when it is registered, so values
      // changed later in a test still apply.
      ReflectionHelpers.setField(shadow, "videoWidth", videoWidth);
      ReflectionHelpers.setField(shadow, "videoHeight", videoHeight);
    });
  }

  private static Intent fromList(int index) {
    ArrayList<VideoItem> videos = new ArrayList<>();
    for (String path : PATHS) {
      videos.add(new VideoItem(path, new File(path).getName()));
    }
    Bundle info = new Bundle();
    // The player reads the list under video_list and the tapped position under video_index, both
    // inside the video_info bundle.
    info.putSerializable("video_list", videos);
    info.putInt("video_index", index);
    return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_info", info);
  }

  private VideoPlayerActivity play(Intent intent) {
    activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    // Robolectric creates no real surface, so the fake holder's callbacks are driven by hand.
    holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
    surface(true);
    // Reports the size again once the player is open, so the surface is sized to the video.
    activity.onVideoSizeChanged(activity.mediaPlayer, videoWidth, videoHeight);
    return activity;
  }

  private void surface(boolean created) {
    // Iterates over a copy, since a callback may add or remove holder callbacks while the loop
    // runs.
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      if (created) {
        callback.surfaceCreated(holder);
      } else {
        callback.surfaceDestroyed(holder);
      }
    }
    // Idling for zero time runs only tasks already due and does not advance the clock, so the hide
    // and refresh timers do not fire.
    idle(Duration.ZERO);
  }

  private static void idle(Duration time) {
    shadowOf(Looper.getMainLooper()).idleFor(time);
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    idle(Duration.ZERO);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private boolean opened(int index) {
    // Compares the player's data source with the path's file URI, so it checks which file was
    // opened and not which title is shown.
    return shadowOf(activity.mediaPlayer).getDataSource().equals(DataSource.toDataSource(Uri.fromFile(new File(PATHS[index])).toString()));
  }

  private ViewGroup.LayoutParams size() {
    return activity.surfaceView.getLayoutParams();
  }

  @Test
  public void playsTheTappedVideoOfTheList() {
    play(fromList(1));
    assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    // The default 1920x1080 video is wider than it is tall, so the player asks for landscape.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    assertTrue(activity.isPlaying());
    assertTrue(opened(1));
    assertTrue(activity.controller.isShowing());
    assertEquals("concert.mp4", text(R.id.controller_title));
    assertEquals("1:00", text(R.id.controller_duration));
    // Pause means the controller saw the player running at its last refresh.
    assertEquals("Pause", text(R.id.controller_play));
  }

  @Test
  public void playsAVideoThatAnotherAppOpens() {
    videoWidth = 1080;
    videoHeight = 1920;
    // A view intent carries one file and no list.
    play(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(PATHS[2]))));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    assertTrue(activity.isPlaying());
    assertEquals("1:00", text(R.id.controller_duration));
    // With a single video, next and previous leave the same file open.
    click(R.id.controller_next);
    click(R.id.controller_previous);
    assertTrue(opened(2));
  }

  @Test
  public void playPauseSeekAndTapOnTheVideo() {
    play(fromList(0));
    click(R.id.controller_play);
    assertFalse(activity.isPlaying());
    assertEquals("Play", text(R.id.controller_play));
    click(R.id.controller_play);
    assertTrue(activity.isPlaying());
    SeekBar seekBar = (SeekBar) activity.findViewById(R.id.controller_seekbar);
    // Calls the listener directly with fromUser true, since only user changes make the controller
    // seek; 30000 ms is the middle of the clip.
    shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
    idle(Duration.ZERO);
    assertEquals(30000, activity.getCurrentPosition());
    // Four seconds passes the three-second hide delay.
    idle(Duration.ofSeconds(4));
    assertFalse(activity.controller.isShowing());
    // A tap on the video container pauses playback and brings the controls back.
    click(R.id.video_container);
    assertFalse(activity.isPlaying());
    assertTrue(activity.controller.isShowing());
  }

  @Test
  public void nextWrapsAfterTheLastAndPreviousStaysAtTheFirst() {
    play(fromList(1));
    // From index 1, next goes to 2, wraps to 0, then returns to 1.
    for (String expected : new String[] {"dance.mp4", "trip.mp4", "concert.mp4"}) {
      click(R.id.controller_next);
      assertEquals(expected, text(R.id.controller_title));
      assertTrue(activity.isPlaying());
    }
    // Two steps back from index 1 reach 0 and stay there, since previous does not wrap.
    click(R.id.controller_previous);
    click(R.id.controller_previous);
    assertEquals("trip.mp4", text(R.id.controller_title));
    assertTrue(opened(0));
  }

  @Test
  public void scaleButtonStepsThroughTheModes() {
    play(fromList(0));
    assertEquals("Fit Screen", text(R.id.controller_scale));
    // Fit Screen on the 1080 x 2340 portrait screen: width 1080, height 1080 * 1080 / 1920 =
    // 607.5, truncated to 607.
    assertEquals(Arrays.asList(1080, 607), Arrays.asList(size().width, size().height));
    click(R.id.controller_scale);
    assertEquals("Stretch", text(R.id.controller_scale));
    // Stretch fills the whole screen, 1080 x 2340, regardless of the video's shape.
    assertEquals(Arrays.asList(1080, 2340), Arrays.asList(size().width, size().height));
    click(R.id.controller_scale);
    assertEquals("100%", text(R.id.controller_scale));
    // 100% gives 720 x 405, the same 16:9 shape as the video.
    assertEquals(Arrays.asList(720, 405), Arrays.asList(size().width, size().height));
    click(R.id.controller_scale);
    assertEquals("Fit Screen", text(R.id.controller_scale));
    // A third click wraps back to the first mode and full width.
    assertEquals(1080, size().width);
  }

  @Test
  public void fitScreenKeepsTheVideosShapeOnAWideLandscapeScreen() {
    // Turns the screen to 2340 x 1080, so height limits the fit: 1080 high gives 1920 wide, less
    // than 2340.
    RuntimeEnvironment.setQualifiers("+land");
    play(fromList(0));
    assertEquals(Arrays.asList(1920, 1080), Arrays.asList(size().width, size().height));
  }

  @Test
  public void aSizeTheDecoderReportsAfterPrepareFitsTheVideo() {
    // A 0x0 size at prepare means the size is first known from the later callback.
    videoWidth = 0;
    videoHeight = 0;
    play(fromList(0));
    activity.onVideoSizeChanged(activity.mediaPlayer, 1920, 1080);
    assertEquals(Arrays.asList(1080, 607), Arrays.asList(size().width, size().height));
    // 640 is a third of the 1920-pixel width reported just above.
    assertEquals(640, activity.surfaceView.getMinWidth());
  }

  @Test
  public void zoomStepsStayWithinTheBounds() {
    play(fromList(0));
    click(R.id.controller_zoom_in);
    // One zoom-in step from 1080 x 607 gives 1140 x 641, which is 60 pixels wider.
    assertEquals(Arrays.asList(1140, 641), Arrays.asList(size().width, size().height));
    assertEquals("158%", text(R.id.controller_zoom));
    // Twelve 60-pixel steps would take 720 pixels off 1080, below the minimum, so the width must
    // stop at the bound.
    for (int i = 0; i < 12; i++) {
      click(R.id.controller_zoom_out);
    }
    // The smallest size is a third of the video: 640 wide at least, so 660 is the last step.
    assertEquals(660, size().width);
    assertTrue(size().width >= activity.surfaceView.getMinWidth());
    assertEquals("91%", text(R.id.controller_zoom));
  }

  @Test
  public void rotateTogglesTheOrientation() {
    play(fromList(0));
    // Starting from landscape, each rotate flips to portrait and then back.
    click(R.id.controller_rotate);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    click(R.id.controller_rotate);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
  }

  @Test
  public void atTheEndPlayStartsTheVideoAnew() {
    play(fromList(0));
    // 61 seconds passes the end of the 60-second clip, so completion has been handled.
    idle(Duration.ofSeconds(61));
    assertTrue(activity.isCompleted());
    assertTrue(activity.controller.isShowing());
    assertEquals("Play", text(R.id.controller_play));
    click(R.id.controller_play);
    assertTrue(activity.isPlaying());
    // Play after completion rewinds to 0 before it starts.
    assertEquals(0, activity.getCurrentPosition());
  }

  @Test
  public void backExitsOnlyWhileTheControlsAreHidden() {
    play(fromList(0));
    // The controls are up right after start, so this first back does not finish the activity.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    // After the hide delay the controls are gone, and back now exits.
    idle(Duration.ofSeconds(4));
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aMissingFileDoesNotCrashThePlayerAndBackStillExits() {
    // Opening the middle file throws FileNotFoundException, so that player is never prepared.
    ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(PATHS[1]))), new FileNotFoundException());
    // ASSERT makes any call made in a wrong state throw, so the test fails if the activity drives
    // the unprepared player.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    play(fromList(1));
    // Without a prepare the loading indicator stays visible.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
    idle(Duration.ofSeconds(4));
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void exitButtonEndsThePlayer() {
    play(fromList(0));
    click(R.id.controller_exit);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void lostSurfacePausesAndANewOneResumes() {
    play(fromList(0));
    // Destroying the surface pauses playback; creating a new one resumes it.
    surface(false);
    assertFalse(activity.isPlaying());
    surface(true);
    assertTrue(activity.isPlaying());
  }
}
