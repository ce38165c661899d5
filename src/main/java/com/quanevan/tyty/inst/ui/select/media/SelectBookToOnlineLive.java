package com.quanevan.tyty.inst.ui.select.media;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanevan.service.social.model.SCourseLesson;
import com.quanevan.service.social.model.SLesson;
import com.quanevan.service.social.model.SShare;

/**
 * Picks a book's content to open in an online live class: a book lesson, a share or a
 * smart-class course lesson.
 */
public class SelectBookToOnlineLive {

    /**
     * The pick: one of lesson, share and courseLesson is set.
     */
    public static class Parameter {
        public SLesson lesson;
        public SShare share;
        public SCourseLesson courseLesson;
    }

    private boolean lessonsOnly;

    /**
     * @param lessonsOnly offer only book lessons, no shares or course lessons
     */
    public static SelectBookToOnlineLive create(boolean lessonsOnly) {
        SelectBookToOnlineLive selector = new SelectBookToOnlineLive();
        selector.lessonsOnly = lessonsOnly;
        return selector;
    }

    boolean accepts(JsonObject row) {
        return !lessonsOnly || row.has("lesson");
    }

    Parameter toResult(JsonObject row) {
        return new Gson().fromJson(row, Parameter.class);
    }
}
