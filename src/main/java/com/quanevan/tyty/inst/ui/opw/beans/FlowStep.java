package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.model.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a lesson flow, shown in class as a page (with a slice of its lesson's audio), an
 * exam, a word game, a word pass or a video. The board's doc and file ids are set while it is
 * shown.
 */
public class FlowStep {

    /**
     * A lesson of the course: its steps and the audio they share, one segment per audio step.
     */
    public static class Lesson {
        private String key;
        private AudioInfo audio;
        private List<FlowStep> steps = new ArrayList<>();

        public String getKey() {
            return key;
        }

        List<FlowStep> getSteps() {
            return steps;
        }

        AudioInfo getAudio() {
            return audio;
        }
    }

    private eCourseOpenType openType;
    private String imageUrl;
    private boolean audioEnabled;
    private String examUrl;
    private String wordGameUrl;
    private String wordPassUrl;
    private String videoUrl;

    private transient Lesson lesson;
    private transient AudioInfo audioInfo;
    private transient StepInfo stepInfo;
    private transient String docId;
    private transient String fileId;

    /** Joins the step to its lesson and place; page and audio steps take the lesson's audio. */
    void attach(Lesson lesson, StepInfo stepInfo) {
        this.lesson = lesson;
        this.stepInfo = stepInfo;
        if (openType == eCourseOpenType.photosAndRadio || openType == eCourseOpenType.radio) {
            audioInfo = lesson.getAudio();
        }
    }

    public Lesson getLesson() {
        return lesson;
    }

    /** The lesson's audio (the same object for all its audio steps), or null. */
    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public String getWordGameUrl() {
        return wordGameUrl;
    }

    public String getWordPassUrl() {
        return wordPassUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public StepInfo getStepInfo() {
        return stepInfo;
    }
}
