/*
 * Lists videos, either every video or those of one folder, and starts the player on the tapped
 * entry. newInstance stores a folder path and name as arguments, onCreate copies them into path
 * and title, and LoadVideosTask uses them to choose the repository query; a fragment built without
 * arguments lists all videos. onCreateView loads two banners and the list, and pull-to-refresh
 * reloads it. Each resume loads a new interstitial, which a tap shows after launching
 * VideoPlayerActivity. On Android 6.0 and later, a tap first needs the write-settings permission
 * and sends the user to the system screen if it is missing.
 */
package app.ui.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.VideoAdapter;

import app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities.MainActivity;
import app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities.VideoPlayerActivity;
import app.soft.music.ultra4khd.hdvideoplayer.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import data.VideoRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import models.VideoItem;

public class VideoListFragment extends Fragment {
    public ActionMode actionMode;
    public VideoAdapter adapter;
    public ListView listView;
    /**
     * Folder path taken from the arguments; when both this and title are null, the screen lists
     * all videos.
     */
    public String path;
    /**
     * Folder name shown as the activity title; when null, the app name is shown instead.
     */
    public String title;
    /**
     * Each completed load replaces this list; the adapter and the player intent both read this
     * same list.
     */
    public List<VideoItem> videos = new ArrayList<>();
    /**
     * Null when no ad is loading or ready, because it is cleared after the ad closes or fails to
     * load.
     */
    private InterstitialAd interstitialAd;
    private SwipeRefreshLayout swipeRefresh;

    public VideoListFragment() {
    }

    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        private LoadVideosTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            List<VideoItem> list;
            // Both are null only for a fragment made without arguments. If newInstance was used,
            // even with a null path, the folder query runs with that path.
            if (VideoListFragment.this.path == null && VideoListFragment.this.title == null) {
                list = new VideoRepository(VideoListFragment.this.getActivity()).loadAllVideos();
            } else {
                list = new VideoRepository(VideoListFragment.this.getActivity()).getVideosInFolder(VideoListFragment.this.path);
            }
            VideoListFragment.this.videos = list;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // As in the folder list, each load builds a new adapter, so setAdapter swaps the
            // entire list.
            VideoListFragment.this.adapter = new VideoAdapter(VideoListFragment.this.getActivity(), VideoListFragment.this.videos);
            VideoListFragment.this.listView.setAdapter(VideoListFragment.this.adapter);
            VideoListFragment.this.swipeRefresh.setRefreshing(false);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VideoListFragment.this.swipeRefresh.setRefreshing(true);
        }
    }

    class VideoItemClickListener implements AdapterView.OnItemClickListener {
        VideoItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent;
            Bundle bundle;
            // Below Android 6.0 the write-settings check is skipped, because canWrite exists only
            // from that API level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                intent = new Intent(VideoListFragment.this.getActivity(), VideoPlayerActivity.class);
                bundle = new Bundle();
            } else if (Settings.System.canWrite(VideoListFragment.this.getActivity())) {
                intent = new Intent(VideoListFragment.this.getActivity(), VideoPlayerActivity.class);
                bundle = new Bundle();
            } else {
                Toast.makeText(VideoListFragment.this.getActivity(), "Permission is required", Toast.LENGTH_LONG).show();
                // Opens the system screen for this package; the user's answer comes back in
                // onActivityResult with request code 0.
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + VideoListFragment.this.getActivity().getPackageName()));
                VideoListFragment.this.startActivityForResult(settingsIntent, 0);
                return;
            }
            // The position indexes videos, the same list the adapter was built from.
            bundle.putInt("video_index", position);
            // The cast throws ClassCastException if the list's runtime type is not Serializable.
            bundle.putSerializable("video_list", (Serializable) VideoListFragment.this.videos);
            intent.putExtra("video_info", bundle);
            VideoListFragment.this.startActivity(intent);
            // The interstitial is shown after the player starts, and only if one has finished
            // loading.
            VideoListFragment.this.showInterstitialAd();
        }
    }

    /**
     * The "path" and "name" keys must match those read back in onCreate(Bundle); name becomes the screen
     * title.
     */
    public static VideoListFragment newInstance(String path, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("name", name);
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    /**
     * Loads a banner the same way as the folder list: the adaptive width is the screen width in
     * dp, so 720 px at density 2.0 gives 360.
     */
    private void loadBannerAd(FrameLayout frameLayout) {
        AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.adaptive_banner));
        frameLayout.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest request = builder.build();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.loadAd(request);
    }

    private void loadInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached right after loadAd; its callbacks clear the field, so an ad
        // that was shown or failed is never shown again.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The field is cleared here and on load failure, so showInterstitialAd does
                // nothing until onResume loads a fresh ad.
                VideoListFragment.this.interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                VideoListFragment.this.interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void showInterstitialAd() {
        // Needs both a live instance and a finished load, so a tap before the ad arrives shows
        // nothing.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // Ends any open action mode so that it does not outlive the paused screen.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // A new interstitial is requested every time onResume runs, replacing any earlier instance.
        loadInterstitialAd(getActivity());
        // The title falls back to the app name when the fragment lists all videos.
        if (this.title != null) {
            getActivity().setTitle(this.title);
        } else {
            getActivity().setTitle("HD Video Player");
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the folders layout, which supplies the view IDs looked up below.
        View view = layoutInflater.inflate(R.layout.fragment_folders, viewGroup, false);
        loadBannerAd(view.findViewById(R.id.adview_container_adbanner));
        loadBannerAd(view.findViewById(R.id.adview_container_adbanner1));
        this.listView = view.findViewById(R.id.listview);
        this.swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // title is already set here, because onCreate runs before onCreateView.
        if (this.title != null) {
            getActivity().setTitle(this.title);
        }
        ((MainActivity) getActivity()).atMainMenu = false;
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    new LoadVideosTask().execute();
                } catch (Exception unused) {
                }
            }
        });
        // Initial load; it starts after listView and swipeRefresh are assigned, which the task's
        // callbacks use.
        new LoadVideosTask().execute();
        this.listView.setOnItemClickListener(new VideoItemClickListener());
        return view;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The settings screen is the only request this fragment starts for a result, and it is
        // opened only on Android 6.0 and later, so canWrite is available here. The check only
        // warns if permission is still denied; it does not replay the tap.
        if (!Settings.System.canWrite(getActivity())) {
            Toast.makeText(getActivity(), "This permission is required.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, path and title stay null, which LoadVideosTask reads as a request for
        // all videos.
        if (getArguments() != null) {
            this.title = getArguments().getString("name");
            this.path = getArguments().getString("path");
        }
    }
}
