package com.quanevan.service.media.model.gson;

/**
 * Where a content picker was opened from.
 */
public enum eActiveOrigin {
    course
}
