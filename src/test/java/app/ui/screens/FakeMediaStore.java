/*
 * A content provider that the tests register under the media store authority. It answers every
 * query with the rows of the static videos list, whatever the URI, selection or sort order;
 * inserts, updates and deletes change nothing.
 */
package app.ui.screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The tests' media store: each row a video's path and title, answered for the asked columns. */
public class FakeMediaStore extends ContentProvider {
  /**
   * Each entry is {path, title}; static and shared across tests, so a test clears it before
   * filling it.
   */
  public static final List<String[]> videos = new ArrayList<>();

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    for (String[] video : videos) {
      Object[] row = new Object[projection.length];
      for (int i = 0; i < projection.length; i++) {
        // Any column other than DATA gets the title, so a DATA, TITLE projection yields path and
        // then title.
        row[i] = MediaStore.Video.Media.DATA.equals(projection[i]) ? video[0] : video[1];
      }
      cursor.addRow(row);
    }
    return cursor;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
