// Stand-in for Tencent's TEduBoard SDK controller (not served by any registry): keeps boards and
// files in memory, fires callbacks, draws nothing.
package com.tencent.teduboard;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class TEduBoardController {

    public static final int TEDU_BOARD_TOOL_TYPE_MOUSE = 0;
    public static final int TEDU_BOARD_TOOL_TYPE_PEN = 1;
    public static final int TEDU_BOARD_TOOL_TYPE_ERASER = 2;
    public static final int TEDU_BOARD_TOOL_TYPE_TEXT = 11;

    private static final String DEFAULT_FILE_ID = "#DEFAULT";
    private static final String DEFAULT_BOARD_ID = "#DEFAULT_BOARD";

    // Video states sent through onTEBVideoStatusChanged.
    private static final int VIDEO_LOADED = 3;
    private static final int VIDEO_PLAYING = 4;
    private static final int VIDEO_PAUSED = 6;

    private final View renderView;
    private final List<TEduBoardCallback> callbacks = new ArrayList<>();
    private final ArrayDeque<Consumer<TEduBoardCallback>> pending = new ArrayDeque<>();  // events not yet delivered
    private boolean firing;
    private final Map<String, TEduBoardFileInfo> files = new LinkedHashMap<>();
    private final Map<String, String> boardFiles = new HashMap<>();      // boardId -> fileId
    private final Map<String, VideoState> videos = new HashMap<>();      // video fileId -> state
    private final List<ClearAction> history = new ArrayList<>();
    private int historyPos;                                              // actions before it are done
    private int nextId = 1;

    private String currentFile;
    private String currentBoard;
    private int toolType = TEDU_BOARD_TOOL_TYPE_PEN;
    private TEduBoardColor brushColor = new TEduBoardColor(0xFFFF0000);
    private int brushThin = 100;
    private TEduBoardColor textColor = new TEduBoardColor(0xFF000000);
    private int textSize = 320;
    private boolean drawEnable = true;
    private List<String> accessibleUsers = new ArrayList<>();
    private int contentFitMode;
    private boolean videoControlShown;
    private boolean syncVideoStatusEnabled;
    private int syncVideoInterval;        // seconds between syncs; 0 while not syncing

    public TEduBoardController(Context context) {
        renderView = new View(context);
        createDefaultFile();
    }

    private void createDefaultFile() {
        TEduBoardFileInfo file = newFile(DEFAULT_FILE_ID, "");
        addBoardTo(file, DEFAULT_BOARD_ID, null);
        currentFile = DEFAULT_FILE_ID;
        currentBoard = DEFAULT_BOARD_ID;
    }

    //region callbacks

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Delivers the events, in order, to every registered callback (over a copy, so callbacks may
     * add or remove); null ones are skipped. As the SDK reports its events one after another, an
     * event raised while a callback runs is delivered after those before it have reached every
     * callback.
     */
    @SafeVarargs
    private void fire(Consumer<TEduBoardCallback>... events) {
        for (Consumer<TEduBoardCallback> event : events) {
            if (event != null) pending.add(event);
        }
        if (firing) return;
        firing = true;
        try {
            for (Consumer<TEduBoardCallback> next; (next = pending.poll()) != null; ) {
                for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
                    next.accept(callback);
                }
            }
        } finally {
            pending.clear();
            firing = false;
        }
    }

    /** Fires onTEBHistroyDataSyncCompleted; called once the board has joined its room. */
    public void joinRoom() {
        fire(TEduBoardCallback::onTEBHistroyDataSyncCompleted);
    }

    //endregion

    //region boards and files

    public View getBoardRenderView() {
        return renderView;
    }

    public String getCurrentBoard() {
        return currentBoard;
    }

    public String getCurrentFile() {
        return currentFile;
    }

    public TEduBoardFileInfo getFileInfo(String fileId) {
        return fileId == null ? null : files.get(fileId);
    }

    public List<String> getFileBoardList(String fileId) {
        List<String> ids = new ArrayList<>();
        TEduBoardFileInfo file = getFileInfo(fileId);
        if (file != null) {
            for (TEduBoardInfo board : file.boardInfoList) ids.add(board.boardId);
        }
        return ids;
    }

    /** Adds a board with the given background (may be null) to the current file and goes to it. */
    public String addBoard(String url) {
        TEduBoardFileInfo file = files.get(currentFile);
        String boardId = addBoardTo(file, newId("board_"), url);
        setCurrent(file, boardId);
        String fileId = file.fileId;
        fire(c -> c.onTEBAddBoard(Collections.singletonList(boardId), fileId),
                url == null || url.isEmpty() ? null : c -> c.onTEBSetBackgroundImage(url),
                c -> c.onTEBGotoBoard(boardId, fileId));
        return boardId;
    }

    /** A new file with one board per transcoded page; goes to its first board. */
    public String addTranscodeFile(TEduBoardTranscodeFileResult result) {
        if (result == null) return null;
        TEduBoardFileInfo file = newFile(newId("file_"), result.url);
        for (int i = 0; i < Math.max(1, result.pages); i++) {
            addBoardTo(file, newId("board_"), null);
        }
        String boardId = file.boardInfoList.get(0).boardId;
        setCurrent(file, boardId);
        fire(c -> c.onTEBAddTranscodeFile(file.fileId), c -> c.onTEBGotoBoard(boardId, file.fileId));
        return file.fileId;
    }

    /** A new file with one board per image URL, in order. Stays on the current board. */
    public String addImagesFile(List<String> urls) {
        if (urls == null || urls.isEmpty()) return null;
        TEduBoardFileInfo file = newFile(newId("file_"), urls.get(0));
        for (String url : urls) {
            addBoardTo(file, newId("board_"), url);
        }
        fire(c -> c.onTEBAddImagesFile(file.fileId));
        return file.fileId;
    }

    /** A new one-board video file; reports it loaded. Stays on the current board. */
    public String addVideoFile(String url) {
        TEduBoardFileInfo file = newFile(newId("file_"), url == null ? "" : url);
        addBoardTo(file, newId("board_"), null);
        videos.put(file.fileId, new VideoState());
        fire(c -> c.onTEBVideoStatusChanged(file.fileId, VIDEO_LOADED, 0, 0));
        return file.fileId;
    }

    /** A new one-board H5 file; reports it loaded. Stays on the current board. */
    public String addH5File(String url) {
        TEduBoardFileInfo file = newFile(newId("file_"), url == null ? "" : url);
        addBoardTo(file, newId("board_"), null);
        fire(c -> c.onTEBH5FileStatusChanged(file.fileId, 1));
        return file.fileId;
    }

    public void gotoBoard(String boardId) {
        String fileId = boardId == null ? null : boardFiles.get(boardId);
        if (fileId == null) return;
        setCurrent(files.get(fileId), boardId);
        fire(c -> c.onTEBGotoBoard(boardId, fileId));
    }

    /** Goes to the board the file was last on. */
    public void switchFile(String fileId) {
        TEduBoardFileInfo file = getFileInfo(fileId);
        if (file == null || file.boardInfoList.isEmpty()) return;
        gotoBoard(file.boardInfoList.get(file.pageIndex).boardId);
    }

    /**
     * Removes the board; a file left without boards is removed too. The default file keeps its
     * last board. Leaving the current board goes to a neighbour, or to the default file.
     */
    public void deleteBoard(String boardId) {
        String fileId = boardId == null ? null : boardFiles.get(boardId);
        if (fileId == null) return;
        TEduBoardFileInfo file = files.get(fileId);
        int index = indexOf(file, boardId);
        if (fileId.equals(DEFAULT_FILE_ID) && file.boardInfoList.size() == 1) return;
        file.boardInfoList.remove(index);
        file.pageCount = file.boardInfoList.size();
        boardFiles.remove(boardId);
        if (file.boardInfoList.isEmpty()) {
            files.remove(fileId);
            videos.remove(fileId);
        } else if (file.pageIndex >= file.pageCount || file.pageIndex > index) {
            file.pageIndex--;
        }
        fire(c -> c.onTEBDeleteBoard(Collections.singletonList(boardId), fileId));
        if (boardId.equals(currentBoard)) {
            TEduBoardFileInfo next = files.containsKey(fileId) ? file : files.get(DEFAULT_FILE_ID);
            gotoBoard(next.boardInfoList.get(next.pageIndex).boardId);
        }
    }

    private TEduBoardFileInfo newFile(String fileId, String downloadUrl) {
        TEduBoardFileInfo file = new TEduBoardFileInfo();
        file.fileId = fileId;
        file.downloadUrl = downloadUrl;
        file.boardInfoList = new ArrayList<>();
        files.put(fileId, file);
        return file;
    }

    private String addBoardTo(TEduBoardFileInfo file, String boardId, String backgroundUrl) {
        TEduBoardInfo board = new TEduBoardInfo();
        board.boardId = boardId;
        board.backgroundUrl = backgroundUrl;
        file.boardInfoList.add(board);
        file.pageCount = file.boardInfoList.size();
        boardFiles.put(boardId, file.fileId);
        return boardId;
    }

    private void setCurrent(TEduBoardFileInfo file, String boardId) {
        file.pageIndex = indexOf(file, boardId);
        currentFile = file.fileId;
        currentBoard = boardId;
    }

    private static int indexOf(TEduBoardFileInfo file, String boardId) {
        for (int i = 0; i < file.boardInfoList.size(); i++) {
            if (file.boardInfoList.get(i).boardId.equals(boardId)) return i;
        }
        return -1;
    }

    private TEduBoardInfo findBoard(String boardId) {
        TEduBoardFileInfo file = getFileInfo(boardFiles.get(boardId));
        return file == null ? null : file.boardInfoList.get(indexOf(file, boardId));
    }

    private String newId(String prefix) {
        return prefix + nextId++;
    }

    //endregion

    //region drawing state

    public boolean isDrawEnable() {
        return drawEnable;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public void setAccessibleUsers(List<String> users) {
        accessibleUsers = users == null ? new ArrayList<>() : new ArrayList<>(users);
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public void setBrushColor(TEduBoardColor color) {
        if (color != null) brushColor = color;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    public void setTextColor(TEduBoardColor color) {
        if (color != null) textColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setBoardContentFitMode(int mode) {
        contentFitMode = mode;
    }

    public void refresh() {
        renderView.invalidate();
        fire(TEduBoardCallback::onTEBRefresh);
    }

    //endregion

    //region content history

    /** Clears the current board (and its background if asked); an undoable action. */
    public void clear(boolean clearBackground) {
        TEduBoardInfo board = findBoard(currentBoard);
        ClearAction action = new ClearAction(currentBoard, board.backgroundUrl,
                clearBackground ? null : board.backgroundUrl);
        history.subList(historyPos, history.size()).clear();
        history.add(action);
        historyPos = history.size();
        board.backgroundUrl = action.after;
        fireHistoryStatus();
    }

    public void undo() {
        if (historyPos == 0) return;
        ClearAction action = history.get(--historyPos);
        TEduBoardInfo board = findBoard(action.boardId);
        if (board != null) board.backgroundUrl = action.before;
        fireHistoryStatus();
    }

    public void redo() {
        if (historyPos == history.size()) return;
        ClearAction action = history.get(historyPos++);
        TEduBoardInfo board = findBoard(action.boardId);
        if (board != null) board.backgroundUrl = action.after;
        fireHistoryStatus();
    }

    /** Drops every file and board but the default one, and the undo history. */
    public void reset() {
        String oldBoard = currentBoard;
        files.clear();
        boardFiles.clear();
        videos.clear();
        history.clear();
        historyPos = 0;
        createDefaultFile();
        if (!DEFAULT_BOARD_ID.equals(oldBoard)) {
            fire(c -> c.onTEBGotoBoard(DEFAULT_BOARD_ID, DEFAULT_FILE_ID));
        }
        fireHistoryStatus();
    }

    /** Sent after every change of the history, so an undo chain can follow each step. */
    private void fireHistoryStatus() {
        boolean canUndo = historyPos > 0;
        boolean canRedo = historyPos < history.size();
        fire(c -> c.onTEBUndoStatusChanged(canUndo), c -> c.onTEBRedoStatusChanged(canRedo));
    }

    private static class ClearAction {
        final String boardId;
        final String before;
        final String after;

        ClearAction(String boardId, String before, String after) {
            this.boardId = boardId;
            this.before = before;
            this.after = after;
        }
    }

    //endregion

    //region video

    /** Pauses the video of the current file, if it is a video file. */
    public void pauseVideo() {
        VideoState video = videos.get(currentFile);
        if (video == null) return;
        if (video.playingSince >= 0) {
            video.progress += (SystemClock.uptimeMillis() - video.playingSince) / 1000f;
            video.playingSince = -1;
        }
        fireVideoStatus(VIDEO_PAUSED, video);
    }

    /** Plays the video of the current file, if it is a video file; progress counts real time. */
    public void playVideo() {
        VideoState video = videos.get(currentFile);
        if (video == null) return;
        if (video.playingSince < 0) video.playingSince = SystemClock.uptimeMillis();
        fireVideoStatus(VIDEO_PLAYING, video);
    }

    private void fireVideoStatus(int status, VideoState video) {
        String fileId = currentFile;
        fire(c -> c.onTEBVideoStatusChanged(fileId, status, video.progress, video.duration));
    }

    public void startSyncVideoStatus(int intervalSeconds) {
        syncVideoInterval = intervalSeconds;
    }

    public void stopSyncVideoStatus() {
        syncVideoInterval = 0;
    }

    public void showVideoControl(boolean show) {
        videoControlShown = show;
    }

    public void setSyncVideoStatusEnable(boolean enable) {
        syncVideoStatusEnabled = enable;
    }

    /** Progress in seconds; the duration stays 0, as nothing reads the video. */
    private static class VideoState {
        float progress;
        float duration;
        long playingSince = -1;
    }

    //endregion

    public static class TEduBoardColor {
        private final int color;

        public TEduBoardColor(int color) {
            this.color = color;
        }
    }

    public static class TEduBoardTranscodeFileResult {
        public int pages;
        public String url;
        public String title;
        public String resolution;
    }

    public static class TEduBoardFileInfo {
        public String fileId;
        public String downloadUrl;
        public int pageIndex;
        public int pageCount;
        public List<TEduBoardInfo> boardInfoList;
    }

    public static class TEduBoardInfo {
        public String boardId;
        public String backgroundUrl;
    }

    public interface TEduBoardCallback {
        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBAddImagesFile(String fileId);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBHistroyDataSyncCompleted();

        void onTEBSetBackgroundImage(String url);

        void onTEBRefresh();

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);
    }
}
