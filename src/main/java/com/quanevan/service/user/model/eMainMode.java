package com.quanevan.service.user.model;

/**
 * The main screen's mode for staff: managing the institution or teaching.
 */
public enum eMainMode {
    manage,
    teach
}
