/*
 * Plays the .mp4 and .gif status videos from the WhatsApp .Statuses folder one at a time in a
 * VideoView, with a floating action menu to delete, repost, share or save the one on screen.
 * onCreate builds the list through StatusManager, reads the starting index from the "video_pos"
 * extra and calls playVideoAt, which sets currentFile and currentUri; the menu actions read those
 * two fields, so they act on whatever playVideoAt last loaded. Whether the menu is open is held in
 * the static StatusManager.isFabOpen, which onClick, onBackPressed and collapseFabMenu check. The
 * playback offset and list index go into the saved Bundle and are replayed after recreation.
 */
package cynovik.lyricsvideo.ringtone.status;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cynovik.lyricsvideo.ringtone.R;

import statussaver.CancelDeleteSavedImageListener;
import statussaver.DeleteVideoListener;
import statussaver.NextVideoListener;
import statussaver.PreviousVideoListener;
import statussaver.SavedFileScanListener;
import statussaver.StatusItem;
import statussaver.StatusManager;
import statussaver.VideoPreparedListener;

public class RecentStatusVideoViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into statuses of the video being shown; it starts from the intent extra, is replaced
     * from saved state, and is public, so code holding the activity can read or change it.
     */
    public int videoPosition = 0;
    public MediaController mediaController;
    public VideoView videoView;
    public List<StatusItem> statuses;
    public StatusManager helper;
    public LinearLayout llFabBg,llFabSetAs,llFabDelete,llFabRepost,llFabShare,llFabSave;
    public FloatingActionButton fab, fabDelete, fabRepost, fabShare, fabSave;
    public Uri currentUri;
    public File currentFile;
    public ImageView ivActionBack;

    /**
     * The caller must pass an index from 0 to statuses.size() - 1, because the lookup sits outside
     * the try and an out-of-range index throws from here. Only names ending in .mp4 or .gif get a
     * new URI, so for a name such as a.jpg, currentFile changes but currentUri and the view keep
     * the previous video.
     */
    public void playVideoAt(int position) {
        mediaController.show(10000);
        currentFile = statuses.get(position).file;
        try {
            if (currentFile.getAbsolutePath().endsWith(".mp4") || currentFile.getAbsolutePath().endsWith(".gif")) {
                // Parsing a bare absolute path gives a URI with no scheme whose getPath() returns
                // that same path, which the save action relies on to reopen the file.
                currentUri = Uri.parse(currentFile.getAbsolutePath());

                if(currentUri!=null){
                    videoView.setVideoURI(currentUri);
                }    
 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the menu is open, a back press only closes it, and a second press goes on to the
        // dispatcher.
        if (StatusManager.isFabOpen) {
            helper.closeFabMenu(llFabDelete, llFabSetAs, llFabRepost, llFabShare, llFabSave, fab);
        } else {
            backPressedDispatcher.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                if (!StatusManager.isFabOpen) {
                    helper.openFabMenu(this, llFabDelete, llFabSetAs, llFabRepost, llFabShare,llFabSave, fab);
                } else {
                    helper.closeFabMenu(llFabDelete, llFabSetAs, llFabRepost, llFabShare,llFabSave, fab);
                }
                break;
            case R.id.fab_delete:
                showDeleteDialog();
                break;
            case R.id.fab_repost:
                // Repost and share both pass the URI set by the last playVideoAt call, not one
                // derived from videoPosition.
                helper.repostVideo(this, this, currentUri);
                collapseFabMenu();
                break;
            case R.id.fab_share:
                helper.shareVideo(this, this, currentUri);
                collapseFabMenu();
                break;
            case R.id.fab_save: {
                // copy the current status into the StorySaver folder
                String root = Environment.getExternalStorageDirectory().toString();
                // File collapses the doubled separators, giving root/StorySaver. mkdir creates
                // only that last level and its result is ignored. Because the copy keeps the
                // source file name and opens the target with append false, saving the same status
                // twice overwrites the earlier copy.
                File saveDir = new File(root + "//StorySaver//");
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }
                File savedFile = new File(saveDir, currentFile.getName());
                boolean saved = false;
                try {
                    // If the source cannot be opened, the FileNotFoundException reaches the
                    // outermost IOException catch, so no output file is created.
                    BufferedInputStream input = new BufferedInputStream(new FileInputStream(currentUri.getPath()));
                    BufferedOutputStream output = null;
                    try {
                        output = new BufferedOutputStream(new FileOutputStream(savedFile, false));
                        try {
                            // The copy goes in 1024-byte chunks until read returns -1. For
                            // example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = input.read(buffer)) != -1) {
                                output.write(buffer, 0, length);
                            }
                            // This is reached only when every chunk has been written.
                            saved = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed write is still scanned, and the streams are closed and the
                            // partial copy deleted below.
                            MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
                                    new SavedFileScanListener(helper));
                        }
                        // Closing the output flushes its buffer, so a flush failure here still
                        // turns the save into a failure. If closing the input throws, the output
                        // is left unclosed.
                        try {
                            input.close();
                            output.close();
                        } catch (IOException e) {
                            saved = false;
                            e.printStackTrace();
                        }
                        if (!saved) {
                            savedFile.delete();
                        }
                    } catch (IOException e) {
                        // The output could not be opened. The error is stored on the helper and
                        // the input closed; if that close throws, the exception goes to the outer
                        // IOException catch.
                        helper.lastIoError = e;
                        e.printStackTrace();
                        input.close();
                        MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
                                new SavedFileScanListener(helper));
                    } catch (Throwable e) {
                        // Any non-IO failure is stored, the streams are closed and the error is
                        // rethrown. The outer Throwable catch then swallows it, so the method
                        // still reaches the snackbar with save_failed.
                        helper.lastError = e;
                        try {
                            input.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                            // When closing the input also fails, the original error is rethrown at
                            // once and the output is not closed.
                            throw e;
                        }
                        if (output != null) {
                            output.close();
                        }
                        throw e;
                    }
                } catch (IOException e) {
                    helper.lastIoError = e;
                    e.printStackTrace();
                    MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
                            new SavedFileScanListener(helper));
                } catch (Throwable e) {
                    // The error is stored and swallowed rather than propagated, so the menu still
                    // collapses and the user sees the failure message.
                    helper.lastError = e;
                    e.printStackTrace();
                }
                // This scan runs whether or not the copy succeeded; the snackbar tells which.
                MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
                        new SavedFileScanListener(helper));
                collapseFabMenu();
                // The snackbar is anchored on the tapped button, and the saved flag alone picks
                // the message.
                Snackbar.make(v, getResources().getString(saved ? R.string.video_saved : R.string.save_failed),Snackbar.LENGTH_SHORT).show();
                break;
            }
            case R.id.ll_fab_bg:
                collapseFabMenu();
                break;
            case R.id.iv_action_back:
                collapseFabMenu();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_video_view);

        if (isFinishing())
            return;
        helper = new StatusManager();
        // An empty folder gives an empty list, and playVideoAt(0) below then throws, so at least
        // one video must exist.
        statuses = helper.getStatusFiles(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".mp4", ".gif");
        // A missing extra falls back to the first video.
        videoPosition = getIntent().getIntExtra("video_pos", 0);
        videoView = (VideoView) findViewById(R.id.video_view);
        llFabSetAs = (LinearLayout) findViewById(R.id.ll_fab_set_as);
        llFabDelete = (LinearLayout) findViewById(R.id.ll_fab_delete);
        llFabRepost = (LinearLayout) findViewById(R.id.ll_fab_repost);
        llFabShare = (LinearLayout) findViewById(R.id.ll_fab_share);
        llFabSave = (LinearLayout) findViewById(R.id.ll_fab_save);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
        fabDelete = (FloatingActionButton) findViewById(R.id.fab_delete);
        fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        fabRepost = (FloatingActionButton) findViewById(R.id.fab_repost);
        llFabBg = (LinearLayout) findViewById(R.id.ll_fab_bg);
        ivActionBack = (ImageView) findViewById(R.id.iv_action_back);
        ((TextView)findViewById(R.id.tv_action_title)).setText(getResources().getString(R.string.video));
        
        
        if (!isFinishing()) {
        
            if (mediaController == null) {
                mediaController = new MediaController(this);
            }
            videoView.setMediaController(mediaController);
            // The controller is attached before the first load so that it can be shown right away.
            playVideoAt(videoPosition);
            videoView.requestFocus();

            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            // The MediaController API takes the next listener first and the previous one second,
            // matching the order here.
            mediaController.setPrevNextListeners(new NextVideoListener(this), new PreviousVideoListener(this));

            if (!isFinishing()) {
        
                // Only the buttons are wired, not their surrounding LinearLayouts, and the set-as
                // button is never registered because videos hide that entry.
                fab.setOnClickListener(this);
                fabRepost.setOnClickListener(this);
                fabDelete.setOnClickListener(this);
                fabSave.setOnClickListener(this);
                fabShare.setOnClickListener(this);
                llFabBg.setOnClickListener(this);
                ivActionBack.setOnClickListener(this);
            }
        }
        
        // These static flags in StatusManager mark the recent source.
        StatusManager.isRecent = true;
        StatusManager.isOtherSource = false;
        StatusManager.isSaved = false;
        // onClick has no set-as case for videos, so the entry is hidden.
        llFabSetAs.setVisibility(View.GONE);
        helper.setUp(this, false);
        
    }

    /**
     * This is a no-op when the menu is already closed, so any action can call it unconditionally.
     */
    public void collapseFabMenu() {
        if (StatusManager.isFabOpen) {
            helper.closeFabMenu(llFabDelete, llFabSetAs, llFabRepost, llFabShare,llFabSave, fab);
        }
    }

    /**
     * The dialog is cancelable, so the back key or a tap outside dismisses it without running
     * either listener.
     */
    public final void showDeleteDialog(){
        
        if (isFinishing())
            return;
        
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.AlertDialogCustom);
        builder.setMessage(R.string.dialogmsg);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DeleteVideoListener(this));
        builder.setNegativeButton("No", new CancelDeleteSavedImageListener(this));
        AlertDialog dialog =builder.create();
        dialog.show();
    }
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // "Position" is the playback offset in milliseconds and "video_pos" the list index of the
        // video shown, which plays again from that offset.
        int pos = bundle.getInt("Position");
        // If the key is absent, the index already in place is kept.
        videoPosition = bundle.getInt("video_pos", videoPosition);
        playVideoAt(videoPosition);
        // VideoView holds a seek requested before preparation and applies it once the video is
        // ready. For example, offset 42000 at index 3 resumes the fourth video at 42 seconds.
        videoView.seekTo(pos);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Position", videoView.getCurrentPosition());
        outState.putInt("video_pos", videoPosition);
        // Pausing after the state is captured keeps the stored offset equal to where playback
        // stopped.
        videoView.pause();
    }


}
