/*
 * Lists songs by name with a search filter. The displayed list is the caller's own list, emptied
 * and refilled in place, and a copy made at construction is what every filter reads from. Each row
 * uses the bundled font, turns the topbar color when its position equals the static selected
 * position, and is sized from the screen dimensions.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import model.SongItem;
import cynovik.lyricsvideo.ringtone.R;

public class SongAdapter extends BaseAdapter {


    private ArrayList<SongItem> songs, allSongs;

    Context context;
    LayoutInflater inflater = null;
    Typeface typeface;
    /**
     * All SongAdapter instances share this field, and it refers to a position in the filtered
     * list. The initial -1 matches no row.
     */
    public static int selectedPosition = -1;

    public SongAdapter(Context context, ArrayList<SongItem> songs) {
        this.context = context;
        this.songs = songs;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allSongs = new ArrayList<SongItem>();
        allSongs.addAll(songs);
        typeface = Typeface
                .createFromAsset(this.context.getAssets(), "Raleway-Medium.ttf");

    }

    /**
     * Keeps songs whose lowercased name, using the default locale, contains the lowercased query;
     * for example, "ROCK" keeps "Soft Rock Mix". An empty query refills every snapshot song.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        songs.clear();
        if (charText.length() == 0) {
            songs.addAll(allSongs);
        } else {
            for (SongItem song : allSongs) {
                if (song.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    songs.add(song);
                }
            }
        }
        // Makes the bound list query getCount and getView again, since songs changed in place.
        notifyDataSetChanged();


    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.lyrics_ringtone_song_adapter, null);

        RelativeLayout main_lay = (RelativeLayout) convertView.findViewById(R.id.mainLay);
        // Height is 175/1920 of the screen: a 1920-pixel-tall screen gives exactly 175, and a
        // 2400-pixel one gives 218 after truncation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels * 175 / 1920);
        main_lay.setLayoutParams(params);
        TextView listtext = (TextView) convertView.findViewById(R.id.listtext);
        ImageView thumb_img = (ImageView) convertView.findViewById(R.id.thumb_img);
        // The box is 135/1080 of the width by 135/1920 of the height. On 1080x1920 it is a 135 px
        // square; other aspect ratios give a non-square box.
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 135 / 1080, context.getResources().getDisplayMetrics().heightPixels * 135 / 1920);
        lparam.addRule(RelativeLayout.CENTER_VERTICAL);
        lparam.setMargins(context.getResources().getDisplayMetrics().widthPixels * 30 / 1080, 0, 0, 0);
        thumb_img.setLayoutParams(lparam);
        listtext.setText(songs.get(position).getName());
        listtext.setTypeface(typeface);
        listtext.setTextColor(selectedPosition == position ? context.getResources().getColor(R.color.topbar) : Color.BLACK);

        // Every branch, including default, sets circle1, so the thumbnail does not vary with
        // position.
        switch (position % 4) {
            case 0:
                thumb_img.setImageResource(R.drawable.circle1);
                break;
            case 1:
                thumb_img.setImageResource(R.drawable.circle1);
                break;
            case 2:
                thumb_img.setImageResource(R.drawable.circle1);
                break;
            case 3:
                thumb_img.setImageResource(R.drawable.circle1);
                break;
            default:
                thumb_img.setImageResource(R.drawable.circle1);
                break;
        }
        return convertView;
    }

}
