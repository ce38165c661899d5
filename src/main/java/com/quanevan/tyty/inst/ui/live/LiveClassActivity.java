/*
 * Hosts a live class: once the application is ready, it fetches the lecture by the id extra, then
 * builds the room's objects and wires the board buttons to the panel and the controller. Every
 * field stays null until the lecture has loaded, so code that can run earlier must check for null,
 * as onDestroy does for the audio player. A failed load shows a message and closes the screen.
 */
package com.quanevan.tyty.inst.ui.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceCenter;
import com.quanevan.service.social.model.course.LiveLectureResponse;
import com.quanevan.tyty.inst.InstApplication;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.controller.multi.MultiLiveController;
import com.quanevan.tyty.inst.ui.live.ui.BeginClassView;
import com.quanevan.tyty.inst.ui.live.ui.LiveBoardPanel;
import com.quanevan.tyty.inst.ui.live.ui.SourceController;
import com.quanevan.tyty.inst.ui.live.ui.ViewHolder;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.board.BoardSession;

/**
 * A live class, started with the lecture's id (EXTRA_LECTURE_ID). It loads the lecture and shows
 * its board: the teacher gets a white board under the begin-class overlay and the board's mode
 * buttons (white board, staff, lesson source); a student sees the board.
 */
public class LiveClassActivity extends BaseActivity {

    /**
     * Intent extra key for the lecture id; a missing extra is sent to the service as an empty
     * string.
     */
    public static final String EXTRA_LECTURE_ID = "lectureId";

    LiveRoom liveRoom;
    BoardSession boardSession;
    LiveAudioPlayer audioPlayer;
    ViewHolder viewHolder;
    SourceController sourceController;
    LiveBoardPanel boardPanel;
    MultiLiveController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class);
        final String lectureId = getIntent().getStringExtra(EXTRA_LECTURE_ID);
        InstApplication.whenReady(new Runnable() {
            @Override
            public void run() {
                loadLecture(lectureId);
            }
        });
    }

    private void loadLecture(String lectureId) {
        showLoading();
        // A null id is replaced by an empty string, so the service always receives a non-null id.
        ServiceCenter.lectureService.getLiveLecture(lectureId == null ? "" : lectureId, new ServiceCallback<LiveLectureResponse>() {
            @Override
            public void onFinish(LiveLectureResponse lecture, Exception e) {
                hideLoading();
                // hideLoading runs before this check so the spinner is removed in every case; a
                // result that arrives while the activity is finishing is dropped, so no views are
                // wired on a closing screen.
                if (isFinishing()) return;
                // ResponseChecker is given the load-failed message to show; on failure the screen
                // closes, because nothing can be shown without a lecture.
                if (!ResponseChecker.check(LiveClassActivity.this, lecture, e, getString(R.string.live_load_failed))) {
                    finish();
                    return;
                }
                enterRoom(lecture);
            }
        });
    }

    /**
     * Construction order matters: the panel needs the view holder, the room and the source
     * controller; the source controller then gets the panel back; and the controller needs the
     * panel. The panel must therefore exist before setBoardPanel is called or MultiLiveController
     * is created.
     */
    private void enterRoom(LiveLectureResponse lecture) {
        liveRoom = new LiveRoom(lecture);
        ((TextView) findView(R.id.live_lecture_title)).setText(lecture.title);
        boardSession = new BoardSession(this);
        audioPlayer = new LiveAudioPlayer();
        viewHolder = new ViewHolder(this);
        sourceController = new SourceController(this, liveRoom);
        boardPanel = new LiveBoardPanel(viewHolder, liveRoom, sourceController);
        sourceController.setBoardPanel(boardPanel);
        controller = new MultiLiveController(liveRoom, boardSession, boardPanel);

        // The panel receives the audio player and board session, then the controller for board
        // switching and refresh, then the tool toggle button, so these calls must come after the
        // controller is created.
        boardPanel.setBoardEnvironment(audioPlayer, boardSession);
        boardPanel.bindBoardSwitch(controller);
        boardPanel.bindRefreshListener(controller);
        boardPanel.bindToggleButton(viewHolder.toolToggle);
        // Tapping begin-class only hides the overlay that is put up for the teacher below.
        boardPanel.setBeginClassListener(new BeginClassView.OnBeginListener() {
            @Override
            public void onBegin() {
                boardPanel.hideBoardOverlay();
            }
        });
        // Closing a lesson source makes the panel recheck which board it is showing.
        boardPanel.setSourceCloseListener(new LiveBoardPanel.SourceCloseListener() {
            @Override
            public void onClose() {
                boardPanel.refreshBoardStatus();
            }
        });
        // Each mode button hands the shared controller to the panel; the lesson button passes null
        // as its second argument.
        findView(R.id.btn_board_white).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardPanel.toggleWhiteBoard(controller);
            }
        });
        findView(R.id.btn_board_staff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardPanel.toggleStaffBoard(controller);
            }
        });
        findView(R.id.btn_board_lesson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardPanel.openLessonSource(controller, null);
            }
        });

        // The teacher starts on the white board with the begin-class overlay on top; anyone else
        // gets the tool bar hidden and joins the board through prepareBoard, whose result is
        // ignored.
        if (liveRoom.isTeacher()) {
            boardPanel.toggleWhiteBoard(controller);
            boardPanel.showBoardOverlay();
        } else {
            viewHolder.boardToolBar.setVisibility(View.GONE);
            controller.prepareBoard(new OnFinishCallback() {
                @Override
                public void onFinish(boolean shown) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The player is null if the lecture never loaded, hence the check; stop releases its
        // MediaPlayer.
        if (audioPlayer != null) audioPlayer.stop();
        super.onDestroy();
    }
}
