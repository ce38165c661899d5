package com.quanevan.tyty.inst.ui.user.cell;

/**
 * One of a user's shared works, as the server sends it.
 */
public class UserShareObj {
    public String imageUrl;
    public String title;
    /** Milliseconds since 1970. */
    public long date;
    public String status;
    public boolean highlighted;
}
