package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;

/**
 * Music course picker for institutions with their own material library: lists the server's music
 * courses (collection musicCourses) in the sections the parameter turns on, and returns the
 * tapped one as the selector's pick.
 */
public class SelectMusicCourseActivity extends MediaPickerActivity {

    /**
     * Which sections are offered. A record names its section.
     */
    public static class Parameter extends LectureSections {
        public boolean hasCourses;
        public boolean hasSongLibrary;
        public eAgcType agcType;
        /** When set, only records whose title contains it. */
        public String keyword;

        /** @param from where the picker is opened from; every origin gets the same list */
        public Parameter(boolean hasCourses, boolean hasSongLibrary, String from) {
            this.hasCourses = hasCourses;
            this.hasSongLibrary = hasSongLibrary;
        }

        /** Courses plus the material of one agc type. */
        public Parameter(eAgcType agcType, String keyword, String from) {
            this.hasCourses = true;
            this.agcType = agcType;
            this.keyword = keyword;
        }

        boolean shows(String section, String title, String recordLectureId) {
            if (keyword != null && (title == null || !title.contains(keyword))) {
                return false;
            }
            switch (section == null ? "" : section) {
                case "course": return hasCourses;
                case "song": return hasSongLibrary;
                case "tutorial": return agcType == eAgcType.tutorial;
                default: return showsLectureSection(section, recordLectureId);
            }
        }
    }

    private Parameter parameter;
    private SelectAgcMusicCourse selector;

    /** activity must be a BaseActivity, which hands the result to listener. */
    public static void startForResult(Activity activity, SelectAgcMusicCourse selector, Parameter parameter,
            ActivityResultHelper.OnActivityResultListener listener) {
        Intent intent = new Intent(activity, SelectMusicCourseActivity.class);
        IntentUtils.putParameter(intent, selector);
        IntentUtils.putParameter(intent, parameter);
        ((BaseActivity) activity).startActivityWithCallback(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        parameter = IntentUtils.getParameter(getIntent(), Parameter.class);
        selector = IntentUtils.getParameter(getIntent(), SelectAgcMusicCourse.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getCollection() {
        return "musicCourses";
    }

    @Override
    protected int getTitleRes() {
        return R.string.select_music_course_title;
    }

    @Override
    protected boolean shows(JsonObject row) {
        return parameter.shows(text(row, "section"), text(row, "title"), text(row, "lectureId")) && selector.accepts(row);
    }

    @Override
    protected Object toResult(JsonObject row) {
        return selector.toResult(row);
    }
}
