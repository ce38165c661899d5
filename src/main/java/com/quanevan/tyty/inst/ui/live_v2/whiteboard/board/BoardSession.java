package com.quanevan.tyty.inst.ui.live_v2.whiteboard.board;

import android.content.Context;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.callback.SimpleBoardCallback;
import com.tencent.teduboard.TEduBoardController;

/**
 * The live room's board: one controller for the room, the callbacks registered on it, and
 * whether anything can be undone.
 */
public class BoardSession {

    private final TEduBoardController controller;
    private boolean canUndo;
    private boolean joined;

    public BoardSession(Context context) {
        controller = new TEduBoardController(context);
        controller.addCallback(new SimpleBoardCallback() {
            @Override
            public void onTEBUndoStatusChanged(boolean undoable) {
                canUndo = undoable;
            }
        });
    }

    public TEduBoardController getBoardController() {
        return controller;
    }

    /** Where board callbacks are added and removed. */
    public TEduBoardController getCallbacks() {
        return controller;
    }

    public boolean canUndo() {
        return canUndo;
    }

    /**
     * Joins the board's room; callback gets true once its history is synced. Later calls answer
     * at once.
     */
    public void join(final OnFinishCallback callback) {
        if (joined) {
            callback.onFinish(true);
            return;
        }
        controller.addCallback(new SimpleBoardCallback() {
            @Override
            public void onTEBHistroyDataSyncCompleted() {
                controller.removeCallback(this);
                joined = true;
                callback.onFinish(true);
            }
        });
        controller.joinRoom();
    }
}
