/*
 * Shows blocked phone numbers, one row per entry of a fixed string array, with each row's contact
 * name and photo looked up from the device contacts by number. Construction opens a database that
 * all instances share through a static field. Each row's remove button deletes that number from
 * the database and then asks the hosting screen to refresh. getItem and getItemId both return the
 * row position, not the number.
 */
package app.ui.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import model.CallerDatabase;
import cynovik.lyricsvideo.ringtone.LYRICS_RINGTONE_Contact_Block;
import cynovik.lyricsvideo.ringtone.LYRICS_RINGTONE_Preview;
import cynovik.lyricsvideo.ringtone.R;

public class BlockedContactsAdapter extends BaseAdapter {
    private Context context;
    private String[] numbers;
    LayoutInflater inflater = null;
    Typeface typeface;
    /**
     * Static, so every instance, old or new, uses whichever database the latest constructor
     * opened. Each constructor closes the previous one before replacing it.
     */
    static CallerDatabase database;

    public BlockedContactsAdapter(Context context, String[] numbers) {
        this.context = context;
        this.numbers = numbers;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (database != null)
            database.close();
        database=new CallerDatabase(context);
        // A failure in createDatabase becomes an Error that aborts construction. A failure in
        // openDatabase rethrows the same SQLException.
        try {
            database.createDatabase();
        }catch (IOException ioe)
        {
            throw  new Error("Unable to connect");
        }

        try {
            database.openDatabase();


        }catch (SQLException sqle)
        {
            throw  sqle;

        }
        // Loaded once per adapter and reused for every row's name label. createFromAsset throws if
        // the font file is absent from assets.
        typeface= Typeface.createFromAsset(context.getAssets(),"Raleway-Medium.ttf");

    }
    /**
     * Returns the contact's photo cropped to a circle. It returns the bundled contact_icon when
     * the number matches no contact or the contact has no photo stream.
     */
    public static Bitmap getContactPhoto(Context context, String number) {
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number)),
                new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID },
                null, null, null);

        String id = null;
        if (cursor != null) {
            // If several contacts share the number, the loop keeps the _ID of the last row.
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor
                        .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            }
            cursor.close();
        }
        InputStream input = null;
        // Decoded up front as the default result, and replaced only when a photo stream is found.
        Bitmap photo= BitmapFactory.decodeResource(context.getResources(),
                R.drawable.contact_icon);
        if (id != null) {

            input = ContactsContract.Contacts.openContactPhotoInputStream(
                    context.getContentResolver(), ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, new Long(id)));

            if (input != null) {
                photo=  BitmapFactory.decodeStream(input);


                try {
                    // The crop is computed before the stream is closed. If close throws, the catch
                    // only logs the error, and photo stays the uncropped decoded bitmap.
                    Bitmap circlePhoto = LYRICS_RINGTONE_Preview.toCircleBitmap(photo);
                    input.close();
                    photo = circlePhoto;
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();

                }

            }
        }

        return photo;
    }

    /**
     * Returns the display name of the first matching row, or the literal "Unknown" when nothing
     * matches or the query returns null.
     */
    public String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "Unknown";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }


    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.lyrics_ringtone_block_adapter, null);
        LinearLayout main_lay=(LinearLayout)convertView.findViewById(R.id.main_lay);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView number = (TextView) convertView.findViewById(R.id.number);
        final ImageView contact_img = (ImageView) convertView.findViewById(R.id.contact_image);
        ImageView remove = (ImageView) convertView.findViewById(R.id.remove);
        number.setText(numbers[position]);
        // Each bind runs a name query and a photo query against the contacts provider, so
        // scrolling back repeats both for rows already seen.
        name.setText(getContactName(numbers[position], context));
        name.setTypeface(typeface);
        contact_img.setImageBitmap(getContactPhoto(context, numbers[position]));
        // A new listener is set on every bind, so a recycled row deletes the number it currently
        // shows.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes from the shared static database, then casts context to the blocking
                // screen to reload. An adapter built with any other Context throws
                // ClassCastException here on click.
                database.deleteNumber(numbers[position]);
                ((LYRICS_RINGTONE_Contact_Block)context).refreshList();

            }
        });

        return convertView;
    }

}
