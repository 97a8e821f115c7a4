/*
 * Drives BackgroundService under Robolectric by sending phone-state and outgoing-call broadcasts,
 * then checks its notification text, the recording rows read back through TestSupport.rows(), the
 * saved audio files and the settings that decide whether a call is recorded. Each test starts from
 * reset databases, starts the service and runs simulated calls through call(). call() waits for
 * "Recording the call", advances the main looper 65 seconds and hangs up. The notification text is
 * the shared signal: a call counts as recorded only once that text appears, and as saved once "A
 * recording was saved" shows together with exactly one new row.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.app;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.idle;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.offMain;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.rows;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.commons.TimeUtils;
import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;
import uit.quocnguyen.automaticcallrecorder.services.BackgroundService;

@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {
    /**
     * The status test puts this number on the blacklist and puts the same number with the +84
     * prefix on the whitelist, so status 1 recording it shows that a list entry matches both
     * forms.
     */
    private static final String NUMBER = "0901234567";

    @Before
    public void setUp() {
        // Empty tables at the start keep the row counts exact, such as before + 1 in call() and
        // the totals of 2 asserted in the tests.
        TestSupport.resetDatabases();
    }

    private ServiceController<BackgroundService> startService() {
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1. After both, the service shows "Call recorder is running", as the first test
        // asserts.
        return Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
    }

    private static String notificationText() {
        NotificationManager manager = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The shadow keeps the last notification posted under this id, or null when none has been
        // posted. Callers therefore compare with "text".equals(notificationText()) and never call
        // equals on the result.
        android.app.Notification notification = shadowOf(manager).getNotification(BackgroundService.NOTIFICATION_ID);
        return notification == null ? null : shadowOf(notification).getContentText().toString();
    }

    private static void phoneState(String state, String incomingNumber) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        // Only the ringing broadcast carries a number. Off-hook and idle leave it out, so the
        // service must keep the number from the earlier broadcast.
        if (incomingNumber != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber);
        }
        app().sendBroadcast(intent);
        // Running the main looper here lets the receivers handle the broadcast before the next
        // step sends another state.
        idle();
    }

    /** Rings (or dials), answers for 65 s and hangs up; true when the call was recorded. */
    private static boolean call(String number, boolean outgoing) {
        if (outgoing) {
            // An outgoing call is announced with the dialled number through
            // ACTION_NEW_OUTGOING_CALL and then goes straight to off-hook, with no ringing state.
            app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
            idle();
        } else {
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        }
        // The count is taken before off-hook so that the wait after hang-up can demand exactly one
        // new row from this call.
        int before = rows().size();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // Recording may start on another thread, so the loop keeps idling for up to two seconds of
        // wall time before treating the call as not recorded.
        long end = System.currentTimeMillis() + 2000;
        while (!"Recording the call".equals(notificationText()) && System.currentTimeMillis() < end) {
            idle();
        }
        if (!"Recording the call".equals(notificationText())) {
            // A refused call still gets hung up, so the service goes back to idle and the next
            // call() starts from a clean state.
            phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
            return false;
        }
        // Advancing the looper clock by 65 s gives the recording its length: the first test reads
        // a duration of 65 from the saved row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Both checks are needed because the row and the saved notice may show up in either order.
        waitFor(() -> rows().size() == before + 1 && "A recording was saved".equals(notificationText()));
        return true;
    }

    @Test
    public void incomingAndOutgoingCallsAreRecordedIntoTheFolderAndTheListIsTold() {
        startService();
        assertEquals("Call recorder is running", notificationText());

        assertTrue(call(NUMBER, false));
        assertTrue(call("0907654321", true));

        List<RecordedCallItem> rows = rows();
        assertEquals(2, rows.size());
        RecordedCallItem incoming = rows.get(0);
        assertEquals(NUMBER, incoming.getNumberPhone());
        assertEquals(0, incoming.getCallType());
        assertEquals("Tap to add name", incoming.getCallerName());
        assertEquals(65, incoming.getDuration());
        // The start time uses day/month/year with a 24-hour time and milliseconds, for example
        // 17/12/2026 14:05:09.000.
        assertTrue(incoming.getStartTime().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        assertTrue(incoming.getEndTime() != null);
        // An afternoon call keeps its hour.
        assertEquals("17/12/2026 14:05:09.000", TimeUtils.getDate(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 14, 5, 9).getTimeInMillis()));
        File file = new File(incoming.getRecordedFileName());
        assertTrue(file.exists());
        // Recordings go into the AutomaticCallRecorder folder at the top of external storage. Each
        // file is named after the caller's number and ends in .m4a.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AutomaticCallRecorder"), file.getParentFile());
        assertTrue(file.getName().startsWith(NUMBER) && file.getName().endsWith(".m4a"));
        assertEquals(1, rows.get(1).getCallType());
        assertEquals("0907654321", rows.get(1).getNumberPhone());
        // Each saved call broadcasts STOP_RECORD_AND_SAVED_ACTION, the action the list tabs reload
        // on, so two calls must give exactly two broadcasts.
        waitFor(() -> shadowOf(app()).getBroadcastIntents().stream()
                .filter(intent -> "STOP_RECORD_AND_SAVED_ACTION".equals(intent.getAction())).count() == 2);
    }

    @Test
    public void directionSwitchAndBatteryThresholdStopRecording() {
        startService();
        // Turning off the incoming switch blocks only incoming calls. The outgoing call right
        // after it is still recorded.
        SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(app(), false);
        assertFalse(call(NUMBER, false));
        assertTrue(call(NUMBER, true));

        SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(app(), true);
        SharedPreferenceUtils.onSAVE_DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(20, app());
        // The battery state is sent sticky, so it stays in place as the current state for later
        // reads. With scale 100, level 19 means 19 %, which is below the threshold of 20, so
        // recording is refused.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 19).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertFalse(call(NUMBER, false));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // A level of 20 equals the threshold and is recorded, so only levels strictly below it are
        // refused.
        assertTrue(call(NUMBER, false));
        assertEquals(2, rows().size());
    }

    @Test
    public void statusRecordsOnlyTheWhiteListOrAllButTheBlackList() {
        // The list entries are written through offMain, off the main thread, before the service
        // starts.
        offMain(() -> {
            WhiteListDatabase.getInstance(app()).getWhiteBlackListItemDao().insert(new WhiteBlackListItem("+84901234567", "Anna", null));
            BlackListDatabase.getInstance(app()).getWhiteBlackListItemDao().insert(new WhiteBlackListItem(NUMBER, "Bob", null));
            return null;
        });
        startService();
        // Status 1 records only whitelisted numbers: NUMBER matches the +84 entry, while
        // 0911111111 is on no list and is refused.
        SharedPreferenceUtils.onSAVE_INDEX_CALL_RECORDER_STATUS_RECORD(app(), 1);
        assertTrue(call(NUMBER, false));
        assertFalse(call("0911111111", false));

        // Status 2 records everyone except blacklisted numbers, so NUMBER is refused and
        // 0911111111 is recorded.
        SharedPreferenceUtils.onSAVE_INDEX_CALL_RECORDER_STATUS_RECORD(app(), 2);
        assertFalse(call(NUMBER, true));
        assertTrue(call("0911111111", true));
        assertEquals(2, rows().size());
    }

    @Test
    public void bootStartsTheRecorderOnlyWhenTheMainSwitchIsOn() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With default settings, boot completion starts BackgroundService.
        assertEquals(BackgroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        SharedPreferenceUtils.onSAVE_MAIN_CALL_RECORDER_TURN_ON(app(), false);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // getNextStartedService removes the start it returns, so the earlier boot start is already
        // gone and null here means the second boot started nothing.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void speakerphoneAndNotificationSoundsFollowTheirSettings() {
        SharedPreferenceUtils.onSAVE_CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(app(), true);
        AudioManager audioManager = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        startService();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        waitFor(() -> "Recording the call".equals(notificationText()));
        assertTrue(audioManager.isSpeakerphoneOn());
        // While a call is recorded, speakerphone is on and the notification has
        // FLAG_ONLY_ALERT_ONCE set, so updates to it make no sound.
        assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, shadowOf(notifications).getNotification(BackgroundService.NOTIFICATION_ID).flags & Notification.FLAG_ONLY_ALERT_ONCE);

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        waitFor(() -> "A recording was saved".equals(notificationText()));
        // After the save, speakerphone is off and the flag is cleared, so with the saved-recording
        // sound setting on, the "saved" notice can alert.
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(0, shadowOf(notifications).getNotification(BackgroundService.NOTIFICATION_ID).flags & Notification.FLAG_ONLY_ALERT_ONCE);
    }
}
