/*
 * Unit test for the seven VideoComparators orders. Each item is backed by a real temporary file
 * whose modified time is set, and the sorted result is read back as the first letters of the
 * titles.
 */
package sort;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.VideoItem;

public class VideoComparatorsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file's last-modified time, in milliseconds, is the only date an item gets here, so the
     * date orders must read it from path.
     */
    VideoItem video(String title, String size, int duration, long modified) throws Exception {
        File file = folder.newFile(title);
        file.setLastModified(modified);
        VideoItem video = new VideoItem();
        video.title = title;
        video.path = file.getPath();
        video.size = size;
        video.duration = duration;
        return video;
    }

    static String order(List<VideoItem> videos, Comparator<VideoItem> comparator) {
        ArrayList<VideoItem> sorted = new ArrayList<>(videos);
        Collections.sort(sorted, comparator);
        StringBuilder titles = new StringBuilder();
        for (VideoItem video : sorted) {
            // Every title starts with a different letter, so one character per item spells out the
            // order.
            titles.append(video.title.charAt(0));
        }
        return titles.toString();
    }

    @Test
    public void theSevenOrdersOfTheSortDialog() throws Exception {
        // Dates trace to indexes 2 and 3: b at 3e9, a at 2e9 and C at 1e9 give "baC" newest first
        // and "Cab" oldest first. Index 0's "abC" puts C after b, so names compare without case.
        List<VideoItem> videos = Arrays.asList(
                video("b.mp4", "900", 20000, 3000000000L),
                video("C.mp4", "80", 30000, 1000000000L),
                video("a.mp4", "1000", 10000, 2000000000L));
        assertEquals("abC", order(videos, VideoComparators.SORT_INDEX_0));
        assertEquals("Cba", order(videos, VideoComparators.SORT_INDEX_1));
        assertEquals("baC", order(videos, VideoComparators.SORT_INDEX_2));
        assertEquals("Cab", order(videos, VideoComparators.SORT_INDEX_3));
        assertEquals("abC", order(videos, VideoComparators.SORT_INDEX_4));
        assertEquals("Cba", order(videos, VideoComparators.SORT_INDEX_5));
        assertEquals("Cba", order(videos, VideoComparators.SORT_INDEX_6));
    }
}
