/*
 * register empties the shared tables and installs this provider for both authorities; put fills
 * one URI's table, and query turns that table into a cursor. Because the tables are static, every
 * provider instance answers from the same data. startProcess and playAnyMedia set up process-wide
 * state that is independent of the tables.
 */
package cynovik.lyricsvideo.ringtone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's contacts and media for the tests: the rows of each URI, answered by a provider
 * under the contacts and media authorities; and media players that play any source for 3 s and
 * answer a call in the wrong state with an error, as the platform's do.
 */
public class DeviceData extends ContentProvider {
    /**
     * Row 0 holds the column names, and rows 1 to n hold the values. Lookup is by exact Uri
     * equality, so an extra path segment or query parameter misses.
     */
    static final Map<Uri, Object[][]> tables = new HashMap<>();

    /**
     * Cleared first, because the static map outlives a single test.
     */
    static void register() {
        tables.clear();
        Robolectric.setupContentProvider(DeviceData.class, "com.android.contacts");
        Robolectric.setupContentProvider(DeviceData.class, "media");
    }

    /**
     * Runs the manifest's androidx.startup provider as Android does when the app's process starts
     * (Robolectric installs no provider). Robolectric keeps statics between tests: the initializers
     * and the WorkManager of an earlier test's process are forgotten first.
     */
    static void startProcess() {
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // setupContentProvider creates the provider and calls its onCreate, which runs the
        // manifest's initializers against the fields cleared above.
        Robolectric.setupContentProvider(InitializationProvider.class, "cynovik.lyricsvideo.ringtone.androidx-startup");
    }

    /**
     * Replaces any earlier table for the same URI; with no rows, the cursor has columns only. For
     * example, put(uri, {name, _id}, {"Bob", "7"}) stores [[name, _id], ["Bob", "7"]].
     */
    static void put(Uri uri, String[] columns, Object[]... rows) {
        Object[][] table = new Object[rows.length + 1][];
        table[0] = columns;
        System.arraycopy(rows, 0, table, 1, rows.length);
        tables.put(uri, table);
    }

    public static void playAnyMedia(final List<MediaPlayer> created) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // MediaInfo(3000, 0) means a 3000 ms duration and no preparation delay, returned
                // for every data source, so any path or URI prepares and plays.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
                // The list belongs to the caller and is never cleared here, so it keeps growing
                // with every player created.
                created.add(player);
            }
        });
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown URI gives a null cursor. Projection, selection and sort order are ignored, so
        // every column and row is returned.
        Object[][] table = tables.get(uri);
        if (table == null) {
            return null;
        }
        // MatrixCursor.addRow throws IllegalArgumentException when a row's length differs from the
        // column count.
        MatrixCursor cursor = new MatrixCursor((String[]) table[0]);
        for (int i = 1; i < table.length; i++) {
            cursor.addRow(table[i]);
        }
        return cursor;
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
        // insert, delete and update store nothing; data comes only from put.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
