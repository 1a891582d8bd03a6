/*
 * Robolectric tests that drive the status saver screens end to end. They write real files into a
 * WhatsApp statuses folder and a StorySaver folder on the test's external storage. The helpers run
 * pending main-looper work, lay out grids so their rows can be tapped, read snackbars, answer the
 * delete dialog and unwrap shared Uris. With them the tests check tab contents, the intents for
 * the viewers and WhatsApp, and saving and deleting. They also check how the video viewer steps
 * between clips and what survives a recreate.
 */
package cynovik.lyricsvideo.ringtone.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.sdownloader.VideoPlayerActivity;
import downloader.AppSettings;
import statussaver.StatusGridFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    File statuses, storySaver;

    @Before
    public void setUp() throws Exception {
        // Saved copies are expected to appear in StorySaver, so both folders must exist before any
        // activity lists or copies files.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        storySaver = new File(Environment.getExternalStorageDirectory(), "StorySaver");
        statuses.mkdirs();
        storySaver.mkdirs();
        // This must run before any FileProvider Uri is built in the test, or roots cached from an
        // earlier test's storage would be used.
        forgetFileProviderRoots();
        // Material's snackbar manager is one per process: a snackbar an earlier test left showing
        // would hold back the next one
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** FileProvider keeps its roots for the process; each test has its own external storage. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads a private static field by reflection, so it breaks if the library renames sCache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static File image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A real 4x4 JPEG, so any code that decodes the image gets valid data.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    static File clip(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Clips hold the text "clip NAME"; nothing decodes them, and the save test compares the
        // copied bytes against that text.
        Files.write(file.toPath(), ("clip " + name).getBytes());
        return file;
    }

    static void idle() {
        // Runs everything posted to the main looper, such as list loading and snackbar display, so
        // the asserts see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric returns the next recorded start and removes it, so each call sees a new
        // intent; it gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String snackbarText(Activity activity) {
        idle();
        // The TextView is null, and this throws, if no snackbar has been shown.
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** The resumed status grid of a tab screen. */
    public static StatusGridFragment shownGrid(FragmentActivity activity) {
        idle();
        // Takes the first resumed fragment, which must be the selected tab; the cast fails if some
        // other fragment is resumed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return (StatusGridFragment) fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    public static void tap(StatusGridFragment grid, int position) {
        // A RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null. A 1000-pixel square holds the positions
        // the tests tap.
        grid.recyclerView.measure(1000, 1000);
        grid.recyclerView.layout(0, 0, 1000, 1000);
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void answerDeleteDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checks that the latest dialog is the delete confirmation before pressing one of its
        // buttons.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialogmsg),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    static Uri streamOf(Intent intent) {
        // Share and set-as go through a chooser, so the real intent is inside EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // ATTACH_DATA carries its file as data and SEND carries it as EXTRA_STREAM; either way it
        // must be a content Uri, not a file path.
        Uri uri = intent.getData() != null ? intent.getData() : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        return uri;
    }

    @Test
    public void recentStatusTabsListTheStatusesAndOpenTheViewers() throws Exception {
        image(statuses, "a.jpg");
        image(statuses, "b.jpg");
        clip(statuses, "c.mp4");
        clip(statuses, "d.gif");
        // .nomedia must be skipped and d.gif counts as a video, so the image tab holds 2 items and
        // the video tab holds c.mp4 then d.gif.
        clip(statuses, ".nomedia");
        RecentStatusTabActicity activity = Robolectric.buildActivity(RecentStatusTabActicity.class).setup().get();
        assertEquals("Image", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Video", activity.tabLayout.getTabAt(1).getText());

        StatusGridFragment images = shownGrid(activity);
        assertEquals(2, images.statuses.size());
        tap(images, 1);
        Intent opened = nextStarted(activity);
        assertEquals(RecentStatusImageViewActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped grid position is passed on as the viewer's start index.
        assertEquals(1, opened.getIntExtra("img_pos", -1));

        activity.tabLayout.getTabAt(1).select();
        StatusGridFragment videos = shownGrid(activity);
        assertEquals("d.gif", videos.statuses.get(1).file.getName());
        tap(videos, 1);
        opened = nextStarted(activity);
        assertEquals(RecentStatusVideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("video_pos", -1));

        // With no WhatsApp package installed, the button only shows a toast.
        activity.whatsAppButton.performClick();
        assertEquals("Whatsapp not installed!", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        ComponentName home = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity with a MAIN/LAUNCHER filter is registered so that a launch intent for
        // com.whatsapp can be resolved.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, launcher);
        activity.whatsAppButton.performClick();
        assertEquals("com.whatsapp", nextStarted(activity).getComponent().getPackageName());

        // Cleared first, so the assert below proves the button sets it.
        AppSettings.selectedApp = null;
        activity.howToUseButton.performClick();
        assertEquals(HowToUse.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("Whatsapp", AppSettings.selectedApp);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recentImageViewerSavesSharesAndDeletes() throws Exception {
        File first = image(statuses, "a.jpg");
        File second = image(statuses, "b.jpg");
        clip(statuses, "c.mp4");
        RecentStatusImageViewActivity activity = Robolectric.buildActivity(RecentStatusImageViewActivity.class,
                new Intent().putExtra("img_pos", 1)).setup().get();
        idle();
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(second, activity.currFile);

        activity.fabMenu.performClick();
        assertEquals(View.VISIBLE, activity.layoutFabSave.getVisibility());
        assertEquals(View.VISIBLE, activity.layoutFabBg.getVisibility());
        // Back with the menu open closes the menu instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.layoutFabSave.getVisibility());
        assertFalse(activity.isFinishing());

        activity.fabMenu.performClick();
        activity.fabSave.performClick();
        assertTrue(new File(storySaver, "b.jpg").length() > 0);
        assertEquals(activity.getString(R.string.img_saved), snackbarText(activity));
        // Saving also closes the menu.
        assertEquals(View.GONE, activity.layoutFabSave.getVisibility());

        activity.fabShare.performClick();
        assertEquals(Intent.ACTION_SEND, nextStarted(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        activity.fabRepost.performClick();
        Intent repost = nextStarted(activity);
        // Repost targets the WhatsApp package directly, without a chooser.
        assertEquals("com.whatsapp", repost.getPackage());
        streamOf(repost);
        activity.fabSetAs.performClick();
        Intent setAs = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        streamOf(setAs);

        activity.fabDelete.performClick();
        answerDeleteDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals(1, activity.pagerAdapter.getCount());
        // After b.jpg is deleted, only a.jpg is left and it becomes the current file.
        assertEquals(first, activity.currFile);

        // A directory already named a.jpg blocks the copy, giving save_failed; a missing source
        // then fails the same way.
        new File(storySaver, "a.jpg").mkdir();
        activity.fabSave.performClick();
        assertEquals(activity.getString(R.string.save_failed), snackbarText(activity));
        first.delete();
        activity.fabSave.performClick();
        assertEquals(activity.getString(R.string.save_failed), snackbarText(activity));
    }

    @Test
    public void recentVideoViewerPlaysStepsSavesAndDeletes() throws Exception {
        clip(statuses, "c.mp4");
        File gif = clip(statuses, "d.gif");
        File last = clip(statuses, "e.mp4");
        image(statuses, "a.jpg");
        ActivityController<RecentStatusVideoViewActivity> controller = Robolectric.buildActivity(RecentStatusVideoViewActivity.class,
                new Intent().putExtra("video_pos", 1)).setup();
        RecentStatusVideoViewActivity activity = controller.get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(gif.getAbsolutePath(), video.getVideoURIString());
        // Calling onPrepared by hand stands in for the player becoming ready, which starts
        // playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Set-as is hidden for videos.
        assertEquals(View.GONE, activity.llFabSetAs.getVisibility());

        // what the VideoView does once its player is open
        activity.mediaController.setMediaPlayer(activity.videoView);
        activity.mediaController.setAnchorView(activity.videoView);
        // The MediaController's next and prev buttons use framework ids, so they are looked up
        // through the system resources.
        int next = Resources.getSystem().getIdentifier("next", "id", "android");
        activity.mediaController.findViewById(next).performClick();
        assertEquals(last.getAbsolutePath(), video.getVideoURIString());
        // Next from the last clip, index 2, stays at 2 and does not wrap.
        activity.mediaController.findViewById(next).performClick();
        assertEquals(2, activity.videoPosition);

        activity.fab.performClick();
        assertEquals(View.GONE, activity.llFabSetAs.getVisibility());
        activity.fabSave.performClick();
        // The saved copy holds exactly the source bytes.
        assertEquals("clip e.mp4", new String(Files.readAllBytes(new File(storySaver, "e.mp4").toPath())));
        assertEquals(activity.getString(R.string.video_saved), snackbarText(activity));

        activity.fabShare.performClick();
        assertEquals("video/*", nextStarted(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        activity.fabRepost.performClick();
        Intent repost = nextStarted(activity);
        assertEquals("com.whatsapp", repost.getPackage());
        streamOf(repost);

        activity.fabDelete.performClick();
        answerDeleteDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(last.exists());
        // Deleting e.mp4 at index 2 moves playback back to d.gif.
        assertEquals(gif.getAbsolutePath(), video.getVideoURIString());

        // Prev goes to c.mp4 at index 0; the seek to 1500 then lets the recreate check that both
        // index and playback position survive.
        activity.mediaController.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android")).performClick();
        activity.videoView.seekTo(1500);
        // recreate builds a new activity and a new MediaController, so the controller is wired to
        // its VideoView again before pressing next.
        activity = controller.recreate().get();
        assertEquals(0, activity.videoPosition);
        assertEquals(new File(statuses, "c.mp4").getAbsolutePath(), shadowOf(activity.videoView).getVideoURIString());
        assertEquals(1500, activity.videoView.getCurrentPosition());
        activity.mediaController.setMediaPlayer(activity.videoView);
        activity.mediaController.setAnchorView(activity.videoView);
        activity.mediaController.findViewById(next).performClick();
        assertEquals(1, activity.videoPosition);

        // The current clip is d.gif, so removing it makes the save fail.
        gif.delete();
        activity.fabSave.performClick();
        assertEquals(activity.getString(R.string.save_failed), snackbarText(activity));
    }

    @Test
    public void savedStatusesOpenInTheirViewersAndTheImageViewerDeletes() throws Exception {
        File saved = image(storySaver, "s1.jpg");
        File video = clip(storySaver, "v.mp4");
        SavedStatusTabActicity tabs = Robolectric.buildActivity(SavedStatusTabActicity.class).setup().get();
        assertEquals("Saved Images", tabs.tabLayout.getTabAt(0).getText());
        tap(shownGrid(tabs), 0);
        Intent opened = nextStarted(tabs);
        assertEquals(SavedStatusImageViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("saved_img_pos", -1));
        tabs.tabLayout.getTabAt(1).select();
        tap(shownGrid(tabs), 0);
        Intent play = nextStarted(tabs);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Saved videos open VideoPlayerActivity with the path in PathVideo, not a status viewer.
        assertEquals(video.getAbsolutePath(), play.getStringExtra("PathVideo"));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(video.getAbsolutePath(), shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        player.findViewById(R.id.imBack).performClick();
        assertTrue(player.isFinishing());

        // Added after the tab screen was built; the viewer lists the folder again, so it has two
        // images.
        File other = image(storySaver, "s2.jpg");
        SavedStatusImageViewActivity viewer = Robolectric.buildActivity(SavedStatusImageViewActivity.class, opened).setup().get();
        idle();
        viewer.fab.performClick();
        // Save is hidden for items that are already saved.
        assertEquals(View.GONE, viewer.llFabSave.getVisibility());
        assertEquals(View.VISIBLE, viewer.llFabShare.getVisibility());
        viewer.fabRepost.performClick();
        assertEquals("com.whatsapp", nextStarted(viewer).getPackage());
        viewer.fabShare.performClick();
        streamOf(nextStarted(viewer));
        viewer.fabSetAs.performClick();
        streamOf(nextStarted(viewer));

        // fab toggles the menu, so this click closes it; performClick still fires the hidden
        // delete button.
        viewer.fab.performClick();
        viewer.fabDelete.performClick();
        // The negative answer keeps the file.
        answerDeleteDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(saved.exists());
        assertEquals(View.GONE, viewer.llFabShare.getVisibility());
        viewer.fabDelete.performClick();
        answerDeleteDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved.exists());
        // After s1.jpg is deleted the viewer moves on to s2.jpg; deleting the last file finishes
        // the activity.
        assertEquals(other, viewer.currentFile);
        viewer.fabDelete.performClick();
        answerDeleteDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(other.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void howToUseShowsTheStepsForTheSelectedApp() {
        // selectedApp is a static setting, so it must be set before launch to pick the WhatsApp
        // text.
        AppSettings.selectedApp = "Whatsapp";
        HowToUse activity = Robolectric.buildActivity(HowToUse.class).setup().get();
        assertEquals(activity.getString(R.string.how_to_use_whatsapp),
                ((TextView) activity.findViewById(R.id.tv_how_to_use)).getText().toString());
        activity.findViewById(R.id.iv_action_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
