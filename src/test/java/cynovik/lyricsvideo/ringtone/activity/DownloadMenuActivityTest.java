/*
 * Robolectric test of the download menu: once set up it shows an AdView as the first child of its
 * banner container, each of its four tiles starts its own downloader or status screen, and the
 * back button finishes the activity.
 */
package cynovik.lyricsvideo.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.sdownloader.FacebookActivity;
import cynovik.lyricsvideo.ringtone.sdownloader.GramScreen;
import cynovik.lyricsvideo.ringtone.sdownloader.TwitteScreen;
import cynovik.lyricsvideo.ringtone.status.RecentStatusTabActicity;

@RunWith(RobolectricTestRunner.class)
public class DownloadMenuActivityTest {

    @Test
    public void tilesOpenTheDownloadersAndBackLeaves() {
        DownloadMenuActivity activity = Robolectric.buildActivity(DownloadMenuActivity.class).setup().get();
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_ad_container)).getChildAt(0) instanceof AdView);

        // tiles and screens are paired by index, so the i-th tile must start the i-th class;
        // reordering one array without the other breaks the check.
        View[] tiles = {activity.whatsappButton, activity.facebookButton, activity.instagramButton, activity.twitterButton};
        Class<?>[] screens = {RecentStatusTabActicity.class, FacebookActivity.class, GramScreen.class, TwitteScreen.class};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
