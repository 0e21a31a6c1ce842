/*
 * Plays a fetched list of intro video URLs in landscape with ExoPlayer, moving on to the next URL
 * whenever playback fails. The player is built in onStart and released in onStop, while onPause
 * and onResume stop and re-prepare it, carrying the position in playPosition. Because the list
 * arrives asynchronously, playback starts either from the fetch callback or from a later play()
 * call. currentUri, next and retry track which URL plays and how many passes remain.
 */
package com.prisania.prisania.common;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ColdWalletService;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoPlayerActivity extends BaseActivity implements Player.EventListener {
    @BindView(R.id.playerView)
    public PlayerView playerView;
    @BindView(R.id.processing)
    public ProgressBar processing;
    public SimpleExoPlayer player;
    public List<String> urls;
    /**
     * Index into urls of the URL playNext will try next.
     */
    public int next = 0;
    /**
     * Full passes over urls that playNext may still make before it stops trying.
     */
    public int retry = 2;
    /**
     * Position saved on pause or release and applied once by the next prepare.
     */
    public long playPosition = 0;
    public Uri currentUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        getVideoUrlList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the player and leaves it idle, so it must be prepared again here.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            play();
        }
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
        playPosition = player.getCurrentPosition();
        player.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        initExoPlayer();
        play();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    public final void play() {
        if (null == urls || urls.size() == 0) {
            return;
        }
        // With no URL chosen yet, the first one is picked through playNext, which also advances
        // the counters.
        if (null == currentUri) {
            playNext();
            return;
        }
        prepareExoPlayer(currentUri);
    }

    public final void playNext() {
        // With three URLs, calls prepare indices 0, 1, 2, then wrap with retry 1, then 0, 1, 2
        // again, leaving retry 0. Every later call returns without preparing, so each URL is
        // attempted at most twice.
        if (null == urls || urls.size() == 0 || retry == 0) {
            return;
        }

        currentUri = Uri.parse(urls.get(next));
        prepareExoPlayer(currentUri);
        next++;
        if (next == urls.size()) {
            next = 0;
            retry--;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            processing.setVisibility(View.VISIBLE);
        } else {
            processing.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error moves on to the next URL, bounded by retry.
        playNext();
    }

    public final void initExoPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(this);
        playerView.setPlayer(player);
    }

    public final void releasePlayer() {
        playPosition = player.getCurrentPosition();
        player.removeListener(this);
        player.release();
        player = null;
    }

    public final void prepareExoPlayer(Uri uri) {
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Prisania"));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
        player.prepare(mediaSource);
        // The saved position is used once and then cleared, so a URL tried after an error starts
        // from the beginning.
        player.seekTo(playPosition);
        player.setPlayWhenReady(true);
        playPosition = 0;
    }

    public final void getVideoUrlList() {
        APIClient.getInstance().createService(ColdWalletService.class)
                .getVideoUrlList()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The result is handled on the main thread, and a destroyed activity is left
                    // untouched.
                    if (!isDestroyed()) {
                        urls = base.getData().getColdwallet_intro();
                        // While the activity is stopped the player is null, and the stored list is
                        // picked up by play() in the next onStart.
                        if (player != null) {
                            playNext();
                        }
                    }
                }, e -> {
                    if (!isDestroyed()) {
                        Toast.makeText(this, R.string.video_failed_text, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
