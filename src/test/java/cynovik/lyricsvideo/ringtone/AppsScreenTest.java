/*
 * Starts one apps server for the whole class and puts its port in the system property before any
 * test runs; after the last test it stops the server and clears the property. Each test starts
 * with AppState's banner and icon lists empty. The first test lets MainActivity fill them from the
 * server, then checks AppsScreen's three-column grid, tile text, icon URL and store link. The
 * second feeds an error answer straight to SplashCallback and checks that the grid stays hidden.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import api.ApiClient;
import api.ApiService;
import appsserver.AppsServer;
import cynovik.lyricsvideo.ringtone.activity.MainActivity;
import cynovik.lyricsvideo.ringtone.appliction.AppController;
import main.SplashCallback;
import model.AppModel;
import retrofit2.Call;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppsScreenTest {

    static HttpServer server;
    String serverPath;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static and built once per class, so every test talks to the same server; port 0 picks a
        // free one.
        server = AppsServer.start(0);
        System.setProperty(AppsServer.PORT_SETTING, String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Cleared so later test classes in the same JVM do not read the port of a stopped server.
        System.clearProperty(AppsServer.PORT_SETTING);
    }

    @Before
    public void setUp() {
        // The base URL from stringFromJNIServerPath; the error test appends "missing/" to it.
        serverPath = ((AppController) RuntimeEnvironment.getApplication()).stringFromJNIServerPath();
        // These lists are static, so they are cleared so that each test sees only what it loads
        // itself.
        AppState.bannerApps.clear();
        AppState.iconApps.clear();
    }

    @Test
    public void promotedAppsComeFromTheServerAndATapOpensTheirStorePage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 200 × 25 ms = 5 s and stops once both lists hold entries. The main
        // looper is never idled here, so the lists are filled without main-thread work.
        for (int i = 0; i < 200 && (AppState.bannerApps.isEmpty() || AppState.iconApps.isEmpty()); i++) {
            Thread.sleep(25);
        }
        // Two banner apps and four icon apps, as the server answers.
        assertEquals(2, AppState.bannerApps.size());
        assertEquals(4, AppState.iconApps.size());

        // Built only after both lists are filled, so the grid is laid out with the loaded apps.
        AppsScreen screen = Robolectric.buildActivity(AppsScreen.class).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rv_splash);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        AppModel first = AppState.iconApps.get(0);
        // findViewByPosition returns null unless the item is laid out; setup has already run
        // layout.
        View tile = grid.getLayoutManager().findViewByPosition(0);
        assertEquals(first.name, ((TextView) tile.findViewById(R.id.tv_app_name)).getText().toString());
        // Checks that the URL the adapter builds, imageBaseUrl followed by the app's image name,
        // is served with status 200.
        HttpURLConnection icon = (HttpURLConnection) new URL(screen.adapter.imageBaseUrl + first.image).openConnection();
        assertEquals(200, icon.getResponseCode());

        tile.performClick();
        // A tap on the tile opens an ACTION_VIEW intent whose data is the app's link.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(first.link, store.getDataString());

        screen.findViewById(R.id.iv_action_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anErrorAnswerAddsNoAppsAndTheGridStaysHidden() throws Exception {
        // A path under "missing/" gets an error answer; the call is made synchronously with
        // execute and handed directly to SplashCallback with a null argument.
        Call<List<AppModel>> call = ApiClient.getClient(serverPath + "missing/").create(ApiService.class)
                .getDevAppsData("iconsplashlogo");
        new SplashCallback(null).onResponse(call, call.execute());
        assertTrue(AppState.iconApps.isEmpty());

        AppsScreen screen = Robolectric.buildActivity(AppsScreen.class).setup().get();
        // With iconApps empty, the grid is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.rv_splash).getVisibility());
    }
}
