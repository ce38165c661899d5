package com.quanevan.tyty.inst.ui.live;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a lesson's audio track in the live class. Playing is what was asked for: a track that is
 * still preparing counts as playing and starts once ready.
 */
public class LiveAudioPlayer {

    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean playing;
    private int position;

    /** Plays url from positionMs; the same url again only seeks and resumes. */
    public void play(String url, int positionMs) {
        if (player != null && url.equals(this.url)) {
            seekTo(positionMs);
            resume();
            return;
        }
        stop();
        this.url = url;
        this.position = positionMs;
        playing = true;
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.seekTo(position);
                    if (playing) mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w("LiveAudioPlayer", "cannot play " + url, e);
            stop();
        }
    }

    public void pause() {
        playing = false;
        if (prepared) player.pause();
    }

    public void resume() {
        playing = true;
        if (prepared) player.start();
    }

    public void seekTo(int positionMs) {
        position = positionMs;
        if (prepared) player.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Position in ms. */
    public int getPosition() {
        return prepared ? player.getCurrentPosition() : position;
    }

    public void stop() {
        if (player != null) player.release();
        player = null;
        url = null;
        prepared = false;
        playing = false;
    }
}
