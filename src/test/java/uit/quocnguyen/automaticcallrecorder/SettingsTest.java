/*
 * Robolectric tests that drive SettingsActivity and the white and black list screens through their
 * views, then check both what is shown and what reached SharedPreferenceUtils or the Room
 * databases. Each test builds its own activities, and setUp first resets the database singletons.
 * The small helpers open the settings screen, read which screen or URI was started next, and
 * confirm the latest dialog. The list test relies on TestSupport's thread helpers. It joins the
 * app's worker threads without running the main looper, so it can check that the shown list
 * changes only once the main looper runs.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.app;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.idle;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.offMain;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.runAndJoinThreads;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import lib.folderpicker.FolderPicker;
import uit.quocnguyen.automaticcallrecorder.activities.BlackListActivity;
import uit.quocnguyen.automaticcallrecorder.activities.PolicyPrivacyActivity;
import uit.quocnguyen.automaticcallrecorder.activities.SettingsActivity;
import uit.quocnguyen.automaticcallrecorder.activities.WhiteBlackListCommonActivity;
import uit.quocnguyen.automaticcallrecorder.activities.WhiteListActivity;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // The three database singletons are closed and set to null by reflection, so Room does not
        // reuse a database opened in an earlier test whose sandbox files are gone.
        TestSupport.resetDatabases();
    }

    private static SettingsActivity openSettings() {
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // what was posted meanwhile, so the views hold their stored values before a test reads
        // them.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    private static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees the next start. An
     * explicit intent gives its class name and any other gives its data URI as a string. If
     * nothing was started, the intent is null and this throws.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
    }

    /**
     * Confirms the most recently shown AlertDialog, then idles so any work its click handler
     * posted also runs.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void eachValueIsShownAndEachChangeStored() {
        // Only these four values are stored before opening. The expected positions 5, 5 and 3
        // below are therefore what the screen shows for values never stored, and stored file type
        // 2 shows as "amr".
        SharedPreferenceUtils.onSAVE_CALL_RECORDER_AUDIO_SOURCE(app(), 1);
        SharedPreferenceUtils.onSAVE_CALL_RECORDER_FILE_TYPE(2, app());
        SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(app(), false);
        SharedPreferenceUtils.onSAVE_DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(15, app());
        SettingsActivity settings = openSettings();
        assertEquals(1, spinner(settings, R.id.spinnerAudioSource).getSelectedItemPosition());
        assertEquals(5, spinner(settings, R.id.spinnerOutputFormat).getSelectedItemPosition());
        assertEquals(5, spinner(settings, R.id.spinnerEncodingBitrate).getSelectedItemPosition());
        assertEquals(3, spinner(settings, R.id.spinnerSamplingRate).getSelectedItemPosition());
        assertEquals("amr", spinner(settings, R.id.spinnerFileType).getSelectedItem());
        assertFalse(((Switch) settings.findViewById(R.id.incomingCallSwitch)).isChecked());
        assertEquals("15%", ((TextView) settings.findViewById(R.id.whenBatteryBelowTextView)).getText().toString());

        // Spinner selection listeners fire from a posted message rather than inside setSelection,
        // so the idle after these four calls is what lets the preferences change.
        spinner(settings, R.id.spinnerOutputFormat).setSelection(1);
        spinner(settings, R.id.spinnerAudioEncoder).setSelection(2);
        spinner(settings, R.id.spinnerEncodingBitrate).setSelection(0);
        spinner(settings, R.id.spinnerSamplingRate).setSelection(4);
        idle();
        assertEquals(1, SharedPreferenceUtils.getCALL_RECORDER_OUTPUT_FORMAT(app()));
        assertEquals(2, SharedPreferenceUtils.getCALL_RECORDER_ENCODER(app()));
        assertEquals(0, SharedPreferenceUtils.getCALL_RECORDER_ENCODING_BITRATE(app()));
        assertEquals(4, SharedPreferenceUtils.getCALL_RECORDER_SAMPLING_RATE(app()));
        // A click flips each switch, so the asserts also reveal the starting state. Incoming was
        // stored off and turns on. Out-going and speaker phone were shown on and turn off. The two
        // sound notifications were off and turn on.
        int[] switches = {R.id.incomingCallSwitch, R.id.outGoingCallSwitch, R.id.autoTurnOnSpeakerPhonelSwitch,
                R.id.soundNotificationIncomingCallRecordingSwitch, R.id.soundNotificationSavedRecordingSwitch};
        for (int id : switches) {
            settings.findViewById(id).performClick();
        }
        assertTrue(SharedPreferenceUtils.isENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(app()));
        assertFalse(SharedPreferenceUtils.isENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(app()));
        assertFalse(SharedPreferenceUtils.isCALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE(app()));
        assertTrue(SharedPreferenceUtils.isCALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING(app()));
        assertTrue(SharedPreferenceUtils.isCALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(app()));
        ((SeekBar) settings.findViewById(R.id.whenBatteryBelowSeekBar)).setProgress(40);
        assertEquals("40%", ((TextView) settings.findViewById(R.id.whenBatteryBelowTextView)).getText().toString());
        // setProgress calls the change listener at once, with no idle, so the label and the
        // preference both read 40 here.
        assertEquals(40, SharedPreferenceUtils.getDISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(app()));
    }

    @Test
    public void statusShowsItsListRowAndOpensTheList() {
        SettingsActivity settings = openSettings();
        View only = settings.findViewById(R.id.linOnlyRecordNumbers);
        View ignore = settings.findViewById(R.id.linJustIgnoreNumber);
        assertEquals(View.GONE, only.getVisibility());
        // Moves the main looper's clock on one second, running work the activity delayed after
        // opening, before the status is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Status position 1 shows the only-record row and opens the white list. Position 2 swaps
        // that row for the ignore row, opens the black list and stores index 2. Position 0 hides
        // both rows.
        spinner(settings, R.id.spinnerStatus).setSelection(1);
        idle();
        assertEquals(View.VISIBLE, only.getVisibility());
        assertEquals(WhiteListActivity.class.getName(), nextStarted(settings));
        spinner(settings, R.id.spinnerStatus).setSelection(2);
        idle();
        assertEquals(View.GONE, only.getVisibility());
        assertEquals(View.VISIBLE, ignore.getVisibility());
        assertEquals(BlackListActivity.class.getName(), nextStarted(settings));
        assertEquals(2, SharedPreferenceUtils.getINDEX_CALL_RECORDER_STATUS_RECORD(app()));
        // The visible ignore row opens the black list again on its own.
        ignore.performClick();
        assertEquals(BlackListActivity.class.getName(), nextStarted(settings));
        spinner(settings, R.id.spinnerStatus).setSelection(0);
        idle();
        assertEquals(View.GONE, ignore.getVisibility());
    }

    @Test
    public void theFolderPickerChoosesTheStorageFolder() {
        SettingsActivity settings = openSettings();
        // The storage label first shows the default folder, AutomaticCallRecorder under external
        // storage.
        File defaultFolder = new File(Environment.getExternalStorageDirectory(), "AutomaticCallRecorder");
        assertEquals(defaultFolder.getAbsolutePath(), ((TextView) settings.findViewById(R.id.tvStorage)).getText().toString());
        // A calls subfolder is made so the picker has a folder inside the default one to choose.
        new File(defaultFolder, "calls").mkdirs();
        settings.findViewById(R.id.linFolderPicker).performClick();
        // The picker is started for a result, so it is read from the for-result queue. The same
        // intent is later passed to receiveResult.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(FolderPicker.class.getName(), pick.getComponent().getClassName());

        FolderPicker picker = Robolectric.buildActivity(FolderPicker.class, pick).setup().get();
        // The picker's views are found by their order in its layout: child 1 is the button that
        // returns the choice and child 2 is the folder list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView folders = (ListView) layout.getChildAt(2);
        // As the asserts expect, the last entry of the first listing leads into the default
        // folder. Its list then starts with ".." and has calls at position 1, which is chosen and
        // returned as the "data" extra.
        shadowOf(folders).performItemClick(folders.getAdapter().getCount() - 1);
        assertEquals("..", folders.getAdapter().getItem(0));
        shadowOf(folders).performItemClick(1);
        layout.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String chosen = shadowOf(picker).getResultIntent().getStringExtra("data");
        assertEquals(new File(defaultFolder, "calls").getAbsolutePath(), chosen);

        // Feeds the picker's result back into the settings screen as the answer to the same
        // request. The label and the stored custom path then both take the chosen folder.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(chosen, ((TextView) settings.findViewById(R.id.tvStorage)).getText().toString());
        assertEquals(chosen, SharedPreferenceUtils.getCALLER_RECORDER_STORAGE_CUSTOM_URL(app()));
    }

    @Test
    public void resetRestoresEveryDefaultOnlyOnYes() {
        // Three settings are stored away from their defaults so that the reset has something to
        // undo.
        SharedPreferenceUtils.onSAVE_CALL_RECORDER_ENCODING_BITRATE(1, app());
        SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(app(), false);
        SharedPreferenceUtils.onSAVE_CALLER_RECORDER_STORAGE_CUSTOM_URL(app(), "/sdcard/Music");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.linResetAllSettings).performClick();
        // The negative button must leave the stored bitrate at 1. Nothing is reset until the
        // positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, SharedPreferenceUtils.getCALL_RECORDER_ENCODING_BITRATE(app()));

        settings.findViewById(R.id.linResetAllSettings).performClick();
        yes();
        // After yes, the preferences and the views already on screen both show defaults without
        // reopening: bitrate position 5, audio source 2, out-going on and battery "5%". The custom
        // path becomes null, so the label falls back to the default folder.
        assertEquals(5, SharedPreferenceUtils.getCALL_RECORDER_ENCODING_BITRATE(app()));
        assertEquals(5, spinner(settings, R.id.spinnerEncodingBitrate).getSelectedItemPosition());
        assertEquals(2, spinner(settings, R.id.spinnerAudioSource).getSelectedItemPosition());
        assertTrue(SharedPreferenceUtils.isENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(app()));
        assertTrue(((Switch) settings.findViewById(R.id.outGoingCallSwitch)).isChecked());
        assertEquals("5%", ((TextView) settings.findViewById(R.id.whenBatteryBelowTextView)).getText().toString());
        assertEquals(null, SharedPreferenceUtils.getCALLER_RECORDER_STORAGE_CUSTOM_URL(app()));
        assertTrue(((TextView) settings.findViewById(R.id.tvStorage)).getText().toString().endsWith("AutomaticCallRecorder"));
    }

    @Test
    public void policyRateAndProRowsOpenTheirPages() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.linPrivacyPolicy).performClick();
        assertEquals(PolicyPrivacyActivity.class.getName(), nextStarted(settings));
        // Rate us and pro version each ask first, and only the positive answer opens a market URI.
        settings.findViewById(R.id.linRateUs).performClick();
        yes();
        assertEquals("market://details?id=uit.quocnguyen.automaticcallrecorder", nextStarted(settings));
        settings.findViewById(R.id.linProVersion).performClick();
        yes();
        // The pro page is expected to be started through the application context, so its intent is
        // read from the application's shadow, not the activity's.
        assertEquals("market://details?id=uit.quocnguyen.automaticcallrecorder.pro", shadowOf(app()).getNextStartedActivity().getData().toString());
    }

    /**
     * Returns the root view of the first DialogFragment the activity's fragment manager holds, or
     * null. Callers use the result directly, so a dialog that is not shown fails with a
     * NullPointerException.
     */
    private static View dialogView(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void numbersAreAddedToAndRemovedFromTheirOwnList() {
        WhiteListActivity white = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        RecyclerView list = white.findViewById(R.id.rvWhiteList);
        View empty = white.findViewById(R.id.flDataEmpty);
        // The list loads off the main thread, so the test polls until the empty notice appears
        // rather than checking at once.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        white.findViewById(R.id.relAddWhiteList).performClick();
        idle();
        // OK with no number shows a toast and keeps the dialog, which the next lines fill in.
        dialogView(white).findViewById(R.id.tvOK).performClick();
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(white).findViewById(R.id.edtNumberPhone)).setText("0901234567");
        ((EditText) dialogView(white).findViewById(R.id.edtName)).setText("Anna");
        dialogView(white).findViewById(R.id.tvOK).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("0901234567", ((TextView) list.getChildAt(0).findViewById(R.id.tvPhoneNumber)).getText().toString());

        // TestSupport.word also fails unless the "Delete" text exactly covers the icon it labels.
        assertEquals("Delete", TestSupport.word(list.getChildAt(0).findViewById(R.id.ivDelete)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        idle();
        // The row leaves the shown list on the main thread, together with the notice of it.
        runAndJoinThreads(() -> dialogView(white).findViewById(R.id.tvOK).performClick());
        // The worker thread has ended, but the main looper has not run, so the adapter still holds
        // the row. The waitFor below idles and lets the removal and the empty notice through.
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Room refuses the main thread, so the stored count is read on another thread.
        assertEquals(0, (int) offMain(() -> WhiteListDatabase.getInstance(app()).getWhiteBlackListItemDao().getAllWhiteBlackListItems().size()));

        // The black list adds a number with no name, and its layout reuses the rvWhiteList id for
        // its list.
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        black.findViewById(R.id.relAddBlackList).performClick();
        idle();
        ((EditText) dialogView(black).findViewById(R.id.edtNumberPhone)).setText("0907654321");
        dialogView(black).findViewById(R.id.tvOK).performClick();
        RecyclerView blackList = black.findViewById(R.id.rvWhiteList);
        waitFor(() -> blackList.getChildCount() == 1);
        assertEquals("0907654321", offMain(() -> BlackListDatabase.getInstance(app()).getWhiteBlackListItemDao().getAllWhiteBlackListItems().get(0).getNumberPhone()));

        // A reload, too, changes the shown list only on the main thread.
        offMain(() -> {
            // The row goes straight into the database, bypassing the screen, so only the broadcast
            // below can make the list show it.
            BlackListDatabase.getInstance(app()).getWhiteBlackListItemDao().insert(new WhiteBlackListItem("0908888888", "Bob", null));
            return null;
        });
        // sendBroadcastSync delivers the broadcast on this thread, and the reload thread it starts
        // is joined. The adapter stays at one row until the main looper runs.
        runAndJoinThreads(() -> LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent(WhiteBlackListCommonActivity.ADD_NEW_NUMBER_TO_LIST_ACTION)));
        assertEquals(1, blackList.getAdapter().getItemCount());
        waitFor(() -> blackList.getChildCount() == 2);
    }
}
