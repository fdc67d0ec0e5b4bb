/*
 * Shows each VideoItem in the platform one-line list row. ArrayAdapter inflates or reuses the
 * TextView, and getView then replaces its text with the video's title instead of toString.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import models.VideoItem;

/**
 * One row per video, showing its title.
 */
public class VideoAdapter extends ArrayAdapter<VideoItem> {

    public VideoAdapter(Context context, List<VideoItem> videos) {
        super(context, android.R.layout.simple_list_item_1, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
