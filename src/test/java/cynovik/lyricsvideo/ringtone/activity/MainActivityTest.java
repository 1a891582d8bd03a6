/*
 * Robolectric tests of the video player's home screen: the permission request and write-settings
 * prompt, the folder list built from the fake media store, the feature tiles, the rating dialog on
 * back, search, multi-select with share and delete, and reopening the last played video. setUp
 * clears "ConnectPreferences", resets the static AppState and VideoStore fields that would
 * otherwise carry over between tests, and registers three clips in two folders. Video loading and
 * filtering finish off the main thread, so the wait helpers sleep and idle the main looper until a
 * view changes, and home() returns a screen whose loader has already gone.
 */
package cynovik.lyricsvideo.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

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
import java.util.Arrays;

import appsserver.AppsServer;
import cynovik.lyricsvideo.ringtone.AppsScreen;
import cynovik.lyricsvideo.ringtone.MediaData;
import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.sdownloader.GalleryActivity;
import cynovik.lyricsvideo.ringtone.status.SavedStatusTabActicity;
import cynovik.lyricsvideo.ringtone.status.StatusSaverTest;
import media.VideoStore;
import model.VideoItem;
import prefs.PrefUtils;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The two runtime permissions the screen requests, in the order its request lists them; home()
     * grants both before the activity starts.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_PHONE_STATE"};

    Application app;
    File beach, alps, party;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        // Reset so the first back press in a test brings up the rating dialog again.
        AppState.rateDialogShown = false;
        AppState.iconApps.clear();
        VideoStore.folders = new ArrayList<>();
        VideoStore.fromPlayer = false;
        MediaData.register();
        // Two clips in Movies and one in Camera give the two folders, the "2 videos" count and the
        // three shared streams the tests expect.
        beach = MediaData.add("Movies", "beach.mp4", 3, 3000, 60000);
        alps = MediaData.add("Movies", "alps.mp4", 3, 1000, 30000);
        party = MediaData.add("Camera", "beach party.mp4", 3, 2000, 90000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the view shows, as the work behind it ends on other threads. */
    static void waitUntilShown(View view) throws InterruptedException {
        // Up to 200 passes of 25 ms, about 5 s, after which the caller's own assertion reports the
        // failure.
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    static void waitUntilGone(View view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The home screen with its permissions held and its videos loaded. */
    static MainActivity home() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Permissions are granted before setup, so loading starts at once and this only waits for
        // its progress view to go.
        waitUntilGone(home.videoLoaderProgress);
        return home;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String started(MainActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void foldersShowAfterThePermissionTilesOpenTheirScreensAndTheFirstBackAsksForARating() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is passed through the
        // AppsServer setting property, and both are cleared in finally so other tests don't see
        // them.
        HttpServer server = AppsServer.start(0);
        System.setProperty(AppsServer.PORT_SETTING, String.valueOf(server.getAddress().getPort()));
        try {
            // Built without permissions: the first started activity is the runtime-permission
            // request and the loader stays visible.
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent request = shadowOf(home).getNextStartedActivity();
            assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            assertEquals(View.VISIBLE, home.videoLoaderProgress.getVisibility());

            shadowOf(app).grantPermissions(PERMISSIONS);
            // Permissions granted but write-settings errored: answering the request shows a dialog
            // whose positive button opens ACTION_MANAGE_WRITE_SETTINGS for this package.
            shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                    .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
            // The shadow does not answer the permission request, so request code 1 and both grants
            // are passed to the callback by hand.
            home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            AlertDialog needPermission = (AlertDialog) ShadowDialog.getLatestDialog();
            needPermission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent settings = shadowOf(home).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());

            // After the grant the videos load, and the folder list shows Camera first and Movies
            // with "2 videos".
            waitUntilGone(home.videoLoaderProgress);
            assertEquals(View.GONE, home.videoLoaderProgress.getVisibility());
            RecyclerView folders = home.folderRecyclerView;
            assertEquals(2, folders.getChildCount());
            assertEquals("Camera", text(folders.getChildAt(0), R.id.tv_folder_name));
            assertEquals("2 videos", text(folders.getChildAt(1), R.id.tv_video_count));

            // The apps tile turns visible later than the folders, while the local server is
            // running, so it is polled for before the tiles are clicked.
            waitUntilShown(home.appsLayout);
            assertEquals(View.VISIBLE, home.appsLayout.getVisibility());
            home.statusLayout.performClick();
            assertEquals(DownloadMenuActivity.class.getName(), started(home));
            home.savedStatusLayout.performClick();
            assertEquals(SavedStatusTabActicity.class.getName(), started(home));
            home.galleryLayout.performClick();
            assertEquals(GalleryActivity.class.getName(), started(home));
            home.appsLayout.performClick();
            assertEquals(AppsScreen.class.getName(), started(home));

            // The first back shows the rating dialog and Dislike closes it; reopened with
            // showRateDialog, five stars opens the market page without finishing, and only the
            // next back finishes.
            home.onBackPressed();
            Dialog rate = ShadowDialog.getLatestDialog();
            rate.findViewById(R.id.txtDislike).performClick();
            assertFalse(rate.isShowing());
            home.showRateDialog();
            ShadowDialog.getLatestDialog().findViewById(R.id.txtRate5Star).performClick();
            assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
            assertFalse(home.isFinishing());
            home.onBackPressed();
            assertTrue(home.isFinishing());
        } finally {
            server.stop(0);
            System.clearProperty(AppsServer.PORT_SETTING);
        }
    }

    @Test
    public void searchShowsTheVideosWhoseTitleMatchesAndPlaysThePickedOne() throws Exception {
        MainActivity home = home();
        home.searchIcon.performClick();
        assertEquals(View.VISIBLE, home.searchBox.getVisibility());
        assertEquals(View.GONE, home.titleView.getVisibility());

        // Upper case "BEACH" still matches both beach files; the adapter count is polled because
        // filtering completes on another thread.
        home.searchBox.setText("BEACH");
        for (int i = 0; i < 200 && home.videoAdapter.getCount() != 2; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("beach party.mp4", home.videoAdapter.filteredItems.get(0).title);
        assertEquals("beach.mp4", home.videoAdapter.filteredItems.get(1).title);
        // Position 1 is "beach.mp4"; the player gets request code 200, type "file", and a list
        // whose entry 0 is that file with pos 0, VideoStore.fromPlayer is set, and the search box
        // closes.
        home.searchBox.getOnItemClickListener().onItemClick(null, null, 1, 1);

        ShadowActivity.IntentForResult player = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(200, player.requestCode);
        assertEquals(VideoPlayActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals("file", player.intent.getStringExtra("type"));
        assertEquals(0, player.intent.getIntExtra("pos", -1));
        assertEquals(beach.getPath(), ((ArrayList<VideoItem>) player.intent.getSerializableExtra("data")).get(0).path);
        assertTrue(VideoStore.fromPlayer);
        assertEquals(View.GONE, home.searchBox.getVisibility());

        home.searchIcon.performClick();
        // The toolbar's home item closes a reopened search and brings the title back.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, home.titleView.getVisibility());
        assertEquals(View.GONE, home.searchBox.getVisibility());
    }

    @Test
    public void aLongPressSelectsAndTheBarSelectsAllSharesAndDeletes() throws Exception {
        StatusSaverTest.forgetFileProviderRoots();
        MainActivity home = home();
        RecyclerView folders = home.folderRecyclerView;
        // A long press enters selection: the title counts selected folders, the bottom menu
        // replaces the FAB, and the row is marked activated.
        folders.getChildAt(0).performLongClick();
        idle();
        assertEquals("1 selected", home.titleView.getText().toString());
        assertEquals(View.VISIBLE, home.bottomMenu.getVisibility());
        assertEquals(View.GONE, home.fabView.getVisibility());
        assertTrue(folders.getChildAt(0).isActivated());

        home.selectAllButton.performClick();
        // Selecting all counts both folders, but the share sends every video inside them, three
        // streams.
        assertEquals("2 selected", home.titleView.getText().toString());
        home.shareButton.performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Back in selection mode only leaves selection, restoring the app-name title, hiding the
        // bottom menu and showing the FAB.
        home.onBackPressed();
        idle();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.app_name), home.titleView.getText().toString());
        assertEquals(View.GONE, home.bottomMenu.getVisibility());
        assertEquals(View.VISIBLE, home.fabView.getVisibility());

        // Folder 0 is Camera, so deleting it removes "beach party.mp4" from disk and its row from
        // the external files table, and the reload leaves only Movies.
        folders.getChildAt(0).performLongClick();
        home.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(party.exists());
        assertEquals(0, app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "_data=?", new String[]{party.getPath()}, null).getCount());
        waitUntilGone(home.videoLoaderProgress);
        assertEquals(1, folders.getChildCount());
        assertEquals("Movies", text(folders.getChildAt(0), R.id.tv_folder_name));
        assertEquals(app.getString(R.string.app_name), home.titleView.getText().toString());
    }

    @Test
    public void lastPlayReopensTheLastPlayedVideoOnlyWhenOneWasPlayed() throws Exception {
        MainActivity home = home();
        // Nothing opens while LAST_POSITON1 is missing, even once LAST_GROUP_POSITON1 is set.
        home.lastPlayLayout.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
        PrefUtils.putString(app, "LAST_GROUP_POSITON1", "1");
        home.lastPlayLayout.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());

        // With both keys set to "1", the player starts with type "lastplay", integer position 1
        // and group "1".
        PrefUtils.putString(app, "LAST_POSITON1", "1");
        PrefUtils.putString(app, "LAST_GROUP_POSITON1", "1");
        home.lastPlayLayout.performClick();
        Intent player = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("lastplay", player.getStringExtra("type"));
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals("1", player.getStringExtra("group"));

        // After MediaData is registered again with no clips added, the saved positions still
        // exist, but the new home screen only shows the no-video toast and starts no player.
        MediaData.register();
        home = home();
        home.lastPlayLayout.performClick();
        assertEquals("No any video available for playback", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
    }
}
