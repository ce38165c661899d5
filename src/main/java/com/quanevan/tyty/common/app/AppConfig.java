/*
 * Holds the institution's feature flags; AppGlobal.setAccount makes it the current config and also
 * sets it in Globals. Each getter returns its field unchanged, and isRestricted is the only check
 * with logic of its own.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's feature switches for the signed-in institution, as the server sends them.
 */
public class AppConfig {

    /**
     * May arrive null; setAccount replaces a null value with a new InstConfig.
     */
    public InstConfig institution;

    public boolean chatEnabled;
    public boolean superAdminCourseEnabled;
    public boolean courseEnabled;
    public boolean teacherCourseEnabled;
    public boolean groupCourseEnabled;
    public boolean studyEnabled;
    public boolean followDisabled;
    public boolean followHidden;
    public boolean multiSubject;
    /** Users the institution restricts to their base info. */
    public List<String> restrictedUserIds = new ArrayList<>();

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isSuperAdminCourseEnabled() {
        return superAdminCourseEnabled;
    }

    public boolean isCourseEnabled() {
        return courseEnabled;
    }

    public boolean isTeacherCourseEnabled() {
        return teacherCourseEnabled;
    }

    public boolean isGroupCourseEnabled() {
        return groupCourseEnabled;
    }

    public boolean isStudyEnabled() {
        return studyEnabled;
    }

    /**
     * False when the list or the user is null. Otherwise it matches by userId alone, so two SUser
     * objects with the same id count the same.
     */
    public boolean isRestricted(SUser user) {
        return restrictedUserIds != null && user != null && restrictedUserIds.contains(user.userId);
    }

    public boolean isFollowDisabled() {
        return followDisabled;
    }

    public boolean isFollowHidden() {
        return followHidden;
    }

    public boolean isMultiSubject() {
        return multiSubject;
    }
    /** The institution runs the limited edition of the app. */
    public boolean limitedEdition;
}
