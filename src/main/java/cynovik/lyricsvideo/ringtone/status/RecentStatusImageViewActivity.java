/*
 * Pages through the status images found in a fixed hidden status folder on external storage,
 * opening at the index given in the "img_pos" extra. A page listener keeps currentPosition and
 * currFile on the page in view, and every action button (save, delete, repost, set as, share) acts
 * on currFile. A StatusManager instance opens and closes the expandable button menu. Its open,
 * animating, visible and locked state is held in static flags on StatusManager, so back presses
 * and clicks check isFabOpen before closing, and onCreate resets some of the flags.
 */
package cynovik.lyricsvideo.ringtone.status;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cynovik.lyricsvideo.ringtone.R;

import statussaver.CancelDeleteSavedImageListener;
import statussaver.DeleteSavedImageListener;
import statussaver.DepthPageTransformer;
import statussaver.SavedFileScanListener;
import statussaver.StatusItem;
import statussaver.StatusManager;
import statussaver.StatusPagerAdapter;

public class RecentStatusImageViewActivity extends AppCompatActivity implements View.OnClickListener {

    public FloatingActionButton fabSave, fabDelete, fabSetAs, fabRepost, fabShare;

    /**
     * Index into statusList of the page in view. It is set from the intent, updated by the page
     * listener, and applied to the pager again in each onResume.
     */
    public int currentPosition;
    public ImageView backButton;
    public FloatingActionButton fabMenu;
    public LinearLayout layoutFabBg, layoutFabSetAs, layoutFabDelete, layoutFabSave, layoutFabRepost, layoutFabShare;
    public StatusPagerAdapter pagerAdapter;
    public StatusManager statusHelper;
    public List<StatusItem> statusList;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * The file that save, delete, repost, set-as and share all act on. It always follows
     * currentPosition.
     */
    public File currFile;

    @Override
    public void onBackPressed() {
        // While the button menu is open, back only closes it. A second back press leaves the
        // screen.
        if (StatusManager.isFabOpen) {
            statusHelper.closeFabMenu(layoutFabDelete, layoutFabSetAs, layoutFabRepost, layoutFabShare, layoutFabSave, fabMenu);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Routing: the back icon closes the menu and finishes the activity. A tap on the dimmed
        // background or the pager only closes the menu. Every other id goes through the switch,
        // and since each case returns, the closing call after the switch is reached only by the
        // background and pager taps.
        if (v.getId() != R.id.iv_action_back) {
            if (!(v.getId() == R.id.ll_fab_bg || v.getId() == R.id.pager)) {
                switch (v.getId()) {
                    case R.id.fab:
                        if (!StatusManager.isFabOpen) {
                            statusHelper.openFabMenu(this, layoutFabDelete, layoutFabSetAs, layoutFabRepost, layoutFabShare, layoutFabSave, fabMenu);
                            return;
                        } else {
                            statusHelper.closeFabMenu(layoutFabDelete, layoutFabSetAs, layoutFabRepost, layoutFabShare, layoutFabSave, fabMenu);
                            return;
                        }
                    case R.id.fab_delete:
                        // No dialog is built once the activity is finishing. The Yes and No
                        // listeners handle deleting or cancelling, and the menu is not closed
                        // here.
                        if (!isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                            builder.setMessage(R.string.dialogmsg);
                            builder.setCancelable(true);
                            builder.setPositiveButton("Yes", new DeleteSavedImageListener(this, v));
                            builder.setNegativeButton("No", new CancelDeleteSavedImageListener(this));
                            builder.create().show();
                            return;
                        }
                        return;
                    case R.id.fab_repost:
                        statusHelper.repostImage(this, this, currFile);
                        collapseFabMenu();
                        return;
                    case R.id.fab_save: {
                        // Copies the current status image into the StorySaver folder
                        File file = currFile;
                        // The suffix check is case-sensitive, so a ".JPG" file, like any name not
                        // ending in ".jpg", gives a null bitmap and nothing is written. decodeFile
                        // also returns null for a file it cannot decode.
                        Bitmap bitmap = file.getAbsolutePath().endsWith(".jpg") && file.exists()
                                ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                        String storageRoot = Environment.getExternalStorageDirectory().toString();
                        // java.io.File collapses the doubled slashes, so this is <storage
                        // root>/StorySaver. mkdir creates only this last level, and its result is
                        // not checked.
                        File saveDir = new File(storageRoot + "//StorySaver//");
                        if (!saveDir.exists()) {
                            saveDir.mkdir();
                        }
                        // The copy keeps the source file's name, so saving the same status twice
                        // overwrites the earlier copy.
                        File savedFile = new File(saveDir, file.getName());
                        boolean saved = false;
                        // A status file that is gone gives no bitmap, and nothing is written.
                        if (bitmap != null) {
                            try {
                                FileOutputStream stream = new FileOutputStream(savedFile);
                                try {
                                    // The copy is re-encoded as JPEG at quality 100, not copied byte
                                    // for byte. compress returns false when the write fails.
                                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    stream.flush();
                                } finally {
                                    stream.close();
                                    if (!saved) {
                                        // Removes a partly written file, so a failed save leaves
                                        // no broken image behind.
                                        savedFile.delete();
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                        // The scan and the message run even when nothing was written, and the
                        // message text depends only on saved.
                        MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null, new SavedFileScanListener(statusHelper));
                        Snackbar.make(v, getResources().getString(saved ? R.string.img_saved : R.string.save_failed), Snackbar.LENGTH_SHORT).show();
                        collapseFabMenu();
                        return;
                    }
                    // Set-as closes the menu before acting, while repost and share close it after
                    // acting.
                    case R.id.fab_set_as:
                        collapseFabMenu();
                        statusHelper.setImageAs(this, this, currFile);
                        return;
                    case R.id.fab_share:
                        statusHelper.shareImage(this, this, currFile);
                        collapseFabMenu();
                        return;
                    default:
                        return;
                }
            }
            collapseFabMenu();
        } else {
            collapseFabMenu();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_image_view);
        // Defaults to the first status when the extra is missing. The position must be a valid
        // index into the list fetched below, so an empty folder or an out-of-range index throws at
        // the get call.
        currentPosition = getIntent().getIntExtra("img_pos", 0);
        statusHelper = new StatusManager();
        statusList = statusHelper.getStatusFiles(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses", ".jpg", "");
        currFile = statusList.get(currentPosition).file;
        layoutFabDelete = (LinearLayout) findViewById(R.id.ll_fab_delete);
        layoutFabSetAs = (LinearLayout) findViewById(R.id.ll_fab_set_as);
        layoutFabRepost = (LinearLayout) findViewById(R.id.ll_fab_repost);
        layoutFabShare = (LinearLayout) findViewById(R.id.ll_fab_share);
        layoutFabSave = (LinearLayout) findViewById(R.id.ll_fab_save);
        fabMenu = (FloatingActionButton) findViewById(R.id.fab);
        fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
        fabDelete = (FloatingActionButton) findViewById(R.id.fab_delete);
        fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        fabSetAs = (FloatingActionButton) findViewById(R.id.fab_set_as);
        fabRepost = (FloatingActionButton) findViewById(R.id.fab_repost);
        layoutFabBg = (LinearLayout) findViewById(R.id.ll_fab_bg);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backButton = (ImageView) findViewById(R.id.iv_action_back);
        titleView = (TextView) findViewById(R.id.tv_action_title);
        RelativeLayout imageViewLayout = (RelativeLayout) findViewById(R.id.rl_image_view);
        TextView noMediaView = (TextView) findViewById(R.id.tv_no_media);
        titleView.setText(getResources().getString(R.string.images));
        // Click listeners are attached only when the activity is not already finishing.
        if (!isFinishing()) {
            fabMenu.setOnClickListener(this);
            fabRepost.setOnClickListener(this);
            fabDelete.setOnClickListener(this);
            fabSave.setOnClickListener(this);
            fabSetAs.setOnClickListener(this);
            fabShare.setOnClickListener(this);
            layoutFabBg.setOnClickListener(this);
            viewPager.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }
        setupPager(statusList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The listener also updates on scroll, so during a drag currFile follows the
                // leftmost visible page (the position ViewPager reports) before the new page
                // settles.
                currentPosition = position;
                currFile = statusList.get(position).file;
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currFile = statusList.get(position).file;
            }
        });
        if (!isFinishing()) {
            // These flags are static, so they are reset here.
            StatusManager.isFabAnimating = false;
            StatusManager.isFabVisible = false;
            StatusManager.isFabLocked = false;
            statusHelper.setUp(this, false);
        }
    }

    /**
     * Does nothing when the menu is already closed, so any handler can call it without checking
     * first.
     */
    public void collapseFabMenu() {
        if (StatusManager.isFabOpen) {
            statusHelper.closeFabMenu(layoutFabDelete, layoutFabSetAs, layoutFabRepost, layoutFabShare, layoutFabSave, fabMenu);
        }
    }

    /**
     * The page transformer is set before the adapter, and refresh runs after setAdapter so the
     * pager shows the given list. The starting page is chosen in onResume, not here.
     */
    public void setupPager(List<StatusItem> list) {
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.invalidate();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, this moves the pager from page 0 to the index from the intent.
        // Later resumes return to the last page viewed.
        viewPager.setCurrentItem(currentPosition);
    }
}
