/*
 * Robolectric tests for the rules the live class board keeps when a teaching source is picked:
 * which picks it refuses, how a reopened source comes back, when the source cache drops an entry,
 * which board closing a source returns to, and how student drawing and a failed lecture load are
 * handled. Each test opens the class with LiveTestSupport.open, picks through pick or openShare,
 * and then reads the board's mode and document mode and the board controller's current file and
 * board.
 */
package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectBookToOnlineLive;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;
import com.tencent.teduboard.TEduBoardController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LiveBoardRulesTest extends LiveTestSupport {

    /**
     * Picks the titled row, then waits until the document mode leaves unknow, so the mode it
     * returns is the one the pick settled on. A pick the board refuses never leaves unknow, so
     * such picks are checked with pick directly, as the first test does.
     */
    private static TEduBoardSubview.eDocMode openSource(LiveClassActivity a, String title) {
        pick(a, title);
        waitUntil(() -> a.boardPanel.board.mDocMode != TEduBoardSubview.eDocMode.unknow);
        return a.boardPanel.board.mDocMode;
    }

    @Test
    public void lessonWithoutMediaShowsToastAndOpensNothing() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        pick(a, "Book 1 - Notes (no media)");
        // A refused pick shows the not-supported toast and leaves the board on the white board
        // with no document mode.
        assertEquals(a.getString(R.string.message_tst_not_support_this_type), ShadowToast.getTextOfLatestToast());
        assertEquals(TEduBoardSubview.eBoardMode.White, a.boardPanel.board.getMode());
        assertEquals(TEduBoardSubview.eDocMode.unknow, a.boardPanel.board.mDocMode);
        // A media-less share is still taken when it is the lecture's handout.
        assertEquals(TEduBoardSubview.eDocMode.Doc, openSource(a, "This lecture's slides"));

        // The second institution has a material library: its classes pick from the music courses.
        LiveClassActivity b = open("u2_teacher", "inst2", "lecture3");
        // Reset so the toast checked below can only come from this second class's pick, not from
        // the one left over from the first class.
        ShadowToast.reset();
        pick(b, "Piano course - Notes (no media)");
        assertEquals(b.getString(R.string.message_tst_not_support_this_type), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedSourcesComeFromTheCache() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        // The same controller is read after every pick, so its current file and board ids can be
        // compared before and after a reopen.
        TEduBoardController c = a.boardSession.getBoardController();
        assertEquals(TEduBoardSubview.eDocMode.Doc, openSource(a, "Book 1 - Unit 2 (pages and audio)"));
        // Recorded so the later reopen can be shown to land on this same file rather than a newly
        // loaded one.
        String pagesFile = c.getCurrentFile();
        assertEquals(TEduBoardSubview.eDocMode.Exam, openSource(a, "Unit 1 test"));
        String examBoard = c.getCurrentBoard();
        assertEquals(TEduBoardSubview.eDocMode.Video, openSource(a, "Unit 1 video"));
        assertTrue(c.getFileInfo(c.getCurrentFile()).downloadUrl.endsWith("video_1.mp4"));

        // No waitUntil here: the mode, board and file checked right after must already be set, so
        // the reopened source comes from the cache at once.
        pick(a, "Unit 1 test");
        assertEquals(TEduBoardSubview.eDocMode.Exam, a.boardPanel.board.mDocMode);
        assertEquals(examBoard, c.getCurrentBoard());
        pick(a, "Book 1 - Unit 2 (pages and audio)");
        assertEquals(TEduBoardSubview.eDocMode.Doc, a.boardPanel.board.mDocMode);
        assertEquals(pagesFile, c.getCurrentFile());
        // The play button shows again for the document with audio once it comes back from the
        // cache.
        assertEquals(View.VISIBLE, a.findView(R.id.wb_play_btn).getVisibility());
    }

    /** Hands the class the book picker's pick of a share of that type and id (media and lesson). */
    private static void openShare(LiveClassActivity a, eContentType type, String id) {
        // The lesson button starts the picker, but the picker never runs: its started intent is
        // taken below and answered directly.
        a.findView(R.id.btn_board_lesson).performClick();
        SelectBookToOnlineLive.Parameter pick = new SelectBookToOnlineLive.Parameter();
        pick.share = new SShare();
        pick.share.contentType = type;
        // Media and lesson ids are the same, so each id gives one document for each content type
        // picked.
        pick.share.mediaId = pick.share.lessonId = id;
        pick.share.examUrl = "https://exam.example/" + id;
        pick.share.hasPhoto = true;
        // Answers the started intent with RESULT_OK and the parameter packed by IntentUtils, the
        // way the picker would return its pick.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, IntentUtils.putParameter(new Intent(), pick));
        waitUntil(() -> a.boardPanel.board.mDocMode != TEduBoardSubview.eDocMode.unknow);
    }

    @Test
    public void cacheAtElevenDropsTheLastCachedDocAndItsBoards() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        TEduBoardController c = a.boardSession.getBoardController();
        // Twelve documents, cached "<id>_<contentType>" as the next is picked: two docs x six types.
        eContentType[] types = {eContentType.ExaminationPaper, null, eContentType.Agc,
                eContentType.SeriesCourseLecture, eContentType.SeriesCourseContent, eContentType.EduLesson};
        List<String> files = new ArrayList<>();
        // Two ids times six types makes twelve opens; the null type counts as one of the six.
        for (String id : new String[] {"agc_audio_1", "lesson_plain_1"}) {
            for (eContentType type : types) {
                openShare(a, type, id);
                files.add(c.getCurrentFile());
            }
        }
        // files.get(10) is the eleventh open: the second id, lesson_plain_1, at type index 4,
        // SeriesCourseContent. files.get(9) is the same id as SeriesCourseLecture.
        assertNotNull(c.getFileInfo(files.get(10)));
        // Closing the twelfth caches it and drops the eleventh (last in insertion order) with its
        // boards; the others stay.
        a.findView(R.id.fp_back).performClick();
        assertNull(c.getFileInfo(files.get(10)));
        assertNotNull(c.getFileInfo(files.get(9)));
    }

    @Test
    public void closingASourceReturnsToTheBoardShownLast() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        TEduBoardSubview board = a.boardPanel.board;
        // Switch to the staff board first, so the board shown last before the source differs from
        // the one the class started on.
        a.findView(R.id.btn_board_staff).performClick();
        waitUntil(() -> board.getMode() == TEduBoardSubview.eBoardMode.Staff);
        // Back to the white board before opening the source, so White is now the board shown last.
        a.findView(R.id.btn_board_white).performClick();
        openSource(a, "Book 1 - Unit 1 (pages)");
        a.findView(R.id.fp_back).performClick();
        // Closing returns to White and not to the Staff board shown earlier: only the most recent
        // board counts.
        assertEquals(TEduBoardSubview.eBoardMode.White, board.getMode());

        // This time the source opens from the staff board, so closing it has to come back to
        // Staff.
        a.findView(R.id.btn_board_staff).performClick();
        openSource(a, "Book 1 - Unit 1 (pages)");
        a.findView(R.id.fp_back).performClick();
        assertEquals(TEduBoardSubview.eBoardMode.Staff, board.getMode());
    }

    @Test
    public void studentOnStageDrawsAndToggleHidesSidePanelInOneToOne() {
        // lecture2 is the one-to-one class; there a student on stage has drawing enabled and the
        // tool toggle shows.
        LiveClassActivity a = open("u_student", "lecture2");
        assertTrue(a.boardSession.getBoardController().isDrawEnable());
        assertEquals(View.VISIBLE, a.viewHolder.toolToggle.getVisibility());
        a.viewHolder.toolToggle.performClick();
        assertEquals(View.GONE, a.viewHolder.sidePanel.getVisibility());
    }

    @Test
    public void unknownLectureClosesTheClassWithAMessage() {
        // No such lecture: the board panel never appears, so open's wait ends through isFinishing
        // instead.
        LiveClassActivity a = open("u_teacher", "no_such_lecture");
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.live_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
