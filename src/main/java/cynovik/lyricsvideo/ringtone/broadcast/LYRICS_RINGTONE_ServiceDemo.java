package cynovik.lyricsvideo.ringtone.broadcast;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user allows from the home screen; that access lets the call
 * screen find the telecom media session to answer a call.
 */
public class LYRICS_RINGTONE_ServiceDemo extends NotificationListenerService {
}
