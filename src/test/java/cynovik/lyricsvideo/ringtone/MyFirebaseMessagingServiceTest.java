/*
 * Runs MyFirebaseMessagingService in a fresh process, with androidx.startup and WorkManager reset
 * by DeviceData.startProcess. work() polls WorkManager for MyWorker runs until all have finished,
 * and logged() searches the service's log tag for an exact message. A data message should run
 * exactly one worker to success, and a new token should be logged. A notification-only message
 * should be logged and start no work.
 */
package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    Context app;
    MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must come before the service is built, so WorkManager is set up for this test's
        // application.
        DeviceData.startProcess();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** The MyWorker runs, once no run is waiting or running (the work runs on WorkManager's threads). */
    List<WorkInfo> work() throws Exception {
        // Polls up to 100 × 50 ms = 5 s, idling the main looper each time. An empty list counts as
        // finished, so when no work was queued it returns after the first poll.
        List<WorkInfo> work = null;
        for (int i = 0; i < 100 && (work == null || !finished(work)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Looks up work by MyWorker's class name as its tag; get() blocks until the query is
            // answered.
            work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
        }
        return work;
    }

    /**
     * Returns true for an empty list as well as when every entry is in a finished state.
     */
    static boolean finished(List<WorkInfo> work) {
        for (WorkInfo info : work) {
            if (!info.getState().isFinished()) {
                return false;
            }
        }
        return true;
    }

    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) {
            // The message must match exactly; a message that only contains the text does not
            // count.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dataMessageRunsOneWorkerAndANewTokenIsHandedOn() throws Exception {
        Bundle message = new Bundle();
        message.putString("from", "sender");
        // A data entry makes this a data message, which the test expects to start one worker.
        message.putString("clip", "new");
        service.onMessageReceived(new RemoteMessage(message));
        List<WorkInfo> work = work();
        assertEquals(1, work.size());
        // Exactly one run, and it succeeded rather than failing or being cancelled.
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());

        service.onNewToken("token-1");
        assertTrue(logged("Refreshed token: token-1"));
    }

    @Test
    public void notificationWithoutDataIsLoggedAndStartsNoWork() throws Exception {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "New clips");
        service.onMessageReceived(new RemoteMessage(message));
        // work() returns at once on an empty list, so this checks that no MyWorker was queued by
        // the time the call returns.
        assertTrue(work().isEmpty());
        assertTrue(logged("Message Notification Body: New clips"));
    }
}
