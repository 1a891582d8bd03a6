/*
 * Screen for downloading Facebook videos, built on the same layout as the other download screens.
 * onCreate shows a banner ad, relabels the toolbar and gives each button a listener object
 * constructed with this activity. FetchVideoTask loads a page with Jsoup on a background thread.
 * Back on the main thread it takes the og:video content URL, passes it to AppSettings.downloadFile
 * under a timestamped name and clears the input. The gallery link opens GalleryActivity on its
 * Facebook tab.
 */
package cynovik.lyricsvideo.ringtone.sdownloader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import helper.AppRater;

import cynovik.lyricsvideo.ringtone.R;

import downloader.AppSettings;
import downloader.GalleryBackListener;
import downloader.FacebookHelpListener;
import downloader.FacebookLoginListener;
import downloader.FacebookPlatformListener;

public class FacebookActivity extends AppCompatActivity {
    public ImageView backButton;
    public ImageView helpButton;
    public ImageView appButton;
    public String platformName = "facebook";
    public TextView loginButton;
    public TextView linkText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Instagram and Twitter screens use the same layout, so view ids such as et_text and
        // login_btn1 are shared across all three.
        setContentView(R.layout.activity_instagram);


        LinearLayout adContainer=(LinearLayout) findViewById(R.id.ll_ad_container);
        AppRater.showBanner(FacebookActivity.this,adContainer);

        loginButton =(TextView) findViewById(R.id.login_btn1);
        linkText =(TextView) findViewById(R.id.et_text);
        backButton = (ImageView) findViewById(R.id.iv_action_back);
        titleText   = (TextView) findViewById(R.id.tv_action_title);
        helpButton  = (ImageView) findViewById(R.id.iv_action_bar2);
        appButton  = (ImageView) findViewById(R.id.iv_action_bar1);

        helpButton.setImageResource(R.drawable.ic_how_to_use);
        titleText.setText("Facebook Download");
        appButton.setImageResource(R.drawable.subfacebbook);

        // If the activity is already finishing, the back, help, platform and login buttons get no
        // handlers, while the gallery link below is still wired.
        if (!isFinishing())
        {
            backButton.setOnClickListener(new GalleryBackListener(this));

            helpButton.setOnClickListener(new FacebookHelpListener(this));

            appButton.setOnClickListener(new FacebookPlatformListener(this));

            loginButton.setOnClickListener(new FacebookLoginListener(this));


        }

        galleryLink = (TextView) findViewById(R.id.galleryshow);
        galleryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FacebookActivity.this, GalleryActivity.class);
                // GalleryActivity parses this string as its starting tab index. It adds Instagram,
                // Facebook and Twitter in that order, so "1" selects Facebook.
                intent.putExtra("Value", "1");
                startActivity(intent);
                AppRater.onScreenOpened(FacebookActivity.this);

            }
        });
    }



    /**
     * Fetches the page at strings[0] off the main thread, then downloads the content URL of the
     * last og:video meta tag into the folder of the Facebook gallery tab.
     */
    public class FetchVideoTask extends AsyncTask<String, Document, Document> {
        public Document document = null;

        @Override
        public Document doInBackground(String... strings) {
            try {
                // On IOException document stays null and is still returned. onPostExecute then
                // hits a NullPointerException on doc, which its catch reports.
                document = Jsoup.connect(strings[0]).get();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ContentValues", "doInBackground: Error");
            }
            return document;
        }

        @Override
        public void onPostExecute(Document doc) {
            super.onPostExecute(doc);
            // Runs on the main thread, so the loading indicator is hidden first on every outcome,
            // including a null document.
            AppSettings.hideLoading();
            try {
                ArrayList<Element> links = doc.select("meta[property=\"og:video\"]");
                // When several tags match, the last one wins. No match gives null, and element.attr
                // then throws the caught NullPointerException.
                Element element = links.isEmpty() ? null : links.get(links.size() - 1);
                videoUrl = element.attr("content");

                // Jsoup's attr returns an empty string when the tag has no content attribute. That
                // case skips the download and leaves the input text as it is.
                if (!videoUrl.equals(""))
                {
                    // The file name is "facebook_" plus System.currentTimeMillis() plus ".mp4", so
                    // it never depends on the URL.
                    AppSettings.downloadFile(videoUrl, AppSettings.facebookGalleryDir, FacebookActivity.this, "facebook_" + System.currentTimeMillis() + ".mp4");
                    // Cleared after the handoff so the next fetch starts from an empty value.
                    videoUrl = "";
                    linkText.setText("");
                }


            } catch (NullPointerException e) {
                e.printStackTrace();
                AppSettings.showToast(FacebookActivity.this, "Download failed!");
            }
        }

    }

    /**
     * Holds the URL extracted in onPostExecute until it is handed to downloadFile.
     */
    public String videoUrl;
    public TextView titleText;
    public TextView galleryLink;
}
