/*
 * Small working replacement for the RxAndroidAudio library, which no registry serves here: the
 * recorder's loudness, read every 200 ms.
 */
package com.github.piasy.rxandroidaudio;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RxAmplitude {
    private static final long INTERVAL_MS = 200;

    public static Observable<Integer> from(final AudioRecorder audioRecorder) {
        return Observable.interval(INTERVAL_MS, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long tick) {
                        return audioRecorder.getMaxAmplitude();
                    }
                });
    }
}
