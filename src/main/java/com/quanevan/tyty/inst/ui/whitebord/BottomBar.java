/*
 * Keeps the page count and current index, and refresh redraws the number labels, the slider and
 * the play button from them. Audio follows pages through the document's segment offsets: play and
 * seek use the current page's offset, and while playing a 300 ms timer maps the player position
 * back to a page, moves the bar there and tells the listener. resetPlayer and close stop both the
 * timer and the player. The views must be set before use, since only pageInputView and audioPlayer
 * are null-checked.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.Utils.timer.SyncTimer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.customView.WhiteBoardSeekbar;
import com.quanevan.tyty.inst.ui.live.LiveAudioPlayer;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;

/**
 * The board's page bar: page numbers, a page slider, previous/next, and the play button of a
 * document's audio, whose segments follow the pages. Its views are set by its owner.
 */
public class BottomBar {

    /** Told the page the audio has reached while it plays. */
    public interface PageChangeListener {
        void gotoPage(int page);
    }

    public ViewGroup pageContainer;
    public TextView pagesNumber;
    public TextView currentPageNumber;
    public WhiteBoardSeekbar seekbar;
    public ColorFiltImageView prevButton;
    public ColorFiltImageView nextButton;
    /** Tapped to type a page number. */
    public View pageInputView;
    public LiveAudioPlayer audioPlayer;

    private int count;
    private int index;
    private boolean tracking;
    private AudioInfo audio;
    private PageChangeListener listener;
    /**
     * Runs only between start in togglePlay and a cancel. Each tick calls followAudio.
     */
    private final SyncTimer progressTimer = new SyncTimer(300, new Runnable() {
        @Override
        public void run() {
            followAudio();
        }
    });

    public void setVisibility(int visibility) {
        pageContainer.setVisibility(visibility);
    }

    public void setPagerVisibility(int visibility) {
        for (View view : new View[]{prevButton, nextButton, currentPageNumber, pagesNumber, seekbar}) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows page index of count. isFile: the pages are a board file's; canAppend: next at the
     * last page adds a page.
     */
    public void updatePages(TEduBoardSubview.eBoardMode mode, int count, int index, boolean isFile, boolean canAppend) {
        this.count = count;
        this.index = index;
        setPagerVisibility(View.VISIBLE);
        // At the last page, next stays enabled only when canAppend. For example, with count 5 and
        // index 4, next is disabled unless canAppend is true. With count 0 it is also disabled.
        nextButton.setEnabled(canAppend || index < count - 1);
        refresh();
    }

    public void updateFilePages(TEduBoardSubview.eBoardMode mode, int count, int index, boolean isFile, boolean canAppend, boolean fromFile) {
        updatePages(mode, count, index, isFile, canAppend);
    }

    public void refresh() {
        // The shown number is one-based, and an empty board shows 0 of 0.
        currentPageNumber.setText(String.valueOf(count == 0 ? 0 : index + 1));
        pagesNumber.setText(String.valueOf(count));
        // Slider positions are page indexes from 0 to count-1. The max is held at 0 when there are
        // no pages.
        seekbar.setMax(Math.max(0, count - 1));
        // While the user drags, the thumb is not moved under their finger.
        if (!tracking) seekbar.setProgress(index);
        playButton().setVisibility(audio != null ? View.VISIBLE : View.GONE);
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * Clamps slider progress to a valid page. With count 5, progress 7 gives 4 and -1 gives 0.
     * With count 0, every progress gives 0.
     */
    public int toPageIndex(int progress) {
        return Math.max(0, Math.min(progress, count - 1));
    }

    public void setPageControlEnabled(boolean enabled) {
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        seekbar.setEnabled(enabled);
        if (pageInputView != null) pageInputView.setEnabled(enabled);
    }

    public void setPlayControlEnabled(boolean enabled) {
        playButton().setEnabled(enabled);
    }

    public void setPlayerStatus(ePlayerStatus status) {
        playButton().setSelected(status == ePlayerStatus.Play);
    }

    public void setAudioVisible(boolean visible) {
        playButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sets the audio whose segments follow the pages; listener may be null. */
    public void setAudio(AudioInfo audio, String title, PageChangeListener listener) {
        // Stops any earlier audio and its timer before replacing it.
        resetPlayer();
        this.audio = audio;
        this.listener = listener;
    }

    public void togglePlay() {
        if (audio == null || audioPlayer == null) return;
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            progressTimer.cancel();
            setPlayerStatus(ePlayerStatus.Pause);
        } else {
            // Plays from the current page's segment offset.
            audioPlayer.play(audio.getUrl(), offsetOf(index));
            progressTimer.start();
            setPlayerStatus(ePlayerStatus.Play);
        }
    }

    public boolean isAudioPlaying() {
        return audio != null && audioPlayer != null && audioPlayer.isPlaying();
    }

    /** Moves to page and the audio to that page's segment; while playing the listener follows. */
    public void seekToPage(int page) {
        index = page;
        refresh();
        if (audio == null || audioPlayer == null) return;
        audioPlayer.seekTo(offsetOf(page));
        // The listener is told only while playing. A seek while paused just moves the bar and the
        // player position.
        if (audioPlayer.isPlaying() && listener != null) listener.gotoPage(page);
    }

    public void resetPlayer() {
        progressTimer.cancel();
        if (audioPlayer != null) audioPlayer.stop();
        setPlayerStatus(ePlayerStatus.Pause);
    }

    /** Stops the audio and forgets it. */
    public void close() {
        resetPlayer();
        audio = null;
        listener = null;
        setAudioVisible(false);
    }

    private void followAudio() {
        // Once playback has stopped, by any means, ticking ends and the button returns to its
        // paused look.
        if (!isAudioPlaying()) {
            progressTimer.cancel();
            setPlayerStatus(ePlayerStatus.Pause);
            return;
        }
        int page = pageAt(audioPlayer.getPosition());
        // The listener is called only when the page changes, not on every tick.
        if (page != index) {
            index = page;
            refresh();
            if (listener != null) listener.gotoPage(page);
        }
    }

    private int offsetOf(int page) {
        int[] offsets = audio.getSegmentOffsets();
        // Pages outside the offset table map to 0. For example, with offsets {0, 12000, 30000},
        // page 5 gives 0.
        return page >= 0 && page < offsets.length ? offsets[page] : 0;
    }

    /** The last segment starting at or before positionMs. */
    int pageAt(int positionMs) {
        int[] offsets = audio.getSegmentOffsets();
        int page = 0;
        // Keeps the last index whose offset is at or before the position. With ascending offsets
        // {0, 12000, 30000}, 15000 ms gives page 1, and a position before every offset gives 0.
        for (int i = 0; i < offsets.length; i++) {
            if (offsets[i] <= positionMs) page = i;
        }
        return page;
    }

    private View playButton() {
        // The play button belongs to the seekbar view, so every play-state change goes through it.
        return seekbar.getmPlayBtn();
    }
}
