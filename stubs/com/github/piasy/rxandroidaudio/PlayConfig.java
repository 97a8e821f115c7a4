/*
 * Small working replacement for the RxAndroidAudio library, which no registry serves here: what
 * to play (a file or a raw resource) and how.
 */
package com.github.piasy.rxandroidaudio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class PlayConfig {
    private final File mAudioFile;
    private final Context mContext;
    private final int mAudioResource;
    private final float mLeftVolume;
    private final float mRightVolume;
    private final int mStreamType;

    private PlayConfig(Builder builder) {
        mAudioFile = builder.mAudioFile;
        mContext = builder.mContext;
        mAudioResource = builder.mAudioResource;
        mLeftVolume = builder.mLeftVolume;
        mRightVolume = builder.mRightVolume;
        mStreamType = builder.mStreamType;
    }

    public static Builder file(File file) {
        Builder builder = new Builder();
        builder.mAudioFile = file;
        return builder;
    }

    public static Builder res(Context context, int audioResource) {
        Builder builder = new Builder();
        builder.mContext = context;
        builder.mAudioResource = audioResource;
        return builder;
    }

    /** A prepared player for this source. */
    MediaPlayer createPlayer() throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(mStreamType);
        if (mAudioFile != null) {
            player.setDataSource(mAudioFile.getAbsolutePath());
        } else {
            player.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + mAudioResource));
        }
        player.setVolume(mLeftVolume, mRightVolume);
        player.prepare();
        return player;
    }

    public static final class Builder {
        private File mAudioFile;
        private Context mContext;
        private int mAudioResource;
        private float mLeftVolume = 1f;
        private float mRightVolume = 1f;
        private int mStreamType = AudioManager.STREAM_MUSIC;

        public Builder leftVolume(float leftVolume) {
            mLeftVolume = leftVolume;
            return this;
        }

        public Builder rightVolume(float rightVolume) {
            mRightVolume = rightVolume;
            return this;
        }

        public Builder streamType(int streamType) {
            mStreamType = streamType;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
