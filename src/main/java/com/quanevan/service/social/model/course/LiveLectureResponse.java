package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A live lecture as the server sends it (collection lectures): who teaches it, how the class is
 * laid out, and its handout (papers).
 */
public class LiveLectureResponse {
    public String id;
    public String title;
    public SUser teacher;
    public SUser assistant;
    public eLectureType lectureType;
    public eClassLayoutType layoutType;
    /** The lecture has a book of its own to pick from. */
    public boolean hasContent;
    public boolean liteRtc;
    public boolean wideScreen;
    public String cloudRoomId;
    /** IM user ids of the students on stage, who may draw on the board. */
    public List<String> stageUserIds = new ArrayList<>();
    public Papers papers;

    public static class Papers {
        public LectureLiveContent lectureLiveContent;
    }
}
