/*
 * Plays one recorded call passed in the "record_item" extra and shows its caller, thumbnail,
 * creation time, file size and duration. onCreate sets up swipe-to-close and a banner ad and fills
 * the info views. It then builds a RecorderManager around the reveal layout, the two time counters
 * and the seek bar. Playback starts when the reveal layout shows its secondary view, which
 * onChangeAudioInfo requests, while a worker thread marks the item viewed and broadcasts
 * NoteActivity.UPDATED_NOTE_FOR_ACTION. If the file size cannot be read, the record is deleted and
 * the screen closes.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.truizlop.fabreveallayout.FABRevealLayout;
import com.truizlop.fabreveallayout.OnRevealChangeListener;

import java.io.File;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.Constant;
import uit.quocnguyen.automaticcallrecorder.commons.FileUtils;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.commons.ThumbUtils;
import uit.quocnguyen.automaticcallrecorder.commons.TimeUtils;
import uit.quocnguyen.automaticcallrecorder.databases.RecordedCallDatabase;
import uit.quocnguyen.automaticcallrecorder.managers.RecorderManager;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

/**
 * Not a BaseActivity subclass: the back row is wired by its own onAddListeners and handled in
 * onClick.
 */
public class PlayAudioActivity extends RxAppCompatActivity implements View.OnClickListener {
    private TextView tvCountLess;
    private TextView tvCountMore;
    private DiscreteSeekBar sbAudio;
    RecordedCallItem recordItem;
    FABRevealLayout fabRevealLayout;
    ImageView ivThumb;
    TextView tvTitle;
    RecorderManager recorderManager;
    private TextView tvAudioSize, tvAudioCreatedAt, tvAudioDuration;
    AdView adView;
    public AdRequest adRequest;
    public static final int REQUEST_OPEN_AUDIO_PLAYER_CODE = 11223;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // Reaching the swipe close point calls onBackPressed, so a swipe also releases the player
        // and sets RESULT_OK.
        SwipeBackHelper.getCurrentPage(this)
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {
                    }

                    @Override
                    public void onScrollToClose() {
                        PlayAudioActivity.this.onBackPressed();
                    }

                    @Override
                    public void onEdgeTouch() {
                    }
                });
        setContentView(R.layout.activity_play_audio);
        // Only Android 8.0 (API 26) leaves the orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The request is built once but loaded only when isCanShowAds allows the banner.
        adRequest = new AdRequest.Builder()
                .build();

        adView = findViewById(R.id.adView);

        if (isCanShowAds()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);

            // Each ad click calls SharedPreferenceUtils.onSAVE_CALL_RECORDER_NUMBER_CLICK_ADS with
            // the application context.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    SharedPreferenceUtils
                            .onSAVE_CALL_RECORDER_NUMBER_CLICK_ADS(getApplicationContext());

                }
            });

        } else {
            adView.setVisibility(View.GONE);
        }

        onAddListeners();
        // The item must be in the intent, because onChangeAudioInfo, the reveal listener and the
        // viewed-update thread all read it without a null check.
        recordItem = (RecordedCallItem) getIntent().getSerializableExtra("record_item");

        fabRevealLayout = findViewById(R.id.fab_reveal_layout);
        ivThumb = findViewById(R.id.ivThumb);
        tvTitle = findViewById(R.id.tvTitle);

        sbAudio = findViewById(R.id.sbAudio);
        tvCountMore = findViewById(R.id.tvCountMore);
        tvCountLess = findViewById(R.id.tvCounLess);

        tvAudioSize = findViewById(R.id.tvAudioSize);
        tvAudioCreatedAt = findViewById(R.id.tvAudioCreatedAt);
        tvAudioDuration = findViewById(R.id.tvAudioDuration);

        // The reveal listener is registered before onChangeAudioInfo requests the reveal.
        configureFABReveal(fabRevealLayout);
        onChangeAudioInfo();


        // The manager wraps the reveal layout, both counters and the seek bar so that playback can
        // drive them; it is created here and set back to null by onBackPressed.
        if (recorderManager == null) {
            recorderManager = new RecorderManager(
                    this,
                    fabRevealLayout,
                    tvCountMore,
                    tvCountLess,
                    sbAudio);
        }

        // Marks the recording viewed off the main thread, writes it back with update, and reuses
        // NoteActivity's broadcast action so list screens can refresh; any failure is swallowed
        // and the screen stays open.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    recordItem.setViewed(true);
                    RecordedCallDatabase
                            .getInstance(PlayAudioActivity.this)
                            .getRecordedCallItemDao()
                            .update(recordItem);

                    Intent broadcastIntent = new Intent(NoteActivity.UPDATED_NOTE_FOR_ACTION);
                    broadcastIntent.putExtra("record_item", recordItem);
                    sendBroadcast(broadcastIntent);
                } catch (Exception e) {
                }

            }
        }).start();

    }

    /**
     * Ads stay enabled while the stored click count is at most 5: a count of 5 still shows the
     * banner, and 6 hides it.
     */
    public boolean isCanShowAds() {
        return SharedPreferenceUtils.getCALL_RECORDER_NUMBER_CLICK_ADS(getApplicationContext()) <= 5;
    }

    private void onChangeAudioInfo() {

        // A missing or empty photo URL falls back to the default account icon.
        if (recordItem.getPhotoUrl() != null && !recordItem.getPhotoUrl().equals("")) {
            ThumbUtils.onShowThumb(PlayAudioActivity.this, ivThumb, recordItem.getPhotoUrl());
        } else {
            ivThumb.setImageDrawable(getResources().getDrawable(R.drawable.account_circle));
        }

        if (tvTitle != null) {
            // A caller name equal to the tap_to_add_name placeholder text is treated like no name
            // and shown as unknown.
            if (recordItem.getCallerName() != null && !recordItem.getCallerName().equals(getResources().getString(R.string.tap_to_add_name))) {
                tvTitle.setText(recordItem.getCallerName());
            } else {
                tvTitle.setText(getResources().getString(R.string.unknown));

            }

        }

        if (tvAudioCreatedAt != null) {
            tvAudioCreatedAt.setText(getResources().getString(R.string.created_at) + Constant.SPACE + recordItem.getEndTime());

        }

        // Any exception while reading the file size is taken to mean the file is gone: the record
        // is deleted on a worker thread, then the toast and finish run back on the UI thread.
        try {
            if (tvAudioSize != null) {
                tvAudioSize.setText(getResources().getString(R.string.audio_size) + Constant.SPACE + FileUtils.getFileSize(new File(recordItem.getRecordedFileName())));
            }
        } catch (Exception e) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //1.delete old one
                        if (recordItem != null) {
                            RecordedCallDatabase
                                    .getInstance(getApplicationContext())
                                    .getRecordedCallItemDao()
                                    .delete(recordItem);
                        }

                        if (PlayAudioActivity.this != null) {
                            PlayAudioActivity.this.runOnUiThread(new Runnable() {
                                public void run() {

                                    Toast.makeText(
                                            getApplicationContext(),
                                            getResources().getText(R.string.this_file_was_removed),
                                            Toast.LENGTH_SHORT
                                    ).show();

                                    PlayAudioActivity.this.finish();
                                }
                            });
                        }


                    } catch (Exception e) {

                    }

                }
            }).start();
        }


        // Duration goes through TimeUtils.secondsToString, so getDuration is read as a count of
        // seconds.
        if (tvAudioDuration != null) {
            tvAudioDuration.setText(getResources().getString(R.string.duration) + Constant.SPACE + TimeUtils.secondsToString(recordItem.getDuration()));

        }
        // Requests the secondary view, whose appearance is what the listener in configureFABReveal
        // reacts to by starting playback.
        fabRevealLayout.revealSecondaryView();

    }

    /**
     * On each reveal, any earlier player is released before a new one starts on the item's
     * recorded file; the null check skips playback whenever no manager exists. Returning to the
     * main view does nothing.
     */
    private void configureFABReveal(FABRevealLayout fabRevealLayout) {
        fabRevealLayout.setOnRevealChangeListener(new OnRevealChangeListener() {
            @Override
            public void onSecondaryViewAppeared(FABRevealLayout fabRevealLayout, View secondaryView) {
                if (recorderManager != null) {
                    recorderManager.onReleasePlayer();
                    final File playingFile = new File(recordItem.getRecordedFileName());

                    recorderManager.startPlay(playingFile);
                }
            }

            @Override
            public void onMainViewAppeared(FABRevealLayout fabRevealLayout, View mainView) {

            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        // Back has already released the player; any other end of the screen releases it here.
        if (recorderManager != null) {
            recorderManager.onReleasePlayer();
        }
        super.onDestroy();
    }


    /**
     * The back row may be absent from the layout; only when present does it route clicks to
     * onClick.
     */
    protected void onAddListeners() {
        if (findViewById(R.id.relBack) != null) {
            findViewById(R.id.relBack).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Releases the player and clears the manager so onDestroy does not release it again. RESULT_OK
     * is set before the base class finishes the activity, so a caller that started this screen for
     * a result sees success.
     */
    @Override
    public void onBackPressed() {
        if (recorderManager != null) {
            recorderManager.onReleasePlayer();
            recorderManager = null;
        }

        try {
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }


}
