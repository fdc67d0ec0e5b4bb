/*
 * Shows each FolderItem in the platform one-line list row. ArrayAdapter inflates or reuses the
 * TextView, and getView then replaces its text with the folder's last path segment instead of
 * toString.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import models.FolderItem;

/**
 * One row per folder, showing its name.
 */
public class FolderAdapter extends ArrayAdapter<FolderItem> {

    public FolderAdapter(Context context, List<FolderItem> folders) {
        super(context, android.R.layout.simple_list_item_1, folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
