package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

/**
 * A lesson of a book or music course, with the media it holds. Agc lessons are named by mediaId,
 * the others by lessonId.
 */
public class SLesson {
    public String lessonId;
    public String mediaId;
    public String examUrl;
    public boolean hasPhoto;
    public boolean hasAudio;
    public boolean hasVideo;
    public eContentType contentType;

    public eContentType getContentType() {
        return contentType;
    }
}
