/*
 * Collects the home grid's tiles into one public list of ModuleItem values. Each add method turns
 * its arguments into one ModuleItem appended at the end, so the order of calls fixes the order of
 * tiles. Only addLevelTest gives a tile a tap listener; every other tile is built with a null
 * listener, which ModuleItemHolder renders as not clickable. The activity passed to the
 * constructor is not kept.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.CustomConfigResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grid's tiles, in the order they were added. Each add method appends one tile with the
 * given name and logo (an empty logo shows the built-in icon). The useDefault flag of addClassBook,
 * addCourse and addMusic tells whether the tile comes from the built-in set; the tile is the same.
 */
public class ModuleActions {

    /**
     * Public and mutable, so readers see each tile as soon as it is added; nothing checks for
     * duplicates, so adding the same module twice gives two tiles.
     */
    public final List<ModuleItem> items = new ArrayList<>();

    /**
     * The activity argument is neither stored nor used, so the constructor needs nothing from it.
     */
    public ModuleActions(BaseActivity activity) {
    }

    /**
     * Shared by every add method except addLevelTest: the tile gets a null listener, so tapping it
     * does nothing.
     */
    private void add(String name, String logo) {
        items.add(new ModuleItem(name, logo, null));
    }

    /** Adds an institution-defined module with its own name and logo. */
    public void addCustomModule(CustomConfigResponse.ModulesBean bean) {
        // Reads the bean's fields directly, so a null bean throws NullPointerException; a null
        // name or logo is passed on unchanged, and a null logo falls back to the built-in icon in
        // ModuleItemHolder.
        add(bean.moduleName, bean.moduleLogUrl);
    }

    /** The level-test tile runs onClick when tapped. */
    public void addLevelTest(String name, String logo, View.OnClickListener onClick) {
        // The listener is stored as given; a null onClick leaves this tile as inert as the others.
        items.add(new ModuleItem(name, logo, onClick));
    }

    public void addClassBook(boolean useDefault, String name, String logo) {
        add(name, logo);
    }

    public void addCourse(boolean useDefault, String name, String logo) {
        add(name, logo);
    }

    public void addMusic(boolean useDefault, String name, String logo) {
        add(name, logo);
    }

    /**
     * None of the add methods checks its name or logo, so a null name reaches the tile's text view
     * as it is.
     */
    public void addAgcContent(String name, String logo) {
        add(name, logo);
    }

    public void addAllContent(String name, String logo) {
        add(name, logo);
    }

    public void addAmuseLearn(String name, String logo) {
        add(name, logo);
    }

    public void addChampionBook(String name, String logo) {
        add(name, logo);
    }

    public void addChinese(String name, String logo) {
        add(name, logo);
    }

    public void addClasses(String name, String logo) {
        add(name, logo);
    }

    public void addCluesManage(String name, String logo) {
        add(name, logo);
    }

    public void addContour(String name, String logo) {
        add(name, logo);
    }

    public void addCourses(String name, String logo) {
        add(name, logo);
    }

    public void addCreationCourseware(String name, String logo) {
        add(name, logo);
    }

    public void addDictation(String name, String logo) {
        add(name, logo);
    }

    public void addDubbing(String name, String logo) {
        add(name, logo);
    }

    public void addEmployeeCount(String name, String logo) {
        add(name, logo);
    }

    public void addEnglish(String name, String logo) {
        add(name, logo);
    }

    public void addExamPaper(String name, String logo) {
        add(name, logo);
    }

    public void addFollowManage(String name, String logo) {
        add(name, logo);
    }

    public void addFollowToday(String name, String logo) {
        add(name, logo);
    }

    public void addFriendShareContent(String name, String logo) {
        add(name, logo);
    }

    public void addHaiMaCourse(String name, String logo) {
        add(name, logo);
    }

    public void addHulalaBook(String name, String logo) {
        add(name, logo);
    }

    public void addMathematical(String name, String logo) {
        add(name, logo);
    }

    public void addMentalArithmetic(String name, String logo) {
        add(name, logo);
    }

    public void addMetronome(String name, String logo) {
        add(name, logo);
    }

    public void addNgBook(String name, String logo) {
        add(name, logo);
    }

    public void addPublicContent(String name, String logo) {
        add(name, logo);
    }

    public void addRaz(String name, String logo) {
        add(name, logo);
    }

    public void addReadArea(String name, String logo) {
        add(name, logo);
    }

    public void addRealDialogue(String name, String logo) {
        add(name, logo);
    }

    public void addReciteWord(String name, String logo) {
        add(name, logo);
    }

    public void addRenewWarning(String name, String logo) {
        add(name, logo);
    }

    public void addSchoolCourseware(String name, String logo) {
        add(name, logo);
    }

    public void addSeriesCourses(String name, String logo) {
        add(name, logo);
    }

    public void addStoryArea(String name, String logo) {
        add(name, logo);
    }

    public void addStudentCount(String name, String logo) {
        add(name, logo);
    }

    public void addTeachOrLearn(String name, String logo) {
        add(name, logo);
    }
}
