/*
 * Pages through the image files in the StorySaver folder with a ViewPager, one page per
 * StatusItem, and offers a floating action menu to delete, set as, repost or share the current
 * image. onCreate lists the files, takes the starting index from the "saved_img_pos" extra, seeds
 * currentFile from that item and then builds the pager. SavedImagePageListener is handed the
 * activity on each page change, and the menu actions act on currentFile. The menu's open state is
 * the shared static StatusManager.isFabOpen.
 */
package cynovik.lyricsvideo.ringtone.status;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import base.BaseActivity;

import java.io.File;
import java.util.List;

import cynovik.lyricsvideo.ringtone.R;

import statussaver.CancelDeleteSavedImageListener;
import statussaver.DeleteSavedImageListener;
import statussaver.DepthPageTransformer;
import statussaver.SavedImagePageListener;
import statussaver.StatusItem;
import statussaver.StatusManager;
import statussaver.StatusPagerAdapter;

public class SavedStatusImageViewActivity extends BaseActivity implements View.OnClickListener {

    public StatusPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public List<StatusItem> statuses;
    public StatusManager helper;
    public LinearLayout llFabBg, llFabSetAs, llFabDelete, llFabRepost, llFabShare, llFabSave;
    public FloatingActionButton fab, fabDelete, fabRepost, fabShare, fabSetAs, fabSave;
    public File currentFile;
    /**
     * This is read once from the intent, but onResume moves the pager back to this index on every
     * resume, including after returning from a share or set-as screen.
     */
    public int startPosition;
    public ImageView ivActionBack;

    @Override
    public void onBackPressed() {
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
                    helper.openFabMenu(this, llFabDelete, llFabSetAs, llFabRepost, llFabShare, llFabSave, fab);
                } else {
                    helper.closeFabMenu(llFabDelete, llFabSetAs, llFabRepost, llFabShare, llFabSave, fab);
                }
                break;
            case R.id.fab_delete:
                // The delete dialog is not shown once the activity is finishing; the yes listener
                // also receives the tapped button.
                if (isFinishing())
                    return;

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                builder.setMessage(R.string.dialogmsg);
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DeleteSavedImageListener(this, v));
                builder.setNegativeButton("No", new CancelDeleteSavedImageListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.fab_set_as:
                helper.setImageAs(this, this, currentFile);
                collapseFabMenu();
                break;
            case R.id.fab_repost:
                // Unlike share and set-as, repost leaves the menu open.
                helper.repostImage(this, this, currentFile);
                break;
            case R.id.fab_share:
                helper.shareImage(this, this, currentFile);
                collapseFabMenu();
                break;
            case R.id.iv_action_back:
                collapseFabMenu();
                finish();
                break;
            case R.id.ll_fab_bg:
            // Taps on the background or on the pager itself only close the menu.
            case R.id.pager:
                collapseFabMenu();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_image_view);
        if (isFinishing())
            return;
        helper = new StatusManager();
        // This is the same StorySaver folder the video viewer's save action writes into. The list
        // must hold an entry at startPosition, or the lookup below throws.
        statuses = helper.getStatusFiles(Environment.getExternalStorageDirectory().toString() + "/StorySaver/", ".jpg", "");
        startPosition = getIntent().getIntExtra("saved_img_pos", 0);
        currentFile = statuses.get(startPosition).file;
        llFabDelete = (LinearLayout) findViewById(R.id.ll_fab_delete);
        llFabSetAs = (LinearLayout) findViewById(R.id.ll_fab_set_as);
        llFabRepost = (LinearLayout) findViewById(R.id.ll_fab_repost);
        llFabShare = (LinearLayout) findViewById(R.id.ll_fab_share);
        llFabSave = (LinearLayout) findViewById(R.id.ll_fab_save);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
        fabDelete = (FloatingActionButton) findViewById(R.id.fab_delete);
        fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        fabSetAs = (FloatingActionButton) findViewById(R.id.fab_set_as);
        fabRepost = (FloatingActionButton) findViewById(R.id.fab_repost);
        llFabBg = (LinearLayout) findViewById(R.id.ll_fab_bg);
        viewPager = (ViewPager) findViewById(R.id.pager);
        ivActionBack = (ImageView) findViewById(R.id.iv_action_back);
        ((TextView) findViewById(R.id.tv_action_title)).setText(getResources().getString(R.string.saved));

        // Save is hidden because these files are already saved copies.
        llFabSave.setVisibility(View.GONE);

        if (!isFinishing()) {
            fab.setOnClickListener(this);
            fabRepost.setOnClickListener(this);
            fabDelete.setOnClickListener(this);
            fabSave.setOnClickListener(this);
            fabSetAs.setOnClickListener(this);
            fabShare.setOnClickListener(this);
            llFabBg.setOnClickListener(this);
            viewPager.setOnClickListener(this);
            ivActionBack.setOnClickListener(this);
        }

        // The pager is built after the listeners are wired and before the static mode flags are
        // set.
        setupPager();
        // These static flags in StatusManager mark saved mode.
        StatusManager.isRecent = false;
        StatusManager.isOtherSource = false;
        StatusManager.isSaved = true;
        llFabSave.setVisibility(View.GONE);
        helper.setUp(this, true);
    }

    public void collapseFabMenu() {
        if (StatusManager.isFabOpen) {
            helper.closeFabMenu(llFabDelete, llFabSetAs, llFabRepost, llFabShare, llFabSave, fab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * The pager adapter creates pages from the statuses list through the support fragment manager.
     * Passing false to setPageTransformer keeps the normal child drawing order, and the page
     * listener is added after the adapter is set.
     */
    public void setupPager() {
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), statuses);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.invalidate();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new SavedImagePageListener(this));
    }
}
