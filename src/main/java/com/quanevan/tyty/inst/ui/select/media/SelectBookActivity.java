/*
 * Book picker that reads its section parameter and selector from the launching intent before the
 * base picker loads the books collection. A record is listed only when its section is turned on
 * and the selector accepts it, and the tapped record comes back as the selector's pick. The
 * listener given to startForResult receives that result through the activity's callback mechanism.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;

/**
 * Book picker: lists the server's books (collection books) in the sections the parameter turns
 * on, and returns the tapped one as the selector's pick.
 */
public class SelectBookActivity extends MediaPickerActivity {

    /**
     * Which sections are offered. A record names its section.
     */
    public static class Parameter extends LectureSections {
        /**
         * Section flags read by shows. All start false: the constructor sets five of them and
         * setHasSmartClassBook sets one more.
         */
        public boolean hasBook;
        public boolean hasSong;
        public boolean hasPictureBook;
        public boolean hasExam;
        public boolean hasMicroLesson;
        public boolean hasSmartClassBook;
        public boolean hasSelfDubbing;

        public Parameter(boolean hasBook, boolean hasSong, boolean hasPictureBook, boolean hasExam, boolean hasMicroLesson) {
            this.hasBook = hasBook;
            this.hasSong = hasSong;
            this.hasPictureBook = hasPictureBook;
            this.hasExam = hasExam;
            this.hasMicroLesson = hasMicroLesson;
        }

        public void setHasSmartClassBook(boolean hasSmartClassBook) {
            this.hasSmartClassBook = hasSmartClassBook;
        }

        boolean shows(String section, String recordLectureId) {
            // A null section is switched as the empty string, because a switch on a null String
            // throws a NullPointerException. The empty string matches no case and falls to
            // showsLectureSection, which returns false for it.
            switch (section == null ? "" : section) {
                case "book": return hasBook;
                case "song": return hasSong;
                case "pictureBook": return hasPictureBook;
                case "exam": return hasExam;
                case "microLesson": return hasMicroLesson;
                case "smartClass": return hasSmartClassBook;
                case "selfDubbing": return hasSelfDubbing;
                // liveContent, lectureBook and any unknown section name land here. For example,
                // with hasLectureBook set and lectureId "L1", a lectureBook record whose lectureId
                // is "L1" is shown, while one with "L2" is hidden.
                default: return showsLectureSection(section, recordLectureId);
            }
        }
    }

    private Parameter parameter;
    private SelectBookToOnlineLive selector;

    /**
     * @param origin where the picker is opened from; every origin gets the same list
     */
    public static void startForResult(BaseActivity activity, SelectBookToOnlineLive selector, Parameter parameter, eActiveOrigin origin,
            ActivityResultHelper.OnActivityResultListener listener) {
        Intent intent = new Intent(activity, SelectBookActivity.class);
        // Selector and parameter travel in the intent and are read back by class in onCreate, so
        // both must be storable by IntentUtils.
        IntentUtils.putParameter(intent, selector);
        IntentUtils.putParameter(intent, parameter);
        activity.startActivityWithCallback(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These two lines must come before super.onCreate, because the base onCreate starts
        // loading and the load's callback calls shows, which reads both fields.
        parameter = IntentUtils.getParameter(getIntent(), Parameter.class);
        selector = IntentUtils.getParameter(getIntent(), SelectBookToOnlineLive.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getCollection() {
        return "books";
    }

    @Override
    protected int getTitleRes() {
        return R.string.select_book_title;
    }

    @Override
    protected boolean shows(JsonObject row) {
        // Both checks must pass. For example, a lessonsOnly selector drops a book-section record
        // without a lesson field even when hasBook is true.
        return parameter.shows(text(row, "section"), text(row, "lectureId")) && selector.accepts(row);
    }

    @Override
    protected Object toResult(JsonObject row) {
        // Gson builds the selector's Parameter from the whole record, so only the lesson, share
        // and courseLesson fields carry over.
        return selector.toResult(row);
    }
}
