/*
 * Delete handler whose constructor takes one object that is both the Activity hosting the dialog
 * and the screen's SelectionListener. A click reads the selection once and asks for confirmation
 * showing its count. Confirming deletes each file and reports only the ones actually removed back
 * to the screen.
 */
package main;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

import cynovik.lyricsvideo.ringtone.R;

/**
 * The selection bar's delete button: after the user confirms, deletes the selected videos' files.
 */
public class DeleteClickListener implements View.OnClickListener {
    public Activity activity;
    public SelectionListener screen;

    public <T extends Activity & SelectionListener> DeleteClickListener(T screen) {
        this.activity = screen;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Read before the dialog opens, so the files deleted are those selected at the click, even
        // if the selection changes while the dialog is up.
        final ArrayList<VideoItem> videos = screen.getSelectedVideos();
        new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                .setTitle("Delete")
                .setMessage("Delete " + videos.size() + " videos?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<VideoItem> deleted = new ArrayList<>();
                        for (VideoItem video : videos) {
                            // File.delete returns false for a missing or undeletable file instead
                            // of throwing; such videos stay out of deleted, so the screen hears
                            // only of real removals.
                            if (new File(video.path).delete()) {
                                deleted.add(video);
                            }
                        }
                        // Called even when nothing was deleted, with an empty list.
                        screen.onVideosDeleted(deleted);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
