/*
 * Builds a file-scheme URI from the file with Uri.fromFile.
 */
package util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The URI the player opens a video file by.
 */
public class FileUriHelper {

    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
