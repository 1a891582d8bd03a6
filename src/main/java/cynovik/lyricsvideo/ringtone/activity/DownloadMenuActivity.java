/*
 * Shows a menu screen titled Recent Status with four buttons, each starting one screen:
 * RecentStatusTabActicity, FacebookActivity, GramScreen or TwitteScreen. Each click starts its
 * screen and then reports the opening to AppRater.onScreenOpened. A banner is placed when the menu
 * is created, and the back icon leaves through onBackPressed.
 */
package cynovik.lyricsvideo.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helper.AppRater;

import androidx.appcompat.app.AppCompatActivity;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.sdownloader.FacebookActivity;
import cynovik.lyricsvideo.ringtone.sdownloader.GramScreen;
import cynovik.lyricsvideo.ringtone.sdownloader.TwitteScreen;
import cynovik.lyricsvideo.ringtone.status.RecentStatusTabActicity;

public class DownloadMenuActivity extends AppCompatActivity {
    public LinearLayout whatsappButton;
    public LinearLayout facebookButton;
    public LinearLayout instagramButton;
    public LinearLayout twitterButton;

    public ImageView backButton;

    public TextView titleText;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_menu);

        // These ids must exist in activity_download_menu; findViewById returns null for a missing
        // id, and setting a listener on it would then throw.
        whatsappButton = findViewById(R.id.iv_wa);
        facebookButton = findViewById(R.id.iv_fb);
        instagramButton = findViewById(R.id.iv_insta);
        twitterButton = findViewById(R.id.iv_twi);
        backButton = findViewById(R.id.iv_action_back);
        titleText = findViewById(R.id.tv_action_title);
        // Set in code, so it replaces any title text the layout holds.
        titleText.setText("Recent Status");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // AppRater.showBanner receives the ad container from this layout. It is looked up here and not
        // kept in a field.
        AppRater.showBanner(DownloadMenuActivity.this, (LinearLayout) DownloadMenuActivity.this.findViewById(R.id.ll_ad_container));

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity runs before onScreenOpened, so AppRater is told about the screen
                // after it has been requested; all four listeners keep this order.
                startActivity(new Intent(DownloadMenuActivity.this, RecentStatusTabActicity.class));
                AppRater.onScreenOpened(DownloadMenuActivity.this);


            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as above: the screen is started first, then AppRater is told.
                startActivity(new Intent(DownloadMenuActivity.this, FacebookActivity.class));
                AppRater.onScreenOpened(DownloadMenuActivity.this);


            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts GramScreen, then reports the opening to AppRater.
                startActivity(new Intent(DownloadMenuActivity.this, GramScreen.class));
                AppRater.onScreenOpened(DownloadMenuActivity.this);


            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts TwitteScreen, then reports the opening to AppRater, as the other three
                // buttons do.
                startActivity(new Intent(DownloadMenuActivity.this, TwitteScreen.class));
                AppRater.onScreenOpened(DownloadMenuActivity.this);


            }
        });

    }

}
