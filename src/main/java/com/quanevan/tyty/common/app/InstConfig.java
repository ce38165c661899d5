package com.quanevan.tyty.common.app;

/**
 * The institution's settings, as the server sends them with the app config.
 */
public class InstConfig {

    // Home module grid: which modules the institution has (JSON keys are the names below).
    public boolean hasAllContent;
    public boolean hasContour;
    public boolean hasMetronome;
    public boolean hasReadContent;
    public boolean hasSchoolCourseWare;
    public boolean isMergeTeaMaterialTab;
    public boolean hasClassContentInMaterialManage;
    public boolean hasRAZ;
    public boolean hasReciteWords;
    public boolean hasRealDialogue;
    public boolean hasSongLibrary;
    public boolean hasLevelTest;
    public boolean hasAchievement;
    /** The institution's own material library; null when it has none. */
    public MaterialLibrary myMaterialLibrary;
    /** The subject the institution teaches; names the bundled module config custom/main/<subjectModel>.json. */
    public String subjectModel;
    private boolean hasChampionBook;
    private boolean hasHulala;
    private boolean hasPublicContent;
    private boolean hasChinese;
    private boolean hasEnglish;
    private boolean hasMathematical;
    private boolean hasMentalarithmetic;
    private boolean hasDictation;
    private boolean hasDubbing;
    private boolean hasNGBook;
    private boolean hasHaiMa;
    private boolean hasSeriesCourses;
    private boolean hasAmuseLearn;
    private boolean teacherHasAllMaterical;

    public static class MaterialLibrary {
        private boolean courseOnly;
        private boolean tutorials;

        /** True when the library holds courses only, no music. */
        public boolean isCourseOnly() {
            return courseOnly;
        }

        /** True when the library holds tutorials, offered as a lesson source in live classes. */
        public boolean hasTutorials() {
            return tutorials;
        }
    }

    public boolean isHasAchievement() {
        return hasAchievement;
    }

    public boolean hasChampionBook() {
        return hasChampionBook;
    }

    public boolean isHasHulala() {
        return hasHulala;
    }

    public boolean hasPublicContent() {
        return hasPublicContent;
    }

    public boolean hasChinese() {
        return hasChinese;
    }

    public boolean hasEnglish() {
        return hasEnglish;
    }

    public boolean hasMathematical() {
        return hasMathematical;
    }

    public boolean hasMentalarithmetic() {
        return hasMentalarithmetic;
    }

    public boolean hasDictation() {
        return hasDictation;
    }

    public boolean hasDubbing() {
        return hasDubbing;
    }

    public boolean hasNGBook() {
        return hasNGBook;
    }

    public boolean hasHaiMa() {
        return hasHaiMa;
    }

    public boolean hasSeriesCourses() {
        return hasSeriesCourses;
    }

    public boolean hasAmuseLearn() {
        return hasAmuseLearn;
    }

    /** Whether teachers also see all content. */
    public boolean isTeacherHasAllMaterical() {
        return teacherHasAllMaterical;
    }
}
