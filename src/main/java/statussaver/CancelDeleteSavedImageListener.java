/*
 * Dismisses the dialog first, then clicks the menu's background view so the screen's own close
 * handler runs. The activity must have a view with id ll_fab_bg, or findViewById returns null and
 * the click throws.
 */
package statussaver;

import android.app.Activity;
import android.content.DialogInterface;

import cynovik.lyricsvideo.ringtone.R;

/**
 * "No" of a viewer's delete dialog: keeps the file and closes the menu.
 */
public class CancelDeleteSavedImageListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public CancelDeleteSavedImageListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A tap on the dim background closes the menu in every viewer.
        activity.findViewById(R.id.ll_fab_bg).performClick();
    }
}
