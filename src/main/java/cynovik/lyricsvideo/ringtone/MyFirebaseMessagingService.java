/*
 * Handles Firebase Cloud Messaging callbacks. A message with at least one data entry queues a
 * single run of MyWorker through WorkManager, while a notification payload is only logged; one
 * message can do both. A token refresh is logged and then passed to handleTokenRefresh.
 */
package cynovik.lyricsvideo.ringtone;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // The work is queued, not done here, so it runs under WorkManager and outside this
            // callback.
            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the messaging token is refreshed.
     *
     * @param token The new token.
     */
    @Override
    public void onNewToken(final String token) {
        Log.d(TAG, "Refreshed token: " + token);
        handleTokenRefresh();
    }

    private void scheduleJob() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        // The chain is built on WorkManager's internal implementation classes, so WorkManager must
        // already be initialised; if it is not, getInstance returns null and this method throws.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        List<OneTimeWorkRequest> workList = Collections.singletonList(work);
        if (workList.isEmpty()) {
            throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
        }
        // enqueue hands the one-item chain to WorkManager; MyWorker then runs with no input data,
        // because the request sets none.
        new WorkContinuationImpl(workManager, workList).enqueue();
    }

    public final void handleTokenRefresh() {
    }
}
