package com.quanevan.service.social.model.offlineCourse;

/**
 * How one step of a course lesson is shown in class.
 */
public enum eCourseOpenType {
    video,
    whiteBoard,
    photosAndRadio,
    radio,
    exam,
    wordGame,
    wordPass,
    ppt
}
