package com.quanevan.tyty.inst.ui.live.controller.multi;

import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.LiveContentController;
import com.quanevan.tyty.inst.ui.live.ui.LiveBoardPanel;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.BoardSession;

import java.util.List;

/**
 * The content controller of a one-to-many class, where students come on and off stage.
 */
public class MultiLiveController extends LiveContentController {

    public MultiLiveController(LiveRoom liveRoom, BoardSession boardSession, LiveBoardPanel boardPanel) {
        super(liveRoom, boardSession, boardPanel);
    }

    /** Puts user on or off stage; on stage a student may draw on the board. */
    public void setUserStage(SUser user, boolean onStage, OnFinishCallback callback) {
        List<String> stage = liveRoom.getLecture().stageUserIds;
        if (user == null || user.txImUserId == null) {
            callback.onFinish(false);
            return;
        }
        stage.remove(user.txImUserId);
        if (onStage) stage.add(user.txImUserId);
        callback.onFinish(true);
    }
}
