/*
 * Retrofit callback for the promoted-apps request, appending results to a shared static list.
 */
package main;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import model.AppModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppState;

/**
 * Fills AppState.bannerApps with the apps promoted in banners and popups.
 */
public class BannerCallback implements Callback<List<AppModel>> {
    public final Activity activity;

    public BannerCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<AppModel>> call, Response<List<AppModel>> response) {
        // A response with no body adds nothing. Every body is appended, so repeated calls add
        // duplicates to the shared list.
        if (response.body() != null) {
            AppState.bannerApps.addAll(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<AppModel>> call, Throwable t) {
        // Failure only logs; the list keeps what it already had.
        Log.e("BannerCallback", "Promoted apps not loaded", t);
    }
}
