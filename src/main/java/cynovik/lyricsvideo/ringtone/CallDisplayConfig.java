/*
 * Plain static fields written and read by other classes. None of them is saved, so each value
 * lasts only while the app's process lives.
 */
package cynovik.lyricsvideo.ringtone;

import android.graphics.Bitmap;

/**
 * What the call screen shows: the video chosen for the call, the caller's number, name and photo,
 * and the screen brightness to put back when the call is over (-1 when there is none to put back).
 */
public class CallDisplayConfig {
    public static String selectedPath;
    public static String incomingNumber;
    public static String contactName;
    public static Bitmap callerImage;
    public static String callTime;
    public static int savedBrightness = -1;
}
