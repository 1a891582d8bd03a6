/*
 * Loads the video library for MainActivity. The constructor installs a FileScanner on the activity
 * and starts loading at once. loadVideos shows the progress bar and scans on a new thread, then
 * hands the folders to showVideos on the UI thread. showVideos publishes the folders to
 * VideoStore, builds the search adapter, sets the folder list adapter and hides the progress bar.
 */
package main;

import android.view.View;

import java.util.ArrayList;

import adapter.VideoAdapter;

import media.FileScanner;
import media.VideoStore;

import model.AlbumItem;
import model.VideoItem;

import cynovik.lyricsvideo.ringtone.activity.MainActivity;

/**
 * Built once the storage permission is held: scans the device's videos off the main thread, then
 * shows them on the home screen (the folder list and the search suggestions) and hides the
 * progress bar. The home screen passes mode 3 on every call; no other mode is known.
 */
public class PermissionHelper {
    public MainActivity activity;
    public SelectionListener listener;

    public PermissionHelper(MainActivity activity, int mode) {
        this.activity = activity;
        // Uses the application context, so the scanner keeps no reference to the activity itself.
        activity.fileScanner = new FileScanner(activity.getApplicationContext());
        loadVideos();
    }

    public void loadVideos() {
        // Shown before the thread starts and hidden again only at the end of showVideos.
        activity.videoLoaderProgress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The MediaStore query and the per-folder lookups run on this thread so that they
                // do not block the UI.
                final ArrayList<AlbumItem> folders = activity.fileScanner.scanFolders();
                // Views and adapters may be touched only on the main thread, hence the hop back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVideos(folders);
                    }
                });
            }
        }).start();
    }

    void showVideos(ArrayList<AlbumItem> folders) {
        // The whole list is replaced, and it is published to the shared store before the adapters
        // are set.
        VideoStore.folders = folders;
        // All folders' videos flattened into one list, in folder order, for the search box.
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (AlbumItem folder : folders) {
            videos.addAll(folder.videos);
        }
        activity.videoAdapter = new VideoAdapter(activity, videos);
        activity.searchBox.setAdapter(activity.videoAdapter);
        // The folder list's adapter is the shared static selectionManager; it is not built from
        // folders here.
        activity.folderRecyclerView.setAdapter(MainActivity.selectionManager);
        activity.videoLoaderProgress.setVisibility(View.GONE);
        listener.onSelectionChanged();
    }
}
