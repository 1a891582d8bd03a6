/*
 * Runs as the scanner's callback with the scanned path and the content Uri it produced, which is
 * null if the scan failed. It prints the helper's lastIoError in the same log line.
 */
package statussaver;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs the media scan of a saved status and the last copy error, if any.
 */
public class SavedFileScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final StatusManager helper;

    public SavedFileScanListener(StatusManager helper) {
        this.helper = helper;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("StatusManager", "Scanned " + path + " as " + uri + ", last error: " + helper.lastIoError);
    }
}
