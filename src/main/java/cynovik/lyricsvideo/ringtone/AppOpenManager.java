/*
 * Shows a full-screen app open ad when the whole process comes back to the foreground, and
 * otherwise loads one ahead of time. The constructor registers this object for per-activity
 * callbacks on the application and as an observer of the process lifecycle. The activity callbacks
 * keep currentActivity on the activity that most recently started or resumed, and onStart shows
 * the ad on that activity. loadAd fills appOpenAd and loadTime asynchronously, and isAdAvailable
 * treats an ad as usable for four hours after loadTime. Two static flags, shared by every
 * instance, can block showing.
 */
package cynovik.lyricsvideo.ringtone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import helper.AppOpenContentCallback;

import java.util.Date;

import cynovik.lyricsvideo.ringtone.appliction.AppController;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Kept in a field so the callback object outlives loadAd; each load request replaces it with a
     * new instance.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd = null;
    public final AppController appController;
    public Activity currentActivity;
    /**
     * Static, so every instance reads the same value; onStart shows nothing while it is true.
     */
    public static boolean isShowingAd = false;
    /**
     * Epoch milliseconds at which appOpenAd arrived; it stays 0 until the first successful load.
     */
    public long loadTime = 0;
   /**
    * Static switch read by onStart; while it is true, onStart takes the load branch instead of
    * showing.
    */
   public static boolean isAdDisabled=false;

    /**
     * Constructor.
     */
    public AppOpenManager(AppController appController) {
        this.appController = appController;
        appController.registerActivityLifecycleCallbacks(this);
        // Observing ProcessLifecycleOwner makes onStart run when the app as a whole comes to the
        // foreground, not on every switch between its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad
     */
    public void loadAd() {
        // Skips the request when a fresh ad is already held, so repeated onStart calls do not
        // start extra loads.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Stamps the time that isAdAvailable measures the ad's age from.
                loadTime = (new Date()).getTime();
            }


            // On failure appOpenAd keeps its old value, so it is still null or too old to use, and
            // the next onStart requests again.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };

        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        // Loads the app open ad.
        AppOpenAd.load(appController, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // The limit is 14,400,000 ms, or four hours. Example: checked 3 hours after loading gives
        // 10,800,000, under the limit, so true; at 5 hours it is false even though appOpenAd is
        // still set.
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000;
    }

    /**
     * Shows the app open ad when the app moves to foreground, or requests a new one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // All four conditions must hold: no ad on screen, a fresh ad, a current activity whose
        // local class name is not SplashActivity, and ads not disabled. Any other case requests a
        // new ad, and that request returns at once if a fresh one is already held.
        if(!isShowingAd &&isAdAvailable()&&!currentActivity.getLocalClassName().equals("SplashActivity")&&!isAdDisabled ) {

            Log.d(LOG_TAG, "Will show ad.");

            // The callback gets this manager and is attached before show, so it is in place for
            // the ad's full-screen events.
            AppOpenContentCallback fullScreenContentCallback =
                    new AppOpenContentCallback(this);

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
if(!currentActivity.getLocalClassName().equals("SplashActivity")) {
    appOpenAd.show(currentActivity);
}

        } else {
            Log.d(LOG_TAG, "Can not show ad.");

            loadAd();
        }
        Log.d(LOG_TAG, "onStart");
    }




    @Override
    public void onActivityCreated(@NonNull final Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull final Activity activity) {
        // Drops the reference when any activity is destroyed, even one that is not current; the
        // next start or resume sets it again.
        this.currentActivity = null;

    }
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPreCreated(@NonNull final Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull final Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull final Activity activity) {
        // Both started and resumed record the activity, so currentActivity follows whichever
        // activity most recently came to the front.
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(@NonNull final Activity activity) {
    }
}
