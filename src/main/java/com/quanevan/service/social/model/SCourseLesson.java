package com.quanevan.service.social.model;

/**
 * A lesson of a smart-class course, opened in class as a lesson flow.
 */
public class SCourseLesson {
    public String id;

    public String getId() {
        return id;
    }
}
