/*
 * Server answer for getUserInfo, wrapping the requested user.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

public class UserInfoResponse {
    public SUser user;
}
