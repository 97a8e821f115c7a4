/*
 * Records phone calls from a foreground service and stores each recording in RecordedCallDatabase.
 * A receiver registered in onCreate queues every outgoing-call and phone-state broadcast onto one
 * worker thread. There, onCallStateChanged tracks the number and direction, starts recording at
 * OFFHOOK when isAllowedToRecord passes, and at IDLE stops, saves a row with any contact details
 * and broadcasts STOP_RECORD_AND_SAVED_ACTION. The call fields are used only from that worker. One
 * notification id serves the running notice and the recording and saved notices.
 */
package uit.quocnguyen.automaticcallrecorder.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.github.piasy.rxandroidaudio.AudioRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uit.quocnguyen.automaticcallrecorder.MainActivity;
import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.commons.TimeUtils;
import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.RecordedCallDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;

/**
 * The recorder. It runs in the foreground, follows the phone's call states and records each call
 * that the settings allow, then stores it in RecordedCallDatabase.
 */
public class BackgroundService extends Service {
    /**
     * Shared by startForeground and notify, so each later notice replaces the running one in
     * place.
     */
    public static final int NOTIFICATION_ID = 24323;
    public static final String CHANNEL_ID = "FlashNotificationServiceChannel";
    /**
     * Sent through Context.sendBroadcast after a recording's row is inserted.
     */
    public static final String STOP_RECORD_AND_SAVED_ACTION = "STOP_RECORD_AND_SAVED_ACTION";
    private static final String DEFAULT_FOLDER = "AutomaticCallRecorder";
    /**
     * Stored in RecordedCallItem.callType, matching its rule of 0 for incoming and 1 for outgoing.
     */
    private static final int INCOMING_CALL = 0;
    private static final int OUTGOING_CALL = 1;
    /** MediaRecorder values in the order of the Settings arrays of the same names. */
    private static final int[] AUDIO_SOURCES = {MediaRecorder.AudioSource.DEFAULT, MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.VOICE_CALL,
            MediaRecorder.AudioSource.VOICE_RECOGNITION};
    /**
     * The index comes from the output format preference. An index past the end throws inside
     * onStartRecord, the call is caught there, and nothing is recorded.
     */
    private static final int[] OUTPUT_FORMATS = {MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.OutputFormat.THREE_GPP,
            MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.OutputFormat.AMR_WB, MediaRecorder.OutputFormat.AAC_ADTS,
            MediaRecorder.OutputFormat.MPEG_4};
    /**
     * The index comes from the encoder preference, under the same rule as the other tables.
     */
    private static final int[] AUDIO_ENCODERS = {MediaRecorder.AudioEncoder.AAC, MediaRecorder.AudioEncoder.AMR_NB,
            MediaRecorder.AudioEncoder.AMR_WB, MediaRecorder.AudioEncoder.HE_AAC};

    private AudioRecorder mAudioRecorder;
    private AudioManager mAudioManager;
    private BroadcastReceiver mCallStateReceiver;
    /** Call states are handled in order on one worker, since the database may not be used on the main thread. */
    private ExecutorService mCallExecutor;
    /**
     * Set by RINGING or by the outgoing-call broadcast and cleared at IDLE. While it is null,
     * OFFHOOK records nothing.
     */
    private String mNumberPhone;
    private int mCallType;
    /**
     * True only from a successful startRecord until the next stop. It stops a second OFFHOOK from
     * starting twice and lets stop and save run only once.
     */
    private boolean isRecording;
    /**
     * Set only when this service turned the speaker on, so only that case turns it off again.
     */
    private boolean isSpeakerTurnedOn;
    /**
     * Wall-clock milliseconds when recording began. It is used for the file name and for
     * startTime.
     */
    private long mStartTime;
    private File mRecordedFile;

    /**
     * True when ActivityManager lists a running service of this class.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on how many services are listed.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // Compares fully qualified class names.
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from Android O. On earlier versions, the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The service goes foreground in onCreate, before any call arrives.
        startForeground(NOTIFICATION_ID, buildNotification(R.string.flash_notification_is_running, false, false));
        mAudioRecorder = AudioRecorder.getInstance();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A single thread handles call states in the order they arrive, one at a time. This is
        // what makes the unlocked call fields safe to share.
        mCallExecutor = Executors.newSingleThreadExecutor();
        mCallStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // onReceive runs on the main thread. The work moves to the worker because
                // isAllowedToRecord and the save use the databases.
                mCallExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onCallStateChanged(intent);
                    }
                });
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // Both actions are in one filter, so the outgoing number and later phone states reach the
        // same queue.
        registerReceiver(mCallStateReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it recreates it and onCreate registers the receiver
        // again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no new state is queued after the final stop.
        unregisterReceiver(mCallStateReceiver);
        // Queued behind any pending states. shutdown still runs queued tasks, so a call being
        // recorded is saved before the worker ends.
        mCallExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onStopRecordAndSave();
            }
        });
        mCallExecutor.shutdown();
        super.onDestroy();
    }

    private void onCallStateChanged(Intent intent) {
        // The outgoing broadcast only sets the number and direction. Recording waits for the
        // OFFHOOK that follows.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            mNumberPhone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            mCallType = OUTGOING_CALL;
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A RINGING with no number leaves the earlier values as they are.
            if (incomingNumber != null) {
                mNumberPhone = incomingNumber;
                mCallType = INCOMING_CALL;
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // For example, RINGING with a number sets INCOMING_CALL and the next OFFHOOK starts
            // recording. An outgoing call works the same way through the number broadcast. Any
            // repeat OFFHOOK while recording is skipped.
            if (!isRecording && mNumberPhone != null && isAllowedToRecord(mNumberPhone, mCallType)) {
                onStartRecord();
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Stopping does nothing when no recording is under way. The number is cleared so a
            // later OFFHOOK without a fresh number records nothing.
            onStopRecordAndSave();
            mNumberPhone = null;
        }
    }

    /**
     * The call's direction switch, the battery threshold (no reading records) and the status:
     * 0 every number, 1 only the white list's, 2 all but the black list's.
     */
    private boolean isAllowedToRecord(String numberPhone, int callType) {
        // The incoming or outgoing switch is checked first, and a switched-off direction never
        // records.
        if (callType == INCOMING_CALL ? !SharedPreferenceUtils.isENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(this)
                : !SharedPreferenceUtils.isENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(this)) {
            return false;
        }
        // Passing a null receiver returns the last battery broadcast without registering anything.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer percent rounded down. For example, level 45 of scale 50 is 90, which records
            // under a threshold of 20, while level 15 of 100 is 15 and does not. Missing extras
            // read as -1, which skips the check.
            if (level >= 0 && scale > 0 && level * 100 / scale < SharedPreferenceUtils.getDISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(this)) {
                return false;
            }
        }
        // Status 1 records only listed numbers, status 2 skips listed numbers, and any other value
        // records every call. The list queries run on the call worker.
        switch (SharedPreferenceUtils.getINDEX_CALL_RECORDER_STATUS_RECORD(this)) {
            case 1:
                return isInList(WhiteListDatabase.getInstance(this).getWhiteBlackListItemDao().getAllWhiteBlackListItems(), numberPhone);
            case 2:
                return !isInList(BlackListDatabase.getInstance(this).getWhiteBlackListItemDao().getAllWhiteBlackListItems(), numberPhone);
            default:
                return true;
        }
    }

    private static boolean isInList(List<WhiteBlackListItem> items, String numberPhone) {
        for (WhiteBlackListItem item : items) {
            // PhoneNumberUtils.compare ignores formatting such as spaces and dashes, so the stored
            // text need not match the broadcast's exactly.
            if (PhoneNumberUtils.compare(item.getNumberPhone(), numberPhone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The folder that Settings shows: the custom one, else AutomaticCallRecorder on external
     * storage.
     */
    private File getRecordFolder() {
        String customUrl = SharedPreferenceUtils.getCALLER_RECORDER_STORAGE_CUSTOM_URL(this);
        // A custom path that is null, empty or only spaces falls back to the default folder.
        if (customUrl != null && !customUrl.trim().equals("")) {
            return new File(customUrl);
        }
        return new File(Environment.getExternalStorageDirectory(), DEFAULT_FOLDER);
    }

    private void onStartRecord() {
        try {
            File folder = getRecordFolder();
            if (!folder.exists()) {
                // mkdirs also creates any missing parent folders.
                folder.mkdirs();
            }
            mStartTime = System.currentTimeMillis();
            // The file type preference is an index into file_type_arrays.
            String extension = getResources().getStringArray(R.array.file_type_arrays)[SharedPreferenceUtils.getCALL_RECORDER_FILE_TYPE(this)];
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(mStartTime);
            // Only digits and plus signs are kept from the number. For example, "+84 90-123"
            // becomes "+8490123", then comes "_", the start time as yyyyMMdd_HHmmss, a dot and the
            // extension.
            mRecordedFile = new File(folder, mNumberPhone.replaceAll("[^0-9+]", "") + "_" + time + "." + extension);
            mRecordedFile.createNewFile();
            // The chosen array entries must parse as integers. A non-number throws
            // NumberFormatException, which the catch below handles, and the call is not recorded.
            int bitrate = Integer.parseInt(getResources().getStringArray(R.array.encoding_bitrate_arrays)[SharedPreferenceUtils.getCALL_RECORDER_ENCODING_BITRATE(this)]);
            int samplingRate = Integer.parseInt(getResources().getStringArray(R.array.sampling_rate_arrays)[SharedPreferenceUtils.getCALL_RECORDER_SAMPLING_RATE(this)]);
            // Each preference index picks from the tables above. The sampling rate and bitrate
            // come from the resource arrays.
            boolean prepared = mAudioRecorder.prepareRecord(AUDIO_SOURCES[SharedPreferenceUtils.getCALL_RECORDER_AUDIO_SOURCE(this)],
                    OUTPUT_FORMATS[SharedPreferenceUtils.getCALL_RECORDER_OUTPUT_FORMAT(this)],
                    AUDIO_ENCODERS[SharedPreferenceUtils.getCALL_RECORDER_ENCODER(this)],
                    samplingRate, bitrate, mRecordedFile);
            // If prepare or start fails, isRecording stays false, so the following IDLE saves no
            // row.
            if (!prepared || !mAudioRecorder.startRecord()) {
                return;
            }
            isRecording = true;
            if (SharedPreferenceUtils.isCALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE(this)) {
                mAudioManager.setSpeakerphoneOn(true);
                isSpeakerTurnedOn = true;
            }
            // Whether this notice plays a sound follows the recording-sound preference.
            notify(buildNotification(R.string.recording_the_call, true,
                    SharedPreferenceUtils.isCALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING(this)));
        } catch (Exception e) {
            // Any failure here is only logged. The call goes on unrecorded, and isRecording stays
            // false unless startRecord already succeeded.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the call worker: stops a recording under way and stores it with the caller's name
     * and photo from the contacts, then tells the lists to reload.
     */
    private void onStopRecordAndSave() {
        // Also runs from onDestroy. When nothing is being recorded, there is nothing to save.
        if (!isRecording) {
            return;
        }
        // Cleared first, so a later IDLE or onDestroy cannot save the same call twice.
        isRecording = false;
        // The recorder's reported length is stored as the item's duration.
        int duration = mAudioRecorder.stopRecord();
        if (isSpeakerTurnedOn) {
            mAudioManager.setSpeakerphoneOn(false);
            isSpeakerTurnedOn = false;
        }
        RecordedCallItem item = new RecordedCallItem();
        item.setNumberPhone(mNumberPhone);
        // This placeholder stays unless the contacts give a name. AddNameForNewCallDialog treats
        // it as no name.
        item.setCallerName(getResources().getString(R.string.tap_to_add_name));
        item.setCallType(mCallType);
        item.setStartTime(TimeUtils.getDate(mStartTime));
        item.setEndTime(TimeUtils.getDate(System.currentTimeMillis()));
        item.setDuration(duration);
        item.setRecordedFileName(mRecordedFile.getAbsolutePath());
        // Only the first matching contact's name and photo are used. try-with-resources closes the
        // cursor and skips a null one.
        try (Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mNumberPhone)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                item.setCallerName(cursor.getString(0));
                item.setPhotoUrl(cursor.getString(1));
            }
        } catch (Exception e) {
            // A failed lookup is only logged. The row is still saved, with the placeholder name
            // and no photo.
            e.printStackTrace();
        }
        // Runs on the call worker, as Room requires for queries off the main thread. Room assigns
        // the id on insert.
        RecordedCallDatabase.getInstance(this).getRecordedCallItemDao().insert(item);
        notify(buildNotification(R.string.recording_was_saved, true,
                SharedPreferenceUtils.isCALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(this)));
        // Sent after the insert, so a list that reloads on it sees the new row.
        sendBroadcast(new Intent(STOP_RECORD_AND_SAVED_ACTION));
    }

    private void notify(Notification notification) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /**
     * The notification opens MainActivity; one about a recording also says so with
     * IS_FROM_RECORDING_OR_SAVED. Only a notification with sound alerts again.
     */
    private Notification buildNotification(int textId, boolean isFromRecordingOrSaved, boolean withSound) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("CLICKED_NOTIFICATION", true);
        notificationIntent.putExtra(MainActivity.IS_FROM_RECORDING_OR_SAVED, isFromRecordingOrSaved);
        // The distinct request codes 0 and 1 keep the two PendingIntents apart. With
        // FLAG_UPDATE_CURRENT, a shared code would overwrite the other notice's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, isFromRecordingOrSaved ? 0 : 1, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setOnlyAlertOnce(!withSound) keeps silent updates of the same id from alerting again,
        // while a notice with sound alerts each time.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(textId))
                .setSmallIcon(R.drawable.phone_in_talk)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(!withSound)
                .setDefaults(withSound ? Notification.DEFAULT_SOUND : 0)
                .build();
    }
}
