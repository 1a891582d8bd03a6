/*
 * Holds only the dialog. A click dismisses it and records nothing, so whether the prompt returns
 * is up to the code that shows it.
 */
package main;

import android.app.Dialog;
import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.MainActivity;

/**
 * The rate dialog's "later" button: closes the dialog.
 */
public class RateLaterListener implements View.OnClickListener {
    public Dialog dialog;

    public RateLaterListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
