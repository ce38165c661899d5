package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server sends it. A user may hold several roles at once.
 */
public class SUser {

    public String userId;
    public String username;
    public String nickname;
    public String hxUsername;
    public String txImUserId;
    public eGroupRole role;
    public boolean hasDubbing;
    /** teacher, student, admin, headmaster, sales, superAdmin, supervisor */
    public List<String> roles = new ArrayList<>();
    public Options options = new Options();

    public static class Options {
        public boolean supportRaz;
        public boolean supportRememberWord;
        public boolean showAi;
        public boolean hasLevelTest;
    }

    public boolean hasRole(String name) {
        return roles != null && roles.contains(name);
    }

    public boolean isTeacher() {
        return hasRole("teacher");
    }

    public boolean isSales() {
        return hasRole("sales");
    }

    public boolean isSaler() {
        return isSales();
    }

    public boolean isAdmin() {
        return hasRole("admin");
    }

    public boolean isSupperAdmin() {
        return hasRole("superAdmin");
    }

    public boolean isHeadmaster() {
        return hasRole("headmaster");
    }

    public boolean isSupervisor() {
        return hasRole("supervisor");
    }

    /** Anyone working for the institution, that is every role but student. */
    public boolean isStaff() {
        return roles != null && !roles.isEmpty() && !(roles.size() == 1 && hasRole("student"));
    }
}
