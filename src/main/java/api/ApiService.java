/*
 * Retrofit interface with one GET of "apps", filtered by the type query parameter, returning a
 * list of AppModel.
 */
package api;

import java.util.List;

import model.AppModel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("apps")
    Call<List<AppModel>> getDevAppsData(@Query("type") String type);
}
