/*
 * Shows the shared app list from AppState.iconApps in a three-column vertical grid, or hides the
 * grid when that list is null or empty. The adapter gets the list and an image base path built by
 * joining two strings from AppController. The back icon leaves through onBackPressed.
 */
package cynovik.lyricsvideo.ringtone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.AppsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.AppModel;

import util.AppState;

import cynovik.lyricsvideo.ringtone.appliction.AppController;

public class AppsScreen extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageView backButton;
    public AppController appController;
    public AppsAdapter adapter;
    private static List<AppModel>dataListApps= new ArrayList<>();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_screen);
        recyclerView = findViewById(R.id.rv_splash);
        backButton = findViewById(R.id.iv_action_back);
        appController = ((AppController) getApplication());
        // The null check comes first, so a null list goes to the else branch without calling size.
        if (AppState.iconApps != null && AppState.iconApps.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Shuffles the shared static list in place. The order changes on every open, and every
            // other holder of AppState.iconApps sees the new order.
            Collections.shuffle(AppState.iconApps);
            recyclerView.setLayoutManager(new GridLayoutManager(AppsScreen.this,3,GridLayoutManager.VERTICAL,false));
            // The third argument is the server path followed directly by the image path, with
            // nothing added between them, so any separator must come from those two strings.
            adapter = new AppsAdapter(AppsScreen.this, AppState.iconApps,appController.stringFromJNIServerPath()+ appController.stringFromJNIJsonImagePath());
            recyclerView.setAdapter(adapter);
        } else {
            // GONE also removes the grid's space from the layout, so the screen shows only its
            // other views.
            recyclerView.setVisibility(View.GONE);

        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
