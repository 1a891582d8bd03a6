/*
 * Screen for downloading media from a tweet. onCreate shares the ApiClient singleton with the
 * Instagram screen, points its host at this activity, and wires the toolbar, login button and
 * gallery link. onResume prefills the link box from a "CopyIntent" extra, or from clipboard text
 * containing twitter.com. responseCallback receives a parsed TwitterTweet and downloads either its
 * first entry as an image or its last entry as a video into AppSettings.twitterDir.
 */
package cynovik.lyricsvideo.ringtone.sdownloader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import cynovik.lyricsvideo.ringtone.R;

import model.TwitterTweet;

import downloader.ApiClient;
import downloader.AppSettings;
import downloader.GalleryBackListener;
import downloader.TwitterHelpListener;
import downloader.TwitterLoginListener;
import downloader.TwitterPlatformListener;

import io.reactivex.rxjava3.observers.DisposableObserver;

import helper.AppRater;

public class TwitteScreen extends AppCompatActivity {

    public EditText linkInput;
    public ApiClient client;
    public ClipboardManager clipboard;
    public TwitteScreen self;
    public ImageView backButton;
    public ImageView helpButton;
    public ImageView appButton;
    public TextView titleText;
    public TextView loginButton;
    public TextView galleryLink;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);

        LinearLayout adContainer=(LinearLayout) findViewById(R.id.ll_ad_container);
        AppRater.showBanner(TwitteScreen.this,adContainer);
        linkInput   =(EditText) findViewById(R.id.et_text);
        loginButton =(TextView) findViewById(R.id.login_btn1);
        self = this;
        // The singleton survives across screens, and hostActivity is reassigned here so it refers
        // to this screen rather than the last one created.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiClient.hostActivity = this;
        client = ApiClient.instance;

        AppSettings.init();
        backButton  = (ImageView) findViewById(R.id.iv_action_back);
        titleText   = (TextView) findViewById(R.id.tv_action_title);
        helpButton  = (ImageView) findViewById(R.id.iv_action_bar2);
        appButton  = (ImageView) findViewById(R.id.iv_action_bar1);

        helpButton.setImageResource(R.drawable.ic_how_to_use);
        titleText.setText("Twitter Download");
        appButton.setImageResource(R.drawable.subtwitter);


        backButton.setOnClickListener(new GalleryBackListener(this));

        helpButton.setOnClickListener(new TwitterHelpListener(this));

        appButton.setOnClickListener(new TwitterPlatformListener(this));

        // Fetched again in onResume, so this value is replaced on every return to the screen.
        clipboard = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);

        loginButton.setOnClickListener(new TwitterLoginListener(this));

        galleryLink = (TextView) findViewById(R.id.galleryshow);
        galleryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TwitteScreen.this, GalleryActivity.class);
                // Opens the gallery at index 2, the Twitter tab.
                intent.putExtra("Value","2");
                startActivity(intent);
                AppRater.onScreenOpened(TwitteScreen.this);


            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        self = this;
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String clipText = "";
        try {
            linkInput.setText("");
            // A missing extra makes getStringExtra return null, and equals throws into the catch,
            // so the clipboard is skipped.
            String extra = getIntent().getStringExtra("CopyIntent");
            // Same rules as the Instagram screen, matched on twitter.com. An empty extra reads the
            // clipboard; a text/plain clip returns whether or not it matched. A non-empty extra
            // without twitter.com leaves the box empty.
            if (extra.equals("")) {
                if (!clipboard.hasPrimaryClip()){
                    return;
                }else if(clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    clipText = item.getText().toString();
                    if (clipText.contains("twitter.com")) {
                        linkInput.setText(clipText);
                    }
                    return;
                }
                clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                if (!clipText.contains("twitter.com")) {
                    return;
                }
                linkInput.setText(clipText);
            } else if (extra.contains("twitter.com")) {
                linkInput.setText(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the TwitterTweet for a request; each method hides the loading indicator first, so
     * it never stays up after a result or an error.
     */
    public DisposableObserver<TwitterTweet> responseCallback = new DisposableObserver<TwitterTweet>() {

        @Override
        public void onNext(TwitterTweet twitterTweet) {
            AppSettings.hideLoading();
            try {
                // Entry 0 decides the kind. When its type is "image", that entry is downloaded;
                // any other type switches to the last entry. For example, with three video
                // entries, index 2 is used. An empty or null list throws and shows the
                // no_media_on_tweet message.
                mediaUrl = twitterTweet.getVideos().get(0).getUrl();



                if (twitterTweet.getVideos().get(0).getType().equals("image")) {
                    AppSettings.downloadFile(mediaUrl, AppSettings.twitterDir, self, getMediaFileName(mediaUrl, "image"));
                    linkInput.setText("");
                } else {
                    mediaUrl = twitterTweet.getVideos().get(twitterTweet.getVideos().size() - 1).getUrl();
                    AppSettings.downloadFile(mediaUrl, AppSettings.twitterDir, self, getMediaFileName(mediaUrl, "mp4"));
                    linkInput.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppSettings.showToast(self, getResources().getString(R.string.no_media_on_tweet));
            }
        }

        @Override
        public void onError(Throwable e) {
            AppSettings.hideLoading();
            e.printStackTrace();
            AppSettings.showToast(self, "Download failed!");
        }

        @Override
        public void onComplete() {
            AppSettings.hideLoading();
        }
    };

    /**
     * Both branches take the last path segment of the URL. type only chooses the fallback for a
     * malformed URL: ".jpg" for "image", ".mp4" for anything else, each after the current time in
     * milliseconds.
     */
    public String getMediaFileName(String url, String type) {
        String tweetMediaName = "";
        if (type.equals("image")) {
            try {
                tweetMediaName = tweetMediaName + new File(new URL(url).getPath()).getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return System.currentTimeMillis() + ".jpg";
            }
        } else {
            try {
                tweetMediaName = tweetMediaName + new File(new URL(url).getPath()).getName();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return System.currentTimeMillis() + ".mp4";
            }
        }
        return tweetMediaName;
    }

    /**
     * Set before each downloadFile call and not cleared afterwards, so it keeps the last URL
     * handed off.
     */
    public String mediaUrl;
}
