/*
 * Handles URIs in order. A file URI gives its path directly. A document URI becomes a row of the
 * external video table, using the number after the colon. Any content URI is then queried for its
 * DATA column. The result is null when no row comes back.
 */
package cynovik.lyricsvideo.ringtone;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the URI a picker or the camera hands back into the file path of the video.
 */
public class PathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A media document ("video:42") names a row of the media store.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // split[1] is the part after the colon: "video:42" gives 42. The id always goes to the
            // video table, whatever comes before the colon.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
