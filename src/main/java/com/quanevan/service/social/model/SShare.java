package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

/**
 * A shared piece of content: Agc and lecture content are named by mediaId, lessons by lessonId.
 */
public class SShare {
    public eContentType contentType;
    public String mediaId;
    public String lessonId;
    public String examUrl;
    public boolean hasPhoto;
    public boolean hasAudio;
    public boolean hasVideo;
}
