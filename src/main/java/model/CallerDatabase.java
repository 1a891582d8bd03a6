/*
 * SQLiteOpenHelper over caller.db at version 1, with onCreate building both tables on first open.
 * createDatabase forces that first open and turns SQL failures into IOException. openDatabase must
 * run before any query or write, because they all use the handle it stores. The blocked table
 * holds numbers alone, and each contact_video row pairs a number with a contact id and a video
 * path.
 */
package model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The caller database: the blocked numbers, and the video chosen for each contact's number.
 * Callers read the rows by column index, so the column order of both tables is fixed.
 */
public class CallerDatabase extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "caller.db";
    static final String TABLE_BLOCKED = "blocked";
    static final String TABLE_CONTACT_VIDEO = "contact_video";

    /**
     * Set only by openDatabase; every method below dereferences it.
     */
    SQLiteDatabase database;

    public CallerDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing stops the same number from being stored twice, and deleteNumber removes every
        // copy.
        db.execSQL("CREATE TABLE " + TABLE_BLOCKED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CONTACT_VIDEO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, contact_id TEXT, video_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the database file and its tables when they do not exist yet.
     */
    public void createDatabase() throws IOException {
        try {
            // Opening is what runs onCreate on first use; the handle is not kept, so openDatabase
            // is still needed afterwards.
            getWritableDatabase();
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    public void openDatabase() throws SQLException {
        database = getWritableDatabase();
    }

    public Cursor getBlockedNumbers() {
        // The caller owns the returned cursor and must close it; the column order is _id, then
        // number.
        return database.rawQuery("SELECT _id, number FROM " + TABLE_BLOCKED, null);
    }

    public void insertNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing.
        database.insert(TABLE_BLOCKED, null, values);
    }

    public void deleteNumber(String number) {
        database.delete(TABLE_BLOCKED, "number = ?", new String[]{number});
    }

    public Cursor getContactVideos() {
        // Column order is _id, number, contact_id, video_path, as index-based readers expect.
        return database.rawQuery("SELECT _id, number, contact_id, video_path FROM " + TABLE_CONTACT_VIDEO, null);
    }

    public void insertEntry(String number, String contactId, String videoPath) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("contact_id", contactId);
        values.put("video_path", videoPath);
        database.insert(TABLE_CONTACT_VIDEO, null, values);
    }

    public void updateEntry(String number, String contactId, String videoPath) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("video_path", videoPath);
        // Matches by number alone, so every row for that number gets the new contact id and path;
        // a number with no row gets no new row.
        database.update(TABLE_CONTACT_VIDEO, values, "number = ?", new String[]{number});
    }

    public void deleteEntry(String number, String contactId, String videoPath) {
        // Deletes every row with this number, matched by number alone.
        database.delete(TABLE_CONTACT_VIDEO, "number = ?", new String[]{number});
    }
}
