/*
 * Shows the main menu with two entries, all videos and folders. Each entry replaces this screen in
 * flContent with the matching list and pushes a back stack entry. On creation the fragment marks
 * MainActivity as being at the main menu. If AppConfig.startScreen is 1 or 2, it clicks the
 * matching entry itself, so the app opens straight onto that list.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities.MainActivity;
import app.soft.music.ultra4khd.hdvideoplayer.R;

import config.AppConfig;

public class MainMenuFragment extends Fragment {
    @Override
    public void onResume() {
        getActivity().setTitle("HD Video Player");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        ((MainActivity) getActivity()).atMainMenu = true;
        // The listeners are attached before the automatic click below, which would do nothing
        // without them.
        view.findViewById(R.id.allvideos).setOnClickListener(new AllVideosClickListener());
        view.findViewById(R.id.folders).setOnClickListener(new FoldersClickListener());
        // Opens the configured start screen: 1 = folders, 2 = all videos
        int value = AppConfig.startScreen;
        View target;
        if (value == 1) {
            target = view.findViewById(R.id.folders);
        } else {
            if (value != 2) {
                // Any other value, such as 0, leaves the menu showing.
                return view;
            }
            target = view.findViewById(R.id.allvideos);
        }
        // performClick runs the listener at once, which queues the replace; because of the back
        // stack entry, Back from that list returns to this menu.
        target.performClick();
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    class AllVideosClickListener implements View.OnClickListener {
        AllVideosClickListener() {
        }

        @Override
        public void onClick(View view) {
            FragmentTransaction transaction = MainMenuFragment.this.getParentFragmentManager().beginTransaction();
            // Created without arguments, so path and title stay null and the list loads every
            // video.
            transaction.replace(R.id.flContent, new VideoListFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    class FoldersClickListener implements View.OnClickListener {
        FoldersClickListener() {
        }

        @Override
        public void onClick(View view) {
            FragmentTransaction transaction = MainMenuFragment.this.getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.flContent, new FolderListFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
