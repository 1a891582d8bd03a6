/*
 * getStatusFiles builds the lists that the grids and viewers index into. The floating menu's state
 * is split: static flags are shared by all screens, while menuRows and fabBackground belong to one
 * instance. setUp fills those two fields, and the open and close calls then use them, so setUp
 * must run first. Share, repost and set-as all turn a File into a FileProvider content Uri, grant
 * read access, and start the intent through send.
 */
package statussaver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cynovik.lyricsvideo.ringtone.R;

/**
 * Lists the status files and serves the viewers' floating menu and their share, repost and
 * set-as actions.
 */
public class StatusManager {
    /**
     * Static, so these flags persist across screens and instances for the life of the process.
     */
    public static boolean isFabOpen, isFabAnimating, isFabVisible, isFabLocked;
    public static boolean isRecent, isOtherSource, isSaved;

    /**
     * lastIoError is read by SavedFileScanListener in its log line.
     */
    public IOException lastIoError;
    public Throwable lastError;
    /** The menu rows that the screen shows: those it had not hidden when setUp ran. */
    List<View> menuRows = new ArrayList<>();
    View fabBackground;

    /**
     * Files directly in dir whose names end with suffix1 or, when it is not empty, suffix2; in
     * name order. A missing folder gives an empty list.
     */
    public List<StatusItem> getStatusFiles(String dir, String suffix1, String suffix2) {
        List<StatusItem> items = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null)
            return items;
        // Files are ordered by path name, so items come in name order. The compare is
        // case-sensitive on this platform, so B.jpg comes before a.jpg.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            // Only plain files count. An empty suffix2 is skipped, because every name ends with
            // the empty string and would match.
            if (file.isFile() && (name.endsWith(suffix1) || (!suffix2.isEmpty() && name.endsWith(suffix2)))) {
                items.add(new StatusItem(file));
            }
        }
        return items;
    }

    /** Starts a screen with its menu closed. */
    public void setUp(Activity activity, boolean savedMode) {
        int[] rowIds = {R.id.ll_fab_delete, R.id.ll_fab_set_as, R.id.ll_fab_repost, R.id.ll_fab_share, R.id.ll_fab_save};
        menuRows.clear();
        for (int id : rowIds) {
            View row = activity.findViewById(id);
            // Remembers the rows the layout left visible before hiding all of them. A row the
            // screen hid in advance stays out of the menu until setUp runs again.
            if (row.getVisibility() != View.GONE) {
                menuRows.add(row);
            }
            row.setVisibility(View.GONE);
        }
        fabBackground = activity.findViewById(R.id.ll_fab_bg);
        fabBackground.setVisibility(View.GONE);
        isFabOpen = false;
    }

    public void openFabMenu(Activity activity, LinearLayout delete, LinearLayout setAs, LinearLayout repost,
                            LinearLayout share, LinearLayout save, FloatingActionButton fab) {
        for (LinearLayout row : new LinearLayout[]{delete, setAs, repost, share, save}) {
            // contains compares the same View objects, so callers must pass the rows found by the
            // same ids as in setUp.
            if (menuRows.contains(row)) {
                row.setVisibility(View.VISIBLE);
            }
        }
        activity.findViewById(R.id.ll_fab_bg).setVisibility(View.VISIBLE);
        isFabOpen = true;
    }

    public void closeFabMenu(LinearLayout delete, LinearLayout setAs, LinearLayout repost,
                             LinearLayout share, LinearLayout save, FloatingActionButton fab) {
        for (LinearLayout row : new LinearLayout[]{delete, setAs, repost, share, save}) {
            // All five rows are hidden whether they were visible or not, so closing never needs
            // menuRows.
            row.setVisibility(View.GONE);
        }
        fabBackground.setVisibility(View.GONE);
        isFabOpen = false;
    }

    public void shareImage(Context context, Activity activity, File file) {
        send(activity, Intent.createChooser(sendIntent(context, file, "image/*"), "Share via"));
    }

    public void repostImage(Context context, Activity activity, File file) {
        send(activity, sendIntent(context, file, "image/*").setPackage("com.whatsapp"));
    }

    public void setImageAs(Context context, Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(contentUri(context, file), "image/*");
        // Built by hand because ATTACH_DATA takes the Uri as data rather than as EXTRA_STREAM, so
        // the read grant is repeated here.
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(activity, Intent.createChooser(intent, "Set as"));
    }

    /** uri is a bare file path, as the video viewer keeps it. */
    public void shareVideo(Context context, Activity activity, Uri uri) {
        send(activity, Intent.createChooser(sendIntent(context, new File(uri.getPath()), "video/*"), "Share via"));
    }

    public void repostVideo(Context context, Activity activity, Uri uri) {
        send(activity, sendIntent(context, new File(uri.getPath()), "video/*").setPackage("com.whatsapp"));
    }

    static Uri contentUri(Context context, File file) {
        // The authority is the package name plus .provider and must match the provider declared
        // for the app. getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    static Intent sendIntent(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    static void send(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Whatsapp not installed!", Toast.LENGTH_SHORT).show();
        }
    }
}
