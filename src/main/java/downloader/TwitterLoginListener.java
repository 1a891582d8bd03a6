/*
 * Checks the typed tweet link the same way as the Facebook button, then shows the loading dialog
 * and sends the link through the screen's ApiClient. The answer comes back to the screen's
 * responseCallback on the main thread.
 */
package downloader;

import android.view.View;
import android.webkit.URLUtil;

import cynovik.lyricsvideo.ringtone.sdownloader.TwitteScreen;

import helper.NetworkChecker;

/**
 * The download button of the Twitter screen: asks for the linked tweet's media.
 */
public class TwitterLoginListener implements View.OnClickListener {
    final TwitteScreen activity;

    public TwitterLoginListener(TwitteScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String link = activity.linkInput.getText().toString().trim();
        if (!URLUtil.isNetworkUrl(link)) {
            AppSettings.showToast(activity, "Enter valid url!");
        } else if (!NetworkChecker.isConnected(activity)) {
            AppSettings.showToast(activity, "No internet!");
        } else {
            AppSettings.showLoading(activity);
            // One callback serves every request, since ApiClient wraps it separately for each
            // call.
            activity.client.requestTweet(activity.responseCallback, link);
        }
    }
}
