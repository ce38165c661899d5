package com.quanevan.tyty.inst.ui.select.media;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SLesson;
import com.quanevan.service.social.model.SShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks music (agc) course content: a lesson, shares, coursewares or a single share.
 */
public class SelectAgcMusicCourse {

    /**
     * The pick. The lists are never null.
     */
    public static class Parameter {
        public SLesson lesson;
        public List<SShare> sharesList = new ArrayList<>();
        public List<SCoursewares> coursewaresList = new ArrayList<>();
        public SShare share;
    }

    private boolean lessonsOnly;
    private boolean sharesOnly;

    /**
     * @param lessonsOnly offer only records holding a lesson
     * @param sharesOnly  offer only records holding shares, coursewares or a share
     * @param from        where the picker is opened from, e.g. "eFromZhibo" for a live class;
     *                    every origin gets the same list
     */
    public static SelectAgcMusicCourse create(boolean lessonsOnly, boolean sharesOnly, String from) {
        SelectAgcMusicCourse selector = new SelectAgcMusicCourse();
        selector.lessonsOnly = lessonsOnly;
        selector.sharesOnly = sharesOnly;
        return selector;
    }

    boolean accepts(JsonObject row) {
        if (lessonsOnly && !row.has("lesson")) {
            return false;
        }
        return !sharesOnly || row.has("sharesList") || row.has("coursewaresList") || row.has("share");
    }

    Parameter toResult(JsonObject row) {
        return new Gson().fromJson(row, Parameter.class);
    }
}
