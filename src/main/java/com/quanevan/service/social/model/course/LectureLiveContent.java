package com.quanevan.service.social.model.course;

/** A lecture's handout, transcoded to board pages by the board's cloud. */
public class LectureLiveContent {
    public int pages;
    public String txTranscodeUrl;
    public String title;
    public String resolution;
}
