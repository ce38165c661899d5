/*
 * Wraps the loaded lecture and answers permission questions from it and the signed-in user. The
 * teacher is the user matching the lecture's teacher id, and a board owner is the teacher or a
 * user whose IM id is in the lecture's stage list. Refreshing, showing tools and showing the board
 * buttons all come down to that one owner check.
 */
package com.quanevan.tyty.inst.ui.live;

import com.quanevan.service.social.model.course.LiveLectureResponse;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobal;

/**
 * The live class being held: its lecture and what the signed-in user may do on the board.
 */
public class LiveRoom {

    public static class RoomInfo {
        public String teacherId;
        public String cloudRoomId;
    }

    public static class ClassInfo {
        /** Colour scheme of the class's dialogs: 0 light, 1 dark. */
        public int classColorType;
    }

    private final LiveLectureResponse lecture;
    private final RoomInfo roomInfo = new RoomInfo();
    private final ClassInfo classInfo = new ClassInfo();
    private boolean boardVisible;

    public LiveRoom(LiveLectureResponse lecture) {
        this.lecture = lecture;
        // A lecture without a teacher object leaves teacherId null instead of throwing.
        roomInfo.teacherId = lecture.teacher == null ? null : lecture.teacher.userId;
        roomInfo.cloudRoomId = lecture.cloudRoomId;
    }

    public LiveLectureResponse getLecture() {
        return lecture;
    }

    public String getLectureId() {
        return lecture.id;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public boolean isTeacher() {
        return AppGlobal.userManager.isCurrentUser(roomInfo.teacherId);
    }

    public boolean isOnStage(String txImUserId) {
        // Returns false for a null id or a null stage list; the list is read live from the
        // lecture, so changes made by MultiLiveController.setUserStage apply here at once.
        return txImUserId != null && lecture.stageUserIds != null && lecture.stageUserIds.contains(txImUserId);
    }

    /** The teacher, or a student on stage, who may draw on the board. */
    public boolean isBoardOwner() {
        SUser user = AppGlobal.userManager.currentUser;
        return isTeacher() || (user != null && isOnStage(user.txImUserId));
    }

    public boolean canRefresh() {
        return isBoardOwner();
    }

    /**
     * Only the teacher may close the board; a student on stage may refresh and use the tools but
     * cannot close it.
     */
    public boolean canCloseBoard() {
        return isTeacher();
    }

    public boolean isBoardButtonsHidden() {
        return !isBoardOwner();
    }

    public boolean canShowTools() {
        return isBoardOwner();
    }

    public boolean hasClassLayout() {
        return lecture.layoutType != null;
    }

    public eClassLayoutType getLayoutType() {
        return lecture.layoutType;
    }

    public boolean isLiteRtc() {
        return lecture.liteRtc;
    }

    public boolean isWideScreen() {
        return lecture.wideScreen;
    }

    public void setBoardVisible(boolean visible) {
        boardVisible = visible;
    }
}
