/*
 * Works on the ViewPager with id pager, whose adapter must be a StatusPagerAdapter. It removes the
 * current page's item from the shared list and deletes that file. Then it either finishes the
 * activity or rebuilds the pages, shows a snackbar on anchor and closes the menu.
 */
package statussaver;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import cynovik.lyricsvideo.ringtone.R;

/**
 * "Yes" of an image viewer's delete dialog: deletes the shown status and drops its page. The
 * viewer closes when no status is left.
 */
public class DeleteSavedImageListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final View anchor;

    public DeleteSavedImageListener(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StatusPagerAdapter adapter = (StatusPagerAdapter) pager.getAdapter();
        // The adapter shares the viewer's list; the pager's page callbacks move its current file.
        adapter.statuses.remove(pager.getCurrentItem()).file.delete();
        // Checked before refresh, so the viewer ends instead of showing an empty pager.
        if (adapter.statuses.isEmpty()) {
            activity.finish();
            return;
        }
        // The adapter's getItemPosition returns POSITION_NONE, so every page is rebuilt from the
        // shortened list and the removed one disappears.
        adapter.refresh();
        Snackbar.make(anchor, R.string.file_deleted, Snackbar.LENGTH_SHORT).show();
        // A tap on the dim background closes the menu in every viewer.
        activity.findViewById(R.id.ll_fab_bg).performClick();
    }
}
