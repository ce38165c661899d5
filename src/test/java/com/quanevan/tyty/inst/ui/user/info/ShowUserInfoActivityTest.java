/*
 * Robolectric tests of the user info screen: the tabs it builds for each role and configuration,
 * the tab each launch method selects, and what the default, works and follow-info tabs show. They
 * also cover no user id, an unknown user, a screen left before its user loads, and a back press in
 * multi-subject mode. The helpers read the tab buttons from the scrollview's first child, join
 * their titles into one comma-separated string with the selected tab starred, click tabs by title
 * and gather the texts under the content view. Most tests launch the screen from a host activity
 * and then build the activity the host started.
 */
package com.quanevan.tyty.inst.ui.user.info;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.Globals;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.inst.AppTest;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.cell.UserShareCell;
import com.quanevan.tyty.inst.ui.user.cell.UserShareObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowUserInfoActivityTest extends AppTest {

    /**
     * The full student tab list in order with the first tab selected; it is expected both after a
     * plain open and after a second load.
     */
    private static final String STUDENT_TABS = "学员信息*,学习情况,学员作业,学员作品,课程信息,水平测试,积分奖品,跟进信息,跟进记录";

    /**
     * launch only records a start on the host; startNext then builds the screen that start asked
     * for.
     */
    private static ShowUserInfoActivity open(String userId) {
        BaseActivity host = host();
        ShowUserInfoActivity.launch(host, userId);
        return startNext(host);
    }

    private static List<Button> buttons(Activity activity) {
        List<Button> out = new ArrayList<>();
        // No scrollview means no tab row, and that gives an empty list rather than null.
        View column = activity.findViewById(R.id.scrollview);
        // The tabs are the children of the scrollview's first child, and each one is cast to
        // Button.
        ViewGroup list = column == null ? null : (ViewGroup) ((ViewGroup) column).getChildAt(0);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add((Button) list.getChildAt(i));
        }
        return out;
    }

    /** The tab titles, the selected one marked with *. */
    private static String tabs(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (Button button : buttons(activity)) {
            // Buttons A, selected, and B give "A*,B"; with no buttons the result is the empty
            // string.
            out.append(out.length() > 0 ? "," : "").append(button.getText()).append(button.isSelected() ? "*" : "");
        }
        return out.toString();
    }

    /**
     * Returns the first selected tab's title, or null when no tab is selected.
     */
    private static String selected(Activity activity) {
        for (Button button : buttons(activity)) {
            if (button.isSelected()) {
                return button.getText().toString();
            }
        }
        return null;
    }

    /**
     * Clicks every button with that title, not just the first one.
     */
    private static void click(Activity activity, String tab) {
        for (Button button : buttons(activity)) {
            if (button.getText().toString().equals(tab)) {
                button.performClick();
            }
        }
    }

    private static List<String> content(Activity activity) {
        return texts(activity.findViewById(R.id.subview_content));
    }

    @Test
    public void launchShowsTheUsersTabsAndOwnInfo() {
        ShowUserInfoActivity activity = open("u_student");
        assertEquals(STUDENT_TABS, tabs(activity));
        // The default tab shows its title, the user's name and the role.
        assertEquals(asList("学员信息", "Student Wang", "student"), content(activity));
        // The latest dialog has been dismissed once the user loaded, and no toast was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void messageHistoryShowsTheAccountsConversationWithTheUser() {
        BaseActivity host = host();
        // launchMessageHistory adds the conversation between the signed-in account and the user
        // after the info lines.
        ShowUserInfoActivity.launchMessageHistory(host, "u_student");
        ShowUserInfoActivity activity = startNext(host);
        assertEquals(asList("学员信息", "Student Wang", "student",
                "Admin: Please practise the new piece.", "Student Wang: OK, I will."), content(activity));
        // Unread messages open the history on a plain launch too.
        assertEquals(asList("学员信息", "Sales Chen", "sales",
                "Sales Chen: Two new sign-ups today.", "Sales Chen: Trial lesson booked for Friday."), content(open("u_sales")));
    }

    @Test
    public void openTypeSelectsItsTab() {
        BaseActivity host = host();
        // Each launch method selects its own tab in the student list.
        ShowUserInfoActivity.launchExamWork(host, "u_student");
        assertEquals("学员作业", selected(startNext(host)));
        ShowUserInfoActivity.launchLevelTest(host, "u_student");
        assertEquals("水平测试", selected(startNext(host)));
        ShowUserInfoActivity.launchPrize(host, "u_student");
        assertEquals("积分奖品", selected(startNext(host)));
        // With no level-test tab the prize tab moves up to index 5.
        Globals.userInfo.hasLevelTest = false;
        ShowUserInfoActivity.launchPrize(host, "u_student");
        assertEquals("积分奖品", selected(startNext(host)));
    }

    @Test
    public void courseOpensTheCourseTabAndReportsBackOnLeaving() {
        BaseActivity host = host();
        // Starts at 42, so the RESULT_CANCELED check fails if the callback never runs.
        final int[] result = {42};
        ShowUserInfoActivity.launchCourse(host, "u_student", (resultCode, data) -> result[0] = resultCode);
        // The screen is built from the intent started for result, so its result can go back to
        // that same request.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ShowUserInfoActivity activity = Robolectric.buildActivity(ShowUserInfoActivity.class, started.intent).setup().get();
        settle();
        assertEquals("课程信息", selected(activity));
        // Leaving with back finishes the screen with RESULT_CANCELED, which reaches the callback.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, result[0]);
    }

    @Test
    public void worksTabListsTheUsersShares() {
        ShowUserInfoActivity activity = open("u_student");
        click(activity, "学员作品");
        assertEquals("学员作品", selected(activity));
        assertEquals(asList("Minuet in G", "2025-12-17", "Reviewed", "Ode to Joy", "2025-12-18", "Awaiting review"),
                content(activity));
        ViewGroup list = activity.findViewById(R.id.user_works_list);
        // The reviewed work shows its status in gray, and the one awaiting review shows it in the
        // stress colour.
        assertEquals(activity.getColor(R.color.ls_color_gray), status(list, 0).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_stress_color), status(list, 1).getCurrentTextColor());
    }

    private static android.graphics.drawable.Drawable cover(ViewGroup list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.item_user_share_image)).getDrawable();
    }

    /**
     * True while the row's image is still the ls_book_default drawable, so no served cover has
     * replaced it yet.
     */
    private static boolean showsDefault(ViewGroup list, int row) {
        return shadowOf(cover(list, row)).getCreatedFromResId() == R.drawable.ls_book_default;
    }

    @Test
    public void worksRowsShowTheServedCoversAndKeepTheDefaultForOneThatDoesNotLoad() {
        ShowUserInfoActivity activity = open("u_student");
        click(activity, "学员作品");
        ViewGroup list = activity.findViewById(R.id.user_works_list);
        // Covers load in the background, so wait until both rows have left the default image.
        waitUntil(() -> !showsDefault(list, 0) && !showsDefault(list, 1));
        // Each served cover is told apart by its top-left pixel's colour.
        assertEquals(0xFF2E6FD8, ((BitmapDrawable) cover(list, 0)).getBitmap().getPixel(0, 0));
        assertEquals(0xFF2EA04F, ((BitmapDrawable) cover(list, 1)).getBitmap().getPixel(0, 0));

        UserShareObj missing = new UserShareObj();
        // A cover URL under the server base that gives no image.
        missing.imageUrl = activity.getString(R.string.server_base_url) + "covers/none.png";
        ((UserShareCell) list.getChildAt(0).getTag()).bindData(0, missing, false);
        assertTrue(showsDefault(list, 0));
        // Images load one after another: once row 1's next image shows, row 0's has been tried.
        UserShareObj other = new UserShareObj();
        other.imageUrl = activity.getString(R.string.server_base_url) + "covers/s3.png";
        ((UserShareCell) list.getChildAt(1).getTag()).bindData(1, other, false);
        waitUntil(() -> !showsDefault(list, 1));
        assertTrue(showsDefault(list, 0));
    }

    private static TextView status(ViewGroup list, int row) {
        return list.getChildAt(row).findViewById(R.id.item_user_share_status);
    }

    @Test
    public void followInfoTabListsTheIntentionItems() {
        ShowUserInfoActivity activity = open("u_student");
        click(activity, "跟进信息");
        // The follow-info content is label and value pairs, with the last row showing a label
        // only.
        assertEquals(asList("Course", "Piano", "Level", "Beginner", "Trial lesson"), content(activity));
        ViewGroup list = activity.findViewById(R.id.follow_info_list);
        // The first value is drawn in the theme colour and the second in gray, and the third row's
        // value is hidden.
        assertEquals(activity.getColor(R.color.ls_color_theme), value(list, 0).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.ls_color_gray), value(list, 1).getCurrentTextColor());
        assertEquals(View.GONE, value(list, 2).getVisibility());
    }

    private static TextView value(ViewGroup list, int row) {
        return list.getChildAt(row).findViewById(R.id.user_info_items_value);
    }

    /**
     * config runs after signIn, so its changes to Globals apply to the screen opened next.
     */
    private static String tabsOf(String userId, Runnable config) {
        signIn(null);
        config.run();
        return tabs(open(userId));
    }

    @Test
    public void tabsFollowRoleAndConfig() {
        // Teachers and super admins get the course tab by default; a super admin loses it once
        // superAdminCourseEnabled is off.
        assertEquals("老师信息*,老师作品,课程信息", tabsOf("u_teacher", () -> { }));
        assertEquals("老师信息*,老师作品,课程信息", tabsOf("u_superadmin", () -> { }));
        assertEquals("老师信息*,老师作品", tabsOf("u_superadmin", () -> Globals.appConfig.superAdminCourseEnabled = false));
        // Course tab by the teacher-course rule, which admins do not get, or by the group rule.
        Runnable noCourse = () -> Globals.appConfig.courseEnabled = Globals.appConfig.groupCourseEnabled = false;
        assertEquals("老师信息*,老师作品,课程信息", tabsOf("u_teacher", noCourse));
        // With the general and group course rules off, the admin loses the course tab while the
        // teacher keeps it.
        assertEquals("老师信息*,老师作品", tabsOf("u_admin", noCourse));
        Runnable groupOnly = () -> Globals.appConfig.courseEnabled = Globals.appConfig.teacherCourseEnabled = false;
        // With only the group rule on, the admin gets the tab while the group admin and the head
        // teacher do not.
        assertEquals("老师信息*,老师作品,课程信息", tabsOf("u_admin", groupOnly));
        assertEquals("老师信息*,老师作品", tabsOf("u_groupadmin", groupOnly));
        assertEquals("老师信息*,老师作品", tabsOf("u_headteacher", groupOnly));

        // With no level test and follow hidden, the level-test tab and both follow tabs drop out
        // of the student list.
        assertEquals("学员信息*,学习情况,学员作业,学员作品,课程信息,积分奖品",
                tabsOf("u_student", () -> {
                    Globals.userInfo.hasLevelTest = false;
                    Globals.appConfig.followHidden = true;
                }));
        // With study off only the first tab and the works tab remain.
        assertEquals("学员信息*,学员作品", tabsOf("u_student", () -> Globals.appConfig.studyEnabled = false));
        // The restricted user gets the first tab alone.
        assertEquals("学员信息*", tabsOf("u_restricted", () -> { }));
    }

    @Test
    public void secondInstitutionsLibraryChatOffAndMultiSubjectTabs() {
        // Signed in to the second institution, which the tabs below depend on.
        signIn("u2_admin", "inst2");
        // With a material library a teacher has no works tab; with chat off a sales user gets the
        // sales title; multi-subject without study gives its own list.
        assertEquals("老师信息*,课程信息", tabs(open("u2_teacher")));
        assertEquals("销售信息*,学习情况,学员作品,跟进信息,跟进记录", tabs(open("u2_sales")));
    }

    @Test
    public void noUserIdOrAFailedLoadBuildsNoTabs() {
        // An empty user id builds no tab row and shows neither a dialog nor a toast.
        ShowUserInfoActivity empty = open("");
        assertNull(empty.findViewById(R.id.scrollview));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        ShowUserInfoActivity unknown = open("u_nobody");
        // An unknown user gets the load-failed toast and an empty tab string.
        assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", tabs(unknown));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Left before the user's reply comes (the service queue is held till then): the reply
        // builds nothing.
        CountDownLatch held = new CountDownLatch(1);
        // The queued task blocks the service queue until the latch opens, so the user request
        // queued after it cannot finish yet.
        ServiceManager.client.enqueue(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        BaseActivity host = host();
        ShowUserInfoActivity.launch(host, "u_student");
        // The screen is built and destroyed at once, before its user's reply can arrive.
        Robolectric.buildActivity(ShowUserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().destroy();
        // Opening the latch lets the reply through to the destroyed screen; settle runs it, and
        // the test passes as long as nothing throws.
        held.countDown();
        settle();
    }

    @Test
    public void defaultTabAndASecondLoad() {
        ShowUserInfoActivity activity = open("u_student");
        click(activity, "学员作品");
        // onSelectDefaultTab goes back to the first tab, here from the works tab.
        activity.onSelectDefaultTab();
        assertEquals("学员信息", selected(activity));

        final SUser[] loaded = new SUser[1];
        // A second load hands the user to the callback, makes it the shown user and rebuilds
        // exactly the same tabs, with none added twice.
        activity.loadUser(user -> loaded[0] = user);
        settle();
        assertEquals("u_student", loaded[0].userId);
        assertSame(loaded[0], activity.getShownUser());
        assertEquals(STUDENT_TABS, tabs(activity));
    }

    @Test
    public void leavingInMultiSubjectModeTellsTheSubjectSwitcher() {
        // Cleared first, so the checks below read only what these screens set.
        SwitchSubjectControl.getInstance().lastAction = null;
        ShowUserInfoActivity activity = open("u_student");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // In the first institution a back press sets no action.
        assertNull(SwitchSubjectControl.getInstance().lastAction);

        signIn("u2_admin", "inst2");
        activity = open("u2_student");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // In the second, multi-subject institution a back press records UserInfo with the subject
        // switcher.
        assertEquals(SwitchSubjectControl.eActionType.UserInfo, SwitchSubjectControl.getInstance().lastAction);
    }
}
