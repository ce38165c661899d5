package com.quanevan.tyty.inst.ui.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;

/**
 * The board's mode buttons (white board, staff, lesson): the shown mode is selected, modes that
 * are open stay bright, the others are dimmed.
 */
public class BoardToolBar extends LinearLayout {

    public BoardToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoardStatus(TEduBoardSubview.eBoardMode mode, boolean hasWhite, boolean hasLesson, boolean hasStaff) {
        mark(R.id.btn_board_white, mode == TEduBoardSubview.eBoardMode.White, hasWhite);
        mark(R.id.btn_board_lesson, mode == TEduBoardSubview.eBoardMode.Doc, hasLesson);
        mark(R.id.btn_board_staff, mode == TEduBoardSubview.eBoardMode.Staff, hasStaff);
    }

    private void mark(int id, boolean selected, boolean open) {
        View button = findViewById(id);
        button.setSelected(selected);
        button.setAlpha(open || selected ? 1f : 0.6f);
    }
}
