/*
 * Screen for downloading Instagram posts. onCreate reuses one shared ApiClient, records this
 * activity as its host, and wires the toolbar and login button to listener objects. onResume
 * prefills the link box from a "CopyIntent" extra, or from the clipboard when the text mentions
 * instagram.com. downloadPost strips the query string, appends ?__a=1, builds a "ds_user_id=...;
 * sessionid=..." string from stored values and sends both through the client with
 * responseCallback. The callback parses the JSON into an InstagramPage and downloads every slide
 * of a carousel, or the single image or video, into AppSettings.instagramDir.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cynovik.lyricsvideo.ringtone.R;

import model.EdgeItem;
import model.EdgeSidecar;
import model.InstagramPage;

import downloader.ApiClient;
import downloader.AppSettings;
import downloader.GalleryBackListener;
import downloader.GramHelpListener;
import downloader.GramLoginListener;
import downloader.GramPlatformListener;
import downloader.InstagramPageType;
import downloader.SessionStore;

import io.reactivex.rxjava3.observers.DisposableObserver;

import helper.AppRater;
import helper.NetworkChecker;

public class GramScreen extends AppCompatActivity {
    public EditText linkInput;
    public ApiClient client;
    public ClipboardManager clipboard;
    public GramScreen self;
    public ImageView appButton;
    public ImageView backButton;
    public ImageView helpButton;
    public TextView loginButton;
    public TextView titleText;
    public TextView galleryLink;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);

        LinearLayout adContainer=(LinearLayout) findViewById(R.id.ll_ad_container);
        AppRater.showBanner(GramScreen.this,adContainer);
        LinearLayout downloadLayout = (LinearLayout) findViewById(R.id.RLDownloadLayout);
        linkInput   = (EditText) findViewById(R.id.et_text);
        loginButton  = (TextView) findViewById(R.id.login_btn1);
        backButton  = (ImageView) findViewById(R.id.iv_action_back);
        titleText  = (TextView) findViewById(R.id.tv_action_title);
        helpButton  = (ImageView) findViewById(R.id.iv_action_bar2);
        appButton  = (ImageView) findViewById(R.id.iv_action_bar1);

        helpButton.setImageResource(R.drawable.ic_how_to_use);
        titleText.setText("Insta Download");
        appButton.setImageResource(R.drawable.subinsta);

            // ApiClient.instance is a static singleton created on first use. This screen and the
            // Twitter screen both overwrite hostActivity, so it refers to whichever of them ran
            // onCreate last.
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient();
            }
            ApiClient.hostActivity = this;
            client = ApiClient.instance;
            self   = this;

        AppSettings.init();

        clipboard = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);
        backButton.setOnClickListener(new GalleryBackListener(this));

        helpButton.setOnClickListener(new GramHelpListener(this));

        appButton.setOnClickListener(new GramPlatformListener(this));

        loginButton.setOnClickListener(new GramLoginListener(this));

        galleryLink = (TextView) findViewById(R.id.galleryshow);
        galleryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GramScreen.this, GalleryActivity.class);
                intent.putExtra("Value", "0");
                startActivity(intent);
                AppRater.onScreenOpened(GramScreen.this);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the observer stops further results from reaching this destroyed activity. A
        // disposed observer cannot be reused, which is why each activity instance builds its own
        // in the field initializer.
        responseCallback.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        self = this;
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String clipText = "";
        try {
            // Cleared first so a link from an earlier visit does not survive into this resume.
            linkInput.setText("");
            // getStringExtra returns null when the screen was opened without "CopyIntent". The
            // equals call then throws, the catch logs it, and the clipboard is not read.
            String extra = getIntent().getStringExtra("CopyIntent");
            if (extra.equals("")) {
                // An empty extra falls back to the clipboard. A text/plain clip is checked for
                // instagram.com, and the method returns either way. Other clip types go on below,
                // where the first item's text is read the same way, and a null text ends in the
                // catch.
                if (!clipboard.hasPrimaryClip()){
                    return;
                }else if(clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    clipText = item.getText().toString();
                    if (clipText.contains("instagram.com")) {
                        linkInput.setText(clipText);
                    }
                    return;
                }
                clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                if (!clipText.contains("instagram.com")) {
                    return;
                }
                linkInput.setText(clipText);
            } else if (extra.contains("instagram.com")) {
                linkInput.setText(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request URL and sends it.
     */
    public final void downloadPost(String url) {
        URI uri;
        String strippedUrl = "";
        try {
            uri = new URI(url);
            // Rebuilding the URI with a null query drops everything after the question mark and
            // keeps the scheme, authority, path and fragment. For example, a URL ending in
            // /p/abc/?igshid=x becomes .../p/abc/ and then .../p/abc/?__a=1 below.
            strippedUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable url shows this toast and sends nothing.
            Toast.makeText(self, "Enter valid url!", Toast.LENGTH_SHORT).show();
            return;
        }
        url = strippedUrl + "?__a=1";

        try {
            // Offline shows a toast and sends nothing. A null client is skipped silently, with no
            // toast and no loading indicator.
            if (!NetworkChecker.isConnected(this)) {
                Toast.makeText(self, "No internet!", Toast.LENGTH_SHORT).show();
            } else if (this.client != null) {
                AppSettings.showLoading(self);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("ds_user_id=");
                // SessionStore is created lazily. Missing preferences default to empty strings, so
                // with nothing stored the string is "ds_user_id=; sessionid=". With user id 42 and
                // session id s1 it is "ds_user_id=42; sessionid=s1".
                if (SessionStore.instance == null) {
                    SessionStore.instance = new SessionStore(this.self);
                }
                stringBuilder.append(SessionStore.instance.preferences.getString("user_id", ""));
                stringBuilder.append("; sessionid=");
                if (SessionStore.instance == null) {
                    SessionStore.instance = new SessionStore(this.self);
                }
                stringBuilder.append(SessionStore.instance.preferences.getString("session_id", ""));
                client.request(responseCallback, url, stringBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onNext receives the response body and onError a Throwable. Every path hides the loading indicator so it
     * never stays up.
     */
    public DisposableObserver<JsonObject> responseCallback = new DisposableObserver<JsonObject>() {
        @Override
        public void onNext(JsonObject responseBody) {
            AppSettings.hideLoading();
            try {

                // InstagramPageType supplies the generic type for Gson. A null anywhere along the
                // graphql and shortcode_media chain throws NullPointerException into the catch
                // below.
                InstagramPage data = new Gson().fromJson(responseBody.toString(), new InstagramPageType().getType());
                // A null sidecar is treated as a single post; a non-null one is walked slide by
                // slide.
                EdgeSidecar slides = data.getGraphql().getShortcode_media().getEdge_sidecar_to_children();
                if (slides != null) {  // Gallery of post(Image/Video)
                    List<EdgeItem> items = slides.getEdges();

                    // Each slide is passed to downloadFile separately. An exception on one slide
                    // jumps to the catch and skips the rest, but earlier slides have already been
                    // handed off.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getNode().isIs_video()) {  // Video

                            videoUrl = items.get(i).getNode().getVideo_url();

                            AppSettings.downloadFile(videoUrl, AppSettings.instagramDir, self, getVideoFileName(videoUrl));
                            linkInput.setText("");

                            videoUrl = "";


                        } else { // Image
                            // Takes the last entry of display_resources; an empty list throws
                            // IndexOutOfBoundsException into the catch.
                            imageUrl = items.get(i).getNode().getDisplay_resources().get(items.get(i).getNode().getDisplay_resources().size() - 1).getSrc();
                            AppSettings.downloadFile(imageUrl, AppSettings.instagramDir, self, getImageFileName(imageUrl));
                            imageUrl = "";
                            linkInput.setText("");

                        }
                    }
                } else { // Single Post (Image/Video)
                    if (data.getGraphql().getShortcode_media().isIs_video()) { // Video
                        videoUrl = data.getGraphql().getShortcode_media().getVideo_url();
                        AppSettings.downloadFile(videoUrl, AppSettings.instagramDir, self, getVideoFileName(videoUrl));
                        videoUrl = "";

                    } else { // Image
                        imageUrl = data.getGraphql().getShortcode_media().getDisplay_resources().get(data.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getSrc();
                        AppSettings.downloadFile(imageUrl, AppSettings.instagramDir, self, getImageFileName(imageUrl));
                        imageUrl = "";
                    }

                    // A single post clears the box once here, while the carousel branch clears it
                    // after each slide.
                    linkInput.setText("");
                }
            } catch (Exception e) {
                // Parse errors and missing fields end here, e.g. a private or removed post.
                e.printStackTrace();
                Toast.makeText(self, "Download failed!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            AppSettings.hideLoading();
            e.printStackTrace();
            Toast.makeText(self, "Download failed!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            AppSettings.hideLoading();
        }
    };

    /**
     * Returns the last path segment of the URL with the query excluded; for example, a path ending
     * in /abc_n.jpg gives abc_n.jpg. Only a malformed URL falls back to the current time in
     * milliseconds plus ".png".
     */
    public String getImageFileName(String url) {
        try {
            return new File(new URL(url).getPath()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".png";
        }
    }

    /**
     * Same as getImageFileName, but falls back to an .mp4 name.
     */
    public String getVideoFileName(String url) {
        try {
            return new File(new URL(url).getPath()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }

    /**
     * Scratch fields: each is set right before a downloadFile call and reset to empty right after.
     */
    public String videoUrl;
    public String imageUrl;
}
