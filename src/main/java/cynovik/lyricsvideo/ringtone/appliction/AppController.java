package cynovik.lyricsvideo.ringtone.appliction;

import b4.o_2;

import e1.a_2;
import e1.b_2;

import h4.c_2;

import cynovik.lyricsvideo.ringtone.AppOpenManager;

public class AppController extends b_2 {
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    public static AppController instance;
    public static int counter = 0;

    public native String stringFromJNIServerPath();

    public native String stringFromJNIJsonImagePath();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        a_2.e(this);
        o_2.o(this, new c_2() {
            @Override
            public void a(h4.b_2 initStatus) {
                // The initialization result is not used.
            }
        });
        AppOpenManager appOpenManager = new AppOpenManager(this);
    }


    public static synchronized AppController getInstance() {
        return instance;
    }
}
