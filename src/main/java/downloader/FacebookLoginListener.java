/*
 * Reads the link typed on the Facebook screen and checks that it is an http or https URL and that
 * the network is up. It then shows the loading dialog and starts that screen's FetchVideoTask on
 * the link; a failed check shows a toast instead.
 */
package downloader;

import android.view.View;
import android.webkit.URLUtil;

import cynovik.lyricsvideo.ringtone.sdownloader.FacebookActivity;

import helper.NetworkChecker;

/**
 * The download button of the Facebook screen: fetches the linked page for its video.
 */
public class FacebookLoginListener implements View.OnClickListener {
    final FacebookActivity activity;

    public FacebookLoginListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String link = activity.linkText.getText().toString().trim();
        // isNetworkUrl accepts only http and https links, so empty text fails here.
        if (!URLUtil.isNetworkUrl(link)) {
            AppSettings.showToast(activity, "Enter valid url!");
        } else if (!NetworkChecker.isConnected(activity)) {
            AppSettings.showToast(activity, "No internet!");
        } else {
            AppSettings.showLoading(activity);
            // The task is an inner class of the activity, so it is created on that activity
            // instance.
            activity.new FetchVideoTask().execute(link);
        }
    }
}
