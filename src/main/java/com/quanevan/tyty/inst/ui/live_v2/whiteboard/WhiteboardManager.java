/*
 * Keeps one first-in-first-out queue of waiting callbacks for each kind of add (board, transcoded
 * file, images file, H5 file) and a list of waits for board changes. Each add or goto records its
 * callback before calling the controller, and the matching controller event polls the oldest
 * callback of that kind, so callers are answered in call order. Goto events also reach every
 * registered GotoListener, as do step events. uploadImages and addVideoFile do not wait for any
 * event.
 */
package com.quanevan.tyty.inst.ui.live_v2.whiteboard;

import com.quanevan.common.cominterface.ListCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.callback.SimpleBoardCallback;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Adds boards and files to the board controller and answers each caller when the controller's
 * event for it arrives. It must be registered as a callback on the controller, or no answer comes.
 */
public class WhiteboardManager extends SimpleBoardCallback {

    public interface AddBoardCallback {
        void onBoardAdded(String boardId, String url);
    }

    public interface TranscodeCallback {
        void onError(String errorMsg);

        void onSuccess(List<String> boardIds, String fileId);
    }

    public interface FileCallback {
        void onFileAdded(String fileId);
    }

    public interface GotoCallback {
        void onGoto(String boardId, String fileId);
    }

    public interface WhiteboardCallback {
        void onComplete(String fileId, String boardId);
    }

    public interface GotoListener {
        void onGotoBoard(String boardId, String fileId);

        void onGotoStep(int currentStep, int totalStep);
    }

    /** A caller waiting for the board (or, with boardId null, the file) to be shown. */
    private static class PendingGoto {
        String boardId;
        String fileId;
        GotoCallback callback;
    }

    private final TEduBoardController controller;
    /**
     * Each entry pairs the background url with its callback, which may be null; entries with a
     * null callback still hold a place in the queue.
     */
    private final LinkedList<Object[]> pendingAdds = new LinkedList<>();       // {url, AddBoardCallback}
    private final LinkedList<TranscodeCallback> pendingTranscodes = new LinkedList<>();
    private final LinkedList<FileCallback> pendingImages = new LinkedList<>();
    private final LinkedList<ResultCallback<String>> pendingH5 = new LinkedList<>();
    private final List<PendingGoto> pendingGotos = new ArrayList<>();
    private final List<GotoListener> gotoListeners = new ArrayList<>();
    /**
     * Stored as given, not copied; nextBoard and prevBoard move within this list.
     */
    private List<String> docBoardIds = new ArrayList<>();

    public WhiteboardManager(TEduBoardController controller) {
        this.controller = controller;
    }

    /** Adds a board (url: its background, may be null) to the current file and goes to it. */
    public String addBoard(String url, AddBoardCallback callback) {
        // Queued before the controller call, so an event delivered during that call finds its
        // callback.
        pendingAdds.add(new Object[]{url, callback});
        return controller.addBoard(url);
    }

    public String addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult result, TranscodeCallback callback) {
        pendingTranscodes.add(callback);
        String fileId = controller.addTranscodeFile(result);
        // A null file id means no event will come, so the callback is taken back out and answered
        // with an error at once; remove returns false if an event already took it, which stops a
        // second answer.
        if (fileId == null && pendingTranscodes.remove(callback)) {
            callback.onError("transcode result missing");
        }
        return fileId;
    }

    /** One file with one board per image, in order. */
    public void addImagesFile(List<String> urls, FileCallback callback) {
        pendingImages.add(callback);
        // Same pattern as for transcoded files: a null id answers the callback at once with null.
        if (controller.addImagesFile(urls) == null && pendingImages.remove(callback)) {
            callback.onFileAdded(null);
        }
    }

    /**
     * One file per image, so each id can be switched to on its own; callback gets the file ids in
     * the order of urls.
     */
    public void uploadImages(List<String> urls, ListCallback<List<String>> callback) {
        List<String> fileIds = new ArrayList<>();
        for (String url : urls) {
            fileIds.add(controller.addImagesFile(java.util.Collections.singletonList(url)));
        }
        // Success only if every add returned an id: for three urls where the second fails, the
        // list is [id1, null, id3] and the flag is false; the callback runs before this method
        // returns.
        callback.onFinish(!fileIds.contains(null), fileIds);
    }

    public String addVideoFile(String url) {
        return controller.addVideoFile(url);
    }

    public String addH5File(String url, ResultCallback<String> callback) {
        if (callback != null) pendingH5.add(callback);
        return controller.addH5File(url);
    }

    public void setDocBoardIds(List<String> boardIds) {
        docBoardIds = boardIds;
    }

    /** The next board of the doc boards set last, from the current one. */
    public void nextBoard() {
        stepDocBoard(1);
    }

    public void prevBoard() {
        stepDocBoard(-1);
    }

    private void stepDocBoard(int delta) {
        // indexOf gives -1 when the current board is not a doc board: next then goes to index 0,
        // and previous targets -2 and does nothing. At either end of the list the move is ignored.
        int target = docBoardIds.indexOf(controller.getCurrentBoard()) + delta;
        if (target >= 0 && target < docBoardIds.size()) controller.gotoBoard(docBoardIds.get(target));
    }

    public void addGotoListener(GotoListener listener) {
        if (!gotoListeners.contains(listener)) gotoListeners.add(listener);
    }

    public void removeGotoListener(GotoListener listener) {
        gotoListeners.remove(listener);
    }

    public void gotoBoard(String boardId, GotoCallback callback) {
        waitFor(boardId, null, callback);
        controller.gotoBoard(boardId);
    }

    /** Shows the video file; callback gets the board it lands on. */
    public void switchVideoFile(String fileId, GotoCallback callback) {
        waitFor(null, fileId, callback);
        controller.switchFile(fileId);
    }

    /** Shows the file at the board it was last on; callback gets the file and that board. */
    public void switchFile(String fileId, final WhiteboardCallback callback) {
        // The adapter reorders the arguments into WhiteboardCallback's (fileId, boardId).
        waitFor(null, fileId, callback == null ? null : new GotoCallback() {
            @Override
            public void onGoto(String boardId, String shownFileId) {
                callback.onComplete(shownFileId, boardId);
            }
        });
        controller.switchFile(fileId);
    }

    public void openVideoFile(String fileId, WhiteboardCallback callback) {
        switchFile(fileId, callback);
    }

    private void waitFor(String boardId, String fileId, GotoCallback callback) {
        // With no callback, or nothing to match on, no wait is recorded.
        if (callback == null || (boardId == null && fileId == null)) return;
        PendingGoto pending = new PendingGoto();
        pending.boardId = boardId;
        pending.fileId = fileId;
        pending.callback = callback;
        pendingGotos.add(pending);
    }

    @Override
    public void onTEBAddBoard(List<String> boardIds, String fileId) {
        Object[] pending = pendingAdds.poll();
        // The entry is polled even when its callback is null or no board came, so later events
        // stay paired with later calls; only the first new board id is reported.
        if (pending != null && pending[1] != null && !boardIds.isEmpty()) {
            ((AddBoardCallback) pending[1]).onBoardAdded(boardIds.get(0), (String) pending[0]);
        }
    }

    @Override
    public void onTEBAddTranscodeFile(String fileId) {
        TranscodeCallback callback = pendingTranscodes.poll();
        if (callback != null) callback.onSuccess(controller.getFileBoardList(fileId), fileId);
    }

    @Override
    public void onTEBAddImagesFile(String fileId) {
        FileCallback callback = pendingImages.poll();
        if (callback != null) callback.onFileAdded(fileId);
    }

    @Override
    public void onTEBH5FileStatusChanged(String fileId, int status) {
        // The oldest waiting callback is answered on the first status event of any H5 file,
        // whatever its status value.
        ResultCallback<String> callback = pendingH5.poll();
        if (callback != null) callback.onFinish(fileId);
    }

    @Override
    public void onTEBGotoBoard(String boardId, String fileId) {
        Iterator<PendingGoto> it = pendingGotos.iterator();
        List<PendingGoto> due = new ArrayList<>();
        while (it.hasNext()) {
            PendingGoto pending = it.next();
            // A wait matches on its board id, or on its file id for waits set by switchFile or
            // switchVideoFile, so any board shown in that file answers it.
            if (boardId.equals(pending.boardId) || fileId.equals(pending.fileId)) {
                due.add(pending);
                it.remove();
            }
        }
        // Callbacks run only after every due wait is removed, so a callback that starts a new goto
        // adds to the list without disturbing this pass and is not answered by this same event.
        for (PendingGoto pending : due) {
            pending.callback.onGoto(boardId, fileId);
        }
        // Iterating over a copy lets listeners add or remove themselves while being called.
        for (GotoListener listener : new ArrayList<>(gotoListeners)) {
            listener.onGotoBoard(boardId, fileId);
        }
    }

    @Override
    public void onTEBGotoStep(int currentStep, int totalStep) {
        for (GotoListener listener : new ArrayList<>(gotoListeners)) {
            listener.onGotoStep(currentStep, totalStep);
        }
    }
}
