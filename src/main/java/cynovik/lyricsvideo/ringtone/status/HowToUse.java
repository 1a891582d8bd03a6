/*
 * Chooses the steps text from the app name in AppSettings.selectedApp and shows that name in the
 * title bar. The back arrow closes the screen.
 */
package cynovik.lyricsvideo.ringtone.status;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cynovik.lyricsvideo.ringtone.R;

import downloader.AppSettings;

/**
 * Steps for saving from the app named by AppSettings.selectedApp.
 */
public class HowToUse extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        ((TextView) findViewById(R.id.tv_action_title)).setText(getString(R.string.how_to_use) + ": " + AppSettings.selectedApp);
        // The how_to_use_whatsapp steps are the fallback, so any name other than the three below
        // shows them, null included.
        int steps = R.string.how_to_use_whatsapp;
        // The literal comes first in each equals, so a null selectedApp falls through to the
        // fallback. Matches are exact and case-sensitive, so "instagram" gets the fallback.
        if ("Instagram".equals(AppSettings.selectedApp)) {
            steps = R.string.how_to_use_instagram;
        } else if ("Facebook".equals(AppSettings.selectedApp)) {
            steps = R.string.how_to_use_facebook;
        } else if ("Twitter".equals(AppSettings.selectedApp)) {
            steps = R.string.how_to_use_twitter;
        }
        ((TextView) findViewById(R.id.tv_how_to_use)).setText(steps);
        findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
