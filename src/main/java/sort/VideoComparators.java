/*
 * Each comparator is a constant picked by the dialog's index. The descending orders compare item2
 * against item1, and their ascending twins are Collections.reverseOrder of them.
 */
package sort;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

import model.VideoItem;

import cynovik.lyricsvideo.ringtone.services.GetFileList;

/**
 * The orders of the "Sort by" dialog, in the order of R.array.sort_by.
 */
public class VideoComparators {
    /** Name, A to Z. */
    public static final Comparator<VideoItem> SORT_INDEX_0 = GetFileList.TITLE_COMPARATOR;
    /** Name, Z to A. */
    public static final Comparator<VideoItem> SORT_INDEX_1 = Collections.reverseOrder(SORT_INDEX_0);
    /** Date, newest first. */
    public static final Comparator<VideoItem> SORT_INDEX_2 = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem item1, VideoItem item2) {
            // Comparing an item with time 100 against one with time 200 gives Long.compare(200,
            // 100) = 1, so the newer item goes first. lastModified gives 0 for a missing file, so
            // a vanished video sorts after all the others.
            return Long.compare(new File(item2.path).lastModified(), new File(item1.path).lastModified());
        }
    };
    /** Date, oldest first. */
    public static final Comparator<VideoItem> SORT_INDEX_3 = Collections.reverseOrder(SORT_INDEX_2);
    /** Size, largest first. */
    public static final Comparator<VideoItem> SORT_INDEX_4 = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem item1, VideoItem item2) {
            // size must hold a decimal number. A null or any other text makes parseLong throw
            // NumberFormatException, and the whole sort stops.
            return Long.compare(Long.parseLong(item2.size), Long.parseLong(item1.size));
        }
    };
    /** Size, smallest first. */
    public static final Comparator<VideoItem> SORT_INDEX_5 = Collections.reverseOrder(SORT_INDEX_4);
    /** Length, longest first. */
    public static final Comparator<VideoItem> SORT_INDEX_6 = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem item1, VideoItem item2) {
            // Integer.compare avoids the int overflow that subtracting two durations could cause.
            return Integer.compare(item2.duration, item1.duration);
        }
    };
}
