package com.quanevan.tyty.common.tools;

/**
 * Values shared across pages.
 */
public class Constants {

    /** Tells FollowSubview it was opened from a user's info page. */
    public static final String followSource = "userInfo";
}
