/*
 * Implements every event method of the board controller's callback interface with an empty body. A
 * subclass overrides only the events it handles, and any event it leaves alone is dropped.
 * WhiteboardManager overrides the add, H5 status, goto and step events this way, and BoardSession
 * overrides the undo and history sync events.
 */
package com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.callback;

import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * A board callback that ignores every event; subclasses override the ones they need.
 */
public class SimpleBoardCallback implements TEduBoardController.TEduBoardCallback {

    @Override
    public void onTEBAddBoard(List<String> boardIds, String fileId) {
    }

    @Override
    public void onTEBDeleteBoard(List<String> boardIds, String fileId) {
    }

    @Override
    public void onTEBGotoBoard(String boardId, String fileId) {
    }

    @Override
    public void onTEBGotoStep(int currentStep, int totalStep) {
    }

    @Override
    public void onTEBAddTranscodeFile(String fileId) {
    }

    @Override
    public void onTEBAddImagesFile(String fileId) {
    }

    @Override
    public void onTEBH5FileStatusChanged(String fileId, int status) {
    }

    @Override
    public void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration) {
    }

    @Override
    public void onTEBHistroyDataSyncCompleted() {
    }

    @Override
    public void onTEBSetBackgroundImage(String url) {
    }

    @Override
    public void onTEBRefresh() {
    }

    /**
     * The empty body records nothing, so a subclass that needs to know whether undo is possible
     * must override this event.
     */
    @Override
    public void onTEBUndoStatusChanged(boolean canUndo) {
    }

    @Override
    public void onTEBRedoStatusChanged(boolean canRedo) {
    }
}
