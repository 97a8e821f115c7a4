/*
 * Wraps a library AudioRecorder and RxAudioPlayer to record microphone audio into m4a files under
 * an AutoCallRecorder folder and to play files back with a seek bar and elapsed and remaining
 * labels. On the recording path, recordAfterPermissionGranted mutes the music stream, prepares the
 * file, plays a ready sound, starts the recorder and streams amplitude. release2Send then disposes
 * that chain, restores the volume, stops the recorder and queues recordings that reach the minimum
 * length. On the playback path, startPlay hands a file to the player and wires up the seek bar, a
 * completion handler and a 10 ms Timer task that pushes the position to the UI thread. The two
 * constructors fill different fields: recording reads mContext and audioManager, while the
 * playback UI reads activity and the views.
 */
package uit.quocnguyen.automaticcallrecorder.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAmplitude;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.truizlop.fabreveallayout.FABRevealLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.TimeUtils;

public class RecorderManager implements AudioRecorder.OnErrorListener {

    private static final String TAG = "RecorderManager";
    /**
     * Recordings whose stopRecord length in seconds is below this value are not queued in
     * mAudioFiles.
     */
    private static final int MIN_AUDIO_LENGTH_SECONDS = 1;
    /**
     * Folder name under the external storage root that holds each recording, and the prefix of
     * every recording path.
     */
    public static String AUTO_CALL_RECORDER = "AutoCallRecorder";
    private Context mContext;
    private AudioRecorder mAudioRecorder;
    private RxAudioPlayer mRxAudioPlayer;
    private RxAppCompatActivity activity;
    /**
     * Only the Context constructor sets this, and both recordAfterPermissionGranted and
     * release2Send use it to mute and restore STREAM_MUSIC.
     */
    AudioManager audioManager;
    private boolean isRecording = false;
    private Disposable mRecordDisposable;
    private int mCurrentVolume;
    /**
     * This is the latest recording target, replaced on the io thread each time
     * recordAfterPermissionGranted runs, and it is the file that release2Send queues and logs.
     */
    private File mAudioFile;
    /**
     * FIFO of recordings that reached the minimum length, appended only by release2Send.
     */
    private Queue<File> mAudioFiles = new LinkedList<File>();


    /**
     * Builds the recording-capable manager, holding the context for the ready-sound resource.
     * activity and the view fields stay null, so the timer task posts no UI updates.
     */
    public RecorderManager(Context context) {
        mContext = context;
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Recording mutes the music stream and stopping restores the value read when recording
        // starts.
        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioRecorder = AudioRecorder.getInstance();
        mRxAudioPlayer = RxAudioPlayer.getInstance();
        mAudioRecorder.setOnErrorListener(this);
    }

    /**
     * Builds the playback-capable manager bound to an activity and its views, leaving mContext and
     * audioManager unset, although the recording methods read both.
     */
    public RecorderManager(RxAppCompatActivity activity, FABRevealLayout fabRevealLayout, TextView tvCountMore, TextView tvCountLess, DiscreteSeekBar seekBar) {
        this.activity = activity;
        this.fabRevealLayout = fabRevealLayout;
        mAudioRecorder = AudioRecorder.getInstance();
        mRxAudioPlayer = RxAudioPlayer.getInstance();
        mAudioRecorder.setOnErrorListener(this);
        this.tvCountMore = tvCountMore;
        this.tvCountLess = tvCountLess;
        this.seekBar = seekBar;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void onError(int error) {

    }

    /**
     * Stops the MediaPlayer last fetched by startPlay and the Rx player, ignoring any state
     * exception, then cancels the progress timer so no further UI ticks run.
     */
    public void onReleasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            if (mRxAudioPlayer != null) {
                mRxAudioPlayer.stopPlay();
            }
        } catch (Exception e) {
        }
        onCancelTimer();
    }

    private RxPermissions mPermissions;

    /**
     * Lazily creates one RxPermissions bound to activity and returns the same instance on later
     * calls.
     */
    private RxPermissions getRxPermissions() {
        if (mPermissions == null) {
            mPermissions = new RxPermissions(activity);
        }
        return mPermissions;
    }

    /**
     * Start recording after permission granted
     */
    @SuppressLint("CheckResult")
    public void recordAfterPermissionGranted() {
        // Set before the asynchronous chain so isRecording reads true at once; the error handler
        // resets it.
        isRecording = true;
        // Read fresh on every start so that release2Send restores the level in force just before
        // muting.
        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0); // mute sound while recording
        // File creation and prepare run on the io thread, then the ready sound plays, recording
        // starts when that sound completes, and amplitude samples arrive on the main thread. The
        // stored disposable is what release2Send uses to end this stream.
        mRecordDisposable = Observable.fromCallable(() -> {
            // System.nanoTime makes each new recording's name differ from the last, giving a path
            // such as AutoCallRecorder/<nanoTime>.m4a under external storage.
            mAudioFile = new File(Environment.getExternalStorageDirectory(), AUTO_CALL_RECORDER + File.separator + System.nanoTime() + ".m4a");
            File fileDirectory = new File(Environment.getExternalStorageDirectory(), AUTO_CALL_RECORDER);
            // mkdirs creates the folder on first use, because createNewFile below fails if the
            // parent is missing.
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            mAudioFile.createNewFile();
            // Prepares microphone input, encoded as AAC in an MPEG-4 container, to be written into
            // mAudioFile.
            return mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                    MediaRecorder.OutputFormat.MPEG_4,
                    MediaRecorder.AudioEncoder.AAC,
                    192000,
                    192000,
                    mAudioFile);
        })
                .flatMap(prepareSuccess -> mRxAudioPlayer.play(PlayConfig.res(mContext, R.raw.audio_record_ready).build()))
                .doOnComplete(() -> mAudioRecorder.startRecord())
                .doOnNext(startRecordSuccess -> Log.d(TAG, "startRecord success"))
                .flatMap(startRecordSuccess -> RxAmplitude.from(mAudioRecorder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(amplitude -> {
                    // Progress and amplitude are only logged here.
                    final int progress = mAudioRecorder.progress();
                    Log.d(TAG, "amplitude: " + amplitude + ", progress: " + progress);
                }, throwable -> {
                    // A failed setup records nothing, so the recorder is idle and the volume is
                    // restored.
                    throwable.printStackTrace();
                    isRecording = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                });
    }

    public File getmAudioFile() {
        return mAudioFile;
    }

    /**
     * Holds the last stopRecord result, written on the io thread inside release2Send and reset to
     * 0 when that method starts.
     */
    int seconds = 0;

    /**
     * Release recorder and send
     */
    @SuppressLint("CheckResult")
    public void release2Send() {
        seconds = 0;
        isRecording = false;
        // Disposing ends the amplitude subscription before the recorder is stopped below.
        if (mRecordDisposable != null && !mRecordDisposable.isDisposed()) {
            mRecordDisposable.dispose();
            mRecordDisposable = null;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0); // restore volume
        // stopRecord runs on the io thread and its result is treated as a length in seconds. For
        // example, 3 queues the file and emits true, while 0 leaves the queue unchanged and emits
        // false.
        Observable.fromCallable(() -> {
            seconds = mAudioRecorder.stopRecord();
            Log.d(TAG, "stopRecord: " + seconds);
            if (seconds >= MIN_AUDIO_LENGTH_SECONDS) {
                mAudioFiles.offer(mAudioFile);
                return true;
            } else {
                return false;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendSuccess -> {
                    // Only recordings that were queued reach the added log line.
                    if (sendSuccess) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }).start();
                        Log.d(TAG, "audio file " + mAudioFile.getName() + " added");
                    }
                }, Throwable::printStackTrace);
    }

    private MediaPlayer mediaPlayer;
    private TextView tvCountMore;
    private TextView tvCountLess;
    private DiscreteSeekBar seekBar;

    FABRevealLayout fabRevealLayout;

    /**
     * Plays the file at full volume on the music stream, then fetches the player's MediaPlayer to
     * size the seek bar and start the progress timer. It reads seekBar, which only the activity
     * constructor sets.
     */
    public void startPlay(File file) {
        mRxAudioPlayer.playNonRxy(PlayConfig.file(file)
                .leftVolume(1f)
                .rightVolume(1f)
                .streamType(AudioManager.STREAM_MUSIC)
                .build(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // When this returns null, no seek bar, completion or timer wiring happens.
        mediaPlayer = mRxAudioPlayer.getMediaPlayer();
        if (mediaPlayer != null) {
            seekBar.setMin(0);
            // The range is in milliseconds, the same unit as the getCurrentPosition used by the
            // timer and the seekTo used on release.
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
                @Override
                public int transform(int value) {
                    // The bubble label shows only the seconds part; for example 75000 ms gives 75
                    // % 60 = 15.
                    return value / 1000 % 60;
                }
            });
            seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {


                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                    // Stopping the timer and pausing playback while dragging keeps timer ticks
                    // from moving the thumb under the user's finger.
                    onCancelTimer();
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // After a cancel, both timer objects are null, so this builds fresh ones
                    // before seeking to the bar's millisecond progress.
                    onSetUpTimer();
                    try {
                        if (mediaPlayer != null && seekBar != null) {
                            mediaPlayer.seekTo(seekBar.getProgress());
                            mediaPlayer.start();
                        }
                    } catch (Exception e) {
                    }

                }
            });
            // Set directly on the MediaPlayer, this returns the layout to its main view when
            // playback ends and stops further timer updates.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    fabRevealLayout.revealMainView();
                    onCancelTimer();
                }
            });
            onSetUpTimer();

        }

    }

    /**
     * Both objects are created lazily by onSetUpTimer and nulled by onCancelTimer, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    Timer timer;
    MyTimerTask myTimerTask;

    private void onSetUpTimer() {
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (myTimerTask == null) {

                myTimerTask = new MyTimerTask();
            }
            // The task runs immediately and then every 10 ms. Scheduling an already-scheduled task
            // throws, and the catch swallows that, so a second call without a cancel keeps the
            // first schedule.
            timer.schedule(myTimerTask, 0, 10);

        } catch (Exception e) {
        }
    }

    /**
     * Cancels and drops both objects so the next onSetUpTimer starts clean, and does nothing when
     * none exist.
     */
    private void onCancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (myTimerTask != null) {
                myTimerTask.cancel();
                myTimerTask = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the Timer thread and touches views only through activity.runOnUiThread. A tick is
     * skipped when there is no player, the duration is zero or there is no activity.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.getDuration() != 0) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mediaPlayer != null) {
                                            if (seekBar != null) {
                                                // The bar follows the position, and the labels show
                                                // remaining and elapsed time. For example, a
                                                // duration of 90000 and a position of 30000 give
                                                // 60000 ms remaining and 30000 ms elapsed, each
                                                // formatted by TimeUtils.getMinutesSeconds.
                                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                            }
                                            if (tvCountLess != null) {
                                                String time = TimeUtils.getMinutesSeconds(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition());
                                                tvCountLess.setText(time);
                                            }
                                            if (tvCountMore != null) {
                                                String time = TimeUtils.getMinutesSeconds(mediaPlayer.getCurrentPosition());
                                                tvCountMore.setText(time);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }


                                }
                            });


                        }
                    }
                }
            } catch (Exception e) {
            }

        }

    }
}
