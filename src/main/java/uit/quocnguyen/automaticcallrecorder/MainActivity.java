/*
 * MainActivity is the launcher screen of a call recorder. It builds a two-page ViewPager of
 * RecordedCallFragment lists (all calls and saved calls), asks for contacts, phone-state, audio
 * and storage permissions, and starts BackgroundService as a foreground service once they are
 * granted and Utils.isCanStartServiceWithSettings agrees. The action-bar switch saves the on/off
 * choice through SharedPreferenceUtils. It then either starts the service plus a repeating alarm
 * aimed at BootCompleteReceiver, or cancels that alarm and stops the service, using the
 * alarmManager and pendingIntent fields that onCreate fills. A banner ad, a Unity Ads video
 * placement shown on request, and a navigation drawer to the app's other screens complete the
 * screen.
 */
package uit.quocnguyen.automaticcallrecorder;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mcsoft.timerangepickerdialog.RangeTimePickerDialog;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.core.misc.Utilities;

import java.util.ArrayList;
import java.util.List;

import uit.quocnguyen.automaticcallrecorder.activities.AboutActivity;
import uit.quocnguyen.automaticcallrecorder.activities.BaseActivity;
import uit.quocnguyen.automaticcallrecorder.activities.PolicyPrivacyActivity;
import uit.quocnguyen.automaticcallrecorder.activities.SettingsActivity;
import uit.quocnguyen.automaticcallrecorder.commons.AppRate;
import uit.quocnguyen.automaticcallrecorder.commons.GoogleServicesUtils;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.commons.Utils;
import uit.quocnguyen.automaticcallrecorder.enums.RECORDED_CALL_TYPE;
import uit.quocnguyen.automaticcallrecorder.fragments.RecordedCallFragment;
import uit.quocnguyen.automaticcallrecorder.listeners.OnOpenAdsFullScreenListener;
import uit.quocnguyen.automaticcallrecorder.services.BackgroundService;
import uit.quocnguyen.automaticcallrecorder.services.BootCompleteReceiver;

/**
 * Besides being the activity, it acts as the time-range picker callback, the drawer's item
 * listener, the full-screen ad trigger and the Unity Ads load and show listener, so UnityAds.load
 * and UnityAds.show report back to this same object.
 */
public class MainActivity extends BaseActivity implements RangeTimePickerDialog.ISelectedTime, NavigationView.OnNavigationItemSelectedListener, OnOpenAdsFullScreenListener, IUnityAdsLoadListener, IUnityAdsShowListener {

    /**
     * Request code used by the first permission request in onCreate and by the re-request in
     * onRequestPermissionsResult; the result handler ignores any other code.
     */
    private static final int RECORDING_PERMISSIONS_REQUEST = 123;
    /**
     * Intent extra key; the notification built in onStartService sets it to true, so reopening
     * from that notification keeps the flag on.
     */
    public static final String IS_FROM_RECORDING_OR_SAVED = "IS_FROM_RECORDING_OR_SAVED";
    /**
     * Read from the launching intent in onCreate; when true, onStartService re-posts the
     * running-service notification before starting the service.
     */
    private boolean isFromRecordingOrSave = false;
    /**
     * True when the launching intent carries CLICKED_NOTIFICATION, as the intent built in
     * onStartService does.
     */
    private boolean isOpenByClickNotification = false;

    private NavigationView navigationView;
    /**
     * Banner view whose visibility follows isCanShowAds at creation and again after each ad click.
     */
    private AdView mAdView;

    private ViewPager vpRecordedCall;
    FragmentPagerAdapter adapterViewPager;
    /**
     * Holds two fragments, index 0 of type ALL and index 1 of type SAVED; MyPagerAdapter.getItem
     * relies on this order.
     */
    private List<RecordedCallFragment> mRecordedCallFragments;

    private MyApplication myApplication;

    Toolbar toolbar;
    AlarmManager alarmManager;
    /**
     * Broadcast to BootCompleteReceiver built once in onCreate; startAlarm schedules and
     * cancelAlarm cancels this same instance. The notification code in onStartService uses a local
     * variable of the same name, which leaves this field untouched.
     */
    PendingIntent pendingIntent;

    /**
     * flMainContent and linEnable are shown in turn by onEnableMainContent, one visible and the
     * other gone.
     */
    FrameLayout flMainContent;
    LinearLayout linEnable;
    private TextView tvVersion;

    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private TextView tvTestRecord;

    private static final int PHONE_STATE_REQUEST = 456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The extra defaults to false, so a normal launcher start leaves the flag off.
        if (getIntent() != null) {
            isOpenByClickNotification = getIntent().getBooleanExtra("CLICKED_NOTIFICATION", false);
        }

        mAdView = findViewById(R.id.adView);
        // When ads are allowed the banner is made visible and loaded with adRequest; otherwise it
        // is hidden and nothing is loaded.
        if (isCanShowAds()) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // The click is saved before isCanShowAds is asked again, so the banner hides
                    // at once if that check now fails.
                    SharedPreferenceUtils.onSAVE_CALL_RECORDER_NUMBER_CLICK_ADS(getApplicationContext());
                    if (!isCanShowAds()) {
                        mAdView.setVisibility(View.GONE);
                    }
                }

            });
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Must be read before the onStartService calls below, which decide from it whether to
        // re-post the notification.
        isFromRecordingOrSave = getIntent().getBooleanExtra(IS_FROM_RECORDING_OR_SAVED, false);

        // Both fragments get their type and this activity before the adapter sees them; the
        // adapter hands out these same instances rather than creating new ones.
        mRecordedCallFragments = new ArrayList<>();
        RecordedCallFragment allRecordedCallFragment = new RecordedCallFragment();
        allRecordedCallFragment.setRecorded_call_type(RECORDED_CALL_TYPE.ALL, MainActivity.this);

        RecordedCallFragment savedRecordedCallFragment = new RecordedCallFragment();
        savedRecordedCallFragment.setRecorded_call_type(RECORDED_CALL_TYPE.SAVED, MainActivity.this);

        mRecordedCallFragments.add(allRecordedCallFragment);
        mRecordedCallFragments.add(savedRecordedCallFragment);

        myApplication = (MyApplication) getApplication();
        flMainContent = findViewById(R.id.flMainContent);
        linEnable = findViewById(R.id.linEnable);

        vpRecordedCall = findViewById(R.id.vpRecordedCall);
        // Page titles come from the recorded_call_type_arr resource, indexed by page position, so
        // that array needs at least two entries.
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.recorded_call_type_arr), mRecordedCallFragments);
        vpRecordedCall.setAdapter(adapterViewPager);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Explicit broadcast to BootCompleteReceiver with request code 0; newer Android versions
        // require a mutability flag such as FLAG_IMMUTABLE on a PendingIntent.
        Intent intent = new Intent(this, BootCompleteReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Runtime permissions exist only from Android 6.0 (M); below that, grants come at install,
        // so only the settings check decides the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionReadContacts = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            int permissionPhoneState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int permissionAudioRecord = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int permissionWriteExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // All four checks must pass, but from Android 10 the storage check is replaced by
            // true. Example: on API 29 with contacts, phone state and audio granted and storage
            // denied, the condition is true and the settings check decides.
            if (permissionReadContacts == PackageManager.PERMISSION_GRANTED && permissionPhoneState == PackageManager.PERMISSION_GRANTED && (isEqualOrBigger10() ? true : permissionWriteExternal == PackageManager.PERMISSION_GRANTED) && permissionAudioRecord == PackageManager.PERMISSION_GRANTED) {
                // Even with every permission granted, the service starts only when
                // Utils.isCanStartServiceWithSettings returns true.
                if (Utils.isCanStartServiceWithSettings(getApplicationContext())) {
                    onStartService(true);
                }
            }

            else {
                // Request the permissions. The result will be received in onRequestPermissionsResult()
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS}, RECORDING_PERMISSIONS_REQUEST);
            }
        } else {
            if (Utils.isCanStartServiceWithSettings(getApplicationContext())) {
                onStartService(true);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set up the drawer.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }
        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The version label sits in the first header view of the navigation drawer.
        tvVersion = navigationView.getHeaderView(0).findViewById(R.id.tvVersion);
        try {
            // If the package lookup throws, the version label is hidden instead of showing a
            // partial string.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setText("by Example Studio v" + version);
        } catch (Exception e) {
            if (tvVersion != null) {
                tvVersion.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }

        tvTestRecord = findViewById(R.id.tvTestRecordFeature);
        // The test-record view is always hidden on this screen.
        tvTestRecord.setVisibility(View.GONE);

    }

    /**
     * Called through OnOpenAdsFullScreenListener; the work is moved to the UI thread, and only
     * when Unity Ads is initialised does it reset the audio-player counter and request the "video"
     * placement. The outcome arrives in onUnityAdsAdLoaded or onUnityAdsFailedToLoad; exceptions
     * are printed, not passed on.
     */
    @Override
    public void onShowFullScreenAds() {
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UnityAds.isInitialized()) {
                        // The counter is reset before loading, so it restarts whether or not the
                        // ad loads.
                        SharedPreferenceUtils.onRESET_CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(getApplicationContext());
                        UnityAds.load("video", MainActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the placement as soon as it has loaded, with this activity as the show listener; the
     * name "video" is passed again instead of placementId.
     */
    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        UnityAds.show(MainActivity.this, "video", new UnityAdsShowOptions(), MainActivity.this);
    }

    /**
     * Empty body: a failed load ends the flow with no retry and no message to the user.
     */
    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {

    }

    /**
     * Show-progress callbacks with empty bodies; nothing is recorded when the ad starts, is
     * clicked or completes.
     */
    @Override
    public void onUnityAdsShowStart(String placementId) {

    }

    @Override
    public void onUnityAdsShowClick(String placementId) {

    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

    }


    // Adapter for the viewpager using FragmentPagerAdapter
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page count is fixed at two, matching the two cases in getItem and the two entries of the
         * fragment list.
         */
        private static int NUM_ITEMS = 2;
        private String[] arrRecordedCallType;
        private List<RecordedCallFragment> mRecordedCallFragments;

        /**
         * Stores the caller's list and title array by reference, so the pager reads the same
         * fragment objects that MainActivity keeps.
         */
        public MyPagerAdapter(FragmentManager fragmentManager, String[] arrRecordedCallType, List<RecordedCallFragment> mRecordedCallFragments) {
            super(fragmentManager);
            this.arrRecordedCallType = arrRecordedCallType;
            this.mRecordedCallFragments = mRecordedCallFragments;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Position 0 returns the ALL fragment and 1 the SAVED one; with getCount at 2 the
            // pager asks only for these positions.
            switch (position) {
                case 0: // All recorded calls
                    return mRecordedCallFragments.get(0);
                case 1: // Saved recorded calls
                    return mRecordedCallFragments.get(1);
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array directly, so position must stay below the array's length.
            return arrRecordedCallType[position];
        }

    }

    /**
     * Only delegates; the service and alarm are stopped solely through the switch path in
     * onStartService, not here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With isStart true it may first re-post the notification, then starts BackgroundService in
     * the foreground and schedules the alarm; with false it cancels the alarm before stopping the
     * service.
     */
    private void onStartService(boolean isStart) {
        if (isStart){
            if (isFromRecordingOrSave) {
                // The notification is replaced only while the service is already running; posting
                // under BackgroundService.NOTIFICATION_ID overwrites the one with that id instead
                // of adding a second.
                boolean isMyServiceRunning = BackgroundService.isMyServiceRunning(getApplicationContext(), BackgroundService.class);
                if (isMyServiceRunning) {
                    // Tapping this notification reopens MainActivity with both extras set, so the
                    // new instance again sees IS_FROM_RECORDING_OR_SAVED as true.
                    Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                    notificationIntent.putExtra("CLICKED_NOTIFICATION", true);
                    notificationIntent.putExtra(IS_FROM_RECORDING_OR_SAVED, true);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    // setOnlyAlertOnce stops repeated posts under the same id from sounding or
                    // vibrating again.
                    Notification notification = new NotificationCompat.Builder(this, "FlashNotificationServiceChannel")
                            .setContentTitle(getApplicationContext().getResources().getString(R.string.app_name))
                            .setContentIntent(pendingIntent).setOnlyAlertOnce(true)
                            .setContentText(getApplicationContext().getResources().getString(R.string.flash_notification_is_running))
                            .setSmallIcon(R.drawable.phone_in_talk)
                            .build();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(BackgroundService.NOTIFICATION_ID, notification);
                }
            }

            // ContextCompat calls startForegroundService on Android 8.0 and later and startService
            // below that; on 8.0 and later the service must then call startForeground promptly.
            ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), BackgroundService.class));
            // Scheduled on every start; setting an alarm again with the same PendingIntent
            // replaces the earlier schedule rather than adding another.
            startAlarm();
        }else {
            //stop service
            cancelAlarm();
            stopService(new Intent(getApplicationContext(), BackgroundService.class));
        }

    }

    private void cancelAlarm() {
        // onCreate sets both fields before its first onStartService call.
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    private void startAlarm() {
        // The alarm hands the BootCompleteReceiver intent back every 15 minutes, so the recorder is
        // started again if the system stopped it.
        if (alarmManager != null && pendingIntent != null) {
            // RTC_WAKEUP wakes the device, and the inexact variant lets the system batch firings.
            // Example: called at time t, the first firing is due near t plus 15 minutes and then
            // about every 15 minutes.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        }
    }

    /**
     * The switch is set from the saved flag and the content area updated before its listener is
     * attached, so this first setChecked does not run onCheckedChanged or restart the service.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.myswitch);
        // The switch and pro icon live inside the switch_layout action view, so they are looked up
        // on that view, not on the activity.
        item.setActionView(R.layout.switch_layout);
        final Switch switchOnOff = item.getActionView()
                .findViewById(R.id.switchForActionBar);
        ImageView ivBuyPro = item.getActionView()
                .findViewById(R.id.ivBuyPro);

        switchOnOff.setChecked(SharedPreferenceUtils.isMAIN_CALL_RECORDER_TURN_ON(MainActivity.this));
        onEnableMainContent(switchOnOff.isChecked());

        switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView,
                                         boolean isChecked) {
                // The choice is saved first, then the service is started or stopped at once; this
                // path calls onStartService without the Utils.isCanStartServiceWithSettings check
                // used elsewhere.
                SharedPreferenceUtils.onSAVE_MAIN_CALL_RECORDER_TURN_ON(MainActivity.this, isChecked);
                onStartService(isChecked);

                onEnableMainContent(switchOnOff.isChecked());

            }
        });

        ivBuyPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleServicesUtils.openFlashNotificationPro(MainActivity.this);
            }
        });

        // linEnable is found in onCreate, which runs before the menu is built. If the switch was
        // off, setChecked(true) fires the listener above, which already saves the flag and calls
        // onStartService(true); the lines after it save again and start behind the settings check.
        if (linEnable != null) {
            linEnable.findViewById(R.id.tvEnable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchOnOff.setChecked(true);
                    SharedPreferenceUtils.onSAVE_MAIN_CALL_RECORDER_TURN_ON(MainActivity.this, true);
                    if (Utils.isCanStartServiceWithSettings(MainActivity.this)) {
                        onStartService(true);
                    }
                    onEnableMainContent(true);
                }
            });
        }

        return true;
    }

    /**
     * Shows either the enable prompt or the recorded-call content, never both; both views come
     * from onCreate, so this must not run before it.
     */
    private void onEnableMainContent(boolean isOn) {
        if (isOn) {
            linEnable.setVisibility(View.GONE);
            flMainContent.setVisibility(View.VISIBLE);
        }else {
            linEnable.setVisibility(View.VISIBLE);
            flMainContent.setVisibility(View.GONE);
        }
    }

    /**
     * True from Android 10 (API 29, Q) onward; onCreate and the permission result handler use it
     * to relax the storage requirement.
     */
    private boolean isEqualOrBigger10() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a denied WRITE_EXTERNAL_STORAGE or READ_EXTERNAL_STORAGE on Android 10 and later,
     * comparing names case-insensitively; any other permission, or an older version, gives false.
     */
    private boolean isPassForStorageInAndroidBigger10(String permission) {
        return isEqualOrBigger10() && (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Walks results in request order and stops at the first denial that counts. If a rationale may
     * be shown, it asks for the whole set again; otherwise an indefinite snackbar offers the
     * settings screen. The start happens only at the last index when nothing broke the loop; an
     * empty result array, as after a cancelled request, does nothing. Example: granted, granted,
     * granted, storage denied on API 29, granted: index 3 passes and index 4 triggers the start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RECORDING_PERMISSIONS_REQUEST) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !isPassForStorageInAndroidBigger10(permissions[i])) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // user rejected the permission
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS}, RECORDING_PERMISSIONS_REQUEST);
                    } else {

                        try {
                            // Any exception while building or showing the snackbar is swallowed,
                            // leaving the user without a message.
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.flContainer), getResources().getString(R.string.message_no_storage_permission_snackbar), Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(getResources().getString(R.string.permission_settings), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    // The activity finishes after opening the app's details
                                    // screen, so a later launch runs the permission checks in
                                    // onCreate again.
                                    finish();
                                }
                            });
                            snackbar.show();
                        } catch (Exception exception) {

                        }
                    }
                    break;
                } else {
                    if (i == grantResults.length - 1) {

                        if (Utils.isCanStartServiceWithSettings(this)) {
                            onStartService(true);
                        }
                    }

                }
            }
        }
    }

    /**
     * Time-range picker callback with an empty body; the chosen range is not stored here.
     */
    @Override
    public void onSelectedTime(int hourStart, int minuteStart, int hourEnd, int minuteEnd) {

    }


    /**
     * Items open a screen or call a helper; rating and pro download first ask for confirmation
     * through onShowAlertDialog, whose positive action runs the helper. The drawer closes after
     * any item, and returning false leaves the item unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_introduce:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_mail_us:
                Utils.onSendMailToMe(MainActivity.this);
                break;
            case R.id.nav_rate_this_app:
                onShowAlertDialog(getResources().getString(R.string.confirm), getResources().getString(R.string.continue_rate_app), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.openAppRating(MainActivity.this);
                    }
                });
                break;
            case R.id.nav_share_this_app:
                Utils.onShareThisApp(MainActivity.this);
                break;
            case R.id.nav_privacy_policy:
                Intent policyPrivacyIntent = new Intent(this, PolicyPrivacyActivity.class);
                startActivity(policyPrivacyIntent);
                break;
            case R.id.nav_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.nav_pro_version:
                onShowAlertDialog(getResources().getString(R.string.confirm), getResources().getString(R.string.continue_download_pro), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GoogleServicesUtils.openFlashNotificationPro(MainActivity.this);
                    }
                });
                break;
        }

        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.START);

        return false;
    }

    @Override
    public void onBackPressed() {
        onBackPressedAction();
    }

    /**
     * Exit needs two back presses within 2000 ms, and only when AppRate.app_launched returns
     * false; when it returns true, this press does nothing more here.
     */
    public void onBackPressedAction() {

        if (!AppRate.app_launched(MainActivity.this)) {
            if (doubleBackToExitPressedOnce) {
                MainActivity.this.finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.tap_twice_to_exit), Toast.LENGTH_SHORT).show();
            // new Handler() binds to the calling thread's looper, the main thread here, so the
            // reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * The fragments see the event whichever page is visible; their exceptions are swallowed and
     * their results ignored, so the activity's own dispatch always runs and its result is
     * returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forward touch events to every recorded call fragment
        try {
            if (mRecordedCallFragments != null && mRecordedCallFragments.size() > 0) {
                for (int i = 0; i < mRecordedCallFragments.size(); i++) {
                    mRecordedCallFragments.get(i).dispatchTouchEvent(ev);
                }
            }
        } catch (Exception e) {

        }
        return super.dispatchTouchEvent(ev);
    }
}
