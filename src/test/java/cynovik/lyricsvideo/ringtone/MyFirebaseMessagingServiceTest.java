package cynovik.lyricsvideo.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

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
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    List<WorkInfo> work() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) {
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
        message.putString("clip", "new");
        service.onMessageReceived(new RemoteMessage(message));
        List<WorkInfo> work = work();
        assertEquals(1, work.size());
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
        assertTrue(work().isEmpty());
        assertTrue(logged("Message Notification Body: New clips"));
    }
}
