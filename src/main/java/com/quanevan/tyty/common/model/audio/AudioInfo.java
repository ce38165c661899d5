package com.quanevan.tyty.common.model.audio;

/**
 * One audio track shared by several pages: segment i starts at getSegmentOffsets()[i] (ms) and
 * ends where the next one starts, the last one at getDuration().
 */
public class AudioInfo {

    private String url;
    private int duration;
    private int[] segmentOffsets = new int[0];

    public String getUrl() {
        return url;
    }

    /** Length in ms. */
    public int getDuration() {
        return duration;
    }

    /** Start of each page's segment in ms, ascending. */
    public int[] getSegmentOffsets() {
        return segmentOffsets;
    }
}
