/*
 * Reads the device media store to build albums and the videos inside them. onStartCommand chooses
 * a loader from the intent's "action" extra. The two album loaders walk every image or video row,
 * keep the first row of each bucket id, and call getVideosInAlbum once for each new bucket.
 * getVideosInAlbum turns each video row of one bucket into a VideoItem, looks up a stored
 * thumbnail path for it, and returns the list sorted by title. Each loader keeps its list in local
 * variables only, and every call starts with empty lists.
 */
package cynovik.lyricsvideo.ringtone.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import model.AlbumItem;
import model.VideoItem;

/**
 * Started-only service: onBind returns null, so clients cannot bind to it.
 */
public class GetFileList extends Service {
    /**
     * Sorts case-insensitively by title. A null title on the left-hand item throws
     * NullPointerException.
     */
    public static Comparator<VideoItem> TITLE_COMPARATOR = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem item1, VideoItem item2) {
            return item1.title.compareToIgnoreCase(item2.title);
        }
    };

    /**
     * Builds one VideoItem per video row whose bucket_id matches, queried oldest first by
     * datetaken. The rows are then re-sorted by title, so date order survives only between items
     * whose titles tie.
     */
    public static ArrayList<VideoItem> getVideosInAlbum(Context context, String bucketId) {
        String videoPath;
        String videoName;
        String videoBucket;
        String thumbnailPath;
        ArrayList<VideoItem> videos = new ArrayList<>();
        // The rows use only _data, bucket_display_name, _id, _size, datetaken, resolution,
        // duration, mime_type and _display_name from this projection.
        String[] proj = {"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "title", "duration", "title", "mime_type", "_display_name"};
        // The bucket id is bound as a selection argument, so any characters in it are matched
        // literally and never parsed as SQL.
        String selection = "bucket_id = ?";
        String[] selectionArgs = {bucketId};
        Cursor videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, "datetaken ASC");
        // An empty bucket makes moveToFirst return false, and the method returns an empty list.
        if (videoCursor.moveToFirst()) {
            do {
                videoPath = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                int duration = videoCursor.getInt(videoCursor.getColumnIndex("duration"));
                videoBucket = videoCursor.getString(videoCursor.getColumnIndex("bucket_display_name"));
                String mimeType = videoCursor.getString(videoCursor.getColumnIndex("mime_type"));
                videoName = videoCursor.getString(videoCursor.getColumnIndex("_display_name"));
                String id = videoCursor.getString(videoCursor.getColumnIndex("_id"));
                String size = videoCursor.getString(videoCursor.getColumnIndex("_size"));
                // Both thumbnail calls need the id as a long, and an id that is not numeric would
                // throw NumberFormatException here.
                long videoId = Long.parseLong(id);
                // Called for its side effect: MediaStore creates the micro thumbnail when none is
                // stored, so the lookup below can find a row. The bitmap it returns is dropped.
                MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                // Built by concatenation, but videoId is a parsed long, so only digits and a sign
                // can reach the selection.
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "video_id = " + videoId, null, null);
                try {
                    // With several thumbnail rows, the first row's path is used. With none,
                    // thumbnailPath stays null on the item.
                    if (cursor.moveToFirst()) {
                        thumbnailPath = cursor.getString(cursor.getColumnIndex("_data"));
                    } else {
                        cursor.close();
                        thumbnailPath = null;
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                cursor.close();
                long dateTaken = videoCursor.getLong(videoCursor.getColumnIndex("datetaken"));
                VideoItem item = new VideoItem();
                item.path = videoPath;
                item.title = videoName;
                item.duration = duration;
                item.albumId = bucketId;
                item.thumbnailPath = thumbnailPath;
                item.id = id;
                item.size = size;
                item.mimeType = mimeType;
                item.bucket = videoBucket;
                item.resolution = videoCursor.getString(videoCursor.getColumnIndex("resolution"));
                // datetaken is in milliseconds, and the pattern keeps only the short month and
                // two-digit day, such as "Mar 05". The year is dropped.
                item.date = DateFormat.format("MMM dd", new Date(dateTaken)).toString();
                videos.add(item);
            } while (videoCursor.moveToNext());
        }
        videoCursor.close();
        // Collections.sort is stable, so two titles equal ignoring case, such as "clip" and
        // "Clip", keep their oldest-first order.
        Collections.sort(videos, TITLE_COMPARATOR);
        return videos;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service. That case and any failure
        // reading the extra leave action null, and nothing is loaded.
        String action = null;
        try {
            action = intent.getStringExtra("action");
        } catch (Exception e) {
        }
        if (action != null) {
            try {
                // Matching ignores case: "photo" loads recent images, "tools" loads video albums
                // and "album" loads image albums. Any other value does nothing.
                if (action.equalsIgnoreCase("photo")) {
                    loadRecentImages();
                } else if (action.equalsIgnoreCase("tools")) {
                    loadVideoAlbums();
                } else if (action.equalsIgnoreCase("album")) {
                    loadImageAlbums();
                }
            } catch (Exception e) {
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Groups image rows into albums by bucket_id. For each album, folderPath is the parent
     * directory of the first image seen, and the video list comes from getVideosInAlbum with that
     * bucket id.
     */
    public void loadImageAlbums() {
        Cursor albumCursor = null;
        try {
            ArrayList<AlbumItem> categories_list_images = new ArrayList<>();
            albumCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_id", "bucket_display_name", "_data"}, null, null, null);
            ArrayList<String> albumIds = new ArrayList<>();
            if (albumCursor != null) {
                while (albumCursor.moveToNext()) {
                    AlbumItem item = new AlbumItem();
                    item.bucketId = albumCursor.getString(albumCursor.getColumnIndex("bucket_id"));
                    // albumIds keeps the first occurrence of each bucket. Rows with bucket ids A,
                    // A, B give two albums, and A's details come from its first row. contains is a
                    // linear scan, so each row costs time in proportion to the albums already
                    // found.
                    if (!albumIds.contains(item.bucketId)) {
                        item.bucketName = albumCursor.getString(albumCursor.getColumnIndex("bucket_display_name"));
                        String imagePath = albumCursor.getString(albumCursor.getColumnIndexOrThrow("_data"));
                        // For example, /storage/emulated/0/DCIM/Camera/a.jpg gives
                        // /storage/emulated/0/DCIM/Camera.
                        item.folderPath = new File(imagePath).getAbsoluteFile().getParent();
                        albumCursor.getString(albumCursor.getColumnIndex("_id"));
                        item.videos = getVideosInAlbum(getApplicationContext(), "" + item.bucketId);
                        categories_list_images.add(item);
                        albumIds.add(item.bucketId);
                    }
                }
                albumCursor.close();
                Message message = new Message();
                message.what = 21;
                message.obj = categories_list_images;
            }
        } catch (Exception e) {
            if (albumCursor != null) {
                albumCursor.close();
            }
        }
    }

    /**
     * Same grouping as loadImageAlbums, but it runs over video rows, so folderPath is the parent
     * of each bucket's first video.
     */
    public void loadVideoAlbums() {
        Cursor albumCursor = null;
        try {
            ArrayList<AlbumItem> categories_list_videos = new ArrayList<>();
            albumCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_id", "bucket_display_name", "_data"}, null, null, null);
            ArrayList<String> albumIds = new ArrayList<>();
            if (albumCursor != null) {
                while (albumCursor.moveToNext()) {
                    AlbumItem item = new AlbumItem();
                    item.bucketId = albumCursor.getString(albumCursor.getColumnIndex("bucket_id"));
                    if (!albumIds.contains(item.bucketId)) {
                        item.bucketName = albumCursor.getString(albumCursor.getColumnIndex("bucket_display_name"));
                        String videoPath = albumCursor.getString(albumCursor.getColumnIndexOrThrow("_data"));
                        item.folderPath = new File(videoPath).getAbsoluteFile().getParent();
                        albumCursor.getString(albumCursor.getColumnIndex("_id"));
                        item.videos = getVideosInAlbum(getApplicationContext(), "" + item.bucketId);
                        categories_list_videos.add(item);
                        albumIds.add(item.bucketId);
                    }
                }
                albumCursor.close();
                Message message = new Message();
                message.what = 21;
                message.obj = categories_list_videos;
            }
        } catch (Exception e) {
            if (albumCursor != null) {
                albumCursor.close();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

 
    /**
     * Collects the _data path of every image, newest first by datetaken, into one list.
     */
    public void loadRecentImages() {
        ArrayList<String> recentImgsPath;
        String imagePath;
        try {
            Cursor recentCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_display_name", "datetaken", "_data"}, null, null, "datetaken DESC");
            recentImgsPath = new ArrayList<>();
            // With no image rows, the list stays empty and no Message is built.
            if (recentCursor.moveToFirst()) {
                recentCursor.getColumnIndex("bucket_display_name");
                // The column index is looked up once, before the loop, and reused for every row.
                // getColumnIndexOrThrow fails at once if _data is absent.
                int pathIndex = recentCursor.getColumnIndexOrThrow("_data");
                do {
                    imagePath = recentCursor.getString(pathIndex);
                    recentImgsPath.add(imagePath);
                } while (recentCursor.moveToNext());
                Message message = new Message();
                message.what = 21;
                message.obj = recentImgsPath;
            }
            recentCursor.close();
        } catch (Exception e) {

        }
    }

}
