/*
 * Hosts the TEduBoard whiteboard render view inside a live classroom and moves it between three
 * board kinds: plain white pages, staff pages with a background image, and one opened teaching
 * source (image pages, a transcoded lecture, a video, an H5 exam or a lesson flow). After
 * construction, callers wire in the bottom bar and function panel, then call initBoard, which
 * registers board callbacks and attaches the render view; onHide undoes that. The board id lists,
 * the page indexes, mBoardMode/mDocMode and the mode history mLastBoardModes are shared state that
 * show, hide, back and paging methods read and rewrite. A source reaches the board through
 * openSource: either a cached entry is restored, or a DocumentSource is loaded and its pages,
 * audio, video or exam are turned into boards.
 */
package com.quanevan.tyty.inst.ui.live_v2.whiteboard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.TaskLatch;
import com.quanevan.common.Utils.timer.SyncTimer;
import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.NumberUtils;
import com.quanevan.tyty.common.ui.StrUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.Utils.TextInputHelper;
import com.quanevan.tyty.inst.ui.live.LiveAudioPlayer;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.ui.LiveBoardPanel;
import com.quanevan.tyty.inst.ui.live.ui.FunctionPanel;
import com.quanevan.tyty.inst.ui.live_v2.InputDialog;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.BoardSession;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.callback.SimpleBoardCallback;
import com.quanevan.tyty.inst.ui.whitebord.BottomBar;
import com.quanevan.tyty.inst.ui.whitebord.CachedBoard;
import com.quanevan.tyty.inst.ui.whitebord.DocumentFactory;
import com.quanevan.tyty.inst.ui.whitebord.DocumentSource;
import com.quanevan.tyty.inst.ui.whitebord.LessonFlowController;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import solid.ren.skinlibrary.b.g;

public class TEduBoardSubview extends BaseSubview implements BottomBar.PageChangeListener {
    public static int[] toolModeValues = new int[]{0, 1, 2, 3};
    public static int defaultColorIndex = 0;
    /**
     * Colour resource ids for the brush and text palettes; defaultColorIndex and
     * defaultTextColorIndex pick the starting entry, here the first one for both.
     */
    public static int[] colorValues = new int[]{R.color.ls_color_black, R.color.ls_plus_text_blue, R.color.ls_color_red_100
            , R.color.ls_color_paint_green, R.color.ls_color_paint_purple, R.color.ls_color_paint_yellow, R.color.ls_color_paint_white};
    private int colorValue = g.a(colorValues[defaultColorIndex]);

    public static int defaultThinIndex = 1;
    /**
     * Brush thickness choices passed to setBrushThin; defaultThinIndex 1 makes the starting
     * thinValue 30.
     */
    public static int[] thinValues = new int[]{45, 30, 15};
    private int thinValue = thinValues[defaultThinIndex];

    public static int defaultTextColorIndex = 0;
    private int textColorInt = g.a(colorValues[defaultTextColorIndex]);
    private TEduBoardController.TEduBoardColor textColor;

    public static int defaultTextSizeIndex = 1;
    /**
     * Text size choices passed to setTextSize; defaultTextSizeIndex 1 makes the starting
     * textSizeValue 450.
     */
    public static int[] textSizeValues = new int[]{600, 450, 300};
    private int textSizeValue = textSizeValues[defaultTextSizeIndex];


    /**
     * Start from the default values above; setBrushColor and setBrushThin later overwrite
     * currentColor and currentThin with the last values applied to the controller.
     */
    private int currentColor = colorValue;
    private int currentThin = thinValue;
    private int currentTextColor = textColorInt;
    private int currentTextSize = textSizeValue;
    /**
     * Set true at the end of initBoard and false in onHide; isDocReady, isStaffReady and
     * isWhiteReady all require it, so nothing counts as shown while the render view is detached.
     */
    private boolean initialized = false;
    protected LiveAudioPlayer audioPlayer;
    public static int defaultPageIndex = 0;
    /**
     * Chooses how updateBottomView shows the tools; anything other than one_to_many_live uses the
     * plain bottom-view branch.
     */
    private eLectureType lectureType = eLectureType.one_to_many_live;

    private WhiteboardManager mWhiteboardManager;

    protected BoardSession boardManager;
    private BottomBar whiteboardControl;
    private FunctionPanel liveControl;
    private View bottomView;
    private ProgressBar loadingBar;
    private FrameLayout whiteboardContainer;

    /**
     * Drawing rights come from isTeacher or isActiveUser; setActiveUser derives boardEnabled from
     * both, and refreshDrawEnable passes the same rule to the controller.
     */
    private boolean isActiveUser;
    private boolean isTeacher;
    private TEduBoardController boardController;     //  白板控制器
    private SimpleBoardCallback boardEventCallback;
    /**
     * Registered in initBoard to switch the function panel between lesson-flow tools and default
     * tools on every board change.
     */
    private TEduBoardController.TEduBoardCallback toolsSwitchCallback;

    /**
     * Board ids for white pages and staff pages in page order; mWhiteBoardIndex and
     * mStaffBoardIndex point into them and grow when paging past the last page creates a new
     * board.
     */
    private List<String> mWhiteBoardIds = new ArrayList<>();
    private List<String> mStaffBoardIds = new ArrayList<>();
    /**
     * Board ids of the open image document in page order, so index i is page i. It is a LinkedList
     * because batches are loaded from the last one backwards and their boards are prepended with
     * addFirst.
     */
    private LinkedList<String> mDocBoardIds = new LinkedList<>();

    private int mWhiteBoardIndex = 0;
    private int mStaffBoardIndex = 0;
    /**
     * File id of a transcoded lecture; while it is non-null, canShowDoc and hasDocBoards report a
     * document even if mDocBoardIds is empty.
     */
    private String mCurrentFileId;
    /**
     * Shown flags for the three board kinds; combined with initialized they tell the canShow
     * methods whether another board is open to switch back to.
     */
    private boolean mWhiteBoardShown;
    private boolean mStaffShown;
    private boolean mDocShown;
    private boolean boardEnabled = false; //板书是否可用
    private DocumentSource mDocument;
    /**
     * Set when this view itself starts a page change (previous, next or typed page) and then seeks
     * the bar; gotoPage uses it to accept only the requested page coming back from the bar.
     */
    private boolean pendingPageJump;

    /**
     * Most-recent-last history of board modes, each mode at most once; the last entry is the board
     * on screen and popBoardHistory restores whatever becomes last after a mode is removed.
     */
    private LinkedList<eBoardMode> mLastBoardModes = new LinkedList<>();

    private eBoardMode mBoardMode = eBoardMode.unknow;
    /**
     * Which kind of source is open while mBoardMode is Doc; refreshBoardUi, popBoardHistory and
     * the page input all branch on it.
     */
    public eDocMode mDocMode = eDocMode.unknow;


    /**
     * True while the board shows a video file; updateBottomView is then called with false so
     * students lose the drawing tools.
     */
    private boolean mIsVideoBoard;

    /**
     * True while the lesson flow or exam owns the screen; refreshBoardUi sets it for exams, the
     * lesson flow's setToolbarVisible sets it to the opposite of toolbar visibility, and
     * leave/hide/reset clear it.
     */
    boolean opwActive = false;
    private SubviewListener mSubviewListener;

    private TextInputHelper textInputHelper;

    private LessonFlowController opwController;

    private LiveBoardPanel.SourceSkinListener controlListener;

    /**
     * Single background thread on which loadAllPages builds its URL list; the batches it starts
     * are posted back to the main handler.
     */
    private ScheduledExecutorService loadExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * File ids of image batches added by loadPageBoards, newest first; its size numbers the batch
     * in the mismatch log.
     */
    private LinkedList<String> mLoadedFileIds = new LinkedList<>();

    public eBoardMode getMode() {
        return mBoardMode;
    }

    public enum eBoardMode {
        unknow,
        White,
        Doc,
        Staff
    }

    public enum eDocMode {
        unknow,
        Doc,
        Video,
        Exam,
        opw
    }

    //    子视图监听器
    public interface SubviewListener {

        void onReset();

        void onCourseTypeChanged(eCourseOpenType type);

    }

    private final int sentinel = 0;


    private SyncTimer syncTimer = null;


    //    多少页板书换到一个文件里，超出后新建文件
    private final int pageBatchSize = 40;

    /**
     * Treated as "no real file": onBoardChanged and updataWpsPage skip file info lookup for it.
     */
    private final String defaultFileId = "#DEFAULT";

    /**
     * cacheCurrentDoc evicts only when the cache already holds more than this, so it can reach 11
     * entries: at 10 a new key is simply added, at 11 one is removed before the put.
     */
    final int maxBoardCount = 10;

    /**
     * Exam URL to board id and first video URL to file id, kept across sources so reopening the
     * same exam or video reuses its board or file instead of adding a new one.
     */
    private HashMap<String, String> ExamBoardIds = new LinkedHashMap<>();
    private Map<String, String> videoFileIds = new HashMap<>();
    /**
     * Board and file id of the exam or video currently open; cleared by leaveWhiteBoard,
     * hideDocBoard and resetDocState, and read by hasExamBoardId and hasVideoFileId.
     */
    private String ExamBoardId;
    private String videoFileId;
    private LiveRoom liveContext;
    public ImageView maskView;

    /**
     * Closed sources keyed by content id and content type joined with an underscore, in insertion
     * order; openSource restores from here before loading anything.
     */
    LinkedHashMap<String, CachedBoard> cachedBoards = new LinkedHashMap<>();

    public TEduBoardSubview(BaseActivity activity, LiveAudioPlayer audioPlayer, BoardSession boardManager, LiveRoom liveContext) {
        super(activity, R.layout.whiteboard_subview);
        this.liveContext = liveContext;
        // Teacher status is decided once here from the room's teacherId and is not changed
        // elsewhere; it gates audio, video control, page control and board reset.
        isTeacher = AppGlobal.userManager.isCurrentUser(liveContext.getRoomInfo().teacherId);
        this.audioPlayer = audioPlayer;
        this.boardManager = boardManager;
    }

    /**
     * The callback receives the added board's id, which callers keep in their board id lists.
     */
    public String requestBoardId(String pageUrl, final ResultCallback<String> resultCallback) {
        // White pages pass null as pageUrl; staff and audio-only pages pass a background image
        // URL. The id arrives later through the callback, so callers store it there rather than
        // relying on the return value.
        return mWhiteboardManager.addBoard(pageUrl, new WhiteboardManager.AddBoardCallback() {
            @Override
            public void onBoardAdded(String boardId, String url) {
                resultCallback.onFinish(boardId);
            }
        });
    }

    /**
     * Used by loadLectureDocument; the callback reports the created board ids and file id or an
     * error message.
     */
    private String transcodeFile(TEduBoardController.TEduBoardTranscodeFileResult transcodeResult, WhiteboardManager.TranscodeCallback callback) {
        return mWhiteboardManager.addTranscodeFile(transcodeResult, callback);
    }


    public void setControlListener(LiveBoardPanel.SourceSkinListener controlListener) {
        this.controlListener = controlListener;
    }

    /** The one goto listener bound by paging a transcoded document; unbindGotoListener removes it. */
    private WhiteboardManager.GotoListener gotoListener;

    /**
     * Removes the previously bound listener before adding the new one, so repeated next-page
     * presses on a transcoded document leave a single forwarding listener that passes goto board
     * and step events to the given callback.
     */
    private void bindGotoListener(final SimpleBoardCallback callback) {
        mWhiteboardManager.removeGotoListener(gotoListener);
        mWhiteboardManager.addGotoListener(gotoListener = new WhiteboardManager.GotoListener() {
            @Override
            public void onGotoBoard(String boardId, String fileId) {
                callback.onTEBGotoBoard(boardId, fileId);
            }

            @Override
            public void onGotoStep(int currentStep, int totalStep) {
                callback.onTEBGotoStep(currentStep, totalStep);
            }
        });
    }

    /**
     * Removes the listener bound by bindGotoListener; the callback argument is not used.
     */
    private void unbindGotoListener(final SimpleBoardCallback callback) {
        mWhiteboardManager.removeGotoListener(gotoListener);
        gotoListener = null;
    }


    /**
     * Teacher or active user may draw. A student's accessible users list is set to their own IM
     * user id, restricting edits to the shapes that user drew.
     */
    private void refreshDrawEnable() {
        if (boardController == null) {
            return;
        }
        boolean accessable = isTeacher || isActiveUser;
        if (boardController.isDrawEnable() == accessable) LSLogUtils.dTag("直播-腾讯白板", "白板当前状态：%s，mIsActiveUser：%s", accessable, isActiveUser);
        boardController.setDrawEnable(accessable);
        LSLogUtils.dTagAli("直播-腾讯白板", "设置白板是否可涂鸦：" + accessable);
        if (!isTeacher) {
            ArrayList<String> list = new ArrayList<>();
            list.add(AppGlobal.userManager.currentUser.txImUserId);
            boardController.setAccessibleUsers(list);
            LSLogUtils.dTag("直播-腾讯白板", "学员设置只可以操作白板自己绘制的图形");
        }
        LSLogUtils.dTag("直播-腾讯白板", "设置当前用户是否可以显示视频控制栏：%b", isTeacher);
    }

    /**
     * Caches the loading bar, the container the render view is added to and the mask image shown
     * over the board.
     */
    @Override
    protected void findViews() {
        loadingBar = (ProgressBar) findViewById(R.id.whiteboard_loading_pbar);
        whiteboardContainer = (FrameLayout) findViewById(R.id.whiteboard_container);
        maskView = (ImageView) findViewById(R.id.live_begin_live_in_wb_btn);
    }


    /**
     * Order matters: the event callback is registered and loadCurrentBoard applies the board
     * already on screen, then WhiteboardManager is created; methods that use mWhiteboardManager
     * must not run before this point. The render view is attached last, after loading ends and
     * initialized is set.
     */
    public void initBoard() {
        boardController = boardManager.getBoardController();
        boardManager.getCallbacks().addCallback(boardEventCallback = new SimpleBoardCallback() {

            @Override
            public void onTEBAddBoard(List<String> boardIds, String fileId) {
                super.onTEBAddBoard(boardIds, fileId);
                refreshDrawEnable();

            }

            @Override
            public void onTEBVideoStatusChanged(String file, int status, float progress, float duration) {
                super.onTEBVideoStatusChanged(file, status, progress, duration);
                com.b.a.i.a("mTicManager.onTEBVideoStatusChanged," + progress);
                TEduBoardSubview.this.onVideoStatusChanged(file, status, progress, duration);
            }

            @Override
            public void onTEBGotoBoard(String boardId, String fileId) {
                super.onTEBGotoBoard(boardId, fileId);
                // For a transcoded document the page bar follows the file's page index before the
                // usual board-change handling runs.
                if (isOpwBoard()) TEduBoardSubview.this.updataWpsPage(boardId, fileId);
                onBoardChanged(boardId, fileId);
            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {
                super.onTEBHistroyDataSyncCompleted();
            }

            @Override
            public void onTEBSetBackgroundImage(String url) {
                super.onTEBSetBackgroundImage(url);
            }

            @Override
            public void onTEBRefresh() {
                // Ends the progress indicator that refreshBoard shows before calling refresh on
                // the controller.
                getActivity().hideProgress();
            }
        });
        // Brings the UI in line with the board and file the controller already shows, for example
        // when the board had history before this view was initialised.
        loadCurrentBoard();

        boardManager.getCallbacks().addCallback(mWhiteboardManager = new WhiteboardManager(boardController));
        boardManager.getCallbacks().addCallback(toolsSwitchCallback = new SimpleBoardCallback() {

            @Override
            public void onTEBGotoBoard(String boardId, String fileId) {
                if (liveControl == null) return;
                // Lesson-flow tools appear only when a lesson flow is open as the document and it
                // has taken over the toolbar; any other board change restores the default tools.
                if (mBoardMode == eBoardMode.Doc && mDocMode == eDocMode.opw
                        && isOpwActive()) {
                    liveControl.showOpwTools();
                } else {
                    liveControl.showDefaultTools();
                }
            }
        });
        // Teachers reset the board content here, and draw permission is applied for everyone.
        resetController();


        applyVideoControl();


        loadingBar.setVisibility(View.GONE);
        initialized = true;

        // The render view can still belong to this container or another one after an earlier
        // initBoard; Android refuses to add a view that already has a parent, so it is detached
        // first.
        View boardView = boardController.getBoardRenderView();
        if (boardView.getParent() != null) {
            removeRenderView();
            removeFromParent(boardView);
        }
        // The text input helper is bound to the render view. setToolType enables it only for the
        // text tool.
        textInputHelper = TextInputHelper.attach(mActivity, boardView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        whiteboardContainer.addView(boardView, layoutParams);
        LSLogUtils.dTag("直播-腾讯白板-初始化流程", "添加腾讯白板View到父容器");
    }

    /**
     * Feeds the controller's current board and file through onBoardChanged, so video detection and
     * tool visibility match what is already showing.
     */
    private void loadCurrentBoard() {
        onBoardChanged(boardController.getCurrentBoard(), boardController.getCurrentFile());
        com.b.a.i.a("mTicManager.onTEBHistroyDataSyncCompleted: boardId->%s  fileId->%s", boardController.getCurrentBoard(), boardController.getCurrentFile());

    }

    /**
     * Failures while detaching are logged and swallowed so initialisation continues.
     */
    private void removeFromParent(View view) {
        try {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        } catch (Exception e) {
            LSLogUtils.dTagAli("直播-腾讯白板", "白板内存泄漏," + e.getMessage());
        }
    }



    /**
     * Lets the owner mark the view uninitialised without onHide; the isXReady checks then report
     * nothing shown.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isBoardEnabled() {
        return boardEnabled;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called back by the bottom bar, for example when audio playback reaches a page. Pages at or
     * past getPageCount are ignored. While pendingPageJump is set only the requested page passes;
     * otherwise a call for the page already shown is dropped. Example: nextDocPage sets index 3
     * and pending, the bar seeks and calls gotoPage(3), which clears pending and opens board 3; a
     * stray call for page 2 meanwhile is dropped.
     */
    @Override
    public void gotoPage(int page) {
        if (mDocument == null) return;

        if (page >= mDocument.getPageCount()) return;
        if (pendingPageJump && mDocument.getPageIndex() != page) return;
        if (!pendingPageJump && mDocument.getPageIndex() == page) return;
        pendingPageJump = false;
        LSLogUtils.dTag("直播-背景音频", "播放第%d页", page + 1);
        mDocument.setPageIndex(page);
        // Reads the list once; leave, hide and reset assign a new list instead of clearing this
        // one.
        final List<String> thisDocBoardIds = mDocBoardIds;
        if (thisDocBoardIds != null) {

            // A page with no board yet snaps back to the last loaded board; with an empty list
            // this sets -1, which showPage then turns into 0.
            if (mDocument.getPageIndex() < thisDocBoardIds.size()) {
                //  存在的白板，跳转即可
                String docBoardId = thisDocBoardIds.get(mDocument.getPageIndex());
                boardController.gotoBoard(docBoardId);
            } else {
                //  超过当前拥有的白板， 返回到最后一页
                mDocument.setPageIndex(thisDocBoardIds.size() - 1);
            }
            showPage(false);
        }
    }


    /**
     * Tears down what initBoard set up: the render view, the event callback, the WhiteboardManager
     * and the undo listener; initBoard must run again before the board is shown.
     */
    @Override
    public void onHide() {
        super.onHide();
        initialized = false;
        removeRenderView();
        unregisterListener();
        unregisterCallback(mWhiteboardManager);
        unregisterCallback(callback_Undo);
        callback_Undo = null;
    }

    /**
     * Removes the render view only from this view's container.
     */
    private void removeRenderView() {
        if (boardController != null) {
            View boardView = boardController.getBoardRenderView();
            if (whiteboardContainer != null && boardView != null) {
                whiteboardContainer.removeView(boardView);
            }
        }
    }


    /**
     * Removes only boardEventCallback; the others are removed in onHide by unregisterCallback.
     */
    private void unregisterListener() {
        if (boardManager != null && boardManager.getCallbacks() != null) {
            boardManager.getCallbacks().removeCallback(boardEventCallback);
        }
    }

    /**
     * Leaves the current source but keeps white and staff boards. The document is cached before
     * its fields are cleared, and mDocBoardIds gets a new list so the cached list keeps its ids.
     */
    public void leaveWhiteBoard() {

        LSLogUtils.dTag("直播-腾讯白板", "leaveWhhiteBoard");

        pauseVideoPlayback();
        cacheCurrentDoc();

        stopAudio();


        // A lesson flow is reset so its controller starts clean next time; the controller object
        // itself is kept and reused.
        if (mDocMode == eDocMode.opw) {
            opwController.reset();
            opwActive = false;
        }

        mCurrentFileId = null;

        mDocBoardIds = new LinkedList<>();
        ExamBoardId = null;
        videoFileId = null;
        mBoardMode = eBoardMode.unknow;
        mDocMode = eDocMode.unknow;

        mLastBoardModes.clear();

        mWhiteBoardShown = false;
        mStaffShown = false;
        mDocShown = false;

        if (boardController != null) {

            if (syncTimer != null) {
                syncTimer.cancel();
                syncTimer = null;
            }
        }

        if (whiteboardControl != null) whiteboardControl.close();
    }

    /**
     * Only the teacher plays background audio; exceptions from stop are ignored so leaving and
     * loading continue.
     */
    private void stopAudio() {
        if (audioPlayer != null && isTeacher) {
            try {
                LSLogUtils.dTag("直播-背景音频", "音频播放已停止");
                audioPlayer.stop();
            } catch (Exception e) {

            }

        }
    }


    /**
     * Teacher only: audio stops, the file is switched and video playback and its status sync to
     * students are stopped.
     */
    private void pauseVideoPlayback() {
        if (isTeacher) {
            stopAudio();
            switchFile("");
            boardController.pauseVideo();
            boardController.stopSyncVideoStatus();
        }
    }

    /**
     * The audio/player part of the bar is reset only for a teacher with a document loaded.
     */
    public void updateControlBar() {
        if (audioPlayer != null && mDocument != null && isTeacher) {
            whiteboardControl.resetPlayer();
        }
    }

    /**
     * Switching to white pages is offered only when white boards exist and another board (document
     * or staff) is currently shown.
     */
    public boolean canShowWhiteBoard() {
        return mWhiteBoardIds.size() > 0 && (isDocReady() || isStaffReady());
    }

    /**
     * Requires at least one white board; mWhiteBoardIndex keeps the page last viewed. The
     * lesson-flow state is saved so showOpw can restore it later.
     */
    public void showWhiteBoard() {
        boardController.gotoBoard(mWhiteBoardIds.get(mWhiteBoardIndex));

        mWhiteBoardShown = true;
        mBoardMode = eBoardMode.White;
        pushBoardHistory(eBoardMode.White);

        refreshBoardUi();

        hideDocPager();

        if (opwController != null) opwController.saveCurrentState();
    }

    /**
     * With no white board yet, one is created; its id is the first list entry, which matches
     * mWhiteBoardIndex 0.
     */
    public void showWhiteBoardAsync(final OnFinishCallback onFinishCallback) {
        if (mWhiteBoardIds.size() > 0) {
            showWhiteBoard();
            if (onFinishCallback != null) onFinishCallback.onFinish(true);
            return;
        }

        requestBoardId(null, new ResultCallback<String>() {
            @Override
            public void onFinish(String boardId) {
                mWhiteBoardShown = true;
                mWhiteBoardIds.add(boardId);
                mBoardMode = eBoardMode.White;
                pushBoardHistory(eBoardMode.White);
                refreshBoardUi();
                if (onFinishCallback != null) onFinishCallback.onFinish(true);
            }
        });
    }

    /**
     * LinkedList.remove(Object) drops only the first match, so it repeats until nothing is removed
     * and no copy of the mode stays.
     */
    private void RemoveHistory(eBoardMode boardMode) {
        boolean removeEnable = false;
        while (!removeEnable) {
            removeEnable = !mLastBoardModes.remove(boardMode);
        }
    }

    /**
     * Moves the mode to the end. Example: [White, Doc] after pushing White becomes [Doc, White].
     */
    private void pushBoardHistory(eBoardMode boardMode) {
        RemoveHistory(boardMode);
        mLastBoardModes.add(boardMode);
    }

    /**
     * Removes the mode being left and restores the mode that is now last, without pushing it
     * again. Example: [White, Doc, Staff] after leaving Staff becomes [White, Doc] and the
     * document is shown. An empty history leaves the board as it is.
     */
    private void popBoardHistory(eBoardMode boardMode) {
        RemoveHistory(boardMode);
        eBoardMode lastMode = this.mLastBoardModes.peekLast();
        if (lastMode == null) return;
        switch (lastMode) {
            case White:
                if (boardMode == eBoardMode.White) return;

                if (mWhiteBoardIndex < mWhiteBoardIds.size()) {
                    boardController.gotoBoard(mWhiteBoardIds.get(mWhiteBoardIndex));
                }
                mBoardMode = eBoardMode.White;
                refreshBoardUi();
                break;
            case Doc:
                if (boardMode == eBoardMode.Doc) return;
                // A transcoded lecture is restored by switching back to its file; an image
                // document goes to the board of its saved page; video and exam reopen through
                // showVideo and showExam; with no document, an open lesson flow is restored.
                if (mDocument != null && mDocument.getTranscodeResult() != null) {
                    switchFile(mCurrentFileId);
                    mBoardMode = eBoardMode.Doc;
                    mDocMode = eDocMode.Doc;
                    refreshBoardUi();
                } else if (mDocument != null) {
                    if (mDocMode == eDocMode.Doc && mDocument.getPageIndex() < mDocBoardIds.size()) {
                        boardController.gotoBoard(mDocBoardIds.get(mDocument.getPageIndex()));
                        mBoardMode = eBoardMode.Doc;
                        refreshBoardUi();
                    } else if (mDocMode == eDocMode.Video) {
                        showVideo();
                    } else if (mDocMode == eDocMode.Exam) {
                        showExam();
                    }
                } else if (mDocMode == eDocMode.opw) {
                    showOpw();
                }
                break;
            case Staff:
                if (boardMode == eBoardMode.Staff) return;
                if (mStaffBoardIndex < mStaffBoardIds.size()) {
                    boardController.gotoBoard(mStaffBoardIds.get(mStaffBoardIndex));
                }
                mBoardMode = eBoardMode.Staff;
                refreshBoardUi();
                break;
        }
    }

    /**
     * The history is popped first, so the previous board is shown before the white flag drops.
     */
    public void hideWhiteBoard() {
        popBoardHistory(eBoardMode.White);

        mWhiteBoardShown = false;
    }

    /**
     * True for a transcoded file, or for image boards while another kind of board is shown.
     */
    public boolean canShowDoc() {
        return mCurrentFileId != null || (mDocBoardIds.size() > 0 && (isWhiteReady() || isStaffReady()));
    }

    public boolean hasDocBoards() {
        return mCurrentFileId != null || mDocBoardIds.size() > 0;
    }

    public boolean hasVideoFileId() {
        if (mDocument == null) return false;
        return videoFileId != null && (isWhiteReady() || isStaffReady());
    }

    /**
     * True when the first video URL of the document already has a file id from an earlier
     * showVideo.
     */
    public boolean hasCachedVideo() {
        if (mDocument == null) return false;
        return mDocument.getVideoUrls().size() > 0 && videoFileIds.get(mDocument.getVideoUrls().get(0)) != null;
    }

    public boolean hasExamBoardId() {
        if (mDocument == null) return false;
        return ExamBoardId != null && (isWhiteReady() || isStaffReady());
    }

    /**
     * True when the document's exam URL already has a board from an earlier loadExam or showExam.
     */
    public boolean hasCachedExam() {
        if (mDocument == null) return false;
        return ExamBoardIds.get(mDocument.getExamUrl()) != null;
    }

    public boolean hasOpwHelper() {
        return opwController != null && (isWhiteReady() || isStaffReady());
    }

    /**
     * Order matters: the previous board is shown first, then the document is cached while
     * mDocShown is still true (cacheCurrentDoc returns when it is false), and only then are the
     * document fields cleared.
     */
    public void hideDocBoard() {

        LSLogUtils.dTag("直播-腾讯白板", "hideDocBoard");

        popBoardHistory(eBoardMode.Doc);

        cacheCurrentDoc();

//        关闭控制栏
        if (whiteboardControl != null) whiteboardControl.close();
        if (mSubviewListener != null) mSubviewListener.onReset();

        mDocBoardIds = new LinkedList<>();
        ExamBoardId = null;
        videoFileId = null;
        mDocShown = false;
        mDocument = null;
        if (mDocMode == eDocMode.opw) {
            opwController.reset();
            opwActive = false;
        }
        mDocMode = eDocMode.unknow;
    }

    /**
     * Same clean-up as hideDocBoard but without touching the history or the board on screen; used
     * before another source replaces the current one.
     */
    public void resetDocState() {

        cacheCurrentDoc();

//        关闭控制栏
        if (whiteboardControl != null) whiteboardControl.close();
        if (mSubviewListener != null) mSubviewListener.onReset();

        mDocBoardIds = new LinkedList<>();
        ExamBoardId = null;
        videoFileId = null;
        mDocShown = false;

        mDocument = null;
        if (mDocMode == eDocMode.opw) {
            opwController.reset();
            opwActive = false;
        }

        mDocMode = eDocMode.unknow;
    }

    /**
     * Stores the current list, file id, mode and document under the key openSource looks up. Past
     * the size limit, the entry findLastEntry returns (last in insertion order) is dropped and its
     * boards are deleted from the controller. Putting an existing key replaces its value and keeps
     * its place in the order.
     */
    private void cacheCurrentDoc() {
        if (mDocument == null || !mDocShown) return;
        CachedBoard cacheObj = new CachedBoard(mDocBoardIds, mCurrentFileId, mDocMode, mDocument);
        String key = String.format("%s_%s", mDocument.getId(), mDocument.getContentType());
        if (cachedBoards.size() > maxBoardCount) {
            Map.Entry<String, CachedBoard> lastEntry = findLastEntry(cachedBoards);
            CachedBoard removedCache = lastEntry.getValue();
            cachedBoards.remove(lastEntry.getKey());
            for (String boardId : removedCache.boardIds) {
                boardController.deleteBoard(boardId);
            }
        }
        cachedBoards.put(key, cacheObj);
    }

    /**
     * Walks the whole map, since LinkedHashMap gives no direct access to its last entry; returns
     * null for an empty map.
     */
    public <K, V> Map.Entry<K, V> findLastEntry(LinkedHashMap<K, V> linkedHashMap) {
        Iterator<Map.Entry<K, V>> iterator = linkedHashMap.entrySet().iterator();
        Map.Entry<K, V> lastEntry = null;
        while (iterator.hasNext()) {
            lastEntry = iterator.next();
        }
        return lastEntry;
    }

    /**
     * A transcoded lecture is shown by switching to its file; an image document by the board of
     * its current page. A page without a board logs and leaves the mode unchanged.
     */
    public void showDocBoard() {
        if (mDocument == null) {
            LSLogUtils.d("切换至白板失败\n,mDocument==null");
            return;
        }
        if (mDocument.getTranscodeResult() != null) {
            switchFile(mCurrentFileId);
            mBoardMode = eBoardMode.Doc;
            pushBoardHistory(eBoardMode.Doc);
            refreshBoardUi();
        } else if (mDocument.getPageIndex() > mDocBoardIds.size() - 1) {
            LSLogUtils.d("切换至白板失败\n,id不存在,");
            return;
        } else {
            String boardId = mDocBoardIds.get(mDocument.getPageIndex());
            if (boardId != null) {
                boardController.gotoBoard(boardId);
                mBoardMode = eBoardMode.Doc;
                pushBoardHistory(eBoardMode.Doc);
                refreshBoardUi();
                if (controlListener != null) controlListener.applyBookSkin();
            } else {
                LSLogUtils.d("切换至教材失败\n，ID为空");
            }

        }
    }

    /**
     * Requires setControlBar to have run. Page and play controls are always set to teacher-only,
     * even when the mode is unknown; the rest depends on the mode, and a Doc source is further
     * split by mDocMode.
     */
    private void refreshBoardUi() {

        whiteboardControl.setPageControlEnabled(isTeacher);
        whiteboardControl.setPlayControlEnabled(isTeacher);

        if (mBoardMode == null || mBoardMode == eBoardMode.unknow)
            return;
        whiteboardControl.setPlayerStatus(ePlayerStatus.Pause);
        switch (mBoardMode) {
            case White:
                updateControlBar();
                whiteboardControl.setAudioVisible(false);
                whiteboardControl.updatePages(mBoardMode, mWhiteBoardIds.size(), mWhiteBoardIndex, isOpwBoard(), true);
                updateBottomView(true);
                setPagerState(false, false);
                setOpwControls(true);
                liveControl.exitSlideMode();
                break;
            case Doc:
                switch (mDocMode) {
                    case Doc:
                        if (mDocument == null) return;
                        // Transcoded files get the file-paging layout; image documents get
                        // per-board paging.
                        if (mDocument.getTranscodeResult() != null) {
                            whiteboardControl.updateFilePages(mBoardMode, mDocument.getPageCount(), mDocument.getPageIndex(), true, true, true);
                        } else {
                            whiteboardControl.updatePages(mBoardMode, mDocument.getPageCount(), mDocument.getPageIndex(), isOpwBoard(), false);
                        }
                        whiteboardControl.setAudioVisible(mDocument.hasAudio());
                        updateBottomView(true);
                        setPagerState(true, false);
                        break;
                    case Video:
                        updateControlBar();
                        whiteboardControl.setAudioVisible(false);
                        whiteboardControl.setPagerVisibility(View.GONE);
                        updateBottomView(false);
                        setPagerState(true, true);
                        break;
                    case Exam:
                        updateControlBar();
                        whiteboardControl.setAudioVisible(false);
                        whiteboardControl.setPagerVisibility(View.GONE);
                        // An exam takes over the screen: slide mode on, drawing toolbar off and
                        // opwActive set.
                        liveControl.enterSlideMode();
                        setOpwControls(false);
                        updateBottomView(true);
                        setPagerState(true, true);
                        opwActive = true;
                        break;
                }

                break;
            case Staff:
                updateControlBar();
                whiteboardControl.setAudioVisible(false);
                whiteboardControl.updatePages(mBoardMode, mStaffBoardIds.size(), mStaffBoardIndex, isOpwBoard(), true);
                updateBottomView(true);
                setPagerState(false, false);
                break;
        }
    }

    /**
     * Updates only the page numbers in the bar for the current mode, without the visibility
     * changes refreshBoardUi makes.
     */
    private void refreshPageIndex() {
        if (mBoardMode == null || mBoardMode == eBoardMode.unknow)
            return;
        switch (mBoardMode) {
            case White:
                whiteboardControl.updatePages(mBoardMode, mWhiteBoardIds.size(), mWhiteBoardIndex, isOpwBoard(), true);
                break;
            case Doc:
                if (mDocument != null)
                    whiteboardControl.updatePages(mBoardMode, mDocument.getPageCount(), mDocument.getPageIndex(), isOpwBoard(), false);
                break;
            case Staff:
                whiteboardControl.updatePages(mBoardMode, mStaffBoardIds.size(), mStaffBoardIndex, isOpwBoard(), true);
                break;
        }
    }


    /**
     * Pages and audio load in parallel as two tasks of one latch, and callback is set as the
     * latch's all-finished handler. Any previous audio is stopped first.
     */
    private void loadDocument(DocumentSource document, final OnFinishCallback callback) {

        stopAudio();
        mDocument = document;

        if (document == null) {
            LSLogUtils.d("Document为空");
            callback.onFinish(false);
        }
        TaskLatch allFinishLatch = new TaskLatch("waitLoadBoard");

        OnFinishCallback loadPagesLatch = allFinishLatch.newTask("loadAllpages");
        loadPages(loadPagesLatch);


        OnFinishCallback loadAudioLatch = allFinishLatch.newTask("loadAudio");
        loadDocAudio(loadAudioLatch);

        allFinishLatch.setOnAllFinished(callback);
    }


    /**
     * Students get no audio, so their audio task finishes at once.
     */
    private void loadDocAudio(OnFinishCallback callback) {
        if (isTeacher) {
            loadAudio(mDocument, callback);
        } else {
            callback.onFinish(true);
        }
    }

    /**
     * Chooses one loader in order: image pages, then audio only, then exam, then video. A document
     * with both pages and videos loads as pages, with the video enabled through the doc pager in
     * loadAllPages.
     */
    private void loadPages(final OnFinishCallback callback) {

        if (mDocument == null) {
            return;
        }
        if (mDocument.getPageCount() > 0) {
            boardController.setBoardContentFitMode(0);
            loadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    loadAllPages(callback);
                }
            });
        } else if (mDocument.hasAudio()) {
            // An audio-only document gets a single board with a default audio image in front of
            // mDocBoardIds, so the page index 0 points at it.
            boardController.setBoardContentFitMode(0);
            String defaultImageUrl = getAudioImageUrl();
            requestBoardId(defaultImageUrl, new ResultCallback<String>() {
                @Override
                public void onFinish(String boardId) {
                    //  新增白板
                    if (boardId == null) {
                        LSLogUtils.dAli("新增白板为空:\n %s", boardId);
                    } else {
                        mDocBoardIds.addFirst(boardId);
                    }
                    setDocPageEnabled(false);
                    mBoardMode = eBoardMode.Doc;
                    mDocMode = eDocMode.Doc;
                    pushBoardHistory(mBoardMode);
                    refreshBoardUi();
                    callback.onFinish(true);
                }
            });
        } else if (mDocument.isExam()) {
            loadExam(callback);
        } else if (!(mDocument.getVideoUrls() == null || mDocument.getVideoUrls().size() == 0)) {
            boardController.setBoardContentFitMode(0);
            if (mDocument.getVideoUrls() != null && mDocument.getVideoUrls().size() > 0) {
                com.b.a.i.a("mDocument.getPageVideoUrl():" + mDocument.getVideoUrls().get(0));
                requestBoardId(null, new ResultCallback<String>() {
                    @Override
                    public void onFinish(String boardId) {
                        setDocPageEnabled(false);
                        mBoardMode = eBoardMode.Doc;
                        pushBoardHistory(mBoardMode);
                        showVideo();
                        callback.onFinish(true);
                    }
                });
            } else {
                setDocPageEnabled(false);
                mBoardMode = eBoardMode.Doc;
                pushBoardHistory(mBoardMode);
                showVideo();
                callback.onFinish(true);
            }

        }
    }


    /**
     * Runs on loadExecutor. Collects page URLs, then loads batches from the last one down to the
     * first, so mDocBoardIds ends up in page order.
     */
    private void loadAllPages(final OnFinishCallback callback) {

        if (mDocument == null) {
            return;
        }
        List<String> all_urls = new ArrayList<>();
        for (int u = 0; u < mDocument.getPageCount(); u++) {
            all_urls.add(mDocument.getPageUrl(u));
        }

        //  加载每一组图片
        final int totalBoards = all_urls.size();
        // Starting batch index is the batch count minus one. Example: 95 pages gives ceil(95 / 40)
        // = 3 batches, so loading starts at batch 2.
        loadBatch(all_urls, ((int) Math.ceil(totalBoards * 1f / pageBatchSize)) - 1, new OnFinishCallback() {
            @Override
            public void onFinish(boolean successful) {
                // A failed batch, a document closed while its pages loaded, or too few boards for
                // the current page open no board.
                if (!successful || mDocument == null || mDocument.getPageIndex() >= mDocBoardIds.size()) {
                    callback.onFinish(false);
                    return;
                }
                // A page document that also has videos keeps the doc pager enabled so the video
                // can be reached from it.
                if (!(mDocument.getVideoUrls() == null || mDocument.getVideoUrls().size() == 0)) {
                    //  有视频的播放课件
                    setDocPageEnabled(true);
                    if (controlListener != null) controlListener.applyBookSkin();

                } else {
                    setDocPageEnabled(false);
                }

                // Opens the board at the document's current page index, checked above to be below
                // mDocBoardIds.size().
                mWhiteboardManager.gotoBoard(mDocBoardIds.get(mDocument.getPageIndex()), new WhiteboardManager.GotoCallback() {
                    @Override
                    public void onGoto(String boardId, String fileId) {
                    }
                });
                mDocMode = eDocMode.Doc;
                mBoardMode = eBoardMode.Doc;
                pushBoardHistory(mBoardMode);
                refreshBoardUi();
                callback.onFinish(true);
            }
        });
    }


    /**
     * A negative index fails at once. After a batch loads, batch 0 ends the chain with its result
     * and any other batch starts the one before it.
     */
    private void loadBatch(List<String> all_pages, int batchIndex, final OnFinishCallback callback) {
        if (batchIndex < 0) {
            callback.onFinish(false);
            return;
        }
        OnFinishCallback loadPageBoardsCallback = new OnFinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (batchIndex == 0) {
                    //  第一组已加载，结束
                    callback.onFinish(success);
                } else {
                    //  继续加载前一组
                    loadBatch(all_pages, batchIndex - 1, callback);
                }
            }
        };

        // Page range of this batch. Example with 95 pages: batch 2 covers 80 up to min(95, 120) =
        // 95, exclusive, so pages 80 to 94.
        List<String> batchPages = all_pages.subList(batchIndex * pageBatchSize, Math.min(all_pages.size(), (batchIndex + 1) * pageBatchSize));

        loadPageBoards(batchPages, batchIndex == 0, loadPageBoardsCallback);
    }

    /**
     * Posts to the app's main handler, so the controller is called there even though the chain
     * starts on loadExecutor. One image file is added per batch and its boards are prepended to
     * mDocBoardIds.
     */
    private void loadPageBoards(final List<String> urls, final boolean isFirstBatch, final OnFinishCallback callback) {

        AppGlobal.app.mainHandler.post(new Runnable() {
            @Override
            public void run() {
//        批量添加图片文件
                mWhiteboardManager.addImagesFile(urls, new WhiteboardManager.FileCallback() {
                    @Override
                    public void onFileAdded(String fileId) {
                        mLoadedFileIds.addFirst(fileId);

                        TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(fileId);

                        // Without file info the batch counts as done but adds no boards, so later
                        // page indexes may have no board.
                        if (fileInfo == null || fileInfo.boardInfoList == null) {
                            LSLogUtils.dAli("未获取到白板文件数据");
                            callback.onFinish(true);
                            return;
                        }

                        // A board count that differs from the URL count fails the batch and,
                        // through loadBatch, the whole chain.
                        if (fileInfo.boardInfoList.size() != urls.size()) {

                            LSLogUtils.dAli("第%d组图片 \uFF0C白板和图片数量对应不上, %s, %s", mLoadedFileIds.size(), urls.size(), fileInfo.boardInfoList.size());
                            callback.onFinish(false);
                            return;
                        }

                        //  添加白板
                        for (int i = fileInfo.boardInfoList.size() - 1; i >= 0; i--) {
                            TEduBoardController.TEduBoardInfo boardInfo = fileInfo.boardInfoList.get(i);
                            if (boardInfo != null) {
                                mDocBoardIds.addFirst(boardInfo.boardId);
                            } else {
                                LSLogUtils.dAli("获取白板数据为空");
                            }
                        }
                        // After the first batch, which is the last one loaded, the total is
                        // checked against the page count; a mismatch is only logged.
                        if (isFirstBatch && mDocument != null && mDocBoardIds.size() != mDocument.getPageCount()) {
                            LSLogUtils.dAli("整体白板和图片数量对应不上, %d, %d ,%d", mDocBoardIds.size(), mDocument.getPageCount(), fileInfo.boardInfoList.size());
                        }
                        callback.onFinish(true);
                    }
                });
            }
        });
    }


    @Deprecated
    private void setDocPageEnabled(boolean enabled) {
        if (liveControl != null) liveControl.setDocPagerEnabled(enabled);
    }

    /**
     * Always disables the doc pager, used when white pages are shown.
     */
    private void hideDocPager() {
        if (liveControl != null) liveControl.setDocPagerEnabled(false);
    }

    /**
     * Slide mode is entered only when the pager is disabled, resetMode is set and the last tool
     * was the mouse.
     */
    private void setPagerState(boolean enabled, boolean resetMode) {
        if (liveControl != null) {
            liveControl.setPagerEnabled(enabled);
            if (!enabled && resetMode && toolMode == TEduBoardController.TEDU_BOARD_TOOL_TYPE_MOUSE)
                liveControl.enterSlideMode();
        }
    }

    /**
     * Turns the drawing toolbar on or off in the function panel.
     */
    private void setOpwControls(boolean enable) {
        if (liveControl != null) {
            liveControl.setToolbarEnabled(enable);
            // Disabling the toolbar while the eraser is selected also clears that selection.
            if (!enable && toolMode == TEduBoardController.TEDU_BOARD_TOOL_TYPE_ERASER)
                liveControl.clearEraserSelection();
        }
    }

    /**
     * If the view is hidden or gone when the audio info arrives, the bar is left alone; in every
     * case the latch task is finished with success.
     */
    private void loadAudio(DocumentSource doc, final OnFinishCallback callback) {
        doc.loadAudio(new ResultCallback<AudioInfo>() {
            @Override
            public void onFinish(AudioInfo audioInfo) {
                if (getView() == null || getView().getVisibility() != View.VISIBLE) {
                    callback.onFinish(true);
                    return;
                }
                if (audioInfo == null) {
                    whiteboardControl.setAudioVisible(false);
                    callback.onFinish(true);
                } else {
                    whiteboardControl.setAudioVisible(true);
                    whiteboardControl.setAudio(audioInfo, null, TEduBoardSubview.this);
                    callback.onFinish(true);
                }
            }
        });
    }

    public boolean isOpwActive() {
        return opwActive;
    }

    /**
     * Does nothing and does not call back unless boardEnabled is true. Lesson-flow sources go to
     * LessonFlowController; other sources are restored from cachedBoards or loaded from their
     * content id and type.
     */
    public void openSource(OpenSource openSource, final OnFinishCallback callback) {

        if (!boardEnabled) {
            return;
        }

        mDocShown = true;
        if (openSource.isOpwType()) {
            mBoardMode = eBoardMode.Doc;
            mDocMode = eDocMode.opw;
            pushBoardHistory(mBoardMode);
            // The controller is created on first use and kept; later lesson flows are passed to it
            // through loadOpenSource.
            if (opwController == null) {
                opwController = new LessonFlowController(openSource, getActivity(), liveContext, mWhiteboardManager, whiteboardControl, new OnFinishCallback() {
                    @Override
                    public void onFinish(boolean successful) {
                        refreshBoardUi();
                    }
                }, new LessonFlowController.StepCallback() {
                    @Override
                    public void setSlideEnabled(boolean enabled) {
                        setPagerState(enabled, false);
                        if (enabled) {
                            liveControl.enterSlideMode();
                        } else {
                            liveControl.exitSlideMode();
                        }
                    }

                    @Override
                    public void setBoardVisible(boolean visible) {
                        updateBottomView(visible);
                    }

                    @Override
                    public void setToolbarVisible(boolean visible) {
                        setOpwControls(visible);
                        // A hidden toolbar means the lesson flow has the screen, which
                        // toolsSwitchCallback and setControlBar check through opwActive.
                        opwActive = !visible;
                    }
                });
            } else {
                opwController.loadOpenSource(openSource);
            }
            callback.onFinish(true);
        } else {
            String contentId = openSource.getId();
            eContentType contentType = openSource.geteContentType();

            // Same key format as cacheCurrentDoc, so a source closed earlier maps back to its
            // boards.
            String key = String.format("%s_%s", contentId, contentType);

            CachedBoard cached = cachedBoards.get(key);

            if (cached != null) {

                // The cached board list object itself becomes current; later resets assign new
                // lists rather than clearing it.
                mDocument = cached.document;
                mDocMode = cached.docMode;
                mDocBoardIds = cached.boardIds;
                mCurrentFileId = cached.fileId;

                if (hasDocBoards() && mDocMode == eDocMode.Doc) {
                    showDocBoard();
                    whiteboardControl.resetPlayer();
                    // Without audio the bar's audio part is hidden and the method returns before
                    // seeking, since there is no timeline to move.
                    if (mDocument.getAudioInfo() == null) {
                        whiteboardControl.setAudioVisible(false);
                        callback.onFinish(true);
                        return;
                    } else {
                        whiteboardControl.setAudioVisible(true);
                        whiteboardControl.setAudio(mDocument.getAudioInfo(), null, this);

                    }
                    // The audio timeline is moved to the restored page.
                    if (mDocument.getPageIndex() != 0) whiteboardControl.seekToPage(mDocument.getPageIndex());
                } else if (hasCachedVideo() && mDocMode == eDocMode.Video) {
                    showVideo();
                } else if (hasCachedExam() && mDocMode == eDocMode.Exam) {
                    ExamBoardId = ExamBoardIds.get(mDocument.getExamUrl());
                    assert ExamBoardId != null;
                    showExam();
                }
                callback.onFinish(true);
                return;
            }

            String examUrl = openSource.getExamUrl();



            // Forwards the load result unchanged to the caller.
            final OnFinishCallback readyCallback = new OnFinishCallback() {
                @Override
                public void onFinish(boolean successful) {
                    callback.onFinish(successful);
                }
            };

            // Three routes: Agc content through DocumentFactory.create(3, ...), lecture content as
            // a transcoded file, and everything else through createWithExam, flagged as an exam
            // for ExaminationPaper and Exam types.
            if (contentType != null && contentType.equals(eContentType.Agc)) {
                DocumentSource document = DocumentFactory.create(3, contentId);
                document.setContentType(contentType);
                loadRemoteDocument(document, readyCallback);
            } else if (contentType == eContentType.LectureLiveContent) {
                //讲义
                DocumentSource document;
                document = DocumentFactory.create(DocumentFactory.TYPE_LECTURE, contentId);
                document.setContentType(contentType);
                loadLectureDocument(document, callback);
            } else {
                DocumentSource document = DocumentFactory.createWithExam(contentId, contentType == eContentType.ExaminationPaper || contentType == eContentType.Exam, examUrl);
                document.setContentType(contentType);
                loadRemoteDocument(document, readyCallback);
            }


        }
    }


    /**
     * Loads the lecture, then transcodes it into board file pages. The file id is read back from
     * the controller, falling back to the one in the callback; the new board ids are appended to
     * mDocBoardIds and the same list is handed to WhiteboardManager.
     */
    private void loadLectureDocument(DocumentSource document, final OnFinishCallback callback) {
        document.load(new OnFinishCallback() {
            @Override
            public void onFinish(boolean successful) {
                if (successful) {
                    mDocument = document;

                    if (mDocument == null) {
                        LSLogUtils.d("Document为空");
                        return;
                    }

                    showLoading();

                    transcodeFile(mDocument.getTranscodeResult(), new WhiteboardManager.TranscodeCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            hideLoading();
                            callback.onFinish(false);
                        }

                        @Override
                        public void onSuccess(List<String> boardIds, String fileId) {
                            hideLoading();

                            mCurrentFileId = boardController.getCurrentFile();

                            if (mCurrentFileId == null) {
                                mCurrentFileId = fileId;
                                LSLogUtils.dAli("直播异常：获取当前白板fileid 为null  回调fileid %s", fileId);
                            }
                            mDocBoardIds.addAll(boardIds);
                            mWhiteboardManager.setDocBoardIds(mDocBoardIds);

                            mBoardMode = eBoardMode.Doc;
                            mDocMode = eDocMode.Doc;

                            pushBoardHistory(mBoardMode);
                            setDocPageEnabled(false);
                            setPagerState(true, true);
                            refreshBoardUi();
                            whiteboardControl.setPlayControlEnabled(isTeacher);
                            whiteboardControl.setPageControlEnabled(isTeacher);
                            // The bar uses the file's own page count and index when available,
                            // otherwise the document's.
                            TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(mCurrentFileId);
                            if (fileInfo != null) {

                                whiteboardControl.updateFilePages(mBoardMode, fileInfo.pageCount, fileInfo.pageIndex, true, true, true);
                            } else {
                                whiteboardControl.updateFilePages(mBoardMode, mDocument.getPageCount(), mDocument.getPageIndex(), true, true, true);
                            }
                            callback.onFinish(true);
                        }
                    });
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }


    /**
     * One loading indicator covers both document.load and loadDocument, and is hidden on both the
     * success and failure paths.
     */
    private void loadRemoteDocument(DocumentSource document, final OnFinishCallback callback) {
        showLoading();
        document.load(new OnFinishCallback() {
            @Override
            public void onFinish(boolean successful) {
                if (successful) {
                    loadDocument(document, new OnFinishCallback() {
                        @Override
                        public void onFinish(boolean successful) {
                            hideLoading();
                            if (callback != null) callback.onFinish(successful);
                        }
                    });
                } else {
                    hideLoading();
                    if (callback != null) callback.onFinish(false);
                }
            }
        });
    }

    /**
     * Adds a blank board, then opens the exam as an H5 file built from the exam URL with the
     * live-room open type and the room's cloud room id; the H5 result is not used.
     */
    private void loadExam(final OnFinishCallback callback) {
        mWhiteboardManager.addBoard(null, new WhiteboardManager.AddBoardCallback() {
            @Override
            public void onBoardAdded(String boardId, String url) {

                String openUrl = ExamUrlUtils.formatUrl(mDocument.getExamUrl(), true);
                openUrl = ExamUrlUtils.appendOpenType(openUrl, ExamUrlUtils.eOpenType.liveRoom, liveContext.getRoomInfo().cloudRoomId);
                mWhiteboardManager.addH5File(openUrl, new ResultCallback<String>() {
                    @Override
                    public void onFinish(String result) {

                    }
                });

                // Exam board ids are kept per exam URL so showExam can return to the same board.
                ExamBoardIds.put(mDocument.getExamUrl(), boardId);
                ExamBoardId = boardId;
                mBoardMode = eBoardMode.Doc;
                mDocMode = eDocMode.Exam;
                setDocPageEnabled(false);
                pushBoardHistory(mBoardMode);
                refreshBoardUi();
                callback.onFinish(true);
            }
        });
    }


    /**
     * Does nothing unless boardEnabled is true.
     */
    public void showStaffBoard(OnFinishCallback callback) {
        if (!boardEnabled) {
            return;
        }
        createStaffBoard(callback);
    }

    /**
     * Runs on the view's message queue. Existing staff pages are reused; the first staff page gets
     * a background image picked by screen width.
     */
    public void createStaffBoard(final OnFinishCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (boardController != null) {
                    if (mStaffBoardIds.size() > 0) {
                        gotoStaffBoard();
                        if (callback != null) callback.onFinish(true);
                        return;
                    }

                    String defaultImageUrl = getStaffImageUrl();
                    requestBoardId(defaultImageUrl, new ResultCallback<String>() {
                        @Override
                        public void onFinish(String boardId) {
                            mStaffBoardIds.add(boardId);

                            mStaffShown = true;
                            mBoardMode = eBoardMode.Staff;
                            pushBoardHistory(mBoardMode);
                            refreshBoardUi();
                            if (callback != null) callback.onFinish(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Staff pages count only while a document or white board is shown, so there is somewhere to
     * switch from.
     */
    public boolean hasStaffBoards() {
        return mStaffBoardIds.size() > 0 && (isDocReady() || isWhiteReady());
    }

    /**
     * Requires at least one staff board; mStaffBoardIndex keeps the page last viewed.
     */
    public void gotoStaffBoard() {
        mBoardMode = eBoardMode.Staff;
        pushBoardHistory(mBoardMode);
        boardController.gotoBoard(mStaffBoardIds.get(mStaffBoardIndex));
        mStaffShown = true;
        refreshBoardUi();
    }

    /**
     * Only the first video URL is used. Its id is stored in videoFileIds once the switch
     * completes, so the next call reuses it instead of adding another video file.
     */
    public boolean showVideo() {
        if (mDocument != null) {
            final List<String> videoUrls = mDocument.getVideoUrls();
            if (videoUrls == null || videoUrls.size() <= 0) return false;
            if (mBoardMode != eBoardMode.Doc) {
                mBoardMode = eBoardMode.Doc;
                pushBoardHistory(mBoardMode);
            }

            mDocMode = eDocMode.Video;

            LSLogUtils.dAli("切换视频模式 -> url:%s mVideoBoardIs:%s", videoUrls.get(0), videoFileIds.get(videoUrls.get(0)));
            // videoFileId is set at once, so hasVideoFileId is true before the switch completes;
            // the URL-to-id map is written only in the switch callback.
            if (videoFileIds.get(videoUrls.get(0)) == null) {
                videoFileId = mWhiteboardManager.addVideoFile(videoUrls.get(0));
            } else {
                videoFileId = videoFileIds.get(videoUrls.get(0));
            }
            mWhiteboardManager.switchVideoFile(videoFileId, new WhiteboardManager.GotoCallback() {
                @Override
                public void onGoto(String boardId, String fileId) {
                    videoFileIds.put(videoUrls.get(0), videoFileId);
                }
            });

            refreshBoardUi();
            if (controlListener != null) controlListener.applyVideoSkin();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Reuses the board stored for the exam URL when there is one; otherwise, for a non-empty URL,
     * adds a board and H5 file. In that case the UI refreshes before the new board id arrives. An
     * empty URL returns false.
     */
    public boolean showExam() {
        if (mDocument != null) {
            if (mBoardMode != eBoardMode.Doc) {
                mBoardMode = eBoardMode.Doc;
                pushBoardHistory(mBoardMode);
            }
            LSLogUtils.dAli("切换习题模式 -> url:%s examBoardId:%s", mDocument.getExamUrl(), ExamBoardIds.get(mDocument.getExamUrl()));
            if ((ExamBoardId = ExamBoardIds.get(mDocument.getExamUrl())) == null) {
                if (!TextUtils.isEmpty(mDocument.getExamUrl())) {
                    mDocMode = eDocMode.Exam;
                    mWhiteboardManager.addBoard(null, new WhiteboardManager.AddBoardCallback() {
                        @Override
                        public void onBoardAdded(String boardId, String url) {

                            String openUrl = ExamUrlUtils.formatUrl(mDocument.getExamUrl(), true);
                            openUrl = ExamUrlUtils.appendOpenType(openUrl, ExamUrlUtils.eOpenType.liveRoom, liveContext.getRoomInfo().cloudRoomId);
                            mWhiteboardManager.addH5File(openUrl, new ResultCallback<String>() {
                                @Override
                                public void onFinish(String result) {

                                }
                            });

                            ExamBoardIds.put(mDocument.getExamUrl(), boardId);
                            ExamBoardId = boardId;
                        }
                    });
                    refreshBoardUi();
                    if (controlListener != null) controlListener.applyExamSkin();
                    return true;
                } else {
                    return false;
                }
            } else {
                mDocMode = eDocMode.Exam;
                mWhiteboardManager.gotoBoard(ExamBoardId, new WhiteboardManager.GotoCallback() {
                    @Override
                    public void onGoto(String boardId, String fileId) {

                    }
                });
                if (controlListener != null) controlListener.applyExamSkin();
                refreshBoardUi();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Restores the lesson flow's saved state. mDocMode becomes opw only when coming from another
     * board mode; the result of restoreState is returned.
     */
    public boolean showOpw() {
        if (opwController != null) {
            mDocShown = true;
            if (mBoardMode != eBoardMode.Doc) {
                mBoardMode = eBoardMode.Doc;
                mDocMode = eDocMode.opw;
                pushBoardHistory(mBoardMode);
            }
            return opwController.restoreState();
        } else {
            return false;
        }
    }


    private void switchFile(String fileId) {

        boardController.switchFile(fileId);

        com.b.a.i.a("switchFile:" + fileId);
    }


    /**
     * Only the teacher sees video controls and has local video actions synced to students.
     */
    private void applyVideoControl() {
        boardController.showVideoControl(isTeacher);
        boardController.setSyncVideoStatusEnable(isTeacher);
        com.b.a.i.a("设置用户是否打开视频控制栏：" + isTeacher);
        com.b.a.i.a("设置用户同步本地视频操作到远端：" + isTeacher);
    }

    /**
     * Goes to the board of the saved page; false when there is no document or the page has no
     * board.
     */
    public boolean showDocPage() {
        if (mDocument == null) {
            return false;
        }

        if (mDocument.getPageIndex() < mDocBoardIds.size() && mDocBoardIds.size() > 0) {
            mDocMode = eDocMode.Doc;
            boardController.gotoBoard(mDocBoardIds.get(mDocument.getPageIndex()));
            refreshBoardUi();
            if (controlListener != null) controlListener.applyBookSkin();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Status 1 shows a generic error toast and hides loading. Status 3 marks the board as a video,
     * hides the tools, and for a teacher at progress 0 pauses, plays and starts status sync with
     * 20. Status 6 only hides the progress indicator.
     */
    private void onVideoStatusChanged(String fileId, int status, float progress, float duration) {
        switch (status) {
            case 1:
                Toast.makeText(getActivity(), g.c(R.string.message_error_generic), Toast.LENGTH_SHORT).show();
                hideLoading();
                break;
            case 3:
                if (boardController != null && isTeacher) {
                    com.b.a.i.a("老师播放视频和同步");
                }
                getActivity().hideProgress();
                mIsVideoBoard = true;
                updateBottomView(isActiveUser && !mIsVideoBoard);
                if (boardController != null) {
                    if (isTeacher && progress == 0) {
                        boardController.pauseVideo();
                        boardController.playVideo();
                        boardController.startSyncVideoStatus(20);
                        LSLogUtils.d("暂停并播放视频");
                    }
                }
                break;
            case 6:
                getActivity().hideProgress();
                break;
        }
    }

    /**
     * A file whose download URL ends in ".mp4" counts as video: students lose the drawing tools
     * and the listener hears video. Any other board restores tools for an active student when the
     * room allows them, and reports white board.
     */
    private void onBoardChanged(String boardId, String fileId) {
        if (!StrUtils.isEmpty(fileId) && !fileId.equals(defaultFileId)) {
            TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(fileId);
            if (fileInfo != null && fileInfo.downloadUrl.endsWith(".mp4")) {       //  视频文件
                if (!isTeacher) {
                    mIsVideoBoard = true;
                    updateBottomView(false);
                }
                if (mSubviewListener != null) mSubviewListener.onCourseTypeChanged(eCourseOpenType.video);
                com.b.a.i.a("updateTEBGotoBoardChanged -》boardId: %s, fileId: %s ", boardId, fileId);
                return;
            }
        }
        if (!isTeacher) {
            mIsVideoBoard = false;
            updateBottomView(isActiveUser && !mIsVideoBoard && liveContext.canShowTools());
        }
        if (mSubviewListener != null) mSubviewListener.onCourseTypeChanged(eCourseOpenType.whiteBoard);
        com.b.a.i.a("updateTEBGotoBoardChanged -》boardId: %s, fileId: %s", boardId, fileId);
    }


    /**
     * Pops the staff mode, which brings back the previous board, then clears the staff flag.
     */
    public void leaveStaff() {
        popBoardHistory(eBoardMode.Staff);
        mStaffShown = false;
    }

    /**
     * Recomputes boardEnabled and draw permission, then shows tools unless a video is on the
     * board.
     */
    public void setActiveUser(boolean activeUser) {
        isActiveUser = activeUser;
        boardEnabled = isTeacher || isActiveUser;
        if (boardController != null) {
            refreshDrawEnable();
        }
        updateBottomView(isActiveUser && !mIsVideoBoard);
    }

    /**
     * With autoChangeToPan the pen tool is selected first, so the colour applies to a drawing
     * tool.
     */
    public void setBrushColor(int color, boolean autoChangeToPan) {
        if (!boardEnabled) {
            return;
        }
        if (autoChangeToPan && boardController.getToolType() != TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN) {
            setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN);
        }
        currentColor = color;
        brushColor = new TEduBoardController.TEduBoardColor(color);
        boardController.setBrushColor(brushColor);
    }

    /**
     * Same pattern as setBrushColor: the pen tool may be selected first, then the thickness is
     * applied.
     */
    public void setBrushThin(int thin, boolean autoChangeToPan) {
        if (!boardEnabled) {
            return;
        }
        if (autoChangeToPan && boardController.getToolType() != TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN) {
            setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN);
        }
        currentThin = thin;
        boardController.setBrushThin(thin);
    }

    /**
     * With autoChangeToText the text tool is selected first, which also enables the text input
     * panel through setToolType.
     */
    public void setTextColor(int color, boolean autoChangeToText) {
        if (!boardEnabled) {
            return;
        }
        if (boardController.getToolType() != TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT && autoChangeToText) {
            setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT);
        }
        textColorValue = color;

        textColor = new TEduBoardController.TEduBoardColor(color);
        boardController.setTextColor(textColor);
    }

    private int textSize;

    private TEduBoardController.TEduBoardColor brushColor;
    private int textColorValue;

    public void setTextSize(int textSize, boolean autoChangeToText) {
        if (!boardEnabled) {
            return;
        }
        if (boardController.getToolType() != TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT && autoChangeToText) {
            setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT);
        }
        this.textSize = textSize;
        boardController.setTextSize(textSize);
    }

    /**
     * Tool changes, undo and redo are ignored unless boardEnabled is true.
     */
    public void switchToEraser() {
        if (!boardEnabled) {
            return;
        }
        setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_ERASER);
    }

    /**
     * Also used by UndoListener to continue an undo chain, so the chain stops doing anything if
     * boardEnabled turns false.
     */
    public void undo() {
        if (!boardEnabled) {
            return;
        }
        boardController.undo();
    }

    public void redo() {
        if (!boardEnabled) {
            return;
        }
        boardController.redo();
    }

    /**
     * The tool toggle shows only for those who may draw.
     */
    public void setToolbarVisible(ImageView toggleButton) {
        if (toggleButton != null) toggleButton.setVisibility(isTeacher || liveContext.canShowTools() ? View.VISIBLE : View.GONE);
    }

    /**
     * A video under the white board pauses first.
     */
    public void prepareWhiteBoard() {
        if (mDocMode == eDocMode.Video && boardController != null) boardController.pauseVideo();
    }

    /**
     * Back inside the board returns to the board shown before the current one; the only board
     * shown stays.
     */
    @Override
    public void onBackPressed() {
        // Does nothing with fewer than two history entries, so the only board shown stays on
        // screen.
        if (mLastBoardModes.size() < 2) return;
        if (mBoardMode == eBoardMode.Staff) {
            leaveStaff();
        } else if (mBoardMode == eBoardMode.White) {
            hideWhiteBoard();
        } else if (mBoardMode == eBoardMode.Doc) {
            hideDocBoard();
        }
    }

    /**
     * True only while a source is the board on screen and the document is shown.
     */
    public boolean canCloseSource() {
        return mBoardMode == eBoardMode.Doc && isDocReady();
    }

    /**
     * Closes the open source and returns to the board shown before it.
     */
    public void closeSource() {
        hideDocBoard();
    }

    public void switchToText() {
        if (!boardEnabled) {
            return;
        }
        setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT);
    }

    public void switchToNone() {
        if (!boardEnabled) {
            return;
        }
        setToolType(TEduBoardController.TEDU_BOARD_TOOL_TYPE_MOUSE);
    }

    /**
     * Shows progress that the onTEBRefresh callback hides.
     */
    public void refreshBoard() {
        getActivity().showProgress();
        boardController.refresh();
    }

    /**
     * Starts as pen; setToolType overwrites it with each requested type.
     */
    private int toolMode = TEduBoardController.TEDU_BOARD_TOOL_TYPE_PEN;

    /**
     * toolMode records the last requested type, which setPagerState (the mouse) and setOpwControls
     * (the eraser) check. The controller is called only when the type actually changes.
     */
    public void setToolType(int type) {
        toolMode = type;
        int beforeToolType = boardController.getToolType();
        if (beforeToolType != type) {
            boardController.setToolType(type);
        }
        // Only the text tool turns the text input panel on. Every other type turns it off.
        if (type == TEduBoardController.TEDU_BOARD_TOOL_TYPE_TEXT) {
            textInputHelper.enable();
        } else {
            textInputHelper.disable();
        }

        com.b.a.i.a("之前白板工具类型：%d,之后白板工具类型：%d", beforeToolType, boardController.getToolType());
    }


    /**
     * True while an undo chain started by undoLast runs; UndoListener and clearBoard reset it.
     */
    private boolean mUndoRequested;

    private UndoListener callback_Undo;

    // 连续撤销，直到无可撤销的操作
    public void undoLast() {
        if (!isBoardEnabled()) {
            return;
        }
        // mUndoRequested keeps a second chain from starting while one runs. Each undo fires
        // onTEBUndoStatusChanged, and UndoListener undoes again until nothing is left. The
        // listener is registered on first use, and again after onHide removed it.
        if (!mUndoRequested && boardManager.canUndo()) {
            if (callback_Undo == null) {
                registerListener(callback_Undo = new UndoListener());
            }
            mUndoRequested = true;
            boardController.undo();
        }
    }

    /**
     * Skips registration when there is no board session or callback list.
     */
    private void registerListener(SimpleBoardCallback callback) {
        if (boardManager != null && boardManager.getCallbacks() != null)
            boardManager.getCallbacks().addCallback(callback);
    }

    public void unregisterCallback(TEduBoardController.TEduBoardCallback callback) {
        if (boardManager != null && boardManager.getCallbacks() != null && callback != null)
            boardManager.getCallbacks().removeCallback(callback);
    }

    /**
     * Each undo-status event continues the chain while more undo is possible and a chain was
     * requested; otherwise it ends the chain.
     */
    private class UndoListener extends SimpleBoardCallback {

        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            if (canUndo && mUndoRequested) {
                undo();
            } else {
                mUndoRequested = false;
            }
        }

    }

    /**
     * Ends any running undo chain first, so undo-status events from the clear do not keep undoing.
     */
    public void clearBoard() {
        mUndoRequested = false;
        boardController.clear(false);
    }

    //region WhiteboardViewerControl

    public void setControlBar(BottomBar control) {
        // Page numbers typed by the user are 1-based and converted to indexes. Example: typing 5
        // in a document opens index 4. Typed pages do nothing in staff or unknown mode.
        this.whiteboardControl = control;
        setPageInputListener(new ResultCallback<Integer>() {
            @Override
            public void onFinish(Integer pageNumber) {
                if (mBoardMode == eBoardMode.Doc) {
                    if (mDocMode != eDocMode.opw) gotoDocPage(pageNumber - 1);
                    else gotoOpwPage(pageNumber - 1);
                } else if (mBoardMode == eBoardMode.White) {
                    gotoWhitePage(pageNumber - 1);
                }
            }
        });
    }

    public void setLiveControl(FunctionPanel liveControl) {
        this.liveControl = liveControl;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * In a one-to-many live with top or video layout, only the function panel's tools are toggled.
     * Otherwise the bottom view is made invisible rather than gone, keeping its space; in
     * one-to-many live with another layout the panel tools are also hidden.
     */
    public void updateBottomView(boolean visible) {
        if (lectureType == eLectureType.one_to_many_live) {
            //1v多
            if (liveContext.getLayoutType() == eClassLayoutType.top || liveContext.getLayoutType() == eClassLayoutType.video) {
                if (liveControl != null) liveControl.setToolsVisible(visible);
            } else {
                if (bottomView != null) bottomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (liveControl != null) liveControl.setToolsVisible(false);
            }
        } else {
            if (bottomView != null) bottomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (!visible && liveControl != null) liveControl.setToolsVisible(false);
        }
    }
    //endregion WhiteboardViewerControl

    //region PageControl

    public void prevPage() {
        // Routes to the previous-page handler of the current mode; unknown mode does nothing.
        if (mBoardMode == null || mBoardMode == eBoardMode.unknow)
            return;
        switch (mBoardMode) {
            case White:
                previousWhitePage();
                break;
            case Doc:
                previousDocPage();
                break;
            case Staff:
                previousStaffPage();
                break;
        }
    }

    /**
     * Stops at the first page; otherwise moves the index back one and opens that board.
     */
    private void previousWhitePage() {
        if (mWhiteBoardIndex <= 0) {
            LSLogUtils.d("已是第一页");
            return;
        }
        boardController.gotoBoard(mWhiteBoardIds.get(--mWhiteBoardIndex));
        refreshPageIndex();
    }

    private void previousStaffPage() {
        if (mStaffBoardIndex <= 0) {
            LSLogUtils.d("已是第一页");
            return;
        }
        boardController.gotoBoard(mStaffBoardIds.get(--mStaffBoardIndex));
        refreshPageIndex();
    }

    /**
     * A transcoded lecture pages through WhiteboardManager. An image document stops at its first
     * board; otherwise the index is lowered and pending set. With audio playing, the bar's
     * timeline is moved and the page arrives back through gotoPage; without it the board is opened
     * directly. With no document, the lesson flow steps back.
     */
    private void previousDocPage() {
        if (mDocument != null) {
            if (mDocument.getTranscodeResult() != null) {
                unbindGotoListener(new SimpleBoardCallback() {
                    @Override
                    public void onTEBGotoBoard(String boardId, String fileId) {
                        super.onTEBGotoBoard(boardId, fileId);
                        updataWpsPage(boardId, fileId);
                    }

                    @Override
                    public void onTEBGotoStep(int currentStep, int totalStep) {
                        super.onTEBGotoStep(currentStep, totalStep);
                    }
                });

                mWhiteboardManager.prevBoard();
                return;
            }
            if (mDocBoardIds.indexOf(boardController.getCurrentBoard()) == 0) {
                LSLogUtils.d("已经到第一页");
                return;
            }
            mDocument.setPageIndex(mDocument.getPageIndex() - 1);
            if (mDocument.getPageIndex() < 0) {
                mDocument.setPageIndex(0);
            }
            pendingPageJump = true;
            if (mDocument != null && mDocument.hasAudio() && whiteboardControl.isAudioPlaying()) {
                whiteboardControl.seekToPage(mDocument.getPageIndex());
            } else {
                showPage(true);
                mWhiteboardManager.gotoBoard(mDocBoardIds.get(mDocument.getPageIndex()), null);
            }
        } else if (opwController != null) {
            opwController.previousStep();
        }
    }

    /**
     * Copies the transcoded file's page index into the document and the bar; missing or default
     * file ids are only logged.
     */
    private void updataWpsPage(String boardId, String fileId) {
        if (fileId == null || fileId.equals(defaultFileId)) {
            com.b.a.i.a("updataWpsPageIndex异常：boardId：%s  , fileId：%s", boardId, fileId);
        } else {
            TEduBoardController.TEduBoardFileInfo fileInfo = boardController.getFileInfo(fileId);
            if (fileInfo != null) {
                mDocument.setPageIndex(fileInfo.pageIndex);
                whiteboardControl.updateFilePages(mBoardMode, fileInfo.pageCount, fileInfo.pageIndex, true, true, isOpwBoard());
            } else {
                com.b.a.i.a("updataWpsPageIndex异常：boardId：%s  , fileId：%s", boardId, fileId);
            }
        }
    }

    //    跳页
    public void setPageInputListener(ResultCallback<Integer> callback) {
        // The dialog hands back only positive integers; other input is ignored and callback is not
        // called.
        whiteboardControl.pageInputView.setOnClickListener(v -> {
            InputDialog dialog = new InputDialog(mActivity, liveContext.getClassInfo().classColorType);
            dialog.setConfirmText(g.c(R.string.button_q_ding));
            dialog.setHint(g.c(R.string.message_tst_please_enter_a_positive_integer));
            dialog.setOnInputListener((intput, dialogView) -> {
                if (NumberUtils.isPositiveInteger(intput)) {
                    callback.onFinish(Integer.valueOf(intput));
                }
            });
            dialog.show();
        });
    }

    /**
     * Rejects indexes outside the white board list; otherwise opens the board.
     */
    private void gotoWhitePage(int targetNum) {
        if (targetNum < 0) {
            LSLogUtils.d("不能输入小于0的页数");
            return;
        }
        if (targetNum > mWhiteBoardIds.size() - 1) {
            LSLogUtils.d("已超过最大页数");
            return;
        }

        mWhiteBoardIndex = targetNum;
        refreshPageIndex();
        boardController.gotoBoard(mWhiteBoardIds.get(targetNum));
    }

    /**
     * Rejects indexes outside the loaded boards. With audio playing only the timeline moves and
     * gotoPage opens the board when it comes back; otherwise the board opens now.
     */
    private void gotoDocPage(int targetNum) {
        if (targetNum < 0) {
            LSLogUtils.d("不能输入小于0的页数");
            return;
        }
        if (targetNum > mDocBoardIds.size() - 1) {
            LSLogUtils.d("已超过最大页数");
            return;
        }

        pendingPageJump = true;

        mDocument.setPageIndex(targetNum);

        if (mDocument != null && mDocument.hasAudio() && whiteboardControl.isAudioPlaying()) {
            whiteboardControl.seekToPage(mDocument.getPageIndex());
        } else {
            boardController.gotoBoard(mDocBoardIds.get(targetNum));
            LSLogUtils.dSimple("跳转到%s页", mDocument.getPageIndex() + 1);
            showPage(true);
        }
    }

    /**
     * Passes the 0-based page to the lesson flow controller.
     */
    private void gotoOpwPage(int pageNum) {
        opwController.seekWithinStep(pageNum);
    }

    public void nextPage() {
        if (mBoardMode == null || mBoardMode == eBoardMode.unknow)
            return;
        switch (mBoardMode) {
            case White:
                nextWhitePage();
                break;
            case Doc:
                nextDocPage();
                break;
            case Staff:
                nextStaffPage();
                break;
        }
    }

    /**
     * Past the last white page a new board is created and becomes current. Example: 3 pages at
     * index 2 makes a fourth board and moves the index to 3.
     */
    private void nextWhitePage() {
        if (mWhiteBoardIndex >= mWhiteBoardIds.size() - 1) {
            requestBoardId(null, new ResultCallback<String>() {
                @Override
                public void onFinish(String boardId) {
                    if (boardId != null) {
                        mWhiteBoardIds.add(boardId);
                        mWhiteBoardIndex = mWhiteBoardIds.size() - 1;
                        refreshPageIndex();
                    } else {
                        logNewBoardFailure(null);
                    }
                }
            });
        } else {
            boardController.gotoBoard(mWhiteBoardIds.get(++mWhiteBoardIndex));
            refreshPageIndex();
        }
    }

    /**
     * Same as nextWhitePage but new staff pages get the background image; the bar is refreshed at
     * once and again when a new board arrives.
     */
    private void nextStaffPage() {
        if (mStaffBoardIndex >= mStaffBoardIds.size() - 1) {
            String defaultImageUrl = getStaffImageUrl();
            requestBoardId(defaultImageUrl, new ResultCallback<String>() {
                @Override
                public void onFinish(String boardId) {
                    if (boardId != null) {
                        mStaffBoardIds.add(boardId);

                        mStaffBoardIndex = mStaffBoardIds.size() - 1;
                        refreshPageIndex();
                    } else {
                        logNewBoardFailure(null);
                    }
                }
            });
        } else {
            boardController.gotoBoard(mStaffBoardIds.get(++mStaffBoardIndex));
        }
        refreshPageIndex();
    }

    /**
     * Wide-screen rooms get the wide staff background image, others the standard one.
     */
    private String getStaffImageUrl() {
        if (liveContext != null && liveContext.isWideScreen()) {
            return "https://cdn.example/appRes/whiteboard/img_whiteboard_staff_16_9.png";
        } else {
            return "https://cdn.example/appRes/whiteboard/img_whiteboard_staff.png";
        }
    }

    /**
     * Same width choice for the audio-only page image.
     */
    private String getAudioImageUrl() {
        if (liveContext != null && liveContext.isWideScreen()) {
            return "https://cdn.example/appRes/whiteboard/ls_default_live_audio_16_9.png";
        } else {
            return "https://cdn.example/appRes/whiteboard/ls_default_live_audio.png";
        }
    }

    private void logNewBoardFailure(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            LSLogUtils.d("新增白板失败/n");
        } else {
            LSLogUtils.d("新增白板失败/n%s", errorMsg);
        }
    }

    /**
     * A transcoded lecture pages through WhiteboardManager with a page-tracking listener bound. An
     * image document stops at the last page by count, and also at the last loaded board; otherwise
     * it moves forward like previousDocPage. With no document, the lesson flow steps forward.
     */
    private void nextDocPage() {
        if (mDocument != null) {
            if (mDocument.getTranscodeResult() != null) {
                bindGotoListener(new SimpleBoardCallback() {
                    @Override
                    public void onTEBGotoBoard(String boardId, String fileId) {
                        super.onTEBGotoBoard(boardId, fileId);
                        updataWpsPage(boardId, fileId);
                    }

                    @Override
                    public void onTEBGotoStep(int currentStep, int totalStep) {
                        super.onTEBGotoStep(currentStep, totalStep);
                    }
                });
                mWhiteboardManager.nextBoard();
                return;
            }
            if (mDocument.getPageIndex() >= mDocument.getPageCount() - 1) {
                refreshPageIndex();
                LSLogUtils.d("已是最后一页");
                return;
            }

            if (mDocBoardIds.size() == 0 || mDocBoardIds.indexOf(boardController.getCurrentBoard()) == mDocBoardIds.size() - 1) {
                refreshPageIndex();
                return;
            }
            pendingPageJump = true;
            mDocument.setPageIndex(mDocument.getPageIndex() + 1);
            if (mDocument.hasAudio() && whiteboardControl.isAudioPlaying()) {
                whiteboardControl.seekToPage(mDocument.getPageIndex());
            } else {
                mWhiteboardManager.gotoBoard(mDocBoardIds.get(mDocument.getPageIndex()), null);
                LSLogUtils.dSimple("下一页");
                showPage(true);
            }
        } else if (opwController != null) {
            opwController.nextStep();
        }
    }

    /**
     * Works only while the document is shown. Out-of-range indexes are clamped and the method
     * returns without updating the bar. Example: index 7 of 5 pages becomes 4. With updateTimeline
     * the bar's timeline is moved to the page.
     */
    private void showPage(boolean updateTimeline) {
        if (!isDocReady()) {
            return;
        }

        if (mDocument.getPageIndex() < 0) {
            mDocument.setPageIndex(0);
            return;
        }

        if (mDocument.getPageIndex() >= mDocument.getPageCount()) {
            mDocument.setPageIndex(mDocument.getPageCount() - 1);
            return;
        }

        whiteboardControl.updatePages(mBoardMode, mDocument.getPageCount(), mDocument.getPageIndex(), isOpwBoard(), false);

        LSLogUtils.dSimple("显示%d页，Url:%s", mDocument.getPageIndex() + 1, mDocument.getPageUrl(mDocument.getPageIndex()));

        if (updateTimeline && whiteboardControl != null) {
            whiteboardControl.seekToPage(mDocument.getPageIndex());
        }
    }

    //endregion PageControl

    public void reset() {
        resetController();
    }

    /**
     * Only the teacher clears the board; draw permission is refreshed for everyone.
     */
    private void resetController() {
        if (isTeacher) {
            if (boardController != null)
                boardController.reset();
        }
        refreshDrawEnable();
    }

    public void setSubviewListener(SubviewListener subviewListener) {
        mSubviewListener = subviewListener;
    }

    //region Getter
    public boolean isDocReady() {
        return initialized && mDocShown;
    }

    /**
     * Staff and white pages count as ready only after initBoard and while shown.
     */
    public boolean isStaffReady() {
        return initialized && mStaffShown;
    }

    public boolean isWhiteReady() {
        return initialized && mWhiteBoardShown;
    }

    /**
     * A document counts as paged when it has images or is audio-only, since audio gets one page
     * board.
     */
    public boolean hasPages() {
        return mDocument != null && (mDocument.getPageCount() > 0 || mDocument.hasAudio());
    }

    public boolean isDocLoaded() {
        return mDocument != null && mDocument.isLoaded();
    }

    /**
     * Assumes getVideoUrls is non-null for a loaded document.
     */
    public boolean hasDocVideo() {
        return mDocument != null && mDocument.getVideoUrls().size() > 0;
    }
    //endregion Getter

    public void setPageIndex(int pageIndex) {

        // The bar's value is converted first. For opw the controller's page offset (the current flow
        // item's first step, which the bar counts from) is added before comparing.
        pageIndex = whiteboardControl.toPageIndex(pageIndex);

        // While audio plays the page goes through gotoDocPage, so the audio moves with it.
        if (mDocument != null && mDocument.hasAudio() && whiteboardControl.isAudioPlaying()) {
            // While audio plays the bar moves the audio, as next, previous and a typed page do.
            gotoDocPage(pageIndex);
        } else if (mDocument != null) {
            // With no audio playing the page is applied directly, and pending is cleared so a
            // later gotoPage for another page is not dropped.
            pendingPageJump = false;
            mDocument.setPageIndex(pageIndex);
            if (mBoardMode == eBoardMode.Doc && pageIndex < mDocBoardIds.size()) boardController.gotoBoard(mDocBoardIds.get(pageIndex));
            refreshPageIndex();
        } else if (mBoardMode == eBoardMode.Doc && mDocMode == eDocMode.opw) {
            if (opwController != null) {
                pageIndex += opwController.getPageOffset();
                if (opwController.getCurrentIndex() != pageIndex)
                    opwController.gotoStep(pageIndex);
            }
        }
    }

    public void setLectureType(eLectureType lectureType) {
        this.lectureType = lectureType;
    }

    /**
     * True only in Doc mode with a document that has a transcode result, choosing file-style
     * paging in the bar.
     */
    private boolean isOpwBoard() {
        return mBoardMode == eBoardMode.Doc && mDocument != null && mDocument.getTranscodeResult() != null;
    }

}
