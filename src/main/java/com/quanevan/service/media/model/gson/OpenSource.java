package com.quanevan.service.media.model.gson;

import com.quanevan.service.common.model.eContentType;

import java.util.Objects;

/**
 * A lesson source picked to open on the board: its id and content type, an exam URL, or the opw
 * (lesson flow) flag of a course lesson. Two sources with the same values are equal, so a source
 * picked again finds what was cached for it.
 */
public class OpenSource {

    private String id;
    private eContentType eContentType;
    private String examUrl;
    private boolean opwType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public eContentType geteContentType() {
        return eContentType;
    }

    public void seteContentType(eContentType eContentType) {
        this.eContentType = eContentType;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public void setOpwType(boolean opwType) {
        this.opwType = opwType;
    }

    public boolean isOpwType() {
        return opwType;
    }

    /** The same flag as isOpwType: a course lesson opened as a lesson flow. */
    public boolean isCouseOpwType() {
        return opwType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OpenSource)) return false;
        OpenSource other = (OpenSource) o;
        return opwType == other.opwType && Objects.equals(id, other.id)
                && eContentType == other.eContentType && Objects.equals(examUrl, other.examUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, eContentType, examUrl, opwType);
    }
}
