/*
 * Manages the board area of a live class. The TEduBoardSubview is created on the first showBoard
 * call and inserted into viewHolder.boardParent, and that same call binds the source-switch
 * buttons and builds, once, the BottomBar page bar and the FunctionPanel toolbar. From then on the
 * panel routes clicks from these views into the board and keeps the mode buttons in step through
 * refreshBoardStatus and refreshSourceButtons. The white board, staff board and lesson sources are
 * opened in one of two ways: an existing, showing board is reused, or a controller first prepares
 * content and the board is then shown and filled asynchronously. Lesson sources come from a
 * selection activity whose result is turned into an OpenSource before board.openSource runs. Call
 * setBoardEnvironment before showBoard, because creation reads audioPlayer and boardEnvironment.
 * Call bindToggleButton before the first showBoard as well, or the toolbar setup hands the board a
 * null toggle button.
 */
package com.quanevan.tyty.inst.ui.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.Globals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.WhiteBoardSeekbar;
import com.quanevan.tyty.inst.ui.live.LiveAudioPlayer;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.LiveContentController;
import com.quanevan.tyty.inst.ui.live.controller.LiveControlController;
import com.quanevan.tyty.inst.ui.live.controller.multi.MultiLiveController;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.BoardSession;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookToOnlineLive;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.whitebord.BottomBar;

/**
 * 直播白板面板：管理白板、课件切换按钮和白板工具栏
 */
public class LiveBoardPanel {

    //region Listeners
    public interface SourceSkinListener {
        /**
         * Called by the board through the listener that showBoard registers; each of the three
         * callbacks forwards to the private method of the same name, which marks one of the
         * lesson, exam and video buttons as selected.
         */
        void applyBookSkin();

        void applyExamSkin();

        void applyVideoSkin();
    }

    /**
     * Notified by handleBack right after the teacher closes the open source on the board.
     */
    public interface SourceCloseListener {
        void onClose();
    }
    //endregion

    //region Fields
    //视图
    BaseActivity activity;
    /**
     * Supplies the lecture (teacher, assistant, lecture type, content flags), layout and button
     * rules, and receives the board visibility through setBoardVisible.
     */
    protected LiveRoom liveRoom;

    /**
     * Set only through setBoardEnvironment; passed to the board when it is created and to the
     * bottom page bar, so both must be set before the first showBoard.
     */
    private LiveAudioPlayer audioPlayer;
    private BoardSession boardEnvironment;

    /**
     * Read once in the constructor from the lecture; isTeacher compares the signed-in account with
     * this user, not with a role.
     */
    private SUser teacher;
    /**
     * Null until the first showBoard, so most public methods check it before use; once created it
     * is reused and only hidden or shown again.
     */
    public TEduBoardSubview board;
    /**
     * Its null state is the signal that setupWhiteBoardPanel has not run yet, so the page bar and
     * toolbar are built only once.
     */
    private BottomBar whiteBoardPanel;
    /**
     * Built inside setupWhiteBoardPanel together with the page bar; showBoard calls initBrush on
     * it right after that setup, so it is non-null from then on.
     */
    private FunctionPanel functionPanel;

    //按钮
    private View sourceSwitchView;//课件切换
    /**
     * Shown and hidden by the three-way toggle on switchVideoButton; it holds the lesson, exam and
     * video buttons.
     */
    private View sourceContainer;//课件切换按钮容器
    private View lessonButton;//讲课
    private View examButton;//考试
    private View videoButton;//视频
    /**
     * Shown only when refreshSourceButtons finds more than one kind of content in the open
     * document.
     */
    private ImageView switchVideoButton;

    private ImageView lessonIcon;//讲课图标
    private ImageView examIcon;//考试图标
    private ImageView videoIcon;//视频图标
    private TextView lessonText;//讲课文字
    private TextView examText;//考试文字
    private TextView videoText;//视频文字

    /**
     * Supplied from outside through bindToggleButton and also handed to the board in
     * setupWhiteBoardPanel.
     */
    private ImageView toggleButton;//工具栏开关按钮

    /**
     * Holds the last value passed to setBoardEnabled.
     */
    private boolean visible = true;

    //监听
    private SourceCloseListener closeListener;
    /**
     * Outer listener; the subview listener created in showBoard forwards course-type changes and
     * resets to it before doing its own view updates.
     */
    private TEduBoardSubview.SubviewListener boardListener;
    /**
     * Created in setBeginClassListener and attached to the board's mask view, both there and again
     * in showBoardOverlay.
     */
    private View.OnClickListener boardClickListener;

    //viewholder
    ViewHolder viewHolder;

    //通用的控制器
    SourceController sourceController;
    //endregion

    //region 初始化
    public void setBoardListener(TEduBoardSubview.SubviewListener listener) {
        // May be set before or after the board exists, because the forwarding listener reads this
        // field each time an event arrives.
        this.boardListener = listener;
    }

    public TEduBoardSubview.SubviewListener getBoardListener() {
        return this.boardListener;
    }

    public void setSourceCloseListener(SourceCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Stores its collaborators and the lecture's teacher only; no view is looked up or created
     * until showBoard.
     */
    public LiveBoardPanel(ViewHolder viewHolder, LiveRoom liveRoom, SourceController sourceController) {
        this.liveRoom = liveRoom;
        this.viewHolder = viewHolder;
        this.activity = viewHolder.activity;
        this.teacher = liveRoom.getLecture().teacher;
        this.sourceController = sourceController;
    }

    /**
     * Runs only when showBoard creates the board, so until then every source-switch field is null;
     * it looks up the views and routes the three buttons to the board.
     */
    private void bindSourceViews() {
        sourceSwitchView = activity.findView(R.id.live_switch_sourc_function);
        sourceContainer = activity.findView(R.id.live_switch_source_container);
        lessonButton = activity.findView(R.id.btn_lesson);
        examButton = activity.findView(R.id.btn_exam);
        videoButton = activity.findView(R.id.btn_video);
        lessonIcon = (ImageView) activity.findView(R.id.iv_lesson);
        examIcon = (ImageView) activity.findView(R.id.iv_exam);
        videoIcon = (ImageView) activity.findView(R.id.iv_video);
        lessonText = (TextView) activity.findView(R.id.tv_lesson);
        examText = (TextView) activity.findView(R.id.tv_exam);
        videoText = (TextView) activity.findView(R.id.tv_video);

        switchVideoButton = (ImageView) activity.findView(R.id.lite_rtc_switch2video);
        // Each click flips the source container between VISIBLE and GONE, so two clicks restore
        // the first state.
        this.switchVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sourceContainer.getVisibility() == View.VISIBLE) {
                    sourceContainer.setVisibility(View.GONE);
                } else {
                    sourceContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // The three buttons only ask the board to switch what it shows; the board then calls back
        // through SourceSkinListener to highlight the chosen button.
        lessonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.showDocPage();
            }
        });
        examButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.showExam();
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.showVideo();
            }
        });
    }
    //endregion

    //region 白板皮肤修改

    /**
     * 设置课本的皮肤
     */
    private void applyBookSkin() {
        // The lesson icon gets the selected book drawable and its text the yellow colour resource,
        // while exam and video get their normal drawable and the whiteboard text colour; the exam
        // and video variants below differ only in which of the three buttons is highlighted.
        solid.ren.skinlibrary.b.a_2.a(lessonIcon, R.drawable.btn_select_live_sourse_book);
        solid.ren.skinlibrary.b.a_2.a(examIcon, R.drawable.btn_live_sourse_examation);
        solid.ren.skinlibrary.b.a_2.a(videoIcon, R.drawable.btn_live_sourse_video);
        solid.ren.skinlibrary.b.a_2.b(lessonText, R.color.ls_color_yellow);
        solid.ren.skinlibrary.b.a_2.b(examText, R.color.live_207_whiteboard_textsize_set);
        solid.ren.skinlibrary.b.a_2.b(videoText, R.color.live_207_whiteboard_textsize_set);
    }

    /**
     * 设置考卷皮肤
     */
    private void applyExamSkin() {
        solid.ren.skinlibrary.b.a_2.a(lessonIcon, R.drawable.btn_live_sourse_book);
        solid.ren.skinlibrary.b.a_2.a(examIcon, R.drawable.btn_select_live_sourse_examation);
        solid.ren.skinlibrary.b.a_2.a(videoIcon, R.drawable.btn_live_sourse_video);
        solid.ren.skinlibrary.b.a_2.b(lessonText, R.color.live_207_whiteboard_textsize_set);
        solid.ren.skinlibrary.b.a_2.b(examText, R.color.ls_color_yellow);
        solid.ren.skinlibrary.b.a_2.b(videoText, R.color.live_207_whiteboard_textsize_set);
    }

    /**
     * 设置视频皮肤
     */
    private void applyVideoSkin() {
        solid.ren.skinlibrary.b.a_2.a(lessonIcon, R.drawable.btn_live_sourse_book);
        solid.ren.skinlibrary.b.a_2.a(examIcon, R.drawable.btn_live_sourse_examation);
        solid.ren.skinlibrary.b.a_2.a(videoIcon, R.drawable.btn_select_live_sourse_video);
        solid.ren.skinlibrary.b.a_2.b(lessonText, R.color.live_207_whiteboard_textsize_set);
        solid.ren.skinlibrary.b.a_2.b(examText, R.color.live_207_whiteboard_textsize_set);
        solid.ren.skinlibrary.b.a_2.b(videoText, R.color.ls_color_yellow);
    }
    //endregion

    //region 方法区


    /**
     * 隐藏白板上的一层蒙板
     */
    public void hideBoardOverlay() {
        // Returns quietly if the board or its mask does not exist yet, so it can be called before
        // any board is created, as hideBoardParent does.
        if (board == null || board.maskView == null) {
            return;
        }

        board.maskView.setVisibility(View.GONE);
    }

    /**
     * 白板、课件或五线谱是否有一个已就绪
     */
    public boolean isBoardShowing() {
        if (null == board) {
            return false;
        }
        // True as soon as any one of the three kinds is ready; a board that exists with none ready
        // counts as not showing.
        return board.isWhiteReady()
                || board.isDocReady()
                || board.isStaffReady();
    }

    /**
     * 切换当前内容模式
     *
     * @param liveContentController
     */
    public void switchCurrentMode(LiveContentController liveContentController) {
        // Passes the current mode straight to switchBoardMode; when no board exists getBoardMode
        // returns unknow, none of the three branches match and nothing happens.
        if (getBoardMode() == TEduBoardSubview.eBoardMode.White) {
            switchBoardMode(liveContentController, TEduBoardSubview.eBoardMode.White);
        } else if (getBoardMode() == TEduBoardSubview.eBoardMode.Doc) {
            switchBoardMode(liveContentController, TEduBoardSubview.eBoardMode.Doc);
        } else if (getBoardMode() == TEduBoardSubview.eBoardMode.Staff) {
            switchBoardMode(liveContentController, TEduBoardSubview.eBoardMode.Staff);
        }
    }

    /**
     * 打开讲课内容的时候，点击刷新按钮
     */
    private void refreshBoard() {
        // Null-safe because the refresh button's click path in bindRefreshListener can reach it
        // before any board exists.
        if (board != null) {
            board.refreshBoard();
        }
    }


    /**
     * 设置白板的环境参数
     *
     * @param boardEnvironment 白板的环境参数
     */
    public void setBoardEnvironment(LiveAudioPlayer audioPlayer, BoardSession boardEnvironment) {
        // Only stores the references; a board that already exists keeps the player and session it
        // was created with.
        this.audioPlayer = audioPlayer;
        this.boardEnvironment = boardEnvironment;
    }

    /**
     * 显示白板，未创建时先创建
     *
     * @param active
     */
    public void showBoard(boolean active) {
        // The creation branch also registers the skin and subview listeners, sets the bottom view
        // and the lecture type, and binds the source buttons before initBoard runs, so the
        // listeners are in place for anything initBoard reports.
        if (board == null) {
            board = new TEduBoardSubview(activity, audioPlayer, boardEnvironment, liveRoom);
            ((ViewGroup) viewHolder.boardParent).addView(board.getView(), 0);
            board.setControlListener(new SourceSkinListener() {
                @Override
                public void applyBookSkin() {
                    LiveBoardPanel.this.applyBookSkin();
                }

                @Override
                public void applyExamSkin() {
                    LiveBoardPanel.this.applyExamSkin();
                }

                @Override
                public void applyVideoSkin() {
                    LiveBoardPanel.this.applyVideoSkin();
                }
            });
            board.setBottomView(viewHolder.bottomView);
            // Source views are bound here rather than in the constructor, so they exist only after
            // a board has been created.
            bindSourceViews();
            board.setLectureType(liveRoom.getLecture().lectureType);
            board.setSubviewListener(new TEduBoardSubview.SubviewListener() {
                @Override
                public void onCourseTypeChanged(eCourseOpenType type) {
                    // In video mode the refresh button is forced visible and both buttons get the
                    // video variants of their drawables; otherwise the refresh button depends on
                    // liveRoom.canRefresh and the close button gets the normal drawable.
                    boolean videoMode = type == eCourseOpenType.video;
                    if (boardListener != null) {
                        boardListener.onCourseTypeChanged(type);
                    }

                    if (videoMode) {
                        viewHolder.refreshButton.setVisibility(View.VISIBLE);
                        solid.ren.skinlibrary.b.a_2.a(viewHolder.refreshButton, R.drawable.ic_live_whiteboard_video_reflesh);
                        solid.ren.skinlibrary.b.a_2.a(viewHolder.closeButton, R.drawable.ic_live_whiteboard_video_close);
                    } else {
                        if (liveRoom.canRefresh()) {
                            solid.ren.skinlibrary.b.a_2.a(viewHolder.refreshButton, R.drawable.ic_live_whiteboard_reflesh);
                            viewHolder.refreshButton.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.refreshButton.setVisibility(View.GONE);
                        }
                        solid.ren.skinlibrary.b.a_2.a(viewHolder.closeButton, R.drawable.ic_live_whiteboard_close);
                    }
                }

                @Override
                public void onReset() {
                    // After forwarding the reset, the source-switch area is hidden, since the
                    // reset content no longer has alternatives to switch between.
                    if (boardListener != null) {
                        boardListener.onReset();
                    }
                    setSourceSwitchVisible(false);
                }
            });
            board.initBoard();
        } else {
            // An existing board is only made visible again; listeners and source views from the
            // first creation stay in place.
            board.setSubviewVisibility(View.VISIBLE);
            LSLogUtils.dTag("直播-腾讯白板-初始化流程", "mTEduBoardSubview 设置显示");
        }

        // First showBoard only; after this both the page bar and functionPanel exist, which the
        // initBrush call below relies on.
        if (whiteBoardPanel == null) {
            setupWhiteBoardPanel();
        }

        functionPanel.initBrush();
        // Showing the parent also chooses between the close and refresh buttons and reports the
        // board as visible to liveRoom.
        showBoardParent();
        // Applied on every call, so a reused board takes the active flag of the latest caller.
        board.setActiveUser(active);
    }

    /**
     * 设置切换课件按钮的可见性
     *
     * @param visible
     */
    private void setSourceSwitchVisible(boolean visible) {
        // Before bindSourceViews has run the view is null, and the request is only logged instead
        // of failing.
        if (null != sourceSwitchView) {
            sourceSwitchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            LSLogUtils.d("切换课件按钮控件未赋值");
        }
    }

    /**
     * 切换白板模式
     *
     * @param liveContentController 通用直播控制器
     * @param boardMode             白板模式
     */
    protected void switchBoardMode(final LiveContentController liveContentController,
                                   final TEduBoardSubview.eBoardMode boardMode) {
        // A user who is not this lecture's teacher just closes the board locally. The teacher with
        // two or more modes ready hides only the given mode and keeps the rest. With a single
        // mode, the teacher leaves the board through enterLessonSource. Example: white and doc
        // ready, mode White gives hideWhiteBoard; only white ready gives enterLessonSource.
        if (isTeacher()) {
            if (hasMultipleModes()) {
                if (boardMode == TEduBoardSubview.eBoardMode.White) {
                    board.hideWhiteBoard();
                } else if (boardMode == TEduBoardSubview.eBoardMode.Doc) {
                    board.hideDocBoard();
                } else if (boardMode == TEduBoardSubview.eBoardMode.Staff) {
                    board.leaveStaff();
                } else {
                    LSLogUtils.d("关闭白板无效");
                }

                // Refreshes the mode buttons after the hide, since one fewer mode is now ready.
                refreshBoardStatus();
            } else {
                // Loading stays up until enterLessonSource's callback hides it.
                activity.showLoading();
                if (liveRoom.getLecture().lectureType == eLectureType.one_to_many_live) {
                    // In a one-to-many lecture with an operator who is on stage, setUserStage runs
                    // first and the content is entered afterwards; in every other case the content
                    // is entered at once.
                    SLiveOnlineUser operator = liveContentController.getUserManager().getOperator();
                    if (operator != null && this.liveRoom.isOnStage(operator.txImUserId)) {
                        ((MultiLiveController) liveContentController).setUserStage(operator, true,
                                new OnFinishCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        // Waits 1000 ms after setUserStage finishes and enters
                                        // content whether or not the success flag is true.
                                        Globals.environment.mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                enterLessonSource(liveContentController);
                                            }
                                        }, 1000L);
                                    }
                                });
                    } else {
                        enterLessonSource(liveContentController);
                    }
                } else {
                    enterLessonSource(liveContentController);
                }
            }
        } else {
            closeBoard(false);
        }
    }

    /**
     * 进入课件
     *
     * @param liveContentController 通用直播控制器
     */
    private void enterLessonSource(LiveContentController liveContentController) {
        // Loading is hidden and the board closed without clearing, whether or not entering the
        // content succeeded.
        liveContentController.enterContent(new OnFinishCallback() {
            @Override
            public void onFinish(boolean success) {
                activity.hideLoading();
                closeBoard(false);
            }
        });
    }

    /**
     * 检查当前用户是不是老师
     */
    private boolean isTeacher() {
        return Globals.account.isSelf(teacher);
    }

    /**
     * 检查当前用户是不是助教
     */
    private boolean isAssistant() {
        // Compares the signed-in account with the lecture's assistant; passed to FunctionPanel
        // together with isTeacher.
        return Globals.account.isSelf(liveRoom.getLecture().assistant);
    }

    /**
     * 关闭白板显示
     *
     * @param clearWhiteBoard true 先清空白板
     */
    public void closeBoard(boolean clearWhiteBoard) {
        // Only an account with the teacher role leaves the white board, optionally clearing it
        // first; other users only hide their local view below.
        if (board != null) {
            if (Globals.account.isTeacherRole()) {
                if (clearWhiteBoard) {
                    board.clearBoard();
                }
                board.leaveWhiteBoard();
            }
        }

        // The bottom view and page toolbar are hidden for the teacher role or the current board
        // owner. Other viewers never had the toolbar shown, and without a board there is none.
        if (board != null && (Globals.account.isTeacherRole() || liveRoom.isBoardOwner())) {
            board.updateBottomView(false);

            if (whiteBoardPanel != null) {
                whiteBoardPanel.setVisibility(View.GONE);
            }
        }

        // Runs for every caller, with or without a board, so the parent is hidden, liveRoom is
        // told the board is invisible and the mode buttons are refreshed.
        hideBoardParent();
        refreshBoardStatus();
    }

    /**
     * 设置白板工具栏
     */
    private void setupWhiteBoardPanel() {
        // Wires the page bar views found in the activity, then creates functionPanel once, and
        // finally hands both the page bar and the toolbar to the board. It needs board to be
        // non-null and is reached only from showBoard.
        whiteBoardPanel = new BottomBar();
        whiteBoardPanel.pageContainer = (ViewGroup) activity.findView(R.id.wb_lesson_page_container);
        // 拦截点击，避免穿透到下层
        whiteBoardPanel.pageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        whiteBoardPanel.pagesNumber = (TextView) activity.findView(R.id.wb_lesson_pages_number);
        whiteBoardPanel.currentPageNumber = (TextView) activity.findView(R.id.wb_lesson_cur_pages_number);
        whiteBoardPanel.seekbar = (WhiteBoardSeekbar) activity.findView(R.id.whiteboard_seekbar);
        whiteBoardPanel.prevButton = (ColorFiltImageView) activity.findView(R.id.wb_lesson_pre_page);
        whiteBoardPanel.nextButton = (ColorFiltImageView) activity.findView(R.id.wb_lesson_next_page);
        whiteBoardPanel.audioPlayer = audioPlayer;
        // The current-page text view doubles as the page input view.
        whiteBoardPanel.pageInputView = whiteBoardPanel.currentPageNumber;
        // The board receives the page bar before its visibility is set below.
        board.setControlBar(whiteBoardPanel);

        // Only this lecture's teacher starts with the page bar visible; everyone else starts with
        // it hidden.
        if (isTeacher()) {
            whiteBoardPanel.setVisibility(View.VISIBLE);
        } else {
            whiteBoardPanel.setVisibility(View.GONE);
        }

        whiteBoardPanel.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.prevPage();
            }
        });
        whiteBoardPanel.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.nextPage();
            }
        });
        // Progress is ignored while dragging; tracking is flagged on touch start and the page is
        // applied only on release, using the raw progress as the page index, so releasing at 3
        // calls setPageIndex(3).
        whiteBoardPanel.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                whiteBoardPanel.setTracking(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                whiteBoardPanel.setTracking(false);
                board.setPageIndex(seekBar.getProgress());
            }
        });
        // The play button inside the custom seekbar toggles playback through the page bar.
        whiteBoardPanel.seekbar.getmPlayBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteBoardPanel.togglePlay();
            }
        });

        // The toolbar container is passed to the FunctionPanel constructor, together with whether
        // the user is the teacher or the assistant.
        ViewGroup topBar = (ViewGroup) activity.findView(R.id.ls_push_white_board_func_container);
        if (null == functionPanel) {
            functionPanel = new FunctionPanel(activity, new FunctionPanel.Listener() {
                @Override
                public void onBrushColorSelected(int index, boolean fromUser) {
                    if (board == null) return;
                    // The index selects an entry of TEduBoardSubview.colorValues; the value
                    // computed from it goes to the board with the fromUser flag.
                    board.setBrushColor(solid.ren.skinlibrary.b.a_2.a(TEduBoardSubview.colorValues[index]), fromUser);
                }

                @Override
                public void onBrushThinSelected(int index, boolean fromUser) {
                    if (board == null) return;
                    // The index selects an entry of thinValues, which is passed to the board as
                    // is; text size below does the same with textSizeValues.
                    board.setBrushThin(TEduBoardSubview.thinValues[index], fromUser);
                }

                @Override
                public void onUndo() {
                    if (board != null) {
                        board.undo();
                    }
                }

                @Override
                public void onBack() {
                    // Back from the toolbar uses the same teacher and non-teacher rules as
                    // handleBack.
                    handleBack();
                }

                @Override
                public void onRedo() {
                    if (board != null) {
                        board.redo();
                    }
                }

                @Override
                public void onClear() {
                    if (board != null) {
                        board.clearBoard();
                    }
                }

                @Override
                public void onReset() {
                    if (board != null) {
                        board.reset();
                    }
                }

                @Override
                public void onTextColorSelected(int index, boolean fromUser) {
                    if (board == null) return;
                    board.setTextColor(solid.ren.skinlibrary.b.a_2.a(TEduBoardSubview.colorValues[index]), fromUser);
                }

                @Override
                public void onTextSizeSelected(int index, boolean fromUser) {
                    if (board == null) return;
                    board.setTextSize(TEduBoardSubview.textSizeValues[index], fromUser);
                }

                @Override
                public void onToolSelected(int index) {
                    board.setToolType(index);
                }

                @Override
                public void onRefresh() {
                    if (board == null) return;
                    board.refreshBoard();
                }
            }, topBar, isTeacher(), isAssistant());
        }
        //课件按钮所在控件
        functionPanel.setSourceView(sourceSwitchView);

        //课件切换是否可见
        this.functionPanel.setSourceSwitchVisible(liveRoom.hasClassLayout() && (liveRoom.getLayoutType() == eClassLayoutType.top));

        // The board receives the toolbar only after its source view and source-switch visibility
        // have been set above.
        board.setLiveControl(functionPanel);

        // toggleButton is null here if bindToggleButton has not been called before the first
        // showBoard.
        board.setToolbarVisible(this.toggleButton);
        // The bottom view starts hidden; updateBottomBar or the board itself can show it later.
        board.updateBottomView(false);
    }

    /**
     * 处理返回
     */
    public void handleBack() {
        // A user who is not the teacher only passes back to the board. The teacher closes the open
        // source when the board allows it and then notifies closeListener; otherwise back goes to
        // the board as well. Without a board nothing happens.
        if (null != board) {
            if (!isTeacher()) {
                board.onBackPressed();
            } else {
                if (board.canCloseSource()) {
                    board.closeSource();

                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                } else {
                    board.onBackPressed();
                }
            }
        }
    }

    /**
     * 刷新白板按钮效果
     */
    public void refreshBoardStatus() {
        // A board that was never created has nothing ready.
        boolean hasWhite = board != null && board.isWhiteReady();
        // Each flag is false when no board exists, so the tool bar receives unknow with all three
        // false.
        boolean hasLesson = board != null && board.isDocReady();
        boolean hasStaff = board != null && board.isStaffReady();
        //设置课件按钮状态
        viewHolder.boardToolBar.setBoardStatus(getBoardMode(), hasWhite, hasLesson, hasStaff);
    }

    /**
     * Acts only in Doc mode and not for opw documents. It counts the pages, document video and
     * loaded exam that are available and shows the switch only when there are at least two.
     * Example: pages and video present, exam absent, count 2, so the switch is shown with the
     * lesson and video buttons and the exam button is hidden. With one or none, the switch and
     * switchVideoButton are hidden.
     */
    private void refreshSourceButtons() {
        //设置资料按钮显示状态
        if (board.getMode() == TEduBoardSubview.eBoardMode.Doc) {
            if (board.mDocMode != TEduBoardSubview.eDocMode.opw) {
                boolean hasLesson = board.hasPages();
                boolean hasVideo = board.hasDocVideo();
                boolean hasExam = board.isDocLoaded();

                int count = 0;
                if (hasLesson) count++;
                if (hasVideo) count++;
                if (hasExam) count++;

                if (count > 1) {
                    setSourceSwitchVisible(true);
                    lessonButton.setVisibility(hasLesson ? View.VISIBLE : View.GONE);
                    videoButton.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
                    examButton.setVisibility(hasExam ? View.VISIBLE : View.GONE);
                    switchVideoButton.setVisibility(View.VISIBLE);
                } else {
                    setSourceSwitchVisible(false);
                    switchVideoButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 隐藏白板区域
     */
    public void hideBoardParent() {
        // The overlay is hidden as well, so a later showBoardParent does not bring back an old
        // mask.
        LSLogUtils.dTag("直播-腾讯白板-初始化流程", "mBoardParent 设置隐藏");
        viewHolder.boardParent.setVisibility(View.GONE);
        //白板容器隐藏
        liveRoom.setBoardVisible(false);
        //隐藏蒙板
        hideBoardOverlay();
    }

    /**
     * 显示白板区域
     */
    public void showBoardParent() {
        // canCloseBoard takes precedence: close shown, refresh hidden. Then isBoardButtonsHidden
        // hides both. Otherwise only refresh is shown.
        if (this.liveRoom.canCloseBoard()) {
            this.viewHolder.closeButton.setVisibility(View.VISIBLE);
            this.viewHolder.refreshButton.setVisibility(View.GONE);
        } else if (this.liveRoom.isBoardButtonsHidden()) {
            this.viewHolder.closeButton.setVisibility(View.GONE);
            this.viewHolder.refreshButton.setVisibility(View.GONE);
        } else {
            this.viewHolder.closeButton.setVisibility(View.GONE);
            this.viewHolder.refreshButton.setVisibility(View.VISIBLE);
        }
        LSLogUtils.dTag("直播-腾讯白板-初始化流程", "mBoardParent 设置显示");
        viewHolder.boardParent.setVisibility(View.VISIBLE);
        //白板区域显示
        liveRoom.setBoardVisible(true);
    }

    /**
     * 返回当前白板内容类型，白板还未创建返回unknow
     */
    public TEduBoardSubview.eBoardMode getBoardMode() {
        // unknow is the value every mode comparison here relies on to mean that no board exists.
        if (board == null) {
            return TEduBoardSubview.eBoardMode.unknow;
        } else {
            return board.getMode();
        }
    }

    /**
     * 检查当前板内是否同时存在两个或两个以上的模式
     */
    private boolean hasMultipleModes() {
        // Counts the ready kinds among white, doc and staff; for example white and staff ready
        // gives 2 and returns true, white alone gives 1 and returns false.
        if (board == null) {
            return false;
        } else {
            int count = 0;
            if (board.isWhiteReady()) count++;
            if (board.isDocReady()) count++;
            if (board.isStaffReady()) count++;
            return count > 1;
        }
    }

    /**
     * Shows the mask and attaches boardClickListener, which is null until setBeginClassListener
     * has been called.
     */
    public void showBoardOverlay() {
        if (board != null) {
            board.maskView.setVisibility(View.VISIBLE);
            board.maskView.setOnClickListener(boardClickListener);
        }
    }

    /**
     * Also works before the board exists; showBoard then applies its own active argument.
     */
    public void setBoardEnabled(boolean active) {
        visible = active;

        if (board != null) {
            board.setActiveUser(active);
        }
    }

    /**
     * The close button of the board area switches away from whatever mode is current at the moment
     * of the click, not at the moment of binding.
     */
    public void bindBoardSwitch(final LiveContentController liveContentController) {
        viewHolder.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCurrentMode(liveContentController);
            }
        });
    }

    /**
     * When no content has been opened for this controller, the click opens content; otherwise it
     * refreshes the existing board.
     */
    public void bindRefreshListener(final LiveControlController liveControlController) {
        viewHolder.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSLogUtils.dTag("直播-腾讯白板-初始化流程", "刷新白板");
                if (!sourceController.hasOpenedContent(liveControlController)) {
                    sourceController.openContent(liveControlController);
                } else {
                    refreshBoard();
                }
            }
        });
    }

    /**
     * 白板区域是否可见
     */
    public boolean isBoardParentVisible() {
        return viewHolder.boardParent.getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks do nothing until the board exists and is initialized. In a one-to-one lecture the
     * click also hides the side panel and the board tool bar and notifies sourceController.
     */
    public void bindToggleButton(ImageView btnToggle) {
        toggleButton = btnToggle;
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (board != null && board.isInitialized()) {
                    syncFunctionPanel();

                    if (liveRoom.getLecture().lectureType == eLectureType.one_to_one_live) {
                        viewHolder.sidePanel.setVisibility(View.GONE);
                        setToolbarVisible(View.GONE);
                        sourceController.onToolsShown();
                    }
                }
            }
        });
    }

    /**
     * 同步工具面板
     */
    public void syncFunctionPanel() {
        // Flips the toolbar between visible and hidden based on its current visibility; without a
        // toolbar it does nothing.
        if (functionPanel != null) {
            if (functionPanel.getVisibility() == View.VISIBLE) {
                functionPanel.setVisible(false);
            } else {
                functionPanel.setVisible(true);
            }
        }
    }

    /**
     * With a showing board the board is shown again as active, and only the teacher then prepares
     * and shows the white board, at once when canShowWhiteBoard allows it and asynchronously
     * otherwise. In both cases the mode buttons are refreshed and the source switch hidden
     * afterwards.
     */
    public void toggleWhiteBoard(final LiveControlController documentController) {
        if (board != null && isBoardShowing()) {
            showBoard(true);
            if (isTeacher()) {
                board.prepareWhiteBoard();
                if (board.canShowWhiteBoard()) {
                    board.showWhiteBoard();
                    refreshBoardStatus();
                    setSourceSwitchVisible(false);
                } else {
                    board.showWhiteBoardAsync(new OnFinishCallback() {
                        @Override
                        public void onFinish(boolean result) {
                            refreshBoardStatus();
                            setSourceSwitchVisible(false);
                        }
                    });
                }
            }
        } else {
            // With no board showing, the board is prepared first. The white board is created only
            // when preparation succeeded for the teacher; otherwise loading is hidden at once.
            activity.showLoading();
            documentController.prepareBoard(new OnFinishCallback() {
                @Override
                public void onFinish(boolean result) {
                    if (result && isTeacher()) {
                        board.showWhiteBoardAsync(new OnFinishCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                refreshBoardStatus();
                                setSourceSwitchVisible(false);
                                activity.hideLoading();
                            }
                        });
                    } else {
                        activity.hideLoading();
                    }
                }
            });
        }
    }

    /**
     * With a showing board, an existing staff board is entered directly and a new one is created
     * otherwise. With no board showing, content is prepared first; on success the board is shown
     * as active and a staff board is shown. Loading is hidden before the result is checked, so it
     * also disappears on failure.
     */
    public void toggleStaffBoard(final LiveContentController courseContentController) {
        if (board != null && isBoardShowing()) {
            if (board.hasStaffBoards()) {
                board.gotoStaffBoard();
                refreshBoardStatus();
                setSourceSwitchVisible(false);
            } else {
                board.createStaffBoard(new OnFinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                        refreshBoardStatus();
                        setSourceSwitchVisible(false);
                    }
                });
            }
        } else {
            activity.showLoading();
            courseContentController.prepareContent(new OnFinishCallback() {
                @Override
                public void onFinish(boolean result) {
                    activity.hideLoading();
                    if (result) {
                        showBoard(true);

                        board.showStaffBoard(new OnFinishCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                refreshBoardStatus();
                                setSourceSwitchVisible(false);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Forwarded to the board only if it exists; before the first showBoard the call has no effect.
     */
    public void updateBottomBar(boolean show) {
        if (board != null) {
            board.updateBottomView(show);
        }
    }


    /**
     * 设置工具栏可见性
     *
     * @param visibility
     */
    public void setToolbarVisible(int visibility) {
        // The icon is chosen from the visibility read back after the change, the selected drawable
        // when the tool bar is visible and the normal one otherwise; the -1 first argument is
        // passed through unchanged.
        viewHolder.boardToolBar.setVisibility(visibility);
        if (viewHolder.boardToolBar.getVisibility() == View.VISIBLE) {
            viewHolder.setToolIcon(-1, R.drawable.btn_live_tool_s);
        } else {
            viewHolder.setToolIcon(-1, R.drawable.btn_live_tool_n);
        }
    }

    /**
     * Only hides the toolbar; unlike syncFunctionPanel it never shows it.
     */
    public void hideFunctionPanel() {
        if (functionPanel != null) {
            functionPanel.setVisible(false);
        }
    }

    /**
     * With a showing board in Doc mode, a new source is picked. In another mode, the first kind
     * that is both available and matches mDocMode is shown, checked in the order doc, video, exam,
     * opw, and if none matches a new source is picked. With no board showing, the user picks
     * first, then content is prepared, then the source is opened.
     */
    public void openLessonSource(final LiveContentController courseContentController, final OnFinishCallback okCallback) {
        if (board != null && isBoardShowing()) {
            if (board.getMode() == TEduBoardSubview.eBoardMode.Doc) {
                chooseAndOpenSource(okCallback);
            } else {
                if (board.canShowDoc() && board.mDocMode == TEduBoardSubview.eDocMode.Doc) {
                    board.showDocBoard();
                    refreshBoardStatus();
                    refreshSourceButtons();
                } else if (board.hasVideoFileId() && board.mDocMode == TEduBoardSubview.eDocMode.Video) {
                    board.showVideo();
                    refreshBoardStatus();
                    refreshSourceButtons();
                } else if (board.hasExamBoardId() && board.mDocMode == TEduBoardSubview.eDocMode.Exam) {
                    board.showExam();
                    refreshBoardStatus();
                    refreshSourceButtons();
                } else if (board.hasOpwHelper() && board.mDocMode == TEduBoardSubview.eDocMode.opw) {
                    board.showOpw();
                    refreshBoardStatus();
                    refreshSourceButtons();
                } else {
                    chooseAndOpenSource(okCallback);
                }
            }
        } else {
            // okCallback is reached only when a source was picked and prepareContent succeeded;
            // otherwise it is never invoked on this path.
            pickSource(new ResultCallback<OpenSource>() {
                @Override
                public void onFinish(OpenSource openSource) {

                    handleSource(openSource);
                }

                private void handleSource(final OpenSource source) {
                    if (source != null) {
                        activity.showLoading();
                        courseContentController.prepareContent(new OnFinishCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                activity.hideLoading();
                                if (result) {
                                    openSource(source, okCallback);
                                }
                            }
                        });
                    } else {
                        LSLogUtils.dAli("打开内容失败");
                    }
                }
            });
        }
    }

    /**
     * Used when a board is already showing; the board's doc state is reset before the new source
     * is opened, and a null pick only logs.
     */
    private void chooseAndOpenSource(final OnFinishCallback okCallback) {
        pickSource(new ResultCallback<OpenSource>() {
            @Override
            public void onFinish(OpenSource openSource) {
                handleSource(openSource);
            }

            private void handleSource(final OpenSource source) {
                if (source != null) {
                    board.resetDocState();
                    openSource(source, okCallback);
                } else {
                    LSLogUtils.dAli("打开内容失败");
                }
            }
        });
    }

    /**
     * Button states and the source buttons are refreshed and a skin applied only on success;
     * okCallback receives the result either way. An opw document gets no skin because none of the
     * three modes matches.
     */
    private void openSource(final OpenSource source, final OnFinishCallback okCallback) {
        board.openSource(source, new OnFinishCallback() {
            @Override
            public void onFinish(boolean result) {
                if (result) {
                    refreshBoardStatus();
                    refreshSourceButtons();

                    if (board.mDocMode == TEduBoardSubview.eDocMode.Doc) {
                        applyBookSkin();
                    } else if (board.mDocMode == TEduBoardSubview.eDocMode.Exam) {
                        applyExamSkin();
                    } else if (board.mDocMode == TEduBoardSubview.eDocMode.Video) {
                        applyVideoSkin();
                    }
                }
                if (okCallback != null) {
                    okCallback.onFinish(result);
                }
            }
        });
    }

    /**
     * 选择课件
     *
     * @param callback
     */
    private void pickSource(final ResultCallback<OpenSource> callback) {
        // The music-course selector is used when the institution has a material library, and the
        // book selector otherwise.
        if (Globals.institution.myMaterialLibrary != null) {
            eAgcType musicType = null;
            // tutorial is chosen when there is a song library or the material library has
            // tutorials; with neither, the parameter is built from the flag true and the
            // song-library flag instead.
            if (Globals.institution.hasSongLibrary || (Globals.institution.myMaterialLibrary != null && Globals.institution.myMaterialLibrary.hasTutorials())) {
                musicType = eAgcType.tutorial;
            }
            SelectMusicCourseActivity.Parameter para;
            if (musicType == null) {
                para = new SelectMusicCourseActivity.Parameter(true, Globals.institution.hasSongLibrary, "eFromZhibo");
            } else {
                para = new SelectMusicCourseActivity.Parameter(musicType, null, "eFromZhibo");
            }
            // Both parameter forms get the live-content flag, whether the lecture has a book and
            // the lecture id.
            para.setHasLiveContent(true);
            para.setHasLectureBook(liveRoom.getLecture().hasContent);
            para.setLectureId(liveRoom.getLectureId());
            SelectMusicCourseActivity.startForResult(activity.getActivity(), SelectAgcMusicCourse.create(false, false, "eFromZhibo"), para, new ActivityResultHelper.OnActivityResultListener() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // Only an OK result with data reaches the callback; a cancelled selection ends
                    // here and the callback is never called.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        SelectAgcMusicCourse.Parameter result = IntentUtils.getParameter(data, SelectAgcMusicCourse.Parameter.class);
                        OpenSource source = new OpenSource();
                        // A lesson with none of photo, video or audio is rejected with a toast and
                        // nothing is delivered; both branches test the same three flags.
                        if (result.lesson != null) {
                            if (liveRoom.isLiteRtc()) {
                                if (!result.lesson.hasPhoto && !result.lesson.hasVideo && !result.lesson.hasAudio) {
                                    ToastUtils.show(activity, solid.ren.skinlibrary.b.a_2.c(R.string.message_tst_not_support_this_type));
                                    return;
                                }
                            } else {
                                if (!result.lesson.hasPhoto && !result.lesson.hasAudio && !result.lesson.hasVideo) {
                                    ToastUtils.show(activity, solid.ren.skinlibrary.b.a_2.c(R.string.message_tst_not_support_this_type));
                                    return;
                                }
                            }
                            // Agc content is identified by mediaId and any other or untyped
                            // content by lessonId.
                            if (result.lesson.getContentType() != null) {
                                source.seteContentType(result.lesson.getContentType());
                                if (source.geteContentType().equals(eContentType.Agc)) {
                                    source.setId(result.lesson.mediaId);
                                } else {
                                    source.setId(result.lesson.lessonId);
                                }
                            } else {
                                source.setId(result.lesson.lessonId);
                            }
                        }
                        // The blocks run in order and each later one overwrites the id and type,
                        // so a courseware wins over a share, which wins over the lesson. Example:
                        // a lesson and one courseware both present gives the courseware's id.
                        if (result.sharesList.size() > 0) {
                            SShare aShare = result.sharesList.get(0);
                            if (aShare.contentType != null) {
                                source.seteContentType(aShare.contentType);
                                if (source.geteContentType().equals(eContentType.Agc)) {
                                    source.setId(aShare.mediaId);
                                } else {
                                    source.setId(aShare.lessonId);
                                }
                                source.setExamUrl(aShare.examUrl);
                            } else {
                                source.setId(aShare.lessonId);
                            }
                        }
                        if (result.coursewaresList.size() > 0) {
                            // Only the first entry of each list is used.
                            SCoursewares courseware = result.coursewaresList.get(0);
                            if (courseware.contentType != null) {
                                source.seteContentType(courseware.contentType);
                                if (source.geteContentType().equals(eContentType.Agc)) {
                                    source.setId(courseware.contentId);
                                } else {
                                    source.setId(courseware.lessonId);
                                }
                            } else {
                                source.setId(courseware.lessonId);
                            }
                        } else if (result.share != null) {
                            // A share with no photo, audio or video is rejected unless its type is
                            // LectureLiveContent, which is accepted without media.
                            if (!result.share.hasPhoto && !result.share.hasAudio && !result.share.hasVideo &&
                                    !eContentType.LectureLiveContent.equals(result.share.contentType)) {
                                ToastUtils.show(activity, solid.ren.skinlibrary.b.a_2.c(R.string.message_tst_not_support_this_type));
                                return;
                            } else {
                                if (result.share.contentType != null) {
                                    source.seteContentType(result.share.contentType);
                                    if (source.geteContentType().equals(eContentType.Agc)) {
                                        source.setId(result.share.mediaId);
                                    } else if (source.geteContentType().equals(eContentType.LectureLiveContent)) {
                                        source.setId(result.share.mediaId);
                                    } else {
                                        source.setId(result.share.lessonId);
                                    }
                                    source.setExamUrl(result.share.examUrl);
                                } else {
                                    source.setId(result.share.lessonId);
                                }
                            }
                        }
                        // An OpenSource with no id can still be delivered here if the result held
                        // no lesson, share or courseware.
                        callback.onFinish(source);
                    }
                }
            });
        } else {
            SelectBookActivity.Parameter para = new SelectBookActivity.Parameter(true, false, false, true, false);
            para.setHasLectureBook(liveRoom.getLecture().hasContent);
            para.setLectureId(liveRoom.getLectureId());
            para.setHasLiveContent(true);
            para.setHasSmartClassBook(true);
            // Self dubbing requires both the user's flag and the institution's.
            para.hasSelfDubbing = (Globals.account.user.hasDubbing && Globals.institution.hasDubbing()) ? true : false;
            SelectBookActivity.startForResult(activity, SelectBookToOnlineLive.create(false), para, eActiveOrigin.course, new ActivityResultHelper.OnActivityResultListener() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // Here resultCode is not checked: any non-null data reaches the callback, even
                    // when the parsed result is null and the source is still empty.
                    OpenSource source = new OpenSource();
                    if (data != null) {
                        SelectBookToOnlineLive.Parameter result = IntentUtils.getParameter(data, SelectBookToOnlineLive.Parameter.class);
                        if (result != null) {
                            // Unlike the music-course path, lesson, share and courseLesson are
                            // exclusive here, checked in that order.
                            if (result.lesson != null) {
                                if (liveRoom.isLiteRtc()) {
                                    if (!result.lesson.hasPhoto && !result.lesson.hasVideo && !result.lesson.hasAudio) {
                                        ToastUtils.show(activity, solid.ren.skinlibrary.b.a_2.c(R.string.message_tst_not_support_this_type));
                                        return;
                                    }
                                } else {
                                    if (!result.lesson.hasPhoto && !result.lesson.hasAudio && !result.lesson.hasVideo) {
                                        ToastUtils.show(activity, solid.ren.skinlibrary.b.a_2.c(R.string.message_tst_not_support_this_type));
                                        return;
                                    }
                                }
                                if (result.lesson.getContentType() != null) {
                                    source.seteContentType(result.lesson.getContentType());
                                    if (source.geteContentType().equals(eContentType.Agc)) {
                                        source.setId(result.lesson.mediaId);
                                    } else {
                                        source.setId(result.lesson.lessonId);
                                    }
                                    source.setExamUrl(result.lesson.examUrl);
                                } else {
                                    source.setId(result.lesson.lessonId);
                                }
                            } else if (result.share != null) {
                                if (result.share.contentType != null) {
                                    source.seteContentType(result.share.contentType);
                                    if (source.geteContentType().equals(eContentType.Agc)) {
                                        source.setId(result.share.mediaId);
                                    } else if (source.geteContentType().equals(eContentType.LectureLiveContent)) {
                                        source.setId(result.share.mediaId);
                                    } else if (source.geteContentType().equals(eContentType.SeriesCourseLecture)
                                            || source.geteContentType().equals(eContentType.SeriesCourseContent)
                                            || source.geteContentType().equals(eContentType.EduLesson)) {
                                        source.setId(result.share.lessonId);
                                    } else {
                                        source.setId(result.share.mediaId);
                                    }
                                    source.setExamUrl(result.share.examUrl);
                                } else {
                                    source.setId(result.share.lessonId);
                                }
                            } else if (result.courseLesson != null) {
                                // A course lesson is opened by its id with the opw flag set, which
                                // openLessonSource later checks through mDocMode opw.
                                source.setId(result.courseLesson.getId());
                                source.setOpwType(true);
                            }
                        }
                        callback.onFinish(source);
                    }
                }
            });
        }
    }

    /**
     * The click listener is attached to the mask now if one exists and is kept for
     * showBoardOverlay, so it takes effect whichever of the two runs first.
     */
    public void setBeginClassListener(final BeginClassView.OnBeginListener listener) {
        boardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBegin();
            }
        };
        if (board != null && board.maskView != null) {
            board.maskView.setOnClickListener(boardClickListener);
        }
    }

    /**
     * Null-safe; passes the hide on to an existing board and does not touch the board parent's
     * visibility.
     */
    public void pauseBoard(){
        if(board!=null){
            board.onHide();
        }
    }
    //endregion
}
