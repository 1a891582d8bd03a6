/*
 * Lists internal media-store audio flagged as ringtones, and holds the two helpers both tabs use.
 * loadSongs turns a media-store table into SongItem rows. playAndSetRingtone plays a sound on the
 * player shared in LYRICS_RINGTONE_Music_List, then makes it the default ringtone.
 */
package cynovik.lyricsvideo.ringtone;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.adapter.SongAdapter;
import model.SongItem;

/**
 * The SYSTEM tab: the ringtones the device ships. A tap plays one and makes it the phone's
 * ringtone.
 */
public class ManagerRingtoneFragment extends Fragment {
    ArrayList<SongItem> songs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView songList = (ListView) inflater.inflate(R.layout.lyrics_ringtone_song_list, container, false);
        // IS_RINGTONE is non-zero only for sounds marked as ringtones, so other internal audio is
        // left out.
        songs = loadSongs(getActivity(), MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.IS_RINGTONE + " != 0");
        final SongAdapter adapter = new SongAdapter(getActivity(), songs);
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SongAdapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                playAndSetRingtone(getActivity(), songs.get(position).getUri());
            }
        });
        return songList;
    }

    static ArrayList<SongItem> loadSongs(Context context, Uri contentUri, String selection) {
        ArrayList<SongItem> songs = new ArrayList<>();
        // Asks only for id and title, sorted by title. Columns are read by index below, so 0 is
        // _ID and 1 is TITLE, in the order listed here.
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE}, selection, null, MediaStore.Audio.Media.TITLE);
        // A null cursor gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row's URI is the table URI with the row id appended, so id 42 gives
                // contentUri followed by "/42".
                songs.add(new SongItem(cursor.getString(1), ContentUris.withAppendedId(contentUri, cursor.getLong(0))));
            }
            cursor.close();
        }
        return songs;
    }

    static void playAndSetRingtone(Context context, Uri uri) {
        try {
            // reset returns the shared player to its idle state, which setDataSource needs. A tap
            // while another sound plays therefore replaces that sound.
            LYRICS_RINGTONE_Music_List.player.reset();
            LYRICS_RINGTONE_Music_List.player.setDataSource(context, uri);
            // prepare is synchronous and runs on the calling thread.
            LYRICS_RINGTONE_Music_List.player.prepare();
            LYRICS_RINGTONE_Music_List.player.start();
        } catch (Exception e) {
        }
        // Needs the write-settings access that the home screen asks for.
        try {
            // Set in its own try, so a sound that fails to play still becomes the ringtone, and a
            // refused write is ignored.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        } catch (Exception e) {
        }
    }
}
