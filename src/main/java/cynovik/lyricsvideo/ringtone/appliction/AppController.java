/*
 * Sets up process-wide state when the application starts. The static block loads the native
 * library behind the two native string methods. onCreate then records the singleton, installs
 * multidex, starts the Mobile Ads SDK and builds an AppOpenManager on this application.
 */
package cynovik.lyricsvideo.ringtone.appliction;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import cynovik.lyricsvideo.ringtone.AppOpenManager;

public class AppController extends MultiDexApplication {
    static {
        // Runs once when the class loads, before onCreate, so the native methods are bound before
        // any caller can reach them.
        System.loadLibrary("native-lib");
    }

    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    public static AppController instance;
    public static int counter = 0;

    public native String stringFromJNIServerPath();

    public native String stringFromJNIJsonImagePath();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initStatus) {
                // The initialization result is not used.
            }
        });
        new AppOpenManager(this);
    }


    public static synchronized AppController getInstance() {
        return instance;
    }
}
