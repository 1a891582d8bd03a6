/*
 * Builds content URIs for the selected files through the app's FileProvider and offers them in a
 * chooser as a single multi-file send.
 */
package main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

/**
 * The selection bar's share button: sends the selected videos.
 */
public class ShareClickListener implements View.OnClickListener {
    public Activity activity;
    public SelectionListener screen;

    public <T extends Activity & SelectionListener> ShareClickListener(T screen) {
        this.activity = screen;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (VideoItem video : screen.getSelectedVideos()) {
            // The authority is the package name plus .provider and must match the provider
            // declared for the app; a file outside the provider's configured paths makes
            // getUriForFile throw IllegalArgumentException.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(video.path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Without this grant, the receiving app cannot read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An empty selection still opens the chooser, with an empty stream list.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
