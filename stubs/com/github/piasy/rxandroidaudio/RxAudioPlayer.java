/*
 * Small working replacement for the RxAndroidAudio library, which no registry serves here: one
 * MediaPlayer at a time, played as an Observable or with plain listeners.
 */
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RxAudioPlayer {
    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    private MediaPlayer mPlayer;

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the source and emits true then completes when it has played to the end.
     */
    public Observable<Boolean> play(final PlayConfig config) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                MediaPlayer player = startPlayer(config);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlay();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        stopPlay();
                        emitter.onError(new IllegalStateException("play error: " + what + ", " + extra));
                        return true;
                    }
                });
                player.start();
            }
        });
    }

    /**
     * Starts playing with plain listeners. False when the source cannot be played.
     */
    public boolean playNonRxy(PlayConfig config, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        try {
            MediaPlayer player = startPlayer(config);
            player.setOnCompletionListener(onCompletionListener);
            player.setOnErrorListener(onErrorListener);
            player.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    /** Stops and releases the player, if one is playing. */
    public synchronized void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            // A player that never started has nothing to stop; it is still released below.
        }
        mPlayer.release();
        mPlayer = null;
    }

    /** The caller starts the player once its listeners are set, so no completion is missed. */
    private synchronized MediaPlayer startPlayer(PlayConfig config) throws Exception {
        stopPlay();
        mPlayer = config.createPlayer();
        return mPlayer;
    }
}
