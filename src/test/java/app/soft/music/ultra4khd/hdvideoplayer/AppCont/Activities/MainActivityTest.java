/*
 * Robolectric tests that launch MainActivity at each start-screen setting and check which fragment
 * fills the content area. They also cover the toolbar, the menu buttons, how back and home lead to
 * the exit activity, and the banner containers. launch writes the static AppConfig.startScreen
 * before building the activity, then drains the main looper so fragment transactions finish.
 */
package app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.soft.music.ultra4khd.hdvideoplayer.R;
import app.soft.music.ultra4khd.hdvideoplayer.SplashExit.activities.S_SecondSplashActivity;
import app.ui.screens.FolderListFragment;
import app.ui.screens.MainMenuFragment;
import app.ui.screens.VideoListFragment;

import com.google.android.gms.ads.AdView;

import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the phone does, through its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @After
  public void restoreStartScreen() {
    // startScreen is static and outlives each test, so a test that set 0 or 2 would otherwise
    // change the next test's start screen.
    AppConfig.startScreen = 1;
  }

  static MainActivity launch(int startScreen) {
    AppConfig.startScreen = startScreen;
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Fragment commits are posted to the main looper; idling runs them so the content fragment
    // exists before the assertions.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  static Fragment shown(MainActivity activity) {
    // The screen on display is the fragment in the flContent container.
    return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
  }

  @Test
  public void startOpensTheConfiguredScreenUnderTheToolbar() {
    MainActivity folders = launch(1);
    assertNotNull(folders.getSupportActionBar());
    assertTrue((folders.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    assertEquals("HD Video Player", folders.getSupportActionBar().getTitle());
    assertTrue(shown(folders) instanceof FolderListFragment);

    assertTrue(shown(launch(2)) instanceof VideoListFragment);

    // Start screen 0 places no list in flContent; the menu fragment is looked up by its tag
    // instead.
    assertTrue(launch(0).getSupportFragmentManager().findFragmentByTag("check") instanceof MainMenuFragment);
  }

  @Test
  public void menuButtonsOpenTheirScreens() {
    MainActivity menu = launch(0);
    menu.findViewById(R.id.allvideos).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown(menu) instanceof VideoListFragment);
    // A fresh launch, so the second button is pressed from the menu and not from the screen the
    // first click opened.
    menu = launch(0);
    menu.findViewById(R.id.folders).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown(menu) instanceof FolderListFragment);
  }

  @Test
  public void backAtTheFirstLevelClosesTheApp() {
    MainActivity activity = launch(1);
    activity.onBackPressed();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(S_SecondSplashActivity.class.getName(), started.getComponent().getClassName());
    // exitMode is static, so the value set before the exit activity was started is visible here.
    assertEquals(1, S_SecondSplashActivity.exitMode);
    // Building that activity with exitMode 1 runs finishAffinity in its onCreate, which leaves it
    // finishing.
    assertTrue(Robolectric.buildActivity(S_SecondSplashActivity.class, started).setup().get().isFinishing());

    // A rotation recreates the activity over its saved screens, and back still closes the app.
    ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate();
    // Draining the looper lets the restored fragments attach before back is pressed.
    shadowOf(Looper.getMainLooper()).idle();
    rotated.get().onBackPressed();
    assertEquals(S_SecondSplashActivity.class.getName(), shadowOf(rotated.get()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void homeButtonDoesWhatBackDoes() {
    MainActivity activity = launch(2);
    // True means the activity consumed the home item instead of passing it on.
    assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    assertEquals(S_SecondSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void eachListScreenHasTwoBanners() {
    // Both list screens, folders (1) and all videos (2), must hold an ad view as the first child
    // of each of their two banner containers.
    for (int screen : new int[] {1, 2}) {
      View list = shown(launch(screen)).getView();
      for (int container : new int[] {R.id.adview_container_adbanner, R.id.adview_container_adbanner1}) {
        assertTrue(((FrameLayout) list.findViewById(container)).getChildAt(0) instanceof AdView);
      }
    }
  }
}
