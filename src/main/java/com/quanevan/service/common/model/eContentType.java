package com.quanevan.service.common.model;

/**
 * Kind of a piece of teaching content, as the server names it.
 */
public enum eContentType {
    Agc,
    LectureLiveContent,
    SeriesCourseLecture,
    SeriesCourseContent,
    EduLesson,
    ExaminationPaper,
    Exam
}
