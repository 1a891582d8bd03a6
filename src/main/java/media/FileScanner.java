/*
 * scanFolders queries every video row sorted by folder name and keeps only the first row of each
 * bucket id, building one AlbumItem per bucket. Each new bucket's videos come from a separate
 * lookup, so the whole scan is slow and must stay off the main thread.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import model.AlbumItem;

import cynovik.lyricsvideo.ringtone.services.GetFileList;

/**
 * Reads the device's video folders from the MediaStore, by name, each with its videos.
 */
public class FileScanner {
    public Context context;

    public FileScanner(Context context) {
        this.context = context;
    }

    public ArrayList<AlbumItem> scanFolders() {
        ArrayList<AlbumItem> folders = new ArrayList<>();
        // Bucket ids already taken; contains is a linear search, so the cost grows with rows times
        // folders.
        ArrayList<String> bucketIds = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id", "bucket_display_name", "_data"}, null, null, "bucket_display_name ASC");
        // A null cursor gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AlbumItem folder = new AlbumItem();
                folder.bucketId = cursor.getString(0);
                if (!bucketIds.contains(folder.bucketId)) {
                    folder.bucketName = cursor.getString(1);
                    // The folder path is the parent directory of the first file seen in that
                    // bucket.
                    folder.folderPath = new File(cursor.getString(2)).getParent();
                    folder.videos = GetFileList.getVideosInAlbum(context, folder.bucketId);
                    folders.add(folder);
                    bucketIds.add(folder.bucketId);
                }
            }
            cursor.close();
        }
        return folders;
    }
}
