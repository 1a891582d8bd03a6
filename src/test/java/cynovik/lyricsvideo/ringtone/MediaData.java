/*
 * register creates a new in-memory SQLite database with a files table, video and images views
 * filtered on media_type, and a thumbnails table, then installs this provider. add writes a real
 * file of the given size and inserts its row into files. query and delete map the URI to a table
 * or view with table() and pass the selection through to SQLite unchanged, and every query is
 * appended to queried.
 */
package cynovik.lyricsvideo.ringtone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's MediaStore for the tests: a provider under the media authority that keeps the
 * rows of the media files in one SQLite table, as the platform does, and answers the file, video,
 * image and video thumbnail URIs with their selections, orders and deletes. queried lists the
 * table and the arguments of each query.
 */
public class MediaData extends ContentProvider {
    public static final List<String> queried = new ArrayList<>();
    /**
     * Replaced on every register, so rows never carry over from an earlier test.
     */
    static SQLiteDatabase database;

    public static void register() {
        queried.clear();
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, _size INTEGER, datetaken INTEGER, duration INTEGER,"
                + " resolution TEXT, height INTEGER, mime_type TEXT, media_type INTEGER)");
        // The views keep every column of files, so a video URI query sees only media_type 3 rows
        // with the same columns.
        database.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
        database.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
        // No method here inserts thumbnails, so queries on it return no rows.
        database.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
        Robolectric.setupContentProvider(MediaData.class, "media");
    }

    /** A file of size bytes in the folder of external storage, with its row: media type 3 for a video, 1 for an image. */
    public static File add(String folder, String name, int mediaType, int size, int duration) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // mkdirs creates the folder, such as Movies or Camera, under external storage.
        file.getParentFile().mkdirs();
        // The file holds size zero bytes, so its length matches the _size column.
        Files.write(file.toPath(), new byte[size]);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name);
        // Uses the same bucketId as tests can compute, so a test can predict a folder's bucket.
        row.put("bucket_id", bucketId(file));
        row.put("bucket_display_name", folder);
        row.put("_size", size);
        // The file's modification time in milliseconds.
        row.put("datetaken", file.lastModified());
        row.put("duration", duration);
        row.put("resolution", "320x240");
        // Any media type other than 3 is labelled image/png.
        row.put("mime_type", mediaType == 3 ? "video/mp4" : "image/png");
        row.put("media_type", mediaType);
        // With a fresh INTEGER PRIMARY KEY table, rows get _id 1, 2, 3 in the order they are
        // added.
        database.insert("files", null, row);
        return file;
    }

    public static String bucketId(File file) {
        // The hash of the lower-cased parent path as a decimal string; it can be negative. Files
        // in the same folder share it, and folders differing only in case get the same id.
        return String.valueOf(file.getParent().toLowerCase().hashCode());
    }

    static String table(Uri uri) {
        String path = uri.getPath();
        // Matches only on the path's ending. For example, .../video/media gives video, but
        // .../video/media/5 falls through to files.
        if (path.endsWith("/video/media")) {
            return "video";
        } else if (path.endsWith("/images/media")) {
            return "images";
        } else if (path.endsWith("/video/thumbnails")) {
            return "thumbnails";
        }
        return "files";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Records the table name followed by Arrays.toString of the arguments. For example, args
        // {"x"} give "video[x]", and no args give just "video".
        queried.add(table(uri) + (selectionArgs == null ? "" : Arrays.toString(selectionArgs)));
        // Selection and sort order reach SQLite as written, so their column names must exist in
        // the table; a null projection returns all columns.
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows SQLite removed.
        return database.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert and update do nothing; rows come only from add.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
