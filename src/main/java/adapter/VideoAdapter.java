/*
 * Backs a filterable dropdown over a fixed list of videos. The Filter builds the matching list on
 * a worker thread in performFiltering and swaps it into filteredItems in publishResults. getCount,
 * getItem and getView read only filteredItems. That list starts empty, so nothing is offered until
 * the first filter run.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.VideoItem;

/**
 * The search box's suggestions: the videos whose title holds the typed text, in any case.
 */
public class VideoAdapter extends BaseAdapter implements Filterable {
    public Context context;
    public List<VideoItem> videos;
    /**
     * Starts empty and is replaced as a whole by each filter result, never edited in place.
     */
    public List<VideoItem> filteredItems = new ArrayList<>();

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position among the current matches, so it changes as the filter
        // narrows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses convertView when one is given. The platform's one-line dropdown layout is a
            // single TextView, which the cast below depends on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(filteredItems.get(position).title);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<VideoItem> matches = new ArrayList<>();
                // A null text gives no matches, which empties the dropdown rather than listing
                // everything.
                if (text != null) {
                    for (VideoItem video : videos) {
                        // Case-insensitive substring test: typing "LOVE" matches a title of "My
                        // love song".
                        if (video.title.toLowerCase().contains(text.toString().toLowerCase())) {
                            matches.add(video);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the UI thread, so getView never sees a half-built list.
                filteredItems = (List<VideoItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // The text the box is filled with when a suggestion is picked: the video's title.
                return ((VideoItem) result).title;
            }
        };
    }
}
