/*
 * Runs under Robolectric with the real application, so AppController has already registered its
 * AppOpenManager, and setUp digs it out of the app's lifecycle callbacks list. One test follows a
 * real start, where an ad is requested but none loads. The other plants a FakeAd with a chosen age
 * and drives onStart directly, checking the disabled flag, the show callbacks and the age limit.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;

import cynovik.lyricsvideo.ringtone.appliction.AppController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    AppOpenManager manager;

    @Before
    public void setUp() {
        // AppController creates it and keeps no reference: find it among the app's lifecycle callbacks
        for (Object callback : (List<?>) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks")) {
            if (callback instanceof AppOpenManager) {
                manager = (AppOpenManager) callback;
            }
        }
    }

    @After
    public void tearDown() {
        // Static flags outlive a test, so they are reset to keep one test's state out of the next.
        AppOpenManager.isShowingAd = false;
        AppOpenManager.isAdDisabled = false;
    }

    @Test
    public void appStartRequestsAnAdThatNeverComesAndTracksTheStartedActivity() {
        assertSame(RuntimeEnvironment.getApplication(), AppController.getInstance());
        assertNotNull(manager);

        DeviceData.startProcess();
        // Nothing has been requested before any activity starts.
        assertNull(manager.loadCallback);

        // the first started activity brings the process to the foreground: an ad is requested
        Activity activity = Robolectric.buildActivity(AppsScreen.class).setup().get();
        assertNotNull(manager.loadCallback);
        // Runs the posted main-thread work. No ad arrives here, so appOpenAd stays null and
        // nothing is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
        assertSame(activity, manager.currentActivity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFreshAdShowsUnlessDisabledAndIsReplacedOnceDismissed() {
        Activity activity = Robolectric.buildActivity(AppsScreen.class).setup().get();
        FakeAd ad = cache(new FakeAd(), 0);
        // With the flag set, onStart must not show even a fresh ad.
        AppOpenManager.isAdDisabled = true;
        manager.onStart();
        assertNull(ad.shownIn);

        AppOpenManager.isAdDisabled = false;
        manager.onStart();
        assertSame(activity, ad.shownIn);
        ad.callback.onAdShowedFullScreenContent();
        assertTrue(AppOpenManager.isShowingAd);
        // Dismissal clears the flag and drops the used ad.
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(manager.appOpenAd);

        // older than four hours: not shown, a new one is requested instead
        FakeAd old = cache(new FakeAd(), 14400000);
        // 14400000 ms is 4 × 3600000 ms, and with the time passed since cache, the ad's age is at
        // least that when onStart checks it.
        manager.onStart();
        assertNull(old.shownIn);
    }

    /**
     * Plants ad as the manager's cached ad with loadTime set age milliseconds into the past,
     * skipping a real load.
     */
    FakeAd cache(FakeAd ad, long age) {
        manager.appOpenAd = ad;
        manager.loadTime = new Date().getTime() - age;
        return ad;
    }

    /**
     * Records the callback and the activity instead of showing anything, so tests can fire the
     * callbacks by hand and see where show was called.
     */
    static class FakeAd extends AppOpenAd {
        FullScreenContentCallback callback;
        Activity shownIn;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownIn = activity;
        }
    }
}
