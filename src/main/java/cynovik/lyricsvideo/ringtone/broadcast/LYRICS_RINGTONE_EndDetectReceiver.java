package cynovik.lyricsvideo.ringtone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cynovik.lyricsvideo.ringtone.callservice.LYRICS_RINGTONE_Display_Service;
import cynovik.lyricsvideo.ringtone.CallDisplayConfig;

/**
 * Tears down the caller display when a call is answered (OFFHOOK) or ends (IDLE). Both states run
 * the same steps: stop the display service, release the flash camera, then restore brightness.
 */
public class LYRICS_RINGTONE_EndDetectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (phoneState != null) {
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                context.stopService(new Intent(context, LYRICS_RINGTONE_Display_Service.class));
                LYRICS_RINGTONE_NotificationReceiver.releaseCamera();
                try {
                    // Puts back, once, the brightness value the call screen saved in
                    // CallDisplayConfig; a call it did not show leaves the brightness as it is. If
                    // writing the system setting fails, the error is ignored; the service and
                    // camera are already stopped by then.
                    if (CallDisplayConfig.savedBrightness >= 0) {
                        Settings.System.putInt(context.getApplicationContext().getContentResolver(), "screen_brightness", CallDisplayConfig.savedBrightness);
                        CallDisplayConfig.savedBrightness = -1;
                    }
                } catch (Exception e) {
                }
            }
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                context.stopService(new Intent(context, LYRICS_RINGTONE_Display_Service.class));
                LYRICS_RINGTONE_NotificationReceiver.releaseCamera();
                try {
                    if (CallDisplayConfig.savedBrightness >= 0) {
                        Settings.System.putInt(context.getApplicationContext().getContentResolver(), "screen_brightness", CallDisplayConfig.savedBrightness);
                        CallDisplayConfig.savedBrightness = -1;
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
