/*
 * Full-screen pager over a list of files passed in the intent, with delete, share and WhatsApp
 * actions. onCreate reads the serialized "ImageDataFile" list and the starting "Position", feeds
 * them to a PreviewAdapter, and hands the pager and buttons to listener objects built with this
 * activity. removeImage keeps the list and adapter in step and leaves the screen once the list is
 * empty.
 */
package cynovik.lyricsvideo.ringtone.sdownloader;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import cynovik.lyricsvideo.ringtone.R;

import downloader.AppSettings;
import downloader.PreviewAdapter;
import downloader.GalleryBackListener;
import downloader.PreviewDeleteListener;
import downloader.PreviewPageListener;
import downloader.PreviewShareListener;
import downloader.PreviewWhatsappListener;

public class FullViewActivity extends AppCompatActivity {
    public LinearLayout deleteLayout;
    public LinearLayout shareLayout;
    public LinearLayout whatsappLayout;
    public ImageView backImage;
    public PreviewAdapter adapter;
    public ArrayList<File> imageFiles;
    public ViewPager viewPager;
    public int position = 0;
    public FullViewActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);

        deleteLayout = (LinearLayout) findViewById(R.id.LLDelete);
        shareLayout = (LinearLayout) findViewById(R.id.LLShare);
        whatsappLayout = (LinearLayout) findViewById(R.id.LLWhatsappShare);
        backImage = (ImageView) findViewById(R.id.imBack);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        activity = this;

        // With no extras at all, imageFiles stays null and position stays 0, and the adapter is
        // built with a null list.
        if (getIntent().getExtras() != null) {
            imageFiles = (ArrayList<File>) getIntent().getSerializableExtra("ImageDataFile");
            position = getIntent().getIntExtra("Position", 0);
        }

        adapter = new PreviewAdapter(this, imageFiles, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new PreviewPageListener(this));

        deleteLayout.setOnClickListener(new PreviewDeleteListener(this));

        shareLayout.setOnClickListener(new PreviewShareListener(this));

        whatsappLayout.setOnClickListener(new PreviewWhatsappListener(this));

        backImage.setOnClickListener(new GalleryBackListener(this));
    }


    /**
     * Removes the entry at pos from the shared list, then refreshes the adapter so the pager drops
     * that page; pos must be a valid index or remove throws. For example, with one file left,
     * removing index 0 empties the list and onBackPressed closes the screen.
     */
    public void removeImage(int pos) {
        imageFiles.remove(pos);
        adapter.refresh();
        AppSettings.showToast(activity, getResources().getString(R.string.file_deleted));
        if (imageFiles.size() == 0)
            onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home in the action bar acts like the back button, and the event still falls through
            // to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Reset on each resume because removeImage uses this field as the toast context.
        activity = this;
        super.onResume();
    }
}
