/*
 * Robolectric tests for GetFileList, run against media rows that setUp registers through
 * MediaData. The first test checks that getVideosInAlbum returns only an album's videos, in title
 * order, with every field filled in. It also checks which MediaStore queries each "action" extra
 * makes the service run, in order; MediaData.queried records them. The second test checks that an
 * unknown or absent action runs no query at all.
 */
package cynovik.lyricsvideo.ringtone.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cynovik.lyricsvideo.ringtone.MediaData;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class GetFileListTest {

    Application app;
    File alps;
    String movies, pictures;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaData.register();
        // zoo.mp4 is added before alps.mp4, so the alphabetical order asserted later cannot come
        // from insertion order. The fourth and fifth arguments come back as size and duration
        // (alps: 1000 and 30000).
        MediaData.add("Movies", "zoo.mp4", 3, 2000, 90000);
        alps = MediaData.add("Movies", "alps.mp4", 3, 1000, 30000);
        // This PNG sits in the same Movies bucket, so the size 2 asserted for that album shows
        // that non-video rows are left out.
        MediaData.add("Movies", "poster.png", 1, 100, 0);
        movies = MediaData.bucketId(alps);
        // This second bucket is only read by the "Album" action, which queries the videos of each
        // bucket.
        pictures = MediaData.bucketId(MediaData.add("Pictures", "cat.png", 1, 100, 0));
    }

    /** The MediaStore queries of the service started with the action. */
    List<String> start(String action) {
        // queried is the very list that start returns, so the next start clears it; compare each
        // result before starting again.
        MediaData.queried.clear();
        Intent intent = new Intent(app, GetFileList.class);
        if (action != null) {
            intent.putExtra("action", action);
        }
        // startCommand(0, 1) delivers the intent with no flags and start id 1; the queries it
        // triggers fill MediaData.queried.
        Robolectric.buildService(GetFileList.class, intent).create().startCommand(0, 1);
        return MediaData.queried;
    }

    @Test
    public void eachActionReadsItsMediaAndAnAlbumsVideosComeByName() {
        ArrayList<VideoItem> videos = GetFileList.getVideosInAlbum(app, movies);
        assertEquals(2, videos.size());
        VideoItem first = videos.get(0);
        assertEquals("alps.mp4", first.title);
        assertEquals("zoo.mp4", videos.get(1).title);
        assertEquals(alps.getPath(), first.path);
        assertEquals("Movies", first.bucket);
        assertEquals(movies, first.albumId);
        // size comes back as a String.
        assertEquals("1000", first.size);
        assertEquals(30000, first.duration);
        assertEquals("320x240", first.resolution);
        assertEquals("video/mp4", first.mimeType);

        assertEquals(Arrays.asList("images"), start("photo"));
        assertEquals(Arrays.asList("video", "video[" + movies + "]", "thumbnails", "thumbnails"), start("tools"));
        // "Album" reads images first, then Movies videos and two thumbnail queries, and Pictures
        // videos last.
        assertEquals(Arrays.asList("images", "video[" + movies + "]", "thumbnails", "thumbnails", "video[" + pictures + "]"), start("Album"));
    }

    @Test
    public void anUnknownOrMissingActionReadsNothing() {
        assertEquals(Collections.emptyList(), start("music"));
        assertEquals(Collections.emptyList(), start(null));
    }
}
