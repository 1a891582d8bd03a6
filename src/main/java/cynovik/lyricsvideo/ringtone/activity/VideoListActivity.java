/*
 * Shows a folder's videos, passed in by the launching intent, as a list the user can sort, select
 * for share or delete, and open for playback from the last-play row. onCreate fills files from the
 * extras and hands it to the static adapter; sorting and deletion change files and then refresh
 * the adapter. Selection lives in the adapter, and onSelectionChanged, the SelectionListener hook,
 * reruns refreshToolbar to swap the title and bottom bar. The fields dialog saves the chosen rows
 * as a colon-joined index string. SaveFieldsTask then turns that string into one integer
 * preference per field in the background and updates the location line on the main thread.
 * onCreate has to run first, because refreshToolbar and the menu handlers read adapter and
 * files.get(0), which are set there.
 */
package cynovik.lyricsvideo.ringtone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.VideoListAdapter;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import main.DeleteClickListener;
import main.SelectAllClickListener;
import main.SelectionListener;
import main.ShareClickListener;

import model.VideoItem;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.appliction.AppController;
import cynovik.lyricsvideo.ringtone.views.ClearableAutoCompleteTextView;
import cynovik.lyricsvideo.ringtone.views.CustomTextView;

import prefs.PrefUtils;

import sort.VideoComparators;

/**
 * Activity for one video group that also serves as the selection callback for its adapter and the
 * bottom-bar listeners.
 */
public class VideoListActivity extends BaseActivity implements SelectionListener
{
    public Context context;

    /**
     * Replaced in onCreate by the "FilesList" extra. Title and location read files.get(0), so the
     * list must hold at least one video while the activity is open.
     */
    public ArrayList<VideoItem> files = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity; each onCreate replaces it with a
     * new adapter over that instance's files.
     */
    public static VideoListAdapter adapter;
    /**
     * Group index kept as text. It is parsed with Integer.valueOf for the adapter (e.g. "3" gives
     * 3) and sent unchanged as the "group" extra to the player.
     */
    public String groupPos = "0";

    public RecyclerView recyclerView;
    public RelativeLayout toolbarBottom;

    public LinearLayout lastPlayLayout;

    public ImageView selectAllIcon,deleteIcon,shareIcon,searchIcon;

    public ClearableAutoCompleteTextView searchBox;
    public CustomTextView locationText,titleText;
    /**
     * These six flags are cleared when the fields dialog opens and set by SaveFieldsTask for each
     * saved index; a flag left false makes that field get its fallback value.
     */
    public boolean thumbnailSelected;
    public boolean lengthSelected;
    public boolean extensionSelected;
    public boolean resolutionSelected;
    public boolean locationSelected;
    public boolean sizeSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_video_list);
        context = getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (CustomTextView) toolbar.findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));

        searchIcon = (ImageView) toolbar.findViewById(R.id.iv_search);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);

        // The built-in title is hidden because the toolbar's own titleText shows the folder name
        // or selection count.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        locationText = (CustomTextView) findViewById(R.id.tv_location);
        lastPlayLayout = (LinearLayout) findViewById(R.id.ll_last_play);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_videos);
        recyclerView.setVisibility(View.GONE);
        toolbarBottom = (RelativeLayout) findViewById(R.id.toolbar_bottom);
        toolbarBottom.setVisibility(View.GONE);
        selectAllIcon = (ImageView) findViewById(R.id.iv_menu_select_all);
        deleteIcon = (ImageView) findViewById(R.id.iv_menu_delete);
        shareIcon = (ImageView) findViewById(R.id.iv_menu_share);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        ArrayList<String> browserPaths = new ArrayList<>();

        try
        {
            // Expects a serializable VideoItem list under "FilesList" and a group string under
            // "group_pos". Any exception while reading is dropped, leaving the empty list and "0".
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                files = new ArrayList<>();
                files = (ArrayList<VideoItem>) bundle.getSerializable("FilesList");
                groupPos = bundle.getString("group_pos");
                String bucketId = bundle.getString("bucket_id");
            }
        }
        catch (Exception ignored) { }
        int noOfFiles = browserPaths.size();

        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new VideoListAdapter(this, context, files, Integer.valueOf(groupPos));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);

        // The location line shows the first video's parent folder, e.g. "/sdcard/Movies/a.mp4"
        // gives "/sdcard/Movies".
        File parentFile = new File(files.get(0).path);
        locationText.setText(parentFile.getParent().toString());

        SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences",MODE_PRIVATE);
        // SaveFieldsTask stores 4 under "location" when that field is chosen and 50 when it is
        // not, so the default 50 keeps the line hidden.
        int selectedIndex = prefs.getInt("location",50);
        if(selectedIndex == 4)
        {
            locationText.setVisibility(View.VISIBLE);
        }
        else
        {
            locationText.setVisibility(View.GONE);
        }

        // The last-play row opens VideoPlayActivity at position 0 of this group with type
        // "lastplay", under request code 200; with an empty list nothing happens.
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (files.size() > 0)
                {
                    Intent mediaintent;
                    if (PrefUtils.getString(context, files.get(0).bucket).equals(files.get(0).title)) {
                        mediaintent = new Intent(context, VideoPlayActivity.class);
                    } else {

                        mediaintent = new Intent(context, VideoPlayActivity.class);
                    }
                    mediaintent.putExtra("position", 0);
                    mediaintent.putExtra("group", groupPos);
                    mediaintent.putExtra("type", "lastplay");
                    startActivityForResult(mediaintent, 200);
                }
            }
        });

        // Each bottom-bar listener is built with this activity as its argument.
        selectAllIcon.setOnClickListener(new SelectAllClickListener(this));
        deleteIcon.setOnClickListener(new DeleteClickListener(this));
        shareIcon.setOnClickListener(new ShareClickListener(this));
        // Sets the first bottom-bar and title state from the adapter's current selection count.
        refreshToolbar();
    }

    /**
     * Handles back-arrow, sort, fields and settings items; every branch still falls through to the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        else if (id == R.id.sort_by)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity.this);
            builder.setTitle("Sort by");
            // The stored sort index pre-checks the matching row in the single-choice dialog.
            int selectedIndex = PrefUtils.getInt(context, "selected_index");
            DialogInterface.OnClickListener sortCallback = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Saves the chosen row and then reads it back to pick a comparator, so rows 0
                    // to 6 map to SORT_INDEX_0 to SORT_INDEX_6. Any other index leaves the
                    // comparator null and only redraws the list unsorted.
                    PrefUtils.putInt(context, "selected_index", which);
                    Comparator<VideoItem> fileItemComparator =  null;
                    if (PrefUtils.getInt(context, "selected_index") == 0) {
                        fileItemComparator = VideoComparators.SORT_INDEX_0;
                    } else if (PrefUtils.getInt(context, "selected_index") == 1) {
                        fileItemComparator = VideoComparators.SORT_INDEX_1;
                    } else if (PrefUtils.getInt(context, "selected_index") == 2) {
                        fileItemComparator = VideoComparators.SORT_INDEX_2;
                    } else if (PrefUtils.getInt(context, "selected_index") == 3) {
                        fileItemComparator = VideoComparators.SORT_INDEX_3;
                    } else if (PrefUtils.getInt(context, "selected_index") == 4) {
                        fileItemComparator = VideoComparators.SORT_INDEX_4;
                    } else if (PrefUtils.getInt(context, "selected_index") == 5) {
                        fileItemComparator = VideoComparators.SORT_INDEX_5;
                    } else if (PrefUtils.getInt(context, "selected_index") == 6) {
                        fileItemComparator = VideoComparators.SORT_INDEX_6;
                    }
                    if (fileItemComparator == null) {
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Sorts files in place, and resetting the adapter and notifying redraws every
                    // row in the new order.
                    Collections.sort(files, fileItemComparator);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            };
            builder.setSingleChoiceItems(R.array.sort_by, selectedIndex, sortCallback);
            builder.show();
        }
        else if (id == R.id.fields)
        {
            thumbnailSelected = false;
            lengthSelected = false;
            extensionSelected = false;
            resolutionSelected = false;
            locationSelected = false;
            sizeSelected = false;
            // With nothing saved yet, "0:1:5" checks rows 0, 1 and 5. For example it parses to {0,
            // 1, 5}, which sets checkedItems[0], [1] and [5] to true.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
            String savedIndexes = prefs.getString("multiselected_index", "0:1:5");
            String[] strIds = savedIndexes.split(":");
            Integer[]  arrayInt = new Integer[strIds.length];
            for (int i = 0; i < strIds.length; i++)
            {
                String arrayItem = strIds[i];
                if(arrayItem != null)
                    arrayInt[i] = Integer.parseInt(arrayItem);
            }

            // Sized by the fields string array, so each saved index must fall within that array's
            // length.
            final boolean[] checkedItems = new boolean[getResources().getStringArray(R.array.fields).length];
            for (Integer index : arrayInt)
            {
                checkedItems[index] = true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity.this);
            builder.setTitle("Fields");
            DialogInterface.OnMultiChoiceClickListener multiChoiceCallback = new DialogInterface.OnMultiChoiceClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked)
                {
                    // Toggles edit checkedItems in place; nothing is written until Ok is pressed.
                    checkedItems[which] = isChecked;
                }
            };
            builder.setMultiChoiceItems(R.array.fields, checkedItems, multiChoiceCallback);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The choice is saved here for SaveFieldsTask, as "2:4" for rows 2 and 4; with
                    // no row checked the last choice stays.
                    StringBuilder indexes = new StringBuilder();
                    for (int i = 0; i < checkedItems.length; i++)
                    {
                        if (checkedItems[i])
                            indexes.append(indexes.length() > 0 ? ":" : "").append(i);
                    }
                    if (indexes.length() > 0)
                        PrefUtils.putString(context, "multiselected_index", indexes.toString());
                    // The task reads the just-saved string back instead of taking checkedItems, so
                    // saving before execute matters.
                    new SaveFieldsTask().execute();
                    dialog.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            // Cancel and back both dismiss the dialog, leaving the saved fields and the flags
            // unchanged apart from the reset done on opening.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
        else if (id == R.id.settings)
        {
            Intent setting = new Intent(getApplicationContext(), SettingActivity.class);
            // Opens settings under request code 100.
            startActivityForResult(setting, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a second inflation from duplicating items; the my_move group is
        // then forced visible.
        menu.clear();
        MenuInflater menuInf = getMenuInflater();
        menuInf.inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }
    
    /**
     * With any selection, shows the bottom bar, hides the last-play row and titles the count, e.g.
     * 2 gives "2 selected". With none, it reverses both and titles the first video's bucket.
     */
    public void refreshToolbar()
    {
        if(adapter.getSelectedCount() > 0)
        {
            toolbarBottom.setVisibility(View.VISIBLE);
            lastPlayLayout.setVisibility(View.GONE);
        }
        else
        {
            toolbarBottom.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
        if(toolbarBottom.getVisibility() == View.VISIBLE)
            titleText.setText(adapter.getSelectedCount() + " selected");
        else
            titleText.setText(files.get(0).bucket);
    }

    public void onSelectionChanged()
    {
        refreshToolbar();
    }

    public void selectAll()
    {
        adapter.selectAll();
    }

    public ArrayList<VideoItem> getSelectedVideos()
    {
        // Returns a new list, so the caller can keep iterating it after the adapter's selection is
        // cleared.
        return new ArrayList<>(adapter.selected);
    }

    /**
     * Drops each deleted video's MediaStore row, then removes the same items from files, matched
     * with VideoItem.equals.
     */
    public void onVideosDeleted(ArrayList<VideoItem> videos)
    {
        for (VideoItem video : videos)
        {
            removeFromMediaStore(video.path);
        }
        files.removeAll(videos);
        // The title is the first video's folder, so an emptied folder closes.
        if (files.isEmpty())
        {
            finish();
            return;
        }
        // The list is non-empty here, so the selection is cleared and the adapter refreshes the
        // remaining rows.
        adapter.clearSelection();
    }

    /**
     * In selection mode, back clears the selection instead of leaving. Otherwise it raises
     * AppController.counter from 0 to 1 only the first time, then performs the normal back action.
     */
    @Override
    public void onBackPressed()
    {
        if (!adapter.selectionMode)
        {
            if (AppController.counter == 0)
            {
                AppController.counter = AppController.counter + 1;
            }
            getOnBackPressedDispatcher().onBackPressed();
        }
        else
        {
            if (files.size() > 0)
            {
                adapter.clearSelection();
            }
        }
    }

    /**
     * Background job that turns the saved colon-joined field indexes into one integer preference
     * per field and then refreshes the list.
     */
    public class SaveFieldsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params)
        {
            SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
            // Each index from 0 to 5 stores its own value under its field key and sets its flag.
            // For example "0:4" stores thumbnail=0 and location=4, and the rest get fallbacks.
            String savedIndexes = prefs.getString("multiselected_index", "0:1:5");
            String[] strIds = savedIndexes.split(":");
            Integer[]  arrayInt = new Integer[strIds.length];
            for (int i = 0; i < strIds.length; i++)
            {
                String arrayItem = strIds[i];
                if (arrayItem != null)
                {
                    arrayInt[i] = Integer.parseInt(arrayItem);
                    if (arrayInt[i] == 0)
                    {
                        PrefUtils.putInt(context, "thumbnail", arrayInt[i]);
                        thumbnailSelected = true;
                    }
                    else if (arrayInt[i] == 1)
                    {
                        lengthSelected = true;
                        PrefUtils.putInt(context, "length", arrayInt[i]);
                    }
                    else if (arrayInt[i] == 2)
                    {
                        extensionSelected = true;
                        PrefUtils.putInt(context, "file_extention", arrayInt[i]);
                    }
                    else if (arrayInt[i] == 3)
                    {
                        resolutionSelected = true;
                        PrefUtils.putInt(context, "resolution", arrayInt[i]);
                    }
                    else if (arrayInt[i] == 4)
                    {
                        locationSelected = true;
                        PrefUtils.putInt(context, "location", arrayInt[i]);
                    }
                    else if (arrayInt[i] == 5)
                    {
                        sizeSelected = true;
                        PrefUtils.putInt(context, "size", arrayInt[i]);
                    }
                }
            }
            // Fields not chosen get the fallbacks 10, 20, 30, 40, 50 and 60, which never equal a
            // row index, so readers test for the exact index as onCreate does with location == 4.
            // The flags rely on the reset made when the dialog opened.
            if (!thumbnailSelected)
            {
                PrefUtils.putInt(context, "thumbnail", 10);
            }
            if (!lengthSelected)
            {
                PrefUtils.putInt(context, "length", 20);
            }
            if (!extensionSelected)
            {
                PrefUtils.putInt(context, "file_extention", 30);
            }
            if (!resolutionSelected)
            {
                PrefUtils.putInt(context, "resolution", 40);
            }
            if (!locationSelected)
            {
                PrefUtils.putInt(context, "location",50);
            }
            if (!sizeSelected)
            {
                PrefUtils.putInt(context, "size", 60);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread: shows a toast, applies the location-line rule from onCreate
            // again, and redraws rows so the adapter can read the new field preferences.
            Toast.makeText(getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();

            SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences",MODE_PRIVATE);
            int selectedIndex = prefs.getInt("location", 50);
            if(selectedIndex == 4)
            {
                locationText.setVisibility(View.VISIBLE);
            }
            else
            {
                locationText.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // Removes the file's MediaStore entry, retrying with the absolute path when the canonical one matched nothing.
    public void removeFromMediaStore(String path)
    {
        File file = new File(path);
        ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try
        {
            canonicalPath = file.getCanonicalPath();
        }
        catch (Exception e)
        {
            // If canonicalizing the path throws, the absolute path is used for the first delete
            // instead.
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows of the external Files table whose DATA column equals the path, and returns
        // how many rows went.
        int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0)
        {
            String absolutePath = file.getAbsolutePath();
            // The retry runs only when the two forms differ, for example through a symbolic link,
            // so the same path is never deleted twice.
            if (!absolutePath.equals(canonicalPath))
            {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
}
