/*
 * Retrofit callback for the icon-apps request that updates the home screen once a body arrives.
 */
package main;

import android.util.Log;

import java.util.List;

import model.AppModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppState;

import cynovik.lyricsvideo.ringtone.activity.MainActivity;

/**
 * Fills AppState.iconApps with the apps shown as icons on the apps screen, then shows the home
 * screen's apps tile.
 */
public class SplashCallback implements Callback<List<AppModel>> {
    public final MainActivity activity;

    public SplashCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<AppModel>> call, Response<List<AppModel>> response) {
        if (response.body() != null) {
            // Appended rather than replaced, so the shared list only grows across calls.
            AppState.iconApps.addAll(response.body());
            // runOnUiThread keeps the view update on the main thread, whichever thread delivers
            // the response.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateAppsVisibility();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<List<AppModel>> call, Throwable t) {
        // On failure the apps tile is not updated here.
        Log.e("SplashCallback", "Promoted apps not loaded", t);
    }
}
