/*
 * Runs as the background job queued by MyFirebaseMessagingService. It logs one line and reports
 * success at once, so WorkManager does not retry it.
 */
package cynovik.lyricsvideo.ringtone;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        return new ListenableWorker.Result.Success();
    }
}
