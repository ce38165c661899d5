/*
 * Robolectric tests for how each kind of board source is shown and paged: a page document, a
 * document whose audio turns its pages, a transcoded lecture handout, a lesson with pages, video
 * and exam, a smart-class lesson flow, and a video picked on its own. The helpers read the
 * background URL of the controller's current page, drive the page seek bar, and open and play the
 * document with audio. The tests then check the page counters, the page image URLs and the board's
 * modes.
 */
package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;
import com.tencent.teduboard.TEduBoardController;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class LiveBoardSourcesTest extends LiveTestSupport {

    /**
     * Looks up the current file's info and indexes its board list by its page index, so the result
     * is the background of the page on show.
     */
    private static String currentBackground(LiveClassActivity a) {
        TEduBoardController c = a.boardSession.getBoardController();
        TEduBoardController.TEduBoardFileInfo file = c.getFileInfo(c.getCurrentFile());
        return file.boardInfoList.get(file.pageIndex).backgroundUrl;
    }

    /** Drags the page bar to progress and lets go. */
    private static void drag(LiveClassActivity a, int progress) {
        // The seek bar's progress is zero-based against the one-based page counter: progress 40
        // shows page 41, and progress 0 shows page 1.
        android.widget.SeekBar seekbar = (android.widget.SeekBar) a.findView(R.id.whiteboard_seekbar);
        seekbar.setProgress(progress);
        // Calling the listener's onStopTrackingTouch by hand plays the finger lifting off the bar,
        // which is when the board acts on the new progress.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
    }

    /** Opens the document with audio as the teacher and plays its audio. */
    private static LiveClassActivity playAudioDocument() {
        String url = "https://media.example/audio/agc_audio_1.mp3";
        // Gives ShadowMediaPlayer a 30000 ms duration and no preparation delay for this URL, so
        // the player can prepare and play it inside the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Book 1 - Unit 2 (pages and audio)");
        // Waits for the play button to show before pressing it; the press below starts playback.
        waitUntil(() -> a.findView(R.id.wb_play_btn).getVisibility() == android.view.View.VISIBLE);
        a.findView(R.id.wb_play_btn).performClick();
        return a;
    }

    @Test
    public void pageDocumentLoadsInBatchesOneBoardPerPage() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Book 1 - Unit 1 (pages)");
        TEduBoardSubview board = a.boardPanel.board;
        // Waits for the total of 85 pages as well as the Doc mode, so every batch of pages has
        // landed before the page checks start.
        waitUntil(() -> board.getMode() == TEduBoardSubview.eBoardMode.Doc && "85".equals(text(a, R.id.wb_lesson_pages_number)));
        assertEquals("https://media.example/pages/agc_pages_1/1.png", currentBackground(a));
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("2", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("https://media.example/pages/agc_pages_1/2.png", currentBackground(a));

        // Progress 40 lands on page 41, whose background is 41.png.
        drag(a, 40);
        assertEquals("41", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("https://media.example/pages/agc_pages_1/41.png", currentBackground(a));
    }

    @Test
    public void playingAudioTurnsPagesBySegment() {
        LiveClassActivity a = playAudioDocument();
        // Eleven seconds into the 30 s audio the board is on page 2: the page follows the segment
        // of audio that is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("2", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("https://media.example/pages/agc_audio_1/2.png", currentBackground(a));
        // A manual page turn still works while the audio plays.
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("3", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("https://media.example/pages/agc_audio_1/3.png", currentBackground(a));
        // A second press stops playback, and the play button is no longer selected.
        a.findView(R.id.wb_play_btn).performClick();
        assertEquals(false, a.findView(R.id.wb_play_btn).isSelected());
    }

    @Test
    public void lectureHandoutIsTranscodedAndPagedByButtonAndTypedPage() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "This lecture's slides");
        TEduBoardSubview board = a.boardPanel.board;
        // The handout is transcoded into six pages; waiting on that total covers the transcoding
        // time.
        waitUntil(() -> "6".equals(text(a, R.id.wb_lesson_pages_number)));
        assertEquals(TEduBoardSubview.eDocMode.Doc, board.mDocMode);
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("2", text(a, R.id.wb_lesson_cur_pages_number));
        // Clicking the current-page counter opens an input dialog that takes a page number.
        a.findView(R.id.wb_lesson_cur_pages_number).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_dialog_text)).setText("5");
        // Confirming 5 jumps straight to page 5; the previous-page button then steps back to 4.
        dialog.findViewById(R.id.input_dialog_confirm).performClick();
        assertEquals("5", text(a, R.id.wb_lesson_cur_pages_number));
        a.findView(R.id.wb_lesson_pre_page).performClick();
        assertEquals("4", text(a, R.id.wb_lesson_cur_pages_number));
    }

    @Test
    public void lessonWithPagesVideoAndExamSwitchesSourcesAndSkins() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Book 1 - Unit 3 (lesson pages)");
        TEduBoardSubview board = a.boardPanel.board;
        waitUntil(() -> board.getMode() == TEduBoardSubview.eBoardMode.Doc);
        // The source switch row shows for this lesson, and the label of the source on show is
        // drawn in the yellow colour.
        assertEquals(android.view.View.VISIBLE, a.findView(R.id.live_switch_sourc_function).getVisibility());
        int yellow = a.getColor(R.color.ls_color_yellow);
        assertEquals(yellow, ((TextView) a.findView(R.id.tv_lesson)).getCurrentTextColor());
        // Each switch changes the document mode and moves the yellow to that source's label.
        a.findView(R.id.btn_exam).performClick();
        assertEquals(TEduBoardSubview.eDocMode.Exam, board.mDocMode);
        assertEquals(yellow, ((TextView) a.findView(R.id.tv_exam)).getCurrentTextColor());
        a.findView(R.id.btn_video).performClick();
        assertEquals(TEduBoardSubview.eDocMode.Video, board.mDocMode);
        assertEquals(yellow, ((TextView) a.findView(R.id.tv_video)).getCurrentTextColor());
        TEduBoardController c = a.boardSession.getBoardController();
        // The lesson's video plays from a URL keyed by the lesson id, lesson_plain_1.
        assertEquals("https://media.example/video/lesson_plain_1.mp4", c.getFileInfo(c.getCurrentFile()).downloadUrl);
        // Switching back to the lesson gives Doc mode again, with the first page's background.
        a.findView(R.id.btn_lesson).performClick();
        assertEquals(TEduBoardSubview.eDocMode.Doc, board.mDocMode);
        assertEquals("https://media.example/pages/lesson_plain_1/1.png", currentBackground(a));
    }

    @Test
    public void lessonFlowShowsStepsAndMenu() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Smart class - Lesson 1");
        // The navigation button shows once the lesson flow has loaded.
        waitUntil(() -> a.findView(R.id.opw_navigation_btn).getVisibility() == android.view.View.VISIBLE);
        assertEquals("1", text(a, R.id.wb_lesson_cur_pages_number));
        // The counters count inside the current flow item. This flow has 7 steps, with items
        // starting at steps 0, 3 and 6, so the first item holds 3 steps.
        assertEquals("3", text(a, R.id.wb_lesson_pages_number));
        assertEquals("https://media.example/img/cl_1_1.png", currentBackground(a));
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("2", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("https://media.example/img/cl_1_2.png", currentBackground(a));
        a.findView(R.id.opw_navigation_btn).performClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) a.findView(R.id.lesson_flow_recycler);
        assertEquals(3, menu.getChildCount());
        // Menu row 2 is the item starting at step 6, the last of 7 steps, so it holds one step and
        // the counters read 1 of 1.
        menu.getChildAt(2).performClick();
        assertEquals("1", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("1", text(a, R.id.wb_lesson_pages_number));
        // The nav button slides out of the way for a video step and back after it.
        android.view.View nav = a.findView(R.id.opw_navigation_btn);
        // Row 1 opens the item starting at step 3, a video step. After a second of animation the
        // nav button has slid up to a negative translation.
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(nav.getTranslationY() < 0);
        // Moving on to the next step, which is not video, slides the button back to 0.
        a.findView(R.id.wb_lesson_next_page).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, nav.getTranslationY(), 0f);
    }

    @Test
    public void seekBarInAFlowItemCountsFromItsFirstStep() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Smart class - Lesson 1");
        waitUntil(() -> a.findView(R.id.opw_navigation_btn).getVisibility() == android.view.View.VISIBLE);
        a.findView(R.id.opw_navigation_btn).performClick();
        ((android.view.ViewGroup) a.findView(R.id.lesson_flow_recycler)).getChildAt(1).performClick();
        // Next page moves to the item's second step, step 4 of the whole flow, shown as 2.
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("2", text(a, R.id.wb_lesson_cur_pages_number));
        // Progress 0 is the item's own first step, step 3 of the flow, shown as 1; it is not step
        // 0 of the whole flow.
        drag(a, 0);
        assertEquals("1", text(a, R.id.wb_lesson_cur_pages_number));
    }

    @Test
    public void seekBarWhileAudioPlaysMovesTheAudioToo() {
        LiveClassActivity a = playAudioDocument();
        // Dragging to progress 2 while the audio plays moves the page and the audio together. Two
        // seconds later the page is still 3, so playback went on from that page's segment and did
        // not pull the page back.
        drag(a, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("https://media.example/pages/agc_audio_1/3.png", currentBackground(a));
    }

    @Test
    public void videoFromThePickerGetsTheVideoIcons() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Unit 1 video");
        waitUntil(() -> a.boardPanel.board.mDocMode == TEduBoardSubview.eDocMode.Video);
        // getCreatedFromResId gives the drawable resource each button's image was made from, here
        // the video variants of the refresh and close icons.
        assertEquals(R.drawable.ic_live_whiteboard_video_reflesh, shadowOf(a.viewHolder.refreshButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_live_whiteboard_video_close, shadowOf(a.viewHolder.closeButton.getDrawable()).getCreatedFromResId());
    }
}
