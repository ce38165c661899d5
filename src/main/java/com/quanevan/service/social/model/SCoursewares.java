package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

/**
 * A courseware: Agc content is named by contentId, everything else by lessonId.
 */
public class SCoursewares {
    public eContentType contentType;
    public String contentId;
    public String lessonId;
}
