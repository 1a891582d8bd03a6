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
 * Fills AppState.iconApps with the apps shown as icons on the apps screen.
 */
public class SplashCallback implements Callback<List<AppModel>> {
    public final Activity activity;

    public SplashCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<AppModel>> call, Response<List<AppModel>> response) {
        if (response.body() != null) {
            AppState.iconApps.addAll(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<AppModel>> call, Throwable t) {
        Log.e("SplashCallback", "Promoted apps not loaded", t);
    }
}
