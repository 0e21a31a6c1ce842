// Stand-in for rxandroidaudio's RxAudioPlayer: plays a file with MediaPlayer; the Observable emits true on start and completes when playback ends or is stopped.
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;

public final class RxAudioPlayer {
    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();
    private MediaPlayer player;
    private ObservableEmitter<Boolean> emitter;

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> play(PlayConfig config) {
        return Observable.create(e -> {
            synchronized (this) {
                stopPlay();
                MediaPlayer mp = new MediaPlayer();
                player = mp;
                emitter = e;
                mp.setOnCompletionListener(p -> finish(p, null));
                mp.setOnErrorListener((p, what, extra) -> {
                    finish(p, new IOException("MediaPlayer error " + what + "/" + extra));
                    return true;
                });
                try {
                    mp.setDataSource(config.file.getAbsolutePath());
                    mp.setLooping(config.looping);
                    mp.prepare();
                    mp.start();
                } catch (IOException | RuntimeException ex) {
                    finish(mp, ex);
                    return;
                }
                e.onNext(true);
            }
        });
    }

    public synchronized MediaPlayer getMediaPlayer() {
        return player;
    }

    public synchronized void stopPlay() {
        if (player != null) finish(player, null);
    }

    private synchronized void finish(MediaPlayer mp, Exception error) {
        if (mp != player) return;
        try {
            if (mp.isPlaying()) mp.stop();
        } catch (IllegalStateException ignored) {
        }
        mp.release();
        player = null;
        ObservableEmitter<Boolean> e = emitter;
        emitter = null;
        if (e != null && !e.isDisposed()) {
            if (error != null) e.onError(error);
            else e.onComplete();
        }
    }
}
