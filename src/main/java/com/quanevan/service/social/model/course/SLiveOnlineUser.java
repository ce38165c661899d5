package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

/** A user present in a live room. */
public class SLiveOnlineUser extends SUser {
}
