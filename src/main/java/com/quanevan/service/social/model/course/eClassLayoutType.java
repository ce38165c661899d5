package com.quanevan.service.social.model.course;

/** Where the class's video sits next to the board. */
public enum eClassLayoutType {
    top,
    video
}
