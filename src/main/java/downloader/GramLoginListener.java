/*
 * Passes the trimmed link from the Instagram screen to its downloadPost. Unlike the Facebook and
 * Twitter buttons, it makes no check here.
 */
package downloader;

import android.view.View;

import cynovik.lyricsvideo.ringtone.sdownloader.GramScreen;

/**
 * The download button of the Instagram screen: downloads the linked post.
 */
public class GramLoginListener implements View.OnClickListener {
    final GramScreen activity;

    public GramLoginListener(GramScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadPost(activity.linkInput.getText().toString().trim());
    }
}
