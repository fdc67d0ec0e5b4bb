/*
 * Holds one directory path; getName derives the display name on every call, so /sdcard/DCIM/Camera
 * shows as Camera.
 */
package models;

import java.io.File;

/**
 * One folder that holds videos: its absolute path and its last path segment as name.
 */
public class FolderItem {
    private final String path;

    public FolderItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }
}
