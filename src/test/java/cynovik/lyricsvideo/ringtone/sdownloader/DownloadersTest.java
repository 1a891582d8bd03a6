/*
 * Runs the Instagram, Facebook and Twitter download screens, the gallery, the full view and the
 * help and app buttons against a local HTTP server from SocialSitesServer. The server serves the
 * files under stubs/socialsites/data, and links are formed by putting site in front of a site
 * path. Results arrive while the test waits, so the helpers poll: they drain the main looper,
 * sleep 20 ms and repeat, at most 500 times (about 10 s), until a toast shows or a folder fills.
 * Downloaded bytes are then compared with the file the server holds. The server is started once
 * for the class, while AppSettings.init and StatusSaverTest.forgetFileProviderRoots run before
 * every test.
 */
package cynovik.lyricsvideo.ringtone.sdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.status.HowToUse;
import cynovik.lyricsvideo.ringtone.status.StatusSaverTest;
import downloader.AppSettings;
import downloader.TabFragment;
import socialsites.SocialSitesServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {

    /**
     * The path is relative to the working directory. A post's file sits under the same path as its
     * URL, as the postFile arguments, such as instagram.com/p/CreelB/reel.mp4, show.
     */
    static final File DATA = new File("stubs/socialsites/data");
    static HttpServer server;
    static String site;

    @BeforeClass
    public static void startSites() throws Exception {
        // Port 0 lets the system pick a free port, and site is built from the port actually bound.
        server = SocialSitesServer.start(0, DATA);
        site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopSites() {
        // stop(0) closes the server without waiting for exchanges still open.
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        AppSettings.init();
        StatusSaverTest.forgetFileProviderRoots();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the download of a post's file and checks that it came whole. */
    static void assertDownloaded(String dir, String name, String postFile) throws Exception {
        File file = new File(dir, name);
        byte[] expected = Files.readAllBytes(new File(DATA, postFile).toPath());
        // The toast is the sign that the file is complete. If it never shows within the 500
        // rounds, the byte comparison below fails instead of the test hanging.
        for (int i = 0; i < 500 && !ShadowToast.showedToast("Downloaded " + name); i++) {
            idle();
            Thread.sleep(20);
        }
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    static void waitForToast(String text) throws Exception {
        for (int i = 0; i < 500 && !ShadowToast.showedToast(text); i++) {
            idle();
            Thread.sleep(20);
        }
        // Only the latest toast is compared, so a later toast with different text fails the test
        // even if this text appeared earlier.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramDownloadsEveryItemOfAPostAndAgain() throws Exception {
        GramScreen activity = Robolectric.buildActivity(GramScreen.class).setup().get();
        // The share query ?igsh=share must not stop the link from being recognized. Each item of
        // the album post is saved under its served name, 1_beach.jpg and then 2_waves.mp4.
        activity.linkInput.setText(site + "instagram.com/p/CalbumC/?igsh=share");
        activity.loginButton.performClick();
        assertDownloaded(AppSettings.instagramDir, "1_beach.jpg", "instagram.com/p/CalbumC/1_beach.jpg");
        assertDownloaded(AppSettings.instagramDir, "2_waves.mp4", "instagram.com/p/CalbumC/2_waves.mp4");
        // After a successful download the input is cleared, ready for the next link.
        assertEquals("", activity.linkInput.getText().toString());

        activity.linkInput.setText(site + "instagram.com/p/CreelB/");
        activity.loginButton.performClick();
        assertDownloaded(AppSettings.instagramDir, "reel.mp4", "instagram.com/p/CreelB/reel.mp4");
        // A post the server doesn't know must end in the failure toast, not in a file.
        activity.linkInput.setText(site + "instagram.com/p/Cgone/");
        activity.loginButton.performClick();
        waitForToast("Download failed!");

        activity.galleryLink.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Value is passed as a string; this screen sends 0, while the gallery test uses 2 to open
        // the Twitter tab.
        assertEquals("0", gallery.getStringExtra("Value"));
    }

    @Test
    public void instagramTakesACopiedLinkAndRefusesBadLinksAndNoNetwork() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/CphotoA/"));
        // The CopyIntent extra makes the screen take the clipboard text, but only when it is an
        // Instagram link; the plain text hello leaves the input empty.
        GramScreen activity = Robolectric.buildActivity(GramScreen.class, new Intent().putExtra("CopyIntent", "")).setup().get();
        assertEquals("https://www.instagram.com/p/CphotoA/", activity.linkInput.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "hello"));
        activity = Robolectric.buildActivity(GramScreen.class, new Intent().putExtra("CopyIntent", "")).setup().get();
        assertEquals("", activity.linkInput.getText().toString());

        activity.linkInput.setText("not a link");
        // A text that is not a link shows a toast and opens no dialog.
        activity.loginButton.performClick();
        assertTrue(ShadowToast.showedToast("Enter valid url!"));
        assertNull(ShadowDialog.getLatestDialog());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once the active network is null, a valid link gets the No internet! toast and no file is
        // written.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.linkInput.setText(site + "instagram.com/p/CphotoA/");
        activity.loginButton.performClick();
        assertEquals("No internet!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppSettings.instagramDir, "sunset.jpg").exists());
    }

    @Test
    public void facebookDownloadsTheVideoIntoItsGalleryFolder() throws Exception {
        FacebookActivity activity = Robolectric.buildActivity(FacebookActivity.class).setup().get();
        // A link without a scheme counts as invalid.
        activity.linkText.setText("facebook.com/demo/videos/1001/");
        activity.loginButton.performClick();
        assertEquals("Enter valid url!", ShadowToast.getTextOfLatestToast());

        activity.linkText.setText(site + "facebook.com/demo/videos/1001/");
        activity.loginButton.performClick();
        // The saved name contains digits the test can't predict, so it waits for any file to show
        // up in the folder and then reads the name back.
        for (int i = 0; i < 500 && new File(AppSettings.facebookGalleryDir).list().length == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        String name = new File(AppSettings.facebookGalleryDir).list()[0];
        assertTrue(name, name.matches("facebook_\\d+\\.mp4"));
        assertDownloaded(AppSettings.facebookGalleryDir, name, "facebook.com/demo/videos/1001/video.mp4");
        assertEquals("", activity.linkText.getText().toString());
        // Video 1002 is expected to fail, showing the failure toast after a success on the same
        // screen.
        activity.linkText.setText(site + "facebook.com/demo/videos/1002/");
        activity.loginButton.performClick();
        waitForToast("Download failed!");
    }

    @Test
    public void twitterDownloadsTheImageOrTheLastVideo() throws Exception {
        TwitteScreen activity = Robolectric.buildActivity(TwitteScreen.class).setup().get();
        // Of the status's videos only 720.mp4 is saved; 360.mp4 must not exist.
        activity.linkInput.setText(site + "twitter.com/demo/status/2001");
        activity.loginButton.performClick();
        assertDownloaded(AppSettings.twitterDir, "720.mp4", "twitter.com/demo/status/2001/720.mp4");
        assertFalse(new File(AppSettings.twitterDir, "360.mp4").exists());

        activity.linkInput.setText(site + "twitter.com/demo/status/2002");
        activity.loginButton.performClick();
        assertDownloaded(AppSettings.twitterDir, "photo.jpg", "twitter.com/demo/status/2002/photo.jpg");

        activity.linkInput.setText(site + "twitter.com/demo/status/2003");
        activity.loginButton.performClick();
        // A status that has no media gets its own toast from R.string.no_media_on_tweet, while the
        // unknown status 2009 gets the generic failure.
        waitForToast(activity.getString(R.string.no_media_on_tweet));
        activity.linkInput.setText(site + "twitter.com/demo/status/2009");
        activity.loginButton.performClick();
        waitForToast("Download failed!");
    }

    @Test
    public void galleryListsTheDownloadsAndTheFullViewSharesAndDeletes() throws Exception {
        File first = new File(AppSettings.twitterGalleryDir, "a.jpg");
        File second = new File(AppSettings.twitterGalleryDir, "b.jpg");
        File video = new File(AppSettings.twitterGalleryDir, "c.mp4");
        for (File file : new File[]{first, second, video}) {
            // Each file's content is its own name. The grid lists the three files in this order,
            // so position 2 is c.mp4 and position 1 is b.jpg.
            Files.write(file.toPath(), file.getName().getBytes());
        }
        // Value 2 opens the Twitter tab, which the assertion below checks through the tab title.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("Value", "2")).setup().get();
        assertEquals("Twitter", gallery.tabLayout.getTabAt(gallery.viewPager.getCurrentItem()).getText());
        TabFragment tab = (TabFragment) StatusSaverTest.shownGrid(gallery);
        // Tapping the video opens VideoPlayerActivity with its path, while tapping an image opens
        // the full view.
        StatusSaverTest.tap(tab, 2);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("PathVideo"));
        StatusSaverTest.tap(tab, 1);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), open.getComponent().getClassName());
        // The full view receives the whole list, video included, together with the tapped
        // position, 1.
        assertEquals(Arrays.asList(first, second, video), open.getSerializableExtra("ImageDataFile"));
        assertEquals(1, open.getIntExtra("Position", -1));

        // The list is reduced to the two images, so the deletes below count down from two.
        open.putExtra("ImageDataFile", new ArrayList<>(Arrays.asList(first, second)));
        FullViewActivity view = Robolectric.buildActivity(FullViewActivity.class, open).setup().get();
        assertEquals(1, view.viewPager.getCurrentItem());
        // Share starts a chooser, and its EXTRA_INTENT carries the stream as a content URI rather
        // than a file path.
        view.shareLayout.performClick();
        Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        view.whatsappLayout.performClick();
        // The WhatsApp option targets the com.whatsapp package directly.
        assertEquals("com.whatsapp", shadowOf(view).getNextStartedActivity().getPackage());

        // Deleting the current page removes b.jpg and shows the deleted toast. It also shrinks the
        // adapter to 1 and moves position from 1 to 0, onto a.jpg; idle lets the queued work run
        // first.
        view.deleteLayout.performClick();
        idle();
        assertFalse(second.exists());
        assertEquals(view.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, view.adapter.getCount());
        assertEquals(0, view.position);
        // Deleting the last remaining file finishes the full view.
        view.deleteLayout.performClick();
        assertFalse(first.exists());
        assertTrue(view.isFinishing());

        gallery.backImage.performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void helpAndAppButtonsOfEachDownloadScreen() {
        List<Class<? extends Activity>> screens = Arrays.asList(GramScreen.class, FacebookActivity.class, TwitteScreen.class);
        // apps and packages line up with screens by index.
        String[] apps = {"Instagram", "Facebook", "Twitter"};
        String[] packages = {"com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
            // The help button opens HowToUse and sets AppSettings.selectedApp to this screen's
            // app.
            activity.findViewById(R.id.iv_action_bar2).performClick();
            assertEquals(HowToUse.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(apps[i], AppSettings.selectedApp);

            activity.findViewById(R.id.iv_action_bar1).performClick();
            // While the package is missing, the app button only shows a toast naming the app.
            assertEquals(apps[i] + " not installed!", ShadowToast.getTextOfLatestToast());
            // The package is installed together with a MAIN and LAUNCHER activity, so the app
            // button can resolve a launch target and start that component.
            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            shadowOf(activity.getPackageManager()).installPackage(app);
            ComponentName home = new ComponentName(packages[i], packages[i] + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, launcher);
            activity.findViewById(R.id.iv_action_bar1).performClick();
            assertEquals(home, shadowOf(activity).getNextStartedActivity().getComponent());

            activity.findViewById(R.id.iv_action_back).performClick();
            assertTrue(activity.isFinishing());
        }
        // After the loop selectedApp is Twitter, so HowToUse must show the Twitter instructions.
        HowToUse howTo = Robolectric.buildActivity(HowToUse.class).setup().get();
        assertEquals(howTo.getString(R.string.how_to_use_twitter),
                ((TextView) howTo.findViewById(R.id.tv_how_to_use)).getText().toString());
    }
}
