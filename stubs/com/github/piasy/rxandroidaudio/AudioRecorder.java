/*
 * Small working replacement for the RxAndroidAudio library, which no registry serves here: one
 * MediaRecorder at a time, prepared, started and stopped on request.
 */
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public final class AudioRecorder {
    public static final int ERROR_INTERNAL = 1;
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder mRecorder;
    private boolean mStarted;
    private long mStartTime;
    private OnErrorListener mOnErrorListener;

    public interface OnErrorListener {
        void onError(int error);
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    /**
     * Sets up a recorder that writes to the file; a recorder left from before is stopped first.
     * False when the recorder refuses the settings.
     */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, int sampleRate, int bitRate, File outputFile) {
        stopRecord();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(audioSource);
            mRecorder.setOutputFormat(outputFormat);
            mRecorder.setAudioSamplingRate(sampleRate);
            mRecorder.setAudioEncodingBitRate(bitRate);
            mRecorder.setAudioEncoder(audioEncoder);
            mRecorder.setOutputFile(outputFile.getAbsolutePath());
            mRecorder.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            onFailure();
            return false;
        }
    }

    public synchronized boolean startRecord() {
        if (mRecorder == null) {
            return false;
        }
        try {
            mRecorder.start();
            mStarted = true;
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (RuntimeException e) {
            onFailure();
            return false;
        }
    }

    /**
     * Stops and releases the recorder. Returns the seconds recorded, or -1 when nothing was
     * recording.
     */
    public synchronized int stopRecord() {
        if (mRecorder == null) {
            return -1;
        }
        int seconds = -1;
        if (mStarted) {
            try {
                mRecorder.stop();
                seconds = progress();
            } catch (RuntimeException e) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(ERROR_INTERNAL);
                }
            }
        }
        mRecorder.release();
        mRecorder = null;
        mStarted = false;
        return seconds;
    }

    /** Seconds since the recording started. */
    public synchronized int progress() {
        return mStarted ? (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000) : 0;
    }

    public synchronized int getMaxAmplitude() {
        return mStarted ? mRecorder.getMaxAmplitude() : 0;
    }

    private void onFailure() {
        mRecorder.release();
        mRecorder = null;
        mStarted = false;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(ERROR_INTERNAL);
        }
    }
}
