/*
 * Shows the folders that hold videos as a pull-to-refresh list and opens a folder's video screen
 * when one is tapped. onCreateView inflates the layout, fills two banner ad slots and starts
 * LoadFoldersTask. That task queries VideoRepository off the main thread and, when it finishes,
 * wraps the folders field in a fresh FolderAdapter. A swipe starts another run of the task, and
 * the tap listener reads folder data back through the current adapter. The screen also clears
 * MainActivity's atMainMenu flag and resets the activity title on every resume.
 */
package app.ui.screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.FolderAdapter;

import app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities.MainActivity;
import app.soft.music.ultra4khd.hdvideoplayer.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import data.VideoRepository;

import java.util.ArrayList;
import java.util.List;

import models.FolderItem;

public class FolderListFragment extends Fragment {
    /**
     * Each completed load replaces this adapter, and item clicks resolve positions through it.
     */
    public FolderAdapter adapter;
    /**
     * Starts empty, and each background load overwrites it as a whole.
     */
    public List<FolderItem> folders = new ArrayList<>();
    public ListView listView;
    /**
     * Shows the spinner from the start of a load (onPreExecute) until its end (onPostExecute).
     */
    private SwipeRefreshLayout swipeRefresh;

    public FolderListFragment() {
    }

    /**
     * Runs one load. onPreExecute and onPostExecute run on the main thread and toggle the spinner
     * and install the adapter, while doInBackground does the repository query between them.
     * onCreateView must set listView and swipeRefresh before execute is called.
     */
    private class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        private LoadFoldersTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            VideoRepository repository = new VideoRepository(FolderListFragment.this.getActivity());
            // loadAllVideos is called first and its return value is ignored; getFolders is then
            // read from the same repository instance.
            repository.loadAllVideos();
            FolderListFragment.this.folders = repository.getFolders();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            FolderListFragment.this.swipeRefresh.setRefreshing(false);
            // Each load builds a new adapter instead of updating the old one, so setAdapter swaps
            // the whole list.
            FolderListFragment.this.adapter = new FolderAdapter(FolderListFragment.this.getActivity(), FolderListFragment.this.folders);
            FolderListFragment.this.listView.setAdapter(FolderListFragment.this.adapter);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FolderListFragment.this.swipeRefresh.setRefreshing(true);
        }
    }

    class FolderItemClickListener implements AdapterView.OnItemClickListener {
        FolderItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Replaces the fragment in flContent and records the step on the back stack, so Back
            // returns to this folder list.
            FragmentTransaction transaction = FolderListFragment.this.getParentFragmentManager().beginTransaction();
            // The path selects the folder's videos and the name becomes the next screen's title.
            // Here position indexes the adapter, the list on screen while a refresh loads the next
            // one.
            transaction.replace(R.id.flContent, VideoListFragment.newInstance(FolderListFragment.this.adapter.getItem(position).getPath(), FolderListFragment.this.adapter.getItem(position).getName()));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Adds a new AdView to the given container and requests an anchored adaptive banner as wide as
     * the screen in density-independent pixels.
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
        // The width in dp is pixels divided by density, truncated. For example, 1080 px at density
        // 2.625 gives 411.43, which the cast turns into 411.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.loadAd(request);
    }

    @Override
    public void onResume() {
        // Resets the title each time this screen comes back, because VideoListFragment sets a
        // folder name as the title.
        getActivity().setTitle("HD Video Player");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_folders, viewGroup, false);
        // Each container gets its own AdView, so every view creation makes two banner requests.
        loadBannerAd(view.findViewById(R.id.adview_container_adbanner));
        loadBannerAd(view.findViewById(R.id.adview_container_adbanner1));
        this.listView = view.findViewById(R.id.listview);
        this.swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // Each pull starts a new task instance, because an AsyncTask can be executed only once.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    new LoadFoldersTask().execute();
                } catch (Exception unused) {
                }
            }
        });
        // Initial load; it starts after listView and swipeRefresh are assigned above, which the
        // task's callbacks rely on.
        new LoadFoldersTask().execute();
        ((MainActivity) getActivity()).atMainMenu = false;
        this.listView.setOnItemClickListener(new FolderItemClickListener());
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
