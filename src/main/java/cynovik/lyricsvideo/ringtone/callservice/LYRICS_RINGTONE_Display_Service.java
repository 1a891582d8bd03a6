package cynovik.lyricsvideo.ringtone.callservice;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

import model.CallerDatabase;
import cynovik.lyricsvideo.ringtone.CallDisplayConfig;
import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.broadcast.LYRICS_RINGTONE_NotificationReceiver;
import cynovik.lyricsvideo.ringtone.broadcast.LYRICS_RINGTONE_ServiceDemo;

public class LYRICS_RINGTONE_Display_Service extends Service implements SurfaceHolder.Callback {

    View overlayView;
    TextView numberText, nameText;
    ImageView declineButton, acceptButton;
    ImageView callerImage;
    static Cursor cursor;
    SharedPreferences prefs;
    SurfaceView videoView;
    boolean videoMusic;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    AudioManager audioManager;
    int savedRingerMode, savedRingVolume, savedMusicVolume, savedBrightnessMode;
    public static String[] numbers;
    static int index;
    static String number;
    static CallerDatabase database;
    CallStateListener phoneStateListener;

    boolean endCall() {
        Object telephonyService;
        Method getITelephonyMethod;
        Method endCallMethod;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            Class classTelephony = Class.forName(telephonyManager.getClass().getName());
            getITelephonyMethod = classTelephony.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            telephonyService = getITelephonyMethod.invoke(telephonyManager);
            Class classITelephony = Class.forName(telephonyService.getClass().getName());
            endCallMethod = classITelephony.getDeclaredMethod("endCall");
            endCallMethod.invoke(telephonyService);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class CallStateListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // The call is over: close the screen
                    declineButton.performClick();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    public void onCreate() {

        super.onCreate();

        database = new CallerDatabase(this);

        try {
            database.createDatabase();
        } catch (Exception e) {
            throw new Error("Unable to connect");
        }
        try {
            database.openDatabase();
        } catch (Exception e) {

            throw new Error("Unable to connect");
        }

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            overlayView = inflater.inflate(R.layout.lyrics_ringtone_preview, null);

            callerImage = (ImageView) overlayView.findViewById(R.id.c_img); //caller image

            declineButton = (ImageView) overlayView.findViewById(R.id.c_decline); //end call button
            acceptButton = (ImageView) overlayView.findViewById(R.id.c_accept); //accept call button

            numberText = (TextView) overlayView.findViewById(R.id.c_num);
            nameText = (TextView) overlayView.findViewById(R.id.c_name);
            videoView = (SurfaceView) overlayView.findViewById(R.id.bg_video);


            numberText.setShadowLayer(5, 5, 5, Color.BLACK);
            nameText.setShadowLayer(5, 5, 5, Color.BLACK);



            final WindowManager windowManager =
                    (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams;
            // Set the layout parameters of the window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                layoutParams = new WindowManager.LayoutParams(
                        // Fill the screen
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,

                        // Display it on top of other application windows
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,

                        // Full screen, shown over the lock screen
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,

                        // Make the underlying application window visible
                        // through any transparent parts
                        PixelFormat.TRANSLUCENT);

            } else {
                layoutParams = new WindowManager.LayoutParams(
                        // Fill the screen
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,

                        // Display it on top of other application windows
                        WindowManager.LayoutParams.TYPE_PHONE,

                        // Full screen, shown over the lock screen
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,

                        // Make the underlying application window visible
                        // through any transparent parts
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.screenBrightness = 100;

            // Add the view to the window
            windowManager.addView(overlayView, layoutParams);

            try {
                savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                final ContentResolver resolver =
                        getApplicationContext().getContentResolver();
                CallDisplayConfig.savedBrightness = Settings.System.getInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.putInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS, 255);

            } catch (Exception e) {

            }


            prefs = getSharedPreferences("VideoRingTone", MODE_PRIVATE);
            videoMusic = prefs.getBoolean("video_music", false);

            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            savedRingerMode = audioManager.getRingerMode();
            savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (videoMusic) {

                try {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                } catch (Exception e) {

                }
            } else {

                try {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                } catch (Exception e) {
                }
            }

            numberText.setText(CallDisplayConfig.incomingNumber);
            nameText.setText(CallDisplayConfig.contactName);
            callerImage.setImageBitmap(toCircleBitmap(CallDisplayConfig.callerImage));

            acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LYRICS_RINGTONE_NotificationReceiver.releaseCamera();
                    Intent serviceIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        Thread answerThread = new Thread(new TelecomAnswerTask(LYRICS_RINGTONE_Display_Service.this));
                        answerThread.start();
                        serviceIntent = new Intent(LYRICS_RINGTONE_Display_Service.this.getApplicationContext(), LYRICS_RINGTONE_Display_Service.class);

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Thread answerThread = new Thread(new TelecomKeyUpTask(LYRICS_RINGTONE_Display_Service.this));
                        answerThread.start();
                        serviceIntent = new Intent(LYRICS_RINGTONE_Display_Service.this.getApplicationContext(), LYRICS_RINGTONE_Display_Service.class);
                    } else {
                        Intent headsetDownIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                        headsetDownIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                        sendOrderedBroadcast(headsetDownIntent, "android.permission.CALL_PRIVILEGED");
                        Intent headsetUpIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                        headsetUpIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                        sendOrderedBroadcast(headsetUpIntent, "android.permission.CALL_PRIVILEGED");
                        serviceIntent = new Intent(LYRICS_RINGTONE_Display_Service.this.getApplicationContext(), LYRICS_RINGTONE_Display_Service.class);

                    }
                    stopService(serviceIntent);
                }
            });
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LYRICS_RINGTONE_NotificationReceiver.releaseCamera();
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (!endCall() && tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                        Toast.makeText(getApplicationContext(), "Could not decline the call", Toast.LENGTH_SHORT).show();
                    }

                    Intent serviceIntent = new Intent(LYRICS_RINGTONE_Display_Service.this.getApplicationContext(), LYRICS_RINGTONE_Display_Service.class);
                    stopService(serviceIntent);
                }
            });

            // Close the screen when the call ends
            try {
                phoneStateListener = new CallStateListener();

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (tm != null)
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            } catch (Exception e) {
            }


            // set number auto-end Call
            loadNumbers();

            if (CallDisplayConfig.incomingNumber.length() > 10)
                CallDisplayConfig.incomingNumber = CallDisplayConfig.incomingNumber.substring(CallDisplayConfig.incomingNumber.length() - 10);

            for (int i = 0; i < numbers.length; i++) {


                if (CallDisplayConfig.incomingNumber.equals(numbers[i])) {

                    declineButton.performClick();
                }
            }

            // end set auto - end call
            surfaceHolder = videoView.getHolder();
            surfaceHolder.setFixedSize(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels); // Sets the SurfaceView size
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((226 * getResources().getDisplayMetrics().widthPixels) / 1080, (283 * getResources().getDisplayMetrics().heightPixels) / 1920);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            acceptButton.setLayoutParams(params);
            declineButton.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((300 * getResources().getDisplayMetrics().widthPixels) / 1080, (300 * getResources().getDisplayMetrics().widthPixels) / 1080);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            callerImage.setLayoutParams(params2);
        } catch (Exception e) {
            throw new Error("Unable to connect");
        }
    }


    class TelecomAnswerTask implements Runnable {
        final LYRICS_RINGTONE_Display_Service service;

        TelecomAnswerTask(LYRICS_RINGTONE_Display_Service service) {

            this.service = service;
        }

        @Override
        public void run() {
            try {
                final MediaSessionManager msm = (MediaSessionManager) service.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                final List<MediaController> mediaControllers = msm.getActiveSessions(new ComponentName(service.getApplicationContext(), LYRICS_RINGTONE_ServiceDemo.class));

                for (int i = 0; i < mediaControllers.size(); i++) {

                    if ("com.android.server.telecom".equals(mediaControllers.get(i).getPackageName())) {
                        final MediaController mediaController = mediaControllers.get(i);
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

                        return;
                    }
                }
            } catch (SecurityException ignored) {
            }
        }
    }

    class TelecomKeyUpTask implements Runnable {
        final LYRICS_RINGTONE_Display_Service service;

        TelecomKeyUpTask(LYRICS_RINGTONE_Display_Service service) {

            this.service = service;
        }

        @Override
        public void run() {
            try {
                final MediaSessionManager msm = (MediaSessionManager) service.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                final List<MediaController> mediaControllers = msm.getActiveSessions(new ComponentName(service.getApplicationContext(), LYRICS_RINGTONE_ServiceDemo.class));

                for (int i = 0; i < mediaControllers.size(); i++) {

                    if ("com.android.server.telecom".equals(mediaControllers.get(i).getPackageName())) {
                        final MediaController mediaController = mediaControllers.get(i);
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        return;
                    }
                }
            } catch (SecurityException ignored) {
            }
        }
    }

    public Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.rgb(66, 66, 66));
        int cX = (bitmap.getWidth() / 2);
        int cY = (bitmap.getHeight() / 2);
        canvas.drawCircle(cX, cY, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        audioManager.setRingerMode(savedRingerMode);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
        } catch (Exception e) {
        }
        if (mediaPlayer != null) mediaPlayer.release();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && phoneStateListener != null)
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

        if (overlayView != null) {
            final WindowManager windowManager =
                    (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeView(overlayView);
        }
    }

    void loadNumbers() {

        cursor = database.getBlockedNumbers();
        numbers = new String[cursor.getCount()];

        if (cursor.getCount() > 0) {
            index = 0;
            if (cursor.moveToFirst()) {
                do {
                    number = cursor.getString(1);
                    numbers[index] = number;
                    index++;
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(holder);
        try {
            mediaPlayer.setDataSource(
                    LYRICS_RINGTONE_Display_Service.this, Uri.parse(CallDisplayConfig.selectedPath)
            );

            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            if (videoMusic) {
            } else {
                mediaPlayer.setVolume(0, 0);
            }
            mediaPlayer.start();
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
