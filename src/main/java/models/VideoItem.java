/*
 * Immutable pair of a media store file path and title, both kept exactly as given. It defines no
 * equals, so two items compare by identity.
 */
package models;

import java.io.Serializable;

/**
 * One video of the media store. Serializable, since the list travels to the player in a bundle.
 */
public class VideoItem implements Serializable {
    private final String path;
    private final String title;

    public VideoItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
