/*
 * Tests playback of recorded calls and the ad counters around it under Robolectric. A tapped list
 * row opens PlayAudioActivity, whose player plays, seeks, completes, replays and is released on
 * back, after which the row turns viewed. Counters in SharedPreferenceUtils decide whether a tap
 * shows an ad or the player and when the banner hides. A row whose file is missing gets deleted,
 * and RecorderManager plays a ready sound before recording a clip. Each test starts from empty
 * databases and registers fake durations with ShadowMediaPlayer. It then waits on asynchronous
 * list and audio work with waitFor and pause.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.app;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.idle;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.insertRow;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.rows;
import static uit.quocnguyen.automaticcallrecorder.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import uit.quocnguyen.automaticcallrecorder.activities.PlayAudioActivity;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.managers.RecorderManager;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Set by openMainWithOneRow and the banner test, so nextPlayer reads what this screen started.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Clears saved rows so openMainWithOneRow can wait for exactly the one row the test
        // inserts.
        TestSupport.resetDatabases();
    }

    private static String recording(String name, int durationMs) {
        File file = TestSupport.recordingFile(name);
        // Registers a duration for this path so the shadow player reports that length. The file
        // itself comes from TestSupport.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file.getAbsolutePath();
    }

    private RecyclerView openMainWithOneRow() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvRecordedCall);
        // The list fills asynchronously, so this blocks until the single inserted row is laid out.
        waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    /** The next player the main screen opened, past its permission request; null for none. */
    private Intent nextPlayer() {
        ShadowActivity.IntentForResult started;
        // Entries for other components are read and dropped, so a later call sees only what was
        // started after this one.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null && started.intent.getComponent().getClassName().equals(PlayAudioActivity.class.getName())) {
                return started.intent;
            }
        }
        return null;
    }

    private static void pause(long ms) {
        try {
            // A real sleep lets background threads move on. idle then runs whatever they posted to
            // the main looper.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    @Test
    public void aRowOpensThePlayerThatPlaysSeeksFinishesAndReleases() {
        // Six ad clicks first, the count at which the banner test sees the banner hide, so the row
        // tap below goes straight to the player.
        for (int i = 0; i < 6; i++) {
            SharedPreferenceUtils.onSAVE_CALL_RECORDER_NUMBER_CLICK_ADS(app());
        }
        insertRow("0901111111", "Tap to add name", 0, false, recording("a.m4a", 10000));
        RecyclerView list = openMainWithOneRow();
        list.getChildAt(0).findViewById(R.id.linContent).performClick();
        Intent intent = nextPlayer();
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
        idle();

        // The stored placeholder name shows as Unknown, and the size is 0 B because the test file
        // is empty.
        assertEquals("Unknown", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Size: 0 B", ((TextView) player.findViewById(R.id.tvAudioSize)).getText().toString());
        assertEquals("Created at: 17/12/2026 10:00:00.000", ((TextView) player.findViewById(R.id.tvAudioCreatedAt)).getText().toString());
        assertEquals("Duration: 01:05", ((TextView) player.findViewById(R.id.tvAudioDuration)).getText().toString());
        MediaPlayer mediaPlayer = RxAudioPlayer.getInstance().getMediaPlayer();
        assertTrue(mediaPlayer.isPlaying());
        SeekBar seekBar = player.findViewById(R.id.sbAudio);
        // The seek bar's maximum equals the 10000 ms duration registered for the file.
        assertEquals(10000, seekBar.getMax());

        // Three seconds of main clock plus the short sleep give 00:03 elapsed. The remaining time
        // is 00:07, or 00:06 once the extra milliseconds tip it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pause(300);
        assertEquals("00:03", ((TextView) player.findViewById(R.id.tvCountMore)).getText().toString());
        assertTrue(((TextView) player.findViewById(R.id.tvCounLess)).getText().toString().matches("00:0[67]"));

        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Starting and stopping tracking mimics a user drag, so the stop handler seeks the player
        // to 8000 ms.
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(8000);
        drag.onStopTrackingTouch(seekBar);
        idle();
        // Playback goes on from the new place; idling may have moved the clock a frame or two.
        assertTrue(mediaPlayer.getCurrentPosition() >= 8000 && mediaPlayer.getCurrentPosition() < 8500);

        // Three more seconds from 8000 ms pass the 10000 ms end, so playback completes and the
        // seek bar's row hides. Tapping the reveal layout's first child then replays with a new
        // player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View secondary = (View) player.findViewById(R.id.sbAudio).getParent();
        assertEquals(View.GONE, secondary.getVisibility());
        ((android.view.ViewGroup) player.findViewById(R.id.fab_reveal_layout)).getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, secondary.getVisibility());
        MediaPlayer again = RxAudioPlayer.getInstance().getMediaPlayer();
        assertTrue(again.isPlaying());

        // Back releases the shared player, sets RESULT_OK and finishes. The main screen then marks
        // the row viewed in the database and repaints it white.
        player.findViewById(R.id.relBack).performClick();
        assertNull(RxAudioPlayer.getInstance().getMediaPlayer());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());

        waitFor(() -> rows().get(0).isViewed());
        waitFor(() -> ((ColorDrawable) list.getChildAt(0).getBackground()).getColor() == main.getResources().getColor(R.color.white));
    }

    @Test
    public void whileAdsAreAllowedTapsAlternateBetweenTheAdAndThePlayer() {
        insertRow("0901111111", "Anna", 0, false, recording("a.m4a", 10000));
        // One earlier opening is counted, so this tap shows the ad, resets the count to 0, and
        // opens no player. The next tap opens the player and counts 1.
        SharedPreferenceUtils.onSAVE_CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(app());
        RecyclerView list = openMainWithOneRow();
        list.getChildAt(0).findViewById(R.id.tvDuration).performClick();
        idle();
        assertEquals(0, SharedPreferenceUtils.getCALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(app()));
        assertNull(nextPlayer());

        list.getChildAt(0).findViewById(R.id.tvDuration).performClick();
        assertNotNull(nextPlayer());
        assertEquals(1, SharedPreferenceUtils.getCALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(app()));
    }

    @Test
    public void aRecordingWhoseFileIsGoneIsDeletedAndThePlayerCloses() {
        RecordedCallItem item = insertRow("0901111111", "Anna", 0, false, "/nowhere/gone.m4a");
        // The item is read back from the database, so what the player receives is the stored row.
        item = rows().get(0);
        Intent intent = new Intent(app(), PlayAudioActivity.class).putExtra("record_item", item);
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
        // The player finishes itself, toasts, and deletes the row, all asynchronously.
        waitFor(player::isFinishing);
        assertEquals("This file was removed", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rows().isEmpty());
    }

    @Test
    public void theBannerCountsClicksAndHidesAfterTheSixthOfTheDay() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.adView);
        // Five clicks leave the banner visible. The sixth hides it and leaves the day's count at
        // 6.
        for (int i = 0; i < 5; i++) {
            banner.performClick();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(6, SharedPreferenceUtils.getCALL_RECORDER_NUMBER_CLICK_ADS(app()));

        // The player reads the same click counter, so its banner starts hidden.
        Intent intent = new Intent(app(), PlayAudioActivity.class).putExtra("record_item", insertRow("1", "Anna", 0, false, recording("b.m4a", 1000)));
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void recorderManagerPlaysTheReadySoundThenRecordsAClip() {
        String ready = "android.resource://" + app().getPackageName() + "/" + R.raw.audio_record_ready;
        // The ready sound is a raw resource addressed through an android.resource URI and
        // registered as 250 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ready), new ShadowMediaPlayer.MediaInfo(250, 0));
        AudioManager audioManager = (AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE);
        // Music volume starts at 7, so the test can see recording drop it to 0 and release2Send
        // restore it.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        RecorderManager recorderManager = new RecorderManager(app());
        recorderManager.recordAfterPermissionGranted();
        // Both the output file and the ready-sound player appear from background work, so the test
        // waits for both.
        waitFor(() -> recorderManager.getmAudioFile() != null && RxAudioPlayer.getInstance().getMediaPlayer() != null);
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The sound starts on the io thread, so the clock runs on until its 250 ms have played.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return RxAudioPlayer.getInstance().getMediaPlayer() == null;
        });
        // Recording starts once the ready sound has ended; the clock then runs two seconds on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return com.github.piasy.rxandroidaudio.AudioRecorder.getInstance().progress() >= 2;
        });

        // The clip is kept as an .m4a file in the AutoCallRecorder folder of external storage.
        File clip = recorderManager.getmAudioFile();
        assertTrue(clip.exists());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AutoCallRecorder"), clip.getParentFile());
        assertTrue(clip.getName().endsWith(".m4a"));
        assertTrue(recorderManager.isRecording());
        // release2Send stops recording and puts back the earlier volume. The recorder's progress
        // then falls back to 0.
        recorderManager.release2Send();
        assertFalse(recorderManager.isRecording());
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        waitFor(() -> com.github.piasy.rxandroidaudio.AudioRecorder.getInstance().progress() == 0);
    }
}
