/*
 * Shows the page at MoreAppLinks.policyUrl in a WebView, with a "Loading..." progress dialog that
 * the WebViewClient shows when a page starts and dismisses when it finishes.
 */
package cynovik.lyricsvideo.ringtone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cynovik.lyricsvideo.ringtone.moreccan.MoreAppLinks;

public class LYRICS_RINGTONE_Policy extends Activity 
{

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_ringtone_policy);
        
       
        webView = (WebView) findViewById(R.id.web);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Each page start, including links followed inside the view, shows the dialog again, and
        // the matching finish dismisses it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(MoreAppLinks.policyUrl);
    }
}
