/*
 * Holds static state and helpers shared by the downloader screens: the folder paths under external
 * storage, a single loading dialog and a background file download. init sets the folders, and the
 * static initializer runs it when the class is first used, so reading a path never yields null.
 * showLoading and hideLoading share loadingDialog, so at most one spinner is open at a time.
 * downloadFile works on its own thread and reports back on the main thread.
 */
package downloader;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Settings shared by the status saver and the downloaders: the download folders, the download
 * itself and the loading dialog.
 */
public class AppSettings {
    /** The app whose steps HowToUse shows: "Whatsapp", "Instagram", "Facebook" or "Twitter". */
    public static String selectedApp = "Whatsapp";
    /** Each downloader saves into the folder that its gallery tab lists. */
    public static String instagramDir, instagramGalleryDir, facebookGalleryDir, twitterDir, twitterGalleryDir;
    /**
     * Only one dialog is tracked, and showLoading closes the previous one first.
     */
    static AlertDialog loadingDialog;

    // The gallery reads the folders before it calls init().
    static {
        init();
    }

    /** Resolves the download folders under external storage and creates them. */
    public static void init() {
        // For example, Instagram files go to <external storage>/StorySaver/Instagram/. For
        // Instagram and Twitter, the same folder serves as both the download folder and the
        // gallery folder.
        String root = Environment.getExternalStorageDirectory() + "/StorySaver/";
        instagramDir = instagramGalleryDir = root + "Instagram/";
        facebookGalleryDir = root + "Facebook/";
        twitterDir = twitterGalleryDir = root + "Twitter/";
        for (String dir : new String[]{instagramDir, facebookGalleryDir, twitterDir}) {
            // mkdirs returns false when a folder already exists or cannot be made, and that result
            // is not checked here.
            new File(dir).mkdirs();
        }
    }

    public static void showLoading(Activity activity) {
        // Dismisses any dialog still showing, so it cannot be left open with no reference to it.
        hideLoading();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(new ProgressBar(activity));
        // The dialog is not cancelable, so only hideLoading closes it.
        builder.setCancelable(false);
        loadingDialog = builder.show();
    }

    /** Safe to call when nothing is loading. */
    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared in every case, so a dismissed dialog is not kept.
        loadingDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches url into dir/fileName off the main thread, then makes the file known to the media
     * store and tells the user.
     */
    public static void downloadFile(final String url, final String dir, Context context, final String fileName) {
        // The application context outlives the calling screen, so the thread does not hold on to
        // the activity.
        final Context appContext = context.getApplicationContext();
        // Toasts must be shown on the main thread, so the result is posted through this handler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, fileName);
                String message = "Downloaded " + fileName;
                try {
                    // The folder is made again in case it was removed after init.
                    new File(dir).mkdirs();
                    InputStream input = new URL(url).openStream();
                    OutputStream output = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int length;
                    // Copies in 8 KB chunks until the end of the stream.
                    while ((length = input.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    output.close();
                    input.close();
                    // The media scan makes the file appear in gallery apps.
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getPath()}, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partly written file is removed, so a broken download does not stay in the
                    // gallery.
                    file.delete();
                    message = "Download failed: " + fileName;
                }
                // Copied into a final variable so the inner Runnable can capture it.
                final String result = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(appContext, result);
                    }
                });
            }
        }).start();
    }
}
