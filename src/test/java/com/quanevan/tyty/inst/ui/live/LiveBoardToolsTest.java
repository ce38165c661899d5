/*
 * Robolectric tests that the board's tool bar drives the board controller. The tool buttons set
 * its tool type; clear, undo, redo and reset change whether the session can undo; the staff board
 * pages and gives way to the white board and back again; back closes a source and close hides the
 * board; and in the one-to-one class the toggle brings up the drawing tools.
 */
package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;
import com.tencent.teduboard.TEduBoardController;

import org.junit.Test;

public class LiveBoardToolsTest extends LiveTestSupport {

    @Test
    public void brushTextAndHistoryToolsReachTheBoard() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        TEduBoardController c = a.boardSession.getBoardController();
        a.findView(R.id.fp_eraser).performClick();
        assertEquals(TEduBoardController.TEDU_BOARD_TOOL_TYPE_ERASER, c.getToolType());
        a.findView(R.id.fp_text).performClick();
        assertEquals(TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT, c.getToolType());
        a.findView(R.id.fp_pen).performClick();
        ((ViewGroup) a.findView(R.id.fp_palette)).getChildAt(2).performClick();
        // Picking a palette colour keeps the pen as the selected tool.
        assertEquals(TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN, c.getToolType());

        // Clear is an undoable step, so undo becomes possible. Undoing it leaves nothing to undo,
        // and redo brings it back.
        a.findView(R.id.fp_clear).performClick();
        assertTrue(a.boardSession.canUndo());
        a.findView(R.id.fp_undo).performClick();
        assertFalse(a.boardSession.canUndo());
        a.findView(R.id.fp_redo).performClick();
        assertTrue(a.boardSession.canUndo());
        // Reset clears the history, so nothing is left to undo.
        a.findView(R.id.fp_reset).performClick();
        assertFalse(a.boardSession.canUndo());
    }

    @Test
    public void staffBoardPagesAndWhiteBoardComesBack() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        TEduBoardSubview board = a.boardPanel.board;
        a.findView(R.id.btn_board_staff).performClick();
        waitUntil(() -> board.getMode() == TEduBoardSubview.eBoardMode.Staff);
        assertTrue(a.findView(R.id.btn_board_staff).isSelected());
        // Next page on the staff board adds a page, which raises its total to 2.
        a.findView(R.id.wb_lesson_next_page).performClick();
        assertEquals("2", text(a, R.id.wb_lesson_pages_number));
        a.findView(R.id.btn_board_white).performClick();
        assertEquals(TEduBoardSubview.eBoardMode.White, board.getMode());
        // The white board keeps its own page count of 1, apart from the staff board's two pages.
        assertEquals("1", text(a, R.id.wb_lesson_pages_number));
        // Back returns to the staff board shown before the white one; a second back leaves it on
        // Staff.
        a.findView(R.id.fp_back).performClick();
        assertEquals(TEduBoardSubview.eBoardMode.Staff, board.getMode());
        a.findView(R.id.fp_back).performClick();
        assertEquals(TEduBoardSubview.eBoardMode.Staff, board.getMode());
    }

    @Test
    public void backClosesTheSourceAndCloseLeavesTheBoard() {
        LiveClassActivity a = open("u_teacher", "lecture1");
        TEduBoardSubview board = a.boardPanel.board;
        pick(a, "Book 1 - Unit 1 (pages)");
        waitUntil(() -> board.getMode() == TEduBoardSubview.eBoardMode.Doc);
        a.findView(R.id.fp_back).performClick();
        assertEquals(TEduBoardSubview.eBoardMode.White, board.getMode());
        // Closing the source also unloads its document, so isDocReady turns false.
        assertFalse(board.isDocReady());
        // Close hides the whole board container, not only the source.
        a.findView(R.id.live_board_close).performClick();
        assertEquals(View.GONE, a.viewHolder.boardParent.getVisibility());
    }

    @Test
    public void toggleBringsTheDrawingToolsUpInOneToOne() {
        LiveClassActivity a = open("u_teacher", "lecture2");
        // In the one-to-one lecture the drawing tools start hidden, and the toggle brings them up.
        assertFalse(a.findView(R.id.fp_tools).isShown());
        a.viewHolder.toolToggle.performClick();
        assertTrue(a.findView(R.id.fp_tools).isShown());
    }
}
