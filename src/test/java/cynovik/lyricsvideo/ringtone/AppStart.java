/*
 * Launches one activity under Robolectric after seeding the device, then lets about a second of
 * background and main-looper work run before stopping the apps server. The device seeding covers
 * media players, MediaStore rows, granted permissions, and the apps server, whose port is written
 * back to AppsServer.PORT_SETTING. It then renders the decor view into a PNG and prints what a
 * user could see and tap, the latest toast, and every activity the screen asked to start. print
 * walks the view tree depth-first, one indent level per depth.
 */
package cynovik.lyricsvideo.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import appsserver.AppsServer;

/**
 * The start of the app in its host, Robolectric: launches the activity named by -Dstart as the
 * launcher would, saves a screenshot to target/start-<name>.png and prints what is on screen.
 * Media plays as in the tests (DeviceData); the device holds three videos in two folders (MediaData)
 * and allows the video library's permissions; the cross-promotion stand-in server runs on
 * apps.server.port (a free port unless given). Run by the README's "Start" command; surefire's
 * default includes leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The property must name an Activity subclass: Class.forName throws ClassNotFoundException
        // for an unknown name, and asSubclass throws ClassCastException for a class that is not an
        // Activity.
        Class<? extends Activity> activityClass = Class.forName(System.getProperty("start", LYRICS_RINGTONE_Start_Activity.class.getName())).asSubclass(Activity.class);
        // MAIN with the LAUNCHER category is the intent the home screen sends, so the activity
        // starts as it would from its icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The list of created players is thrown away; only the play-anything behaviour is wanted
        // here.
        DeviceData.playAnyMedia(new ArrayList<MediaPlayer>());
        // register must come before add, because add inserts into the database that register
        // creates.
        MediaData.register();
        MediaData.add("Movies", "beach.mp4", 3, 3000, 60000);
        MediaData.add("Movies", "alps.mp4", 3, 1000, 30000);
        MediaData.add("Camera", "party.mp4", 3, 2000, 90000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_PHONE_STATE");
        // Integer.getInteger gives 0 when the property is unset or not a number, and port 0 lets
        // the system pick a free port.
        HttpServer server = AppsServer.start(Integer.getInteger(AppsServer.PORT_SETTING, 0));
        // Written back after binding, so a requested port of 0 is replaced by the real one before
        // the activity is built and talks to the server.
        System.setProperty(AppsServer.PORT_SETTING, String.valueOf(server.getAddress().getPort()));
        // setup runs create, start, resume and makes the window visible and laid out, which the
        // drawing below depends on.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // a second for the work the screen starts on other threads (video scan, server requests)
        for (int i = 0; i < 40; i++) {
            // Sleeping gives the other threads time to finish. idle then runs the callbacks they
            // posted to the main looper, which the paused looper would otherwise hold back.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before drawing, so any request the screen makes from here on fails.
        server.stop(0);

        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view: for example, 360dp at hdpi's 1.5 scale is
        // 540 px wide. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        File file = new File("target/start-" + activityClass.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Started " + activityClass.getName() + "; screenshot: " + file.getAbsolutePath());
        print(root, "");
        // Only the most recent toast is printed; earlier ones in the same run are not shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue in
        // start order and ends on null.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Explicit intents print their target class; implicit ones print their action. Either
            // way the data URI is appended when there is one.
            System.out.println("Asks for: " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction())
                    + (next.getData() != null ? " " + next.getData() : ""));
        }
    }

    /**
     * Views that are INVISIBLE or GONE are skipped together with their whole subtree. A TextView,
     * including Button and EditText, always prints as text, even when it has a click listener.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (View.NO_ID is -1) print an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println(indent + "text " + id + ": " + ((TextView) view).getText());
        } else if (view.hasOnClickListeners()) {
            System.out.println(indent + "button " + id + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
