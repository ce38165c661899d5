/*
 * Asks the live control controller to prepare the board. If the lecture has papers, it then opens
 * the lecture's live content as a source on the board panel's board and records whether that open
 * succeeded. setBoardPanel must be called before the board reports ready, because the callback
 * reads boardPanel.
 */
package com.quanevan.tyty.inst.ui.live.ui;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.LiveControlController;

/**
 * Opens the lecture's own handout on the board, once.
 */
public class SourceController {

    private final BaseActivity activity;
    private final LiveRoom liveRoom;
    private LiveBoardPanel boardPanel;
    /**
     * Set from the board's answer to openSource: it stays false until that answer arrives and goes
     * back to false if a later open fails.
     */
    private boolean opened;

    public SourceController(BaseActivity activity, LiveRoom liveRoom) {
        this.activity = activity;
        this.liveRoom = liveRoom;
    }

    public void setBoardPanel(LiveBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    /**
     * Answers from the recorded flag alone; the controller argument is not read.
     */
    public boolean hasOpenedContent(LiveControlController controller) {
        return opened;
    }

    /** Shows the board and opens the lecture's handout on it. */
    public void openContent(LiveControlController controller) {
        controller.prepareBoard(new OnFinishCallback() {
            @Override
            public void onFinish(boolean ready) {
                // A board that is not ready, or a lecture with no papers, opens nothing and leaves
                // the flag as it was.
                if (!ready || liveRoom.getLecture().papers == null) return;
                OpenSource source = new OpenSource();
                source.setId(liveRoom.getLectureId());
                source.seteContentType(eContentType.LectureLiveContent);
                boardPanel.board.openSource(source, new OnFinishCallback() {
                    @Override
                    public void onFinish(boolean successful) {
                        opened = successful;
                    }
                });
            }
        });
    }

    /** The tools take the side: the lesson flow menu closes. */
    public void onToolsShown() {
        activity.findView(R.id.layout_opw_navigation).setVisibility(View.GONE);
    }
}
