package com.quanevan.tyty.inst.ui.live.controller;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.ui.LiveBoardPanel;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.BoardSession;

/**
 * Moves the class between its lesson content (the video of the class) and the board.
 */
public class LiveContentController extends LiveControlController {

    /** The users in the room; the operator is who was last given the board. */
    public static class UserManager {
        private SLiveOnlineUser operator;

        public SLiveOnlineUser getOperator() {
            return operator;
        }
    }

    private final UserManager userManager = new UserManager();

    public LiveContentController(LiveRoom liveRoom, BoardSession boardSession, LiveBoardPanel boardPanel) {
        super(liveRoom, boardSession, boardPanel);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /** Gets the board ready to take content. */
    public void prepareContent(OnFinishCallback callback) {
        prepareBoard(callback);
    }

    /** Back to the lesson content: the board leaves the screen. */
    public void enterContent(OnFinishCallback callback) {
        liveRoom.setBoardVisible(false);
        callback.onFinish(true);
    }
}
