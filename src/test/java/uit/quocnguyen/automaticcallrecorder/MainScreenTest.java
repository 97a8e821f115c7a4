/*
 * Tests the main screen and the pages it opens under Robolectric. They cover the permission flow
 * and the recorder service it starts, the toolbar switch with its repeating alarm, drawer
 * navigation, the two-step back exit and rate dialog, closing the about and policy pages, the
 * manifest receiver's toasts, and the running notification. openMain builds MainActivity to
 * resumed and drains the main looper. Each test then reads what was started, stopped, shown or
 * scheduled from Robolectric shadows. The recorder switch is stored in SharedPreferenceUtils, and
 * the rate prompt's outcome carries over to a new screen, so some tests reopen the screen to check
 * what carried over.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.app;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.idle;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import uit.quocnguyen.automaticcallrecorder.activities.AboutActivity;
import uit.quocnguyen.automaticcallrecorder.activities.PolicyPrivacyActivity;
import uit.quocnguyen.automaticcallrecorder.activities.SettingsActivity;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.services.BackgroundService;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Lists the permissions in the order passed to onRequestPermissionsResult, so each results
     * array below lines up by index. Index 2 is RECORD_AUDIO and index 3 is
     * WRITE_EXTERNAL_STORAGE.
     */
    private static final String[] ASKED = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    private static final int[] ALL_GRANTED = {0, 0, 0, 0, 0};

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns the class name for an explicit intent, or the action and data joined by a space
        // for an implicit one. Returns null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    private static void grantAllButStorage() {
        // WRITE_EXTERNAL_STORAGE and MODIFY_AUDIO_SETTINGS are left out. The tests that use this
        // still see BackgroundService start, so these three are enough for that.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void permissionsAreAskedAndOnceGrantedTheRecorderStarts() {
        MainActivity main = openMain();
        // With nothing granted, opening the screen asks for all five permissions in one request
        // and starts no service yet.
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length == 5);
        assertNull(shadowOf(app()).getNextStartedService());

        // Only storage is denied here, and BackgroundService still starts.
        main.onRequestPermissionsResult(123, ASKED, new int[]{0, 0, 0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals(BackgroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        grantAllButStorage();
        // A fresh screen with the three permissions already granted starts the service on its own,
        // with no permission callback.
        openMain();
        assertEquals(BackgroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aDenialAsksAgainOrPointsToTheSettingsWhenDeniedForGood() {
        MainActivity main = openMain();
        // When there is a rationale to show for the microphone, a denial is met with a new request
        // for all five permissions.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(123, ASKED, new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(5, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        // With no rationale to show, the same denial brings up a snackbar whose Settings action
        // leads to the app's system settings.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        main.onRequestPermissionsResult(123, ASKED, new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0, 0});
        idle();
        View action = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Settings", ((android.widget.TextView) action).getText().toString());
        action.performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The click may start other activities first, so the queue is read until the
        // application-details settings intent appears.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("package:" + app().getPackageName(), settings.getData().toString());
        // The screen finishes after sending the user to settings, and no recorder service was
        // started along the way.
        assertTrue(main.isFinishing());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void theToolbarSwitchTurnsTheRecorderOffAndOn() {
        grantAllButStorage();
        MainActivity main = openMain();
        assertEquals(BackgroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        android.app.AlarmManager alarms = (android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The alarm that restarts the recorder through BootCompleteReceiver.
        assertEquals(android.app.AlarmManager.INTERVAL_FIFTEEN_MINUTES, shadowOf(alarms).peekNextScheduledAlarm().interval);
        Switch toggle = main.findViewById(R.id.switchForActionBar);
        assertTrue(toggle.isChecked());
        // Switching off clears the main preference, stops BackgroundService, cancels the alarm,
        // and swaps the content for the enable panel.
        toggle.performClick();
        assertFalse(SharedPreferenceUtils.isMAIN_CALL_RECORDER_TURN_ON(app()));
        assertEquals(BackgroundService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linEnable).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.flMainContent).getVisibility());

        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        // The enable text reverses each step: the fifteen-minute alarm is back, the switch and
        // preference are on, the service starts, and the panel hides.
        main.findViewById(R.id.tvEnable).performClick();
        assertEquals(android.app.AlarmManager.INTERVAL_FIFTEEN_MINUTES, shadowOf(alarms).peekNextScheduledAlarm().interval);
        assertTrue(toggle.isChecked());
        assertTrue(SharedPreferenceUtils.isMAIN_CALL_RECORDER_TURN_ON(app()));
        assertEquals(BackgroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.linEnable).getVisibility());

        // The buy-pro image carries a Pro label, and tapping it starts a VIEW intent for the pro
        // package's store page.
        assertEquals("Pro", TestSupport.word(main.findViewById(R.id.ivBuyPro)).getText().toString());
        main.findViewById(R.id.ivBuyPro).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=uit.quocnguyen.automaticcallrecorder.pro", nextStarted(main));
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        MainActivity main = openMain();
        // Drops whatever opening the screen started, so each nextStarted below returns what that
        // one menu item opened.
        shadowOf(main).getNextStartedActivity();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(((android.widget.TextView) nav.getHeaderView(0).findViewById(R.id.tvVersion)).getText().toString().startsWith("by Example Studio v"));

        nav.getMenu().performIdentifierAction(R.id.nav_introduce, 0);
        assertEquals(AboutActivity.class.getName(), nextStarted(main));
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals(PolicyPrivacyActivity.class.getName(), nextStarted(main));
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), nextStarted(main));
        // Mail and share are started through a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        nav.getMenu().performIdentifierAction(R.id.nav_mail_us, 0);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_share_this_app, 0);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=uit.quocnguyen.automaticcallrecorder"));

        nav.getMenu().performIdentifierAction(R.id.nav_rate_this_app, 0);
        // Rate and pro first show a confirmation dialog. The store page opens only after its
        // positive button is pressed and the looper is idled.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.intent.action.VIEW market://details?id=uit.quocnguyen.automaticcallrecorder", nextStarted(main));
        nav.getMenu().performIdentifierAction(R.id.nav_pro_version, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.intent.action.VIEW market://details?id=uit.quocnguyen.automaticcallrecorder.pro", nextStarted(main));
    }

    @Test
    public void backAsksTwiceToExitThenOffersTheRatePrompt() {
        MainActivity main = openMain();
        // The first back shows a toast and keeps the screen. The second back shows the rate dialog
        // instead of finishing.
        main.onBackPressed();
        assertEquals("Tap back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(main.isFinishing());
        rate.findViewById(R.id.tvRateUs).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=uit.quocnguyen.automaticcallrecorder", nextStarted(main));
        assertFalse(rate.isShowing());

        // After Rate us, a fresh screen finishes on its second back without the dialog, so that
        // choice outlives the activity.
        MainActivity again = openMain();
        again.onBackPressed();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theRatePromptCanBeCancelledForGoodOrExitTheApp() {
        MainActivity main = openMain();
        main.onBackPressed();
        main.onBackPressed();
        // Exit in the rate dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        assertTrue(main.isFinishing());

        MainActivity again = openMain();
        again.onBackPressed();
        // Cancel is pressed on the most recent dialog. After that, back on this screen gives the
        // exit toast, and no dialog is showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        again.onBackPressed();
        assertEquals("Tap back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutAndPolicyShowThePolicyAndCloseByBackRowKeyOrSwipe() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about page shows the policy text, and its back row finishes it.
        assertTrue(((android.widget.TextView) about.findViewById(R.id.tvGraphicsContent1)).getText().toString().startsWith("Privacy policy"));
        about.findViewById(R.id.relBack).performClick();
        assertTrue(about.isFinishing());

        PolicyPrivacyActivity policy = Robolectric.buildActivity(PolicyPrivacyActivity.class).setup().get();
        assertTrue(((android.widget.TextView) policy.findViewById(R.id.tvGraphicsContent3)).getText().toString().startsWith("Your consent"));
        View decor = policy.getWindow().getDecorView();
        // Each gesture starts near the left edge at x 5. A drag to 60 moves 55 px and leaves the
        // page open, while a drag to 300 moves 295 px and closes it, so the threshold lies between
        // the two.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 300, 0));
        assertFalse(policy.isFinishing());
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 5, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 300, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 300, 0));
        assertTrue(policy.isFinishing());

        PolicyPrivacyActivity byKey = Robolectric.buildActivity(PolicyPrivacyActivity.class).setup().get();
        // The back key alone also closes the policy page.
        byKey.onBackPressed();
        assertTrue(byKey.isFinishing());
    }

    @Test
    public void theManifestReceiverToastsEachOfItsActions() {
        // Pairs each action with the toast the receiver is expected to show: the action's label
        // followed by a colon and nothing after it.
        String[][] cases = {{Telephony.Sms.Intents.SMS_RECEIVED_ACTION, "SMS_RECEIVED_ACTION:"},
                {Intent.ACTION_CALL, "ACTION_CALL:"},
                {"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", "ACTION_NOTIFICATION_LISTENER_SETTINGS:"}};
        for (String[] c : cases) {
            // The broadcast goes through the application so the manifest-declared receiver gets
            // it. Idling lets its onReceive run before the toast is read.
            app().sendBroadcast(new Intent(c[0]));
            idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRecordingNotificationBringsBackTheRunningOneWhileTheRecorderRuns() {
        grantAllButStorage();
        // Lists BackgroundService as running, so MainActivity finds the recorder active.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), BackgroundService.class);
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(running));
        // Both extras mark the launch as coming from a recording notification. With the service
        // running, the screen posts the running notification again, which is read back by id
        // below.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("CLICKED_NOTIFICATION", true)
                .putExtra(MainActivity.IS_FROM_RECORDING_OR_SAVED, true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Call recorder is running", shadowOf(shadowOf(manager).getNotification(24323)).getContentText().toString());
    }
}
