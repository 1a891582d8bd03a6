/*
 * Lists every audio row of the external media store, with no filter, and reuses
 * ManagerRingtoneFragment's helpers for loading, playing and setting. A tapped row is marked
 * through the adapter's static selectedPosition before its sound is played and set.
 */
package cynovik.lyricsvideo.ringtone;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.adapter.FilterableSongAdapter;
import model.SongItem;

/**
 * The EXTERNAL tab: the audio files on the device. A tap plays one and makes it the phone's
 * ringtone.
 */
public class FileRingtoneFragment extends Fragment {
    ArrayList<SongItem> songs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView songList = (ListView) inflater.inflate(R.layout.lyrics_ringtone_song_list, container, false);
        // The null selection takes every external audio file, unlike the system tab's
        // ringtone-only query.
        songs = ManagerRingtoneFragment.loadSongs(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        final FilterableSongAdapter adapter = new FilterableSongAdapter(getActivity(), songs);
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // selectedPosition is static, so this mark is shared by every
                // FilterableSongAdapter. notifyDataSetChanged redraws the rows so the mark shows.
                FilterableSongAdapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                ManagerRingtoneFragment.playAndSetRingtone(getActivity(), songs.get(position).getUri());
            }
        });
        return songList;
    }
}
