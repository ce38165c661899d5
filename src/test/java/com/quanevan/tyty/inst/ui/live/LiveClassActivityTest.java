/*
 * Robolectric tests of what teachers and students see on entering a live class. The teacher gets
 * the white board under a mask that one tap removes, and can page it; the student sees the
 * initialized board without the tool bar and with drawing off.
 */
package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;

import org.junit.Test;

public class LiveClassActivityTest extends LiveTestSupport {

    @Test
    public void teacherGetsWhiteBoardUnderBeginOverlayAndPagesIt() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        TEduBoardSubview board = a.boardPanel.board;
        assertEquals(View.VISIBLE, a.viewHolder.boardParent.getVisibility());
        assertEquals(TEduBoardSubview.eBoardMode.White, board.getMode());
        // The begin overlay covers the board until it is tapped.
        assertEquals(View.VISIBLE, board.maskView.getVisibility());

        board.maskView.performClick();
        assertEquals(View.GONE, board.maskView.getVisibility());

        // Next page on the white board adds a page, so the current page and the total both read 2.
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("2", text(a, R.id.wb_lesson_cur_pages_number));
        assertEquals("2", text(a, R.id.wb_lesson_pages_number));
        a.findView(R.id.wb_lesson_pre_page).performClick();
        assertEquals("1", text(a, R.id.wb_lesson_cur_pages_number));
    }

    @Test
    public void studentSeesBoardWithoutToolsOrDrawing() {
        LiveClassActivity a = open("u_student", "lecture1");
        assertEquals(View.VISIBLE, a.viewHolder.boardParent.getVisibility());
        assertTrue(a.boardPanel.board.isInitialized());
        assertEquals(View.GONE, a.viewHolder.boardToolBar.getVisibility());
        assertFalse(a.boardSession.getBoardController().isDrawEnable());
    }
}
