/*
 * Role of a user in a group, read into SUser.role by name.
 */
package com.quanevan.service.social.model;

public enum eGroupRole {
    groupAdmin,
    groupHeadTeacher
}
