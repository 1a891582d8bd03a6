/*
 * Fills the internal and external audio URIs through DeviceData, makes players play any source,
 * and opens the music list. It checks the two tab titles and taps a row in each tab's list. Each
 * tap should play that row's URI in the screen's static player and write it to the RINGTONE
 * setting.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    @Test
    public void eachTabListsItsRingtonesAndATapPlaysAndSetsOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Installs DeviceData under the media authority, so the audio URIs are answered from the
        // tables put below.
        DeviceData.register();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        // Two system ringtones with _id 1 and 2, and one external song with _id 9; the ids are
        // Long values.
        DeviceData.put(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, columns, new Object[]{1L, "Bells"}, new Object[]{2L, "Chimes"});
        DeviceData.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, new Object[]{9L, "My song"});
        DeviceData.playAnyMedia(new ArrayList<MediaPlayer>());
        LYRICS_RINGTONE_Music_List music = Robolectric.buildActivity(LYRICS_RINGTONE_Music_List.class).setup().get();

        TabLayout tabs = (TabLayout) music.findViewById(R.id.tablayout);
        assertEquals("SYSTEM", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("EXTERNAL", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        // Fragment 0 backs the SYSTEM tab, and its root view is the list.
        ListView system = (ListView) music.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(2, system.getAdapter().getCount());
        // Position 1 with id 1 is Chimes.
        system.performItemClick(system.getAdapter().getView(1, null, system), 1, 1);
        // Fetched again after the tap, because a fresh row shows the selected text colour.
        View chimes = system.getAdapter().getView(1, null, system);
        assertEquals("Chimes", ((TextView) chimes.findViewById(R.id.listtext)).getText().toString());
        assertEquals(music.getResources().getColor(R.color.topbar), ((TextView) chimes.findViewById(R.id.listtext)).getCurrentTextColor());
        // Built from the row's _id, giving the internal audio URI with 2 appended.
        Uri chimesUri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2");
        // The static player's data source must be the tapped row's URI, resolved against this
        // context.
        assertEquals(DataSource.toDataSource(music, chimesUri), shadowOf(LYRICS_RINGTONE_Music_List.player).getDataSource());
        assertTrue(LYRICS_RINGTONE_Music_List.player.isPlaying());
        assertEquals(chimesUri.toString(), Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

        // Selecting the tab moves the pager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) music.findViewById(R.id.viewpager)).getCurrentItem());
        // The second fragment's view already exists, since ViewPager keeps one neighbouring page
        // by default.
        ListView external = (ListView) music.getSupportFragmentManager().getFragments().get(1).getView();
        // Position 0 is My song, so the setting becomes the external URI ending in 9.
        external.performItemClick(external.getAdapter().getView(0, null, external), 0, 0);
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "9").toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }
}
