/*
 * Drives the folder video list under Robolectric. setUp seeds three videos in one Movies folder,
 * open() reaches the list by tapping the home screen's first folder, and column reads one text
 * field from every row. clickRows and saveFields pick rows in the sort and field dialogs;
 * saveFields also waits for the "Data Change" toast before going on. Field choices are stored as a
 * colon-joined index string plus one int per field key, and the tests check these next to which
 * row views are visible.
 */
package cynovik.lyricsvideo.ringtone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import cynovik.lyricsvideo.ringtone.MediaData;
import cynovik.lyricsvideo.ringtone.R;
import media.VideoStore;
import model.VideoItem;
import prefs.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    Application app;
    File beach;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Preferences persist and VideoStore.folders is static, so both are reset before each test
        // to keep earlier choices out.
        app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        VideoStore.folders = new ArrayList<>();
        MediaData.register();
        // The last argument is the length in milliseconds, shown as 01:00, 00:30 and 01:30. beach
        // is kept so its parent folder can be compared with the location text.
        beach = MediaData.add("Movies", "beach.mp4", 3, 3000, 60000);
        MediaData.add("Movies", "alps.mp4", 3, 1000, 30000);
        MediaData.add("Movies", "zoo.mp4", 3, 2000, 90000);
    }

    /** The folder list, opened from the home screen's first folder. */
    static VideoListActivity open() throws Exception {
        MainActivity home = MainActivityTest.home();
        // Clicking the first folder row starts the list screen. Its intent is replayed to build
        // the activity, then idling lets its loading finish.
        home.folderRecyclerView.getChildAt(0).performClick();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        MainActivityTest.idle();
        return list;
    }

    /**
     * Returns one entry per row, with null where the field view is not visible, so a hidden field
     * reads as an array of nulls.
     */
    static String[] column(RecyclerView list, int id) {
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            View field = list.getChildAt(i).findViewById(id);
            texts[i] = field.getVisibility() == View.VISIBLE ? MainActivityTest.text(list.getChildAt(i), id) : null;
        }
        return texts;
    }

    static void clickRows(VideoListActivity list, int menuItem, int... rows) {
        shadowOf(list).clickMenuItem(menuItem);
        MainActivityTest.idle();
        // In the multi-choice fields dialog, clicking a row that is already ticked unticks it, as
        // the saved index strings in the tests show.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int row : rows) {
            shadowOf(items).performItemClick(row);
        }
        MainActivityTest.idle();
    }

    static void saveFields(VideoListActivity list, int... rows) throws InterruptedException {
        clickRows(list, R.id.fields, rows);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast record is reset after the OK click, so the loop only stops on a toast shown
        // later. It polls every 25 ms for at most 200 tries (5 s) and idles the main looper each
        // time.
        ShadowToast.reset();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            MainActivityTest.idle();
        }
        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
        MainActivityTest.idle();
    }

    @Test
    public void aFolderListsItsVideosWithTheChosenFieldsSortsPlaysAndSelects() throws Exception {
        VideoListActivity list = open();
        RecyclerView videos = list.recyclerView;
        assertEquals("Movies", list.titleText.getText().toString());
        assertArrayEquals(new String[]{"alps.mp4", "beach.mp4", "zoo.mp4"}, column(videos, R.id.tv_name));
        assertArrayEquals(new String[]{"00:30", "01:00", "01:30"}, column(videos, R.id.tv_duration));
        assertArrayEquals(new String[]{null, null, null}, column(videos, R.id.tv_extension));
        assertEquals(View.GONE, list.locationText.getVisibility());

        // Sort option 4 orders the rows beach, zoo, alps, which is descending by the 3000, 2000
        // and 1000 passed to MediaData.add.
        clickRows(list, R.id.sort_by, 4);
        assertArrayEquals(new String[]{"beach.mp4", "zoo.mp4", "alps.mp4"}, column(videos, R.id.tv_name));
        shadowOf(list).clickMenuItem(R.id.sort_by);
        // Reopening the sort dialog shows option 4 still checked, so the choice is kept.
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();

        // Fields 0, 1 and 5 start ticked, so ticking 2 and 4 gives "0:1:2:4:5" and makes the
        // extension and location views appear.
        saveFields(list, 2, 4);
        assertEquals("0:1:2:4:5", PrefUtils.getString(app, "multiselected_index"));
        assertArrayEquals(new String[]{"MP4", "MP4", "MP4"}, column(videos, R.id.tv_extension));
        assertEquals(View.VISIBLE, list.locationText.getVisibility());
        assertEquals(beach.getParent(), list.locationText.getText().toString());

        // After sorting, row 1 is zoo.mp4. The play intent carries the whole list with position 1
        // in group "0", the first folder.
        videos.getChildAt(1).performClick();
        ShadowActivity.IntentForResult play = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("folder", play.intent.getStringExtra("type"));
        assertEquals(1, play.intent.getIntExtra("position", -1));
        assertEquals("0", play.intent.getStringExtra("group"));
        assertEquals("zoo.mp4", ((ArrayList<VideoItem>) play.intent.getSerializableExtra("Data")).get(1).title);
        // With the preferences cleared, the last-play bar still opens the player, at position 0 in
        // group "0".
        list.lastPlayLayout.performClick();
        Intent lastPlay = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("lastplay", lastPlay.getStringExtra("type"));
        assertEquals(0, lastPlay.getIntExtra("position", -1));
        assertEquals("0", lastPlay.getStringExtra("group"));

        // A long press enters selection mode: the title counts the selection, the bottom toolbar
        // shows and the last-play bar hides. Back then leaves that mode instead of finishing.
        videos.getChildAt(0).performLongClick();
        assertEquals("1 selected", list.titleText.getText().toString());
        assertEquals(View.VISIBLE, list.toolbarBottom.getVisibility());
        assertEquals(View.GONE, list.lastPlayLayout.getVisibility());
        list.onBackPressed();
        assertEquals("Movies", list.titleText.getText().toString());
        assertFalse(list.isFinishing());
    }

    @Test
    public void fieldsLeftOutGetTheirMarkerAndHideAndAnEmptyChoiceKeepsTheLast() throws Exception {
        VideoListActivity list = open();
        // Clicking 0, 1 and 5 unticks the default fields and clicking 3 ticks resolution, which
        // leaves only index 3 chosen.
        saveFields(list, 0, 1, 5, 3);
        int[] saved = new int[6];
        String[] keys = {"thumbnail", "length", "file_extention", "resolution", "location", "size"};
        for (int i = 0; i < keys.length; i++) {
            saved[i] = PrefUtils.getInt(app, keys[i]);
        }
        // Each left-out field stores (index + 1) * 10 as its marker, for example 50 for location
        // at index 4. The chosen resolution stores its own index, 3.
        assertArrayEquals(new int[]{10, 20, 30, 3, 50, 60}, saved);
        RecyclerView videos = list.recyclerView;
        assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.iv_thumbnail).getVisibility());
        assertArrayEquals(new String[]{null, null, null}, column(videos, R.id.tv_duration));
        assertArrayEquals(new String[]{"320x240", "320x240", "320x240"}, column(videos, R.id.tv_resolution));

        // Unticking the only chosen field would leave nothing, so the save keeps "3" and
        // resolution stays shown.
        saveFields(list, 3);
        assertEquals("3", PrefUtils.getString(app, "multiselected_index"));
        assertArrayEquals(new String[]{"320x240", "320x240", "320x240"}, column(videos, R.id.tv_resolution));
    }
}
