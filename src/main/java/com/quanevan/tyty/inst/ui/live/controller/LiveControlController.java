/*
 * Base of the live controllers: it holds the room, the board session and the panel, which
 * subclasses reach through protected fields, and prepareBoard joins the session before it shows
 * the board.
 */
package com.quanevan.tyty.inst.ui.live.controller;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.ui.LiveBoardPanel;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.BoardSession;

/**
 * Brings up the room's board: joins the board session, then shows the panel's board, drawable
 * for the board's owners.
 */
public class LiveControlController {

    protected final LiveRoom liveRoom;
    protected final BoardSession boardSession;
    protected final LiveBoardPanel boardPanel;

    public LiveControlController(LiveRoom liveRoom, BoardSession boardSession, LiveBoardPanel boardPanel) {
        this.liveRoom = liveRoom;
        this.boardSession = boardSession;
        this.boardPanel = boardPanel;
    }

    public void prepareBoard(final OnFinishCallback callback) {
        boardSession.join(new OnFinishCallback() {
            @Override
            public void onFinish(boolean joined) {
                // The panel is shown only after a successful join, and is drawable only for board
                // owners; the callback receives the join result either way, so callers also learn
                // of a failure.
                if (joined) boardPanel.showBoard(liveRoom.isBoardOwner());
                callback.onFinish(joined);
            }
        });
    }
}
