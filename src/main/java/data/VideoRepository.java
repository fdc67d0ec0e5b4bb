/*
 * Queries the platform media store for each video's file path and title, in cursor order.
 * loadAllVideos also rebuilds a map of parent directories in first-seen order, which getFolders
 * copies out; until loadAllVideos runs, getFolders is empty. getVideosInFolder queries again
 * instead of using the last load, so it sees the store as it is now.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import models.FolderItem;
import models.VideoItem;

/**
 * Reads the videos of the phone's media store. loadAllVideos also leaves the folders of those
 * videos for getFolders, one per parent folder.
 */
public class VideoRepository {
    private final Context context;
    /**
     * Insertion order keeps folders in the order their first video appears.
     */
    private final Map<String, FolderItem> folders = new LinkedHashMap<>();

    public VideoRepository(Context context) {
        this.context = context;
    }

    public ArrayList<VideoItem> loadAllVideos() {
        ArrayList<VideoItem> videos = query();
        // Cleared before each rebuild, so folders whose videos are gone do not linger from an
        // earlier load.
        folders.clear();
        for (VideoItem video : videos) {
            String parent = new File(video.getPath()).getParent();
            // A bare file name has no parent and is skipped: its video is listed but belongs to no
            // folder.
            if (parent != null && !folders.containsKey(parent)) {
                folders.put(parent, new FolderItem(parent));
            }
        }
        return videos;
    }

    public ArrayList<FolderItem> getFolders() {
        return new ArrayList<>(folders.values());
    }

    /** The videos whose parent folder is path. */
    public ArrayList<VideoItem> getVideosInFolder(String path) {
        ArrayList<VideoItem> inFolder = new ArrayList<>();
        for (VideoItem video : query()) {
            // Matches the direct parent only, so /sdcard holds none of /sdcard/Movies/trip.mp4.
            if (path.equals(new File(video.getPath()).getParent())) {
                inFolder.add(video);
            }
        }
        return inFolder;
    }

    private ArrayList<VideoItem> query() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) {
            return videos;
        }
        try {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            while (cursor.moveToNext()) {
                videos.add(new VideoItem(cursor.getString(dataColumn), cursor.getString(titleColumn)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
