/*
 * Runs a video app's home screen. It wires toolbar search, the navigation tiles and a one-column
 * folder list, requests storage and phone-state permissions when they are missing, and offers a
 * rate dialog on the first back press outside selection. A PermissionHelper that reports back to
 * this activity is built only once permissions allow it, and onVideosDeleted uses it to reload
 * videos after their MediaStore rows are removed. Selection state lives in the static
 * selectionManager, which drives the bottom menu, the title and back handling. onResume refreshes
 * the apps tile and requests two remote app lists into AppState.
 */
package cynovik.lyricsvideo.ringtone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SelectionManager;
import adapter.VideoAdapter;

import api.ApiClient;
import api.ApiService;

import base.BaseActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import main.BannerCallback;
import main.DeleteClickListener;
import main.PermissionHelper;
import main.RateLaterListener;
import main.RateNowListener;
import main.SelectAllClickListener;
import main.SelectionListener;
import main.SettingsPermissionListener;
import main.ShareClickListener;
import main.SplashCallback;

import helper.AppRater;
import helper.NetworkChecker;

import media.FileScanner;
import media.VideoStore;

import model.VideoItem;

import cynovik.lyricsvideo.ringtone.AppOpenManager;
import cynovik.lyricsvideo.ringtone.AppsScreen;
import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.appliction.AppController;
import cynovik.lyricsvideo.ringtone.sdownloader.GalleryActivity;
import cynovik.lyricsvideo.ringtone.status.SavedStatusTabActicity;
import cynovik.lyricsvideo.ringtone.views.ClearableAutoCompleteTextView;
import cynovik.lyricsvideo.ringtone.views.CustomTextView;

import prefs.PrefUtils;

import util.AppHelper;
import util.AppState;

public class MainActivity extends BaseActivity implements SelectionListener {

    /**
     * Static, so every instance shares it and each onCreate replaces it; onBackPressed,
     * onSelectionChanged and the delete path all read it.
     */
    public static SelectionManager selectionManager;
    public ImageView searchIcon;
    public ClearableAutoCompleteTextView searchBox;
    public CustomTextView titleView;
    public AppHelper videoLoader;
    public LinearLayout bottomMenu;
    public LinearLayout fabView;
    public LinearLayout lastPlayLayout;
    public Context context;
    public FileScanner fileScanner;
    /**
     * Null until permissions allow it to be built, in onCreate or in onRequestPermissionsResult.
     */
    public PermissionHelper permissionHelper;
    public ImageView selectAllButton;
    public ImageView deleteButton;
    public ImageView shareButton;
    public VideoAdapter videoAdapter;
    /**
     * Created in onCreate after setupToolbar, refilled on each search pick and sent to the player
     * as the "data" extra.
     */
    public ArrayList<VideoItem> playList;
    public LinearLayout statusLayout;
    public LinearLayout savedStatusLayout;
    public LinearLayout appsLayout;
    public AppController appController;
    public RecyclerView folderRecyclerView;
    public ProgressBar videoLoaderProgress;
    public LinearLayout galleryLayout;
    public ArrayList<String> paths = new ArrayList<>();

    // Removes the file's MediaStore entry, falling back to the absolute path when the canonical one matched nothing
    public void deleteFromMediaStore(String path) {
        File file = new File(path);
        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            // getCanonicalPath resolves symbolic links and can throw; in that case the absolute
            // path is used and the second delete below cannot run, because both paths are then
            // equal.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The second delete runs only when the canonical path matched zero rows and the absolute
        // path differs from it, as happens when the path goes through a symbolic link.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Hides the search box, points the navigation arrow and the long press at closing search and
     * the search icon at opening it, and sets up the drop-down pick that starts playback; showBack
     * only decides whether the home arrow starts visible.
     */
    public void setupToolbar(int titleRes, boolean showBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.titleView = toolbar.findViewById(R.id.tv_title);
        this.titleView.setText(getResources().getString(titleRes));
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
        this.searchIcon = toolbar.findViewById(R.id.iv_search);
        this.searchBox = toolbar.findViewById(R.id.search_box);
        this.searchBox.setVisibility(View.GONE);
        this.searchBox.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                MainActivity.this.searchBox.setText("");
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.toggleSearch(true);
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (showBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.toggleSearch(false);
            }
        });
        // Returning false leaves the long press unconsumed after search is closed.
        this.searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MainActivity.this.toggleSearch(true);
                return false;
            }
        });
        this.searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is in the filtered list; the picked item is first in playList, so
                // "pos" is 0.
                VideoItem videoItem = MainActivity.this.videoAdapter.filteredItems.get(position);
                MainActivity.this.playList.clear();
                MainActivity.this.playList.add(videoItem);
                // Worked trace: filtered [A, B, A, C, C] gives duplicates {A, C}, so playList
                // becomes the picked item followed by A and C in HashSet order; B is left out.
                // Matching relies on VideoItem's equals and hashCode.
                List<VideoItem> filtered = MainActivity.this.videoAdapter.filteredItems;
                // Items that occur more than once in the filtered list
                Set<VideoItem> duplicates = new HashSet<>();
                Set<VideoItem> seen = new HashSet<>();
                for (VideoItem item : filtered) {
                    if (!seen.add(item)) {
                        duplicates.add(item);
                    }
                }
                MainActivity.this.playList.addAll(duplicates);
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", MainActivity.this.playList);
                intent.putExtra("type", "file");
                MainActivity.this.startActivityForResult(intent, 200);
                // The search UI is reset after the player is launched, so it is already closed
                // when this screen comes back.
                VideoStore.fromPlayer = true;
                MainActivity.this.searchBox.setVisibility(View.GONE);
                MainActivity.this.searchIcon.setVisibility(View.VISIBLE);
                MainActivity.this.titleView.setVisibility(View.VISIBLE);
                ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity.this.searchBox.getWindowToken(), 0);
                MainActivity.this.searchBox.setText("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In selection mode a back press leaves the screen open, and it clears the selection only
        // when at least one folder is loaded.
        if (selectionManager.selectionMode) {
            if (VideoStore.folders.size() > 0) {
                selectionManager.clearSelection();
            }
        } else if (AppState.rateDialogShown) {
            finish();
        } else {
            showRateDialog();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Marks app-open ads as enabled again each time this screen is created.
        AppOpenManager.isAdDisabled = false;

        this.appController = (AppController) getApplication();

        this.statusLayout = findViewById(R.id.ll_status);
        this.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, DownloadMenuActivity.class));
                // The status, saved-status and gallery tiles report the screen opening to AppRater
                // after their launch; the apps tile does not.
                AppRater.onScreenOpened(MainActivity.this);
            }
        });

        this.savedStatusLayout = findViewById(R.id.ll_saved_status);
        this.savedStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SavedStatusTabActicity.class));
                AppRater.onScreenOpened(MainActivity.this);
            }
        });

        this.galleryLayout = findViewById(R.id.saved_status);
        this.galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                AppRater.onScreenOpened(MainActivity.this);
            }
        });

        this.appsLayout = findViewById(R.id.ll_ads_app);
        this.appsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AppsScreen.class));
            }
        });

        this.context = this;
        // The loader is initialised before the toolbar and the lists are set up.
        this.videoLoader = new AppHelper(getApplicationContext());
        this.videoLoader.init();
        setupToolbar(R.string.app_name, false);
        this.playList = new ArrayList();
        this.bottomMenu = findViewById(R.id.ll_bottom_menu);
        this.videoLoaderProgress = findViewById(R.id.pb_video_loader);
        this.fabView = findViewById(R.id.ll_fab_view);
        this.lastPlayLayout = findViewById(R.id.ll_last_play);
        this.selectAllButton = findViewById(R.id.iv_menu_select_all);
        this.deleteButton = findViewById(R.id.iv_menu_delete);
        this.shareButton = findViewById(R.id.iv_menu_share);
        this.folderRecyclerView = findViewById(R.id.recyclerview_folder);
        this.folderRecyclerView.setHasFixedSize(true);
        this.folderRecyclerView.setItemViewCacheSize(20);
        this.folderRecyclerView.setDrawingCacheEnabled(true);
        this.folderRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A span count of 1 lays the folders out as a single column.
        this.folderRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // When videos exist but either stored value is empty, the click does nothing. Both
                // values are forwarded as read.
                if (VideoStore.folders.size() <= 0) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                } else if (!PrefUtils.getString(MainActivity.this.context, "LAST_POSITON1").isEmpty() && !PrefUtils.getString(MainActivity.this.context, "LAST_GROUP_POSITON1").isEmpty()) {
                    intent = new Intent(MainActivity.this.context, VideoPlayActivity.class);
                    // Integer.valueOf boxes the parsed position, so the extra is stored as an int;
                    // the group is passed on as a string.
                    intent.putExtra("position", Integer.valueOf(PrefUtils.getString(MainActivity.this.context, "LAST_POSITON1")));
                    intent.putExtra("group", PrefUtils.getString(MainActivity.this.context, "LAST_GROUP_POSITON1"));
                    intent.putExtra("type", "lastplay");
                    MainActivity.this.startActivityForResult(intent, 200);
                }
            }
        });
        // Created before any permission step, so back handling and the selection callbacks have a
        // manager even while permission is still pending.
        selectionManager = new SelectionManager(this);
        // Below API 23, or when both permissions are already held, the helper is built at once.
        // Otherwise it is built only in onRequestPermissionsResult once the first result is
        // granted. Videos are read with READ_MEDIA_VIDEO from API 33 on, where the storage
        // permissions are never granted.
        String storagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.permissionHelper = new PermissionHelper(this, 3);
            this.permissionHelper.listener = this;
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), storagePermission) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            // deniedNames only decides which branch below is taken; both branches send the same
            // single request with code 1.
            ArrayList<String> deniedNames = new ArrayList<>();
            ArrayList<String> permissionsToRequest = new ArrayList<>();
            if (!addPermissionIfNeeded(permissionsToRequest, storagePermission)) {
                deniedNames.add("Read Storage");
            }
            if (!addPermissionIfNeeded(permissionsToRequest, "android.permission.READ_PHONE_STATE")) {
                deniedNames.add("Phone state");
            }
            if (permissionsToRequest.size() > 0) {
                if (deniedNames.size() > 0) {
                    for (int i = 0; i < 1; i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissionsToRequest.toArray(new String[0]), 1);
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsToRequest.toArray(new String[0]), 1);
                }
            }
        } else {
            this.permissionHelper = new PermissionHelper(this, 3);
            this.permissionHelper.listener = this;
        }
        // Each toolbar action is handed this activity and, through it, the selection and delete
        // methods below.
        this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.shareButton.setOnClickListener(new ShareClickListener(this));

        // The root reference of the default app's Realtime Database
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // The root listener is attached only when NetworkChecker reports a connection, and any
        // exception while attaching it is printed, not thrown.
        if (NetworkChecker.isConnected(this)) {
            try {
                databaseReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. If both permissions were missing, that is storage; if
        // only phone state was missing, it is phone state, so granting that alone also builds the
        // helper.
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.permissionHelper = new PermissionHelper(this, 3);
            this.permissionHelper.listener = this;
        }
        // This check runs whatever the grant result was, so a missing write-settings permission
        // always brings up the non-cancelable dialog whose OK button is handled by
        // SettingsPermissionListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setTitle("Need Permission");
            builder.setCancelable(false);
            builder.setMessage("Need write setting permission to set screen brightness, screen rotation, sound profile in video player");
            SettingsPermissionListener listener = new SettingsPermissionListener(this);
            builder.setPositiveButton("OK", listener);
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the lists are cleared below, so the apps tile shows whatever the previous
        // requests left in AppState.iconApps.
        updateAppsVisibility();
        // Joins the two strings from AppController into the image location that AppRater uses.
        AppRater.imageUrl = this.appController.stringFromJNIServerPath() + this.appController.stringFromJNIJsonImagePath();

        try {
            // Each list is emptied before its request is queued, so every resume asks again with
            // the callback filling an empty list; a NullPointerException while building the
            // request is only printed.
            AppState.bannerApps.clear();
            ApiClient.getClient(this.appController.stringFromJNIServerPath()).create(ApiService.class).getDevAppsData("bannerpopup").enqueue(new BannerCallback(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            AppState.iconApps.clear();
            ApiClient.getClient(this.appController.stringFromJNIServerPath()).create(ApiService.class).getDevAppsData("iconsplashlogo").enqueue(new SplashCallback(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen translucent dialog without a title that back cannot dismiss; both
     * buttons receive the dialog so they can act on it.
     */
    public final void showRateDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(false);

        // Set before the dialog is shown, so a later back press finishes the activity even if
        // neither button was pressed.
        AppState.rateDialogShown = true;
        TextView later = dialog.findViewById(R.id.txtDislike);
        TextView rateNow = dialog.findViewById(R.id.txtRate5Star);
        rateNow.setOnClickListener(new RateNowListener(MainActivity.this, dialog));
        later.setOnClickListener(new RateLaterListener(MainActivity.this, dialog));
        dialog.show();

    }

    /**
     * Returns true when the permission is held, on API levels below 23, or when a rationale should
     * be shown. From API 23 on, a permission not held is added to the list, whatever is returned.
     */
    public final boolean addPermissionIfNeeded(List<String> requestedPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestedPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called when the selection changes: with three items picked the bottom menu shows, the
     * floating view hides and the title reads "3 selected"; with none, the floating view returns
     * and the title goes back to the app name.
     */
    public void onSelectionChanged() {
        if (selectionManager.getSelectedCount() > 0) {
            this.bottomMenu.setVisibility(View.VISIBLE);
            this.fabView.setVisibility(View.GONE);
        } else {
            this.bottomMenu.setVisibility(View.GONE);
            this.fabView.setVisibility(View.VISIBLE);
        }

        // Reads the visibility just set above, so the title always matches the menu state.
        if (this.bottomMenu.getVisibility() == View.VISIBLE) {
            this.titleView.setText(selectionManager.getSelectedCount() + " selected");
        } else {
            this.titleView.setText(getResources().getString(R.string.app_name));
        }
    }

    public void selectAll() {
        selectionManager.selectAll();
    }

    public ArrayList<VideoItem> getSelectedVideos() {
        return selectionManager.getSelectedVideos();
    }

    /**
     * Removes only the MediaStore rows of each given video, then clears the selection and reloads
     * through permissionHelper, which therefore must already exist.
     */
    public void onVideosDeleted(ArrayList<VideoItem> videos) {
        for (VideoItem video : videos) {
            deleteFromMediaStore(video.path);
        }
        selectionManager.clearSelection();
        this.permissionHelper.loadVideos();
    }

    public final void updateAppsVisibility() {
        // The null check covers a list that was never filled; an empty list hides the tile.
        if (AppState.iconApps != null && AppState.iconApps.size() > 0) {
            this.appsLayout.setVisibility(View.VISIBLE);
        } else {
            this.appsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * close true hides the box, clears its text and keyboard and restores the title; close false
     * shows the box, focuses it and asks for the keyboard.
     */
    public void toggleSearch(boolean close) {
        if (close) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.searchBox.setText("");
            this.titleView.setVisibility(View.VISIBLE);
            this.searchBox.setVisibility(View.GONE);
            this.searchIcon.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.searchIcon.setVisibility(View.GONE);
        this.searchBox.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput, because the keyboard is shown for the focused
        // view.
        this.searchBox.requestFocus();
        this.titleView.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.searchBox, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from being added twice when the menu is built again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_album_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The home arrow closes search and then turns the arrow back off, since opening search had
        // turned it on.
        if (itemId == android.R.id.home) {
            toggleSearch(true);
            this.searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        } else if (itemId == R.id.settings) {
            // Request code 100 sets settings results apart from the player's 200.
            startActivityForResult(new Intent(getApplicationContext(), SettingActivity.class), 100);
            AppRater.onScreenOpened(MainActivity.this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


}
