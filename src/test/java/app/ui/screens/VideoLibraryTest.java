/*
 * Robolectric tests of the library screens over a fake media store with four videos: trip and
 * concert in Movies, birthday in DCIM/Camera, and dance in Movies/old. Each test launches
 * MainActivity at a chosen start screen, reads the list rows through the adapter's own getView,
 * and drives pull-to-refresh and item taps. The tap tests set the write-settings app op first,
 * because a tap opens the player only when it is granted and otherwise asks for it. The last test
 * checks VideoRepository directly against the same store.
 */
package app.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities.MainActivity;
import app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities.VideoPlayerActivity;
import app.soft.music.ultra4khd.hdvideoplayer.R;

import config.AppConfig;

import data.VideoRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.FolderItem;
import models.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The video library from MainActivity on, over a media store of four videos in two folders. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
  private MainActivity activity;

  @Before
  public void fillMediaStore() {
    // The list is static, so rows added by an earlier test are dropped before refilling.
    FakeMediaStore.videos.clear();
    FakeMediaStore.videos.addAll(Arrays.asList(
        new String[] {"/sdcard/Movies/trip.mp4", "Trip"},
        new String[] {"/sdcard/DCIM/Camera/birthday.mp4", "Birthday"},
        new String[] {"/sdcard/Movies/concert.mp4", "Concert"},
        new String[] {"/sdcard/Movies/old/dance.mp4", "Dance"}));
    // Registers the fake under the media store authority, so the repository's queries reach it.
    Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    // AsyncTask work runs inline on the calling thread, so loading is done before the looper
    // idles.
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
  }

  @After
  public void restoreStartScreen() {
    AppConfig.startScreen = 1;
  }

  private Fragment launch(int startScreen) {
    AppConfig.startScreen = startScreen;
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    return shown();
  }

  private Fragment shown() {
    // Idles first, so pending fragment transactions and posted list updates are done.
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
  }

  private static ListView list(Fragment screen) {
    return (ListView) screen.getView().findViewById(R.id.listview);
  }

  private static List<String> rows(Fragment screen) {
    ListView listView = list(screen);
    ListAdapter adapter = listView.getAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // A null convertView makes the adapter build a fresh row each time.
      rows.add(((TextView) adapter.getView(i, null, listView)).getText().toString());
    }
    return rows;
  }

  private void pullToRefresh(Fragment screen) {
    // The refresh listener is read from the layout's private field and invoked directly, as a
    // swipe would trigger it.
    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) screen.getView().findViewById(R.id.swipeRefresh);
    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeRefresh, "mListener")).onRefresh();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void setCanWriteSettings(boolean allowed) {
    Context context = RuntimeEnvironment.getApplication();
    // Grants or denies WRITE_SETTINGS through app ops for this app's uid and package; MODE_ERRORED
    // denies it.
    shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
        Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
  }

  @Test
  public void allVideosListsEveryTitleAndReloadsOnPull() {
    Fragment screen = launch(2);
    // Rows follow the store's order and show titles as given.
    assertEquals(Arrays.asList("Trip", "Birthday", "Concert", "Dance"), rows(screen));
    FakeMediaStore.videos.add(new String[] {"/sdcard/Movies/new.mp4", "New"});
    pullToRefresh(screen);
    // The fifth video appears only because the refresh reruns the query.
    assertEquals(5, rows(screen).size());
  }

  @Test
  public void foldersListEachFolderOnceAndReloadOnPull() {
    Fragment screen = launch(1);
    // Folders in order of their first video: concert adds no row, since Movies already has one.
    assertEquals(Arrays.asList("Movies", "Camera", "old"), rows(screen));
    FakeMediaStore.videos.add(new String[] {"/sdcard/Download/clip.mp4", "Clip"});
    pullToRefresh(screen);
    // The new folder is added at the end.
    assertEquals(Arrays.asList("Movies", "Camera", "old", "Download"), rows(screen));
  }

  @Test
  public void aFolderListsItsVideosUnderItsNameAndBackReturns() {
    Fragment folders = launch(1);
    // Position 0 is Movies.
    list(folders).performItemClick(null, 0, 0);
    Fragment folder = shown();
    // Only direct children of Movies; dance in Movies/old is left out.
    assertEquals(Arrays.asList("Trip", "Concert"), rows(folder));
    assertEquals("Movies", activity.getTitle().toString());
    activity.onBackPressed();
    assertTrue(shown() instanceof FolderListFragment);
  }

  @Test
  public void aTapWithThePermissionOpensThePlayerWithTheListAndIndex() {
    setCanWriteSettings(true);
    // Position 2 in all videos is concert.
    list(launch(2)).performItemClick(null, 2, 0);
    Intent player = shadowOf(activity).getNextStartedActivity();
    assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
    Bundle info = player.getBundleExtra("video_info");
    assertEquals(2, info.getInt("video_index"));
    // The whole list goes to the player with the index, so the player can step through it.
    List<VideoItem> videos = (List<VideoItem>) info.getSerializable("video_list");
    assertEquals(4, videos.size());
    assertEquals("/sdcard/Movies/concert.mp4", videos.get(2).getPath());
  }

  @Test
  public void aTapWithoutThePermissionAsksForItAndWarnsAgainOnReturn() {
    setCanWriteSettings(false);
    list(launch(2)).performItemClick(null, 0, 0);
    // When the permission is denied, a toast is shown and the system settings screen for this
    // package is opened.
    assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
    Intent asked = shadowOf(activity).getNextStartedActivity();
    assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", asked.getAction());
    assertEquals("package:" + activity.getPackageName(), asked.getDataString());
    // The player was not started.
    assertNull(shadowOf(activity).getNextStartedActivity());
    // Returning from settings with the permission still denied gives a second warning.
    shadowOf(activity).receiveResult(asked, 0, null);
    assertEquals("This permission is required.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void repositoryGroupsByParentFolderAndFiltersByIt() {
    VideoRepository repository = new VideoRepository(RuntimeEnvironment.getApplication());
    assertEquals(4, repository.loadAllVideos().size());
    List<String> paths = new ArrayList<>();
    for (FolderItem folder : repository.getFolders()) {
      paths.add(folder.getPath());
    }
    // Each parent folder appears once, in first-seen order.
    assertEquals(Arrays.asList("/sdcard/Movies", "/sdcard/DCIM/Camera", "/sdcard/Movies/old"), paths);
    List<VideoItem> inMovies = repository.getVideosInFolder("/sdcard/Movies");
    assertEquals(2, inMovies.size());
    assertEquals("Concert", inMovies.get(1).getTitle());
    // /sdcard holds no videos directly, only in subfolders.
    assertTrue(repository.getVideosInFolder("/sdcard").isEmpty());
  }
}
