/*
 * Activity that keeps a list of blocked phone numbers in CallerDatabase. Numbers come from an
 * on-screen dial pad, which accepts exactly ten characters, or from the contacts picker, which
 * gives a mobile number that is cleaned and cut to its last ten characters. Both paths set
 * selectedNumber and call addNumber. addNumber reloads the stored numbers into the static
 * blockedNumbers array, reports a duplicate or inserts the new number, and then rebuilds the list
 * view. Pressing back first hides the pad if it is open, and only a second press leaves the
 * screen.
 */
package cynovik.lyricsvideo.ringtone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapter.BlockedContactsAdapter;
import model.CallerDatabase;

public class LYRICS_RINGTONE_Contact_Block extends Activity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from preference key "b" in the "VideoRingTone" file; it is false only until the first
     * launch writes it.
     */
    boolean introShown;
    Typeface titleFont, digitFont;

    private String contactId;
    private Uri contactUri;

    /**
     * The number being added, set by the pad's done handler or by loadPhoneNumber and then read by
     * addNumber.
     */
    String selectedNumber;
    /**
     * Static, so the array is shared by every instance and replaced as a whole on each loadNumbers
     * call.
     */
    public static String[] blockedNumbers;
    BlockedContactsAdapter contactAdapter;
    /**
     * Set to false by addNumber when a stored match is found, and set back to true once the
     * duplicate has been reported, so it is true between calls.
     */
    boolean numberNotListed = true;

    RelativeLayout padLayout;
    ListView numberList;
    ImageView dialpadButton, backButton, addButton;
    TextView titleView;

    /**
     * Opened in onCreate and closed in onDestroy, one for each instance.
     */
    CallerDatabase contactDb;

    /**
     * Static working state for loadNumbers' copy loop; contactIndex is the next free slot in
     * blockedNumbers.
     */
    static int contactIndex;
    static Cursor contactCursor;
    static String lastNumber;

    ImageView button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, doneButton, clearButton;
    TextView label0, label1, label2, label3, label4, label5, label6, label7, label8, label9;
    EditText numberField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_ringtone_contact_block);

        titleFont = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");
        digitFont = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");

        numberNotListed = true;
        prefs = getSharedPreferences("VideoRingTone", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        introShown = prefs.getBoolean("b", false);

        // On the first run the flag is saved, this same activity is started again, and this
        // instance finishes. finish does not return early, so the rest of onCreate still runs for
        // this instance.
        if (!introShown) {
            prefsEditor.putBoolean("b", true);
            // commit writes synchronously, so the flag is stored before the new instance reads it.
            prefsEditor.commit();
            startActivity(new Intent(getApplicationContext(), LYRICS_RINGTONE_Contact_Block.class));
            finish();
        }

        // Starts empty so the array is never null before loadNumbers fills it.
        blockedNumbers = new String[0];
        padLayout = (RelativeLayout) findViewById(R.id.padlay);
        numberList = (ListView) findViewById(R.id.num_list);
        dialpadButton = (ImageView) findViewById(R.id.dialpad);
        addButton = (ImageView) findViewById(R.id.add);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(titleFont);

        contactDb = new CallerDatabase(this);
        try {
            // The database must be created before it is opened. Any exception here or in the view
            // setup below ends up as the Error "Unable to connect".
            contactDb.createDatabase();
            try {
                contactDb.openDatabase();

                final ImageView blankView1 = (ImageView) findViewById(R.id.blank_1);
                final ImageView blankView2 = (ImageView) findViewById(R.id.blank_2);
                final ImageView blankView3 = (ImageView) findViewById(R.id.blank_3);
                doneButton = (ImageView) findViewById(R.id.done);
                button0 = (ImageView) findViewById(R.id.btn0);
                button1 = (ImageView) findViewById(R.id.btn1);
                button2 = (ImageView) findViewById(R.id.btn2);
                button3 = (ImageView) findViewById(R.id.btn3);
                button4 = (ImageView) findViewById(R.id.btn4);
                button5 = (ImageView) findViewById(R.id.btn5);
                button6 = (ImageView) findViewById(R.id.btn6);
                button7 = (ImageView) findViewById(R.id.btn7);
                button8 = (ImageView) findViewById(R.id.btn8);
                button9 = (ImageView) findViewById(R.id.btn9);
                clearButton = (ImageView) findViewById(R.id.clear);
                numberField = (EditText) findViewById(R.id.number);
                // Disabled so that the pad buttons are the only way to change the digits.
                numberField.setEnabled(false);
                label0 = (TextView) findViewById(R.id.txt0);
                label1 = (TextView) findViewById(R.id.txt1);
                label2 = (TextView) findViewById(R.id.txt2);
                label3 = (TextView) findViewById(R.id.txt3);
                label4 = (TextView) findViewById(R.id.txt4);
                label5 = (TextView) findViewById(R.id.txt5);
                label6 = (TextView) findViewById(R.id.txt6);
                label7 = (TextView) findViewById(R.id.txt7);
                label8 = (TextView) findViewById(R.id.txt8);
                label9 = (TextView) findViewById(R.id.txt9);

                label0.setTypeface(digitFont);
                label1.setTypeface(digitFont);
                label2.setTypeface(digitFont);
                label3.setTypeface(digitFont);
                label4.setTypeface(digitFont);
                label5.setTypeface(digitFont);
                label6.setTypeface(digitFont);
                label7.setTypeface(digitFont);
                label8.setTypeface(digitFont);
                label9.setTypeface(digitFont);
                numberField.setTypeface(digitFont);

                // Each digit button appends its own digit through appendDigit, giving buttons 0 to
                // 9 in order.
                button0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("0");
                    }
                });

                button1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("1");
                    }
                });

                button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("2");
                    }
                });

                button3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("3");
                    }
                });

                button4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("4");
                    }
                });

                button5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("5");
                    }
                });

                button6.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("6");
                    }
                });

                button7.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("7");
                    }
                });

                button8.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("8");
                    }
                });

                button9.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        appendDigit("9");
                    }
                });

                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes only the last character, and does nothing when the field is
                        // empty.
                        int displayLength = numberField.getText().length();
                        if (displayLength > 0) {
                            numberField.getText().delete(displayLength - 1, displayLength);
                        }
                    }
                });

                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int numberLength = numberField.getText().length();

                        // Only exactly ten characters are accepted. With nine digits, for example,
                        // a toast is shown and the pad stays open with the digits kept.
                        if (numberLength == 10) {
                            // The pad is hidden and the field cleared before addNumber, so the pad
                            // is closed whether or not the number turns out to be a duplicate.
                            padLayout.setVisibility(View.GONE);
                            selectedNumber = numberField.getText().toString();
                            numberField.setText("");
                            addNumber();
                        } else {
                            Toast.makeText(LYRICS_RINGTONE_Contact_Block.this, "Invalid Number", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Set on click listener for the dial pad button to display the pad
                dialpadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            padLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });

                // Set on click listener for Add to load picker
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent addIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 222 is the one onActivityResult checks for the picked
                        // contact.
                        startActivityForResult(addIntent, 222);
                    }
                });
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                // Fills the list with the numbers already stored when the screen opens.
                refreshList();

            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw new Error("Unable to connect");
        }
    }

    /**
     * Two queries turn the picked contact URI into a phone number. The first reads the contact's
     * _ID and the second finds that contact's mobile-type phone rows. selectedNumber gets the
     * first row's number, or null if the contact has no mobile number. If the first query returns
     * no row, contactId keeps its previous value.
     */
    private void loadPhoneNumber() {
        Cursor idCursor = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (idCursor.moveToFirst()) {
            contactId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));
        }
        idCursor.close();
        String number = null;
        // The contact id is passed as a bound argument, while the mobile type constant is written
        // straight into the selection text.
        Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactId}, null);
        if (cursorPhone.moveToFirst()) {
            number = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
        selectedNumber = number;
    }

    /**
     * Fills blockedNumbers from column 1 of the stored rows, in cursor order. If getBlockedNumbers throws,
     * blockedNumbers keeps its previous array.
     */
    void loadNumbers() {
        try {
            contactCursor = contactDb.getBlockedNumbers();
            // The array is sized to the row count, so three stored rows fill indices 0 to 2.
            blockedNumbers = new String[contactCursor.getCount()];
            if (contactCursor.getCount() > 0) {
                contactIndex = 0;
                if (contactCursor.moveToFirst()) {
                    do {
                        lastNumber = contactCursor.getString(1);
                        blockedNumbers[contactIndex] = lastNumber;
                        contactIndex++;
                    } while (contactCursor.moveToNext());
                }
            }
            contactCursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the whole text each time. The empty case gives the same result as concatenation,
     * just the single digit.
     */
    public void appendDigit(String digit) {
        String currNumber = numberField.getText().toString();
        if (currNumber.equals("")) {
            numberField.setText(digit);
        } else {
            numberField.setText(currNumber + digit);
        }
    }

    /**
     * Reloads from the database first, so the duplicate check sees the current rows rather than a
     * stale array. If a match is found it reports a duplicate and resets the flag; otherwise it
     * inserts selectedNumber. In both cases the list is rebuilt afterwards.
     */
    void addNumber() {
        loadNumbers();
        // the index only advances after a successful comparison
        for (int i = 0; i < blockedNumbers.length; ) {
            try {
                // The comparison is an exact string match, which works because both input paths
                // produce ten-character strings.
                if (selectedNumber.equals(blockedNumbers[i])) {
                    numberNotListed = false;
                }
                i++;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Invalid Number", Toast.LENGTH_SHORT).show();
            }
        }
        // Insertion happens whenever no match was found, including when the list is empty.
        if (blockedNumbers.length != 0 && !numberNotListed) {
            numberNotListed = true;
            Toast.makeText(getApplicationContext(), "Number Already Entered", Toast.LENGTH_SHORT).show();
        } else {
            contactDb.insertNumber(selectedNumber);
        }
        refreshList();
    }

    public void refreshList() {
        loadNumbers();
        contactAdapter = new BlockedContactsAdapter(this, blockedNumbers);
        numberList.setAdapter(contactAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and cancelled picks, leave the list untouched.
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                contactUri = data.getData();
                loadPhoneNumber();
                if (selectedNumber == null) {
                    Toast.makeText(this, "Invalid Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removes spaces, dashes and parentheses but keeps other characters. For example,
                // "+91 (987) 654-3210" becomes "+919876543210", 13 characters, and is cut below to
                // its last ten, "9876543210".
                selectedNumber = selectedNumber.replace(" ", "");
                selectedNumber = selectedNumber.replace("-", "");
                selectedNumber = selectedNumber.replace("(", "");
                selectedNumber = selectedNumber.replace(")", "");
                // Anything shorter than ten characters after cleaning is rejected; "555-1234", for
                // example, becomes "5551234", seven characters, and shows a toast.
                if (selectedNumber.length() != 10) {
                    if (selectedNumber.length() > 10) {
                        selectedNumber = selectedNumber.substring(selectedNumber.length() - 10);
                    } else {
                        Toast.makeText(this, "Invalid Number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addNumber();
            }
        }
    }

    @Override
    protected void onDestroy() {
        contactDb.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open pad and discards any partly typed digits instead of leaving the
        // screen.
        if (padLayout.getVisibility() == View.VISIBLE) {
            padLayout.setVisibility(View.GONE);
            numberField.setText("");
        } else {
            super.onBackPressed();
        }
    }
}
