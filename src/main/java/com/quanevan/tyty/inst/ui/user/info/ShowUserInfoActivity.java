/*
 * Shows one user's profile as a left column of buttons, each of which switches to a subview. A
 * launch method puts the user id and an optional open type into the Intent. onCreate reads them
 * and calls loadUser, whose reply stores the user and, on the first load, runs setupButtons.
 * setupButtons picks the tabs from the shown user's roles and Globals.appConfig, then selects a
 * tab based on the open type. The activity passes itself to the subviews as host, loader and
 * provider, so they read the user through getShownUser, and onDestroy releases the base info
 * views.
 */
package com.quanevan.tyty.inst.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.Globals;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingProgressDialog;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.tools.Constants;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.intention.FollowSubview;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestSubview;
import com.quanevan.tyty.inst.ui.mine.StudentCourseSubview;
import com.quanevan.tyty.inst.ui.mine.TeacherCourseSubview;
import com.quanevan.tyty.inst.ui.user.UserWorksSubview;
import com.quanevan.tyty.inst.ui.user.info.base.UserBaseInfoSubview;
import com.quanevan.tyty.inst.ui.user.info.base.UserInfoHost;
import com.quanevan.tyty.inst.ui.user.info.homework.HomeworkSubview;
import com.quanevan.tyty.inst.ui.user.info.prize.PrizeSubview;
import com.quanevan.tyty.inst.ui.user.info.study.StudySubview;
import com.quanevan.tyty.inst.ui.user.info.works.StudentWorksSubview;
import com.quanevan.tyty.inst.ui.user.info.works.TeacherWorksSubview;

import solid.ren.skinlibrary.b.g;

/**
 * 用户信息页
 */

public class ShowUserInfoActivity extends SubviewSplitActivity implements UserInfoHost, UserInfoLoader, UserInfoProvider {

    /**
     * The name of each constant is sent as the KOpenType extra and compared with openType in
     * setupButtons. messagehistroy feeds hasUnread; the other four choose the starting tab for
     * students.
     */
    public enum eOpenType {
        messagehistroy,
        examwork,
        course,
        prize,
        leveltest
    }

    /**
     * Comes from the KUserId extra. An empty value stops onCreate before any layout is set or any
     * load starts.
     */
    private String userId;
    /**
     * Stays null until the first successful loadUser, and getShownUser returns this field as it
     * is.
     */
    private SUser user;
    /**
     * Holds the enum name from KOpenType. It is null when the page is started through launch, so
     * every open-type check in setupButtons fails and the default branch runs.
     */
    private String openType;
    /**
     * Created in setupButtons in both branches but added as a tab only when chat is enabled.
     * onSelectDefaultTab shows baseInfoSubview through it.
     */
    private SubviewContainer baseInfoContainer;
    /**
     * Non-null only after setupButtons has run. loadUser uses this to tell a first load from a
     * reload.
     */
    private UserBaseInfoSubview baseInfoSubview;
    private ScrollButtonsView scrollButtons;
    /**
     * Set only when chat is enabled. It is true if the page was opened with messagehistroy or if
     * the conversation for the user's hxUsername has an unread count above zero.
     */
    private boolean hasUnread;

    /**
     * Passes no open type, so the default tab opens.
     */
    public static void launch(Activity activity, String userId) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("KUserId", userId);
        activity.startActivity(intent);
    }

    public static void launchLevelTest(Activity activity, String userId) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("KUserId", userId);
        intent.putExtra("KOpenType", eOpenType.leveltest.toString());
        activity.startActivity(intent);
    }

    public static void launchExamWork(Activity activity, String userId) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("KUserId", userId);
        intent.putExtra("KOpenType", eOpenType.examwork.toString());
        activity.startActivity(intent);
    }

    public static void launchMessageHistory(Activity activity, String userId) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("KUserId", userId);
        intent.putExtra("KOpenType", eOpenType.messagehistroy.toString());
        activity.startActivity(intent);
    }

    /**
     * The only launcher that takes a BaseActivity and a ResultCallback. It hands the callback to
     * startActivityWithCallback instead of calling startActivity.
     */
    public static void launchCourse(BaseActivity activity, String userId, ActivityResultHelper.ResultCallback callback) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("KUserId", userId);
        intent.putExtra("KOpenType", eOpenType.course.toString());
        activity.startActivityWithCallback(intent, callback);
    }


    public static void launchPrize(Activity activity, String userId) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("KUserId", userId);
        intent.putExtra("KOpenType", eOpenType.prize.toString());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("KUserId");
            openType = intent.getStringExtra("KOpenType");
        }
        // Without a user id the method returns before setContentLayout, leaving the page empty and
        // scrollButtons null; onDestroy's null checks cover that case.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        setContentLayout(R.layout.view_left_button_list);
        scrollButtons = (ScrollButtonsView) findView(R.id.scrollview);
        // The first reply builds the tabs, and no callback is called on that path, so null is
        // passed.
        loadUser(null);
    }

    /**
     * Builds the left button list. It reads getShownUser() throughout, so it may run only after
     * loadUser succeeds. The order of addSubview calls fixes the indices that selectTab uses.
     */
    private void setupButtons() {
        // The container is created before either branch so that onSelectDefaultTab can always use
        // it, but only the chat branch adds it as a tab.
        baseInfoContainer = new SubviewContainer(this);
        if (Globals.appConfig.isChatEnabled()) {
            hasUnread = eOpenType.messagehistroy.toString().equals(openType)
                    || Globals.managers.chat.conversations.getUnreadCount(user.hxUsername) > 0;
            // The title follows the same teacher/student choice as the button title passed to
            // addSubview below.
            baseInfoSubview = new UserBaseInfoSubview(baseActivity, g.c(
                    getShownUser().isTeacher() ? R.string.button_lsxx : R.string.button_xyxx),
                    asActivity(), asActivity(), baseInfoContainer);
            // With unread messages, the base info view starts on its message history instead of
            // the plain base info.
            if (hasUnread) {
                baseInfoSubview.showMessageHistory();
            } else {
                baseInfoContainer.showSubview(baseInfoSubview);
            }
            // The base info tab is always added first, so it has index 0 in both branches.
            addSubview(scrollButtons.addButton(this),
                    g.c(getShownUser().isTeacher() ? R.string.button_lsxx : R.string.button_xyxx),
                    baseInfoContainer);
            baseInfoContainer.showSubview(baseInfoSubview);
        } else {
            String buttonTitle;
            // The saler check comes first, so a user who is both saler and teacher gets the sale
            // title.
            if (getShownUser().isSaler()) {
                buttonTitle = g.c(R.string.title_sale_info);
            } else if (getShownUser().isTeacher()) {
                buttonTitle = g.c(R.string.button_lsxx);
            } else {
                buttonTitle = g.c(R.string.button_xyxx);
            }
            baseInfoSubview = new UserBaseInfoSubview(baseActivity,
                    buttonTitle, asActivity(), asActivity(), baseInfoContainer);
            addSubview(scrollButtons.addButton(this), buttonTitle, baseInfoSubview);
        }

        // Teachers get base info, an optional works tab, then at most one course tab, because the
        // four course conditions form a single else-if chain.
        if (getShownUser().isTeacher()) {
            //没有创建过物料库
            if(Globals.userInfo.myMaterialLibrary == null && Globals.userInfo.isHasAchievement()){
                // This condition reads Globals.userInfo, not getShownUser(), so the shown
                // teacher's own data does not decide whether this tab appears.
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_lszp), new TeacherWorksSubview(this, this));
            }
            // isTeacher() is true inside this branch, so the ternary in each selectTab below
            // yields 0.
            if (Globals.appConfig.isSuperAdminCourseEnabled() && getShownUser().isSupperAdmin()) {
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_kcxx), new TeacherCourseSubview(getActivity(), userId, g.c(R.string.button_kcxx)));
                selectTab(!getShownUser().isTeacher() ? 2 : 0);//老师tab=0，学生tab=2
            } else if (Globals.appConfig.isCourseEnabled() && !getShownUser().isSupperAdmin()) {
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_kcxx), new TeacherCourseSubview(getActivity(), userId, g.c(R.string.button_kcxx)));
                selectTab(!getShownUser().isTeacher() ? 2 : 0);
            } else if (Globals.appConfig.isTeacherCourseEnabled() && !getShownUser().isSupperAdmin() && !getShownUser().isAdmin()) {
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_kcxx), new TeacherCourseSubview(getActivity(), userId, g.c(R.string.button_kcxx)));
                selectTab(!getShownUser().isTeacher() ? 2 : 0);
            } else if (Globals.appConfig.isGroupCourseEnabled() && !getShownUser().isSupperAdmin() && getShownUser().role != eGroupRole.groupAdmin && getShownUser().role != eGroupRole.groupHeadTeacher) {
                // The group course tab is also left out for group admins and group head teachers,
                // besides super admins.
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_kcxx), new TeacherCourseSubview(getActivity(), userId, g.c(R.string.button_kcxx)));
                selectTab(!getShownUser().isTeacher() ? 2 : 0);
            } else {
                // No course tab was added, so the base info tab is selected.
                selectTab(0);
            }

        } else {
            // The full student layout is added in this order: 0 base info, 1 study, 2 homework, 3
            // works, 4 course. Level test, prize and the two follow tabs come after, each only
            // when its flags allow, so their indices shift.
            if (Globals.appConfig.isStudyEnabled() && !Globals.appConfig.isRestricted(getShownUser())) {
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_xxqk), new StudySubview(this, userId, asActivity()));
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_xyzy), new HomeworkSubview(getActivity(), asActivity()));
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_xyzp), new StudentWorksSubview(baseActivity, asActivity()));
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_kcxx), new StudentCourseSubview(getActivity(), getShownUser().userId));
                if (Globals.userInfo.hasLevelTest && Globals.appConfig.institution.hasLevelTest) {
                    addSubview(scrollButtons.addButton(this), g.c(R.string.button_level_test), new LevelTestSubview(getActivity(), getShownUser().userId, false));
                }
               if (Globals.userInfo.isHasAchievement()) {
                   addSubview(scrollButtons.addButton(this), g.c(R.string.button_jfjp), new PrizeSubview(getActivity(), getShownUser().userId, asActivity()));
               }
                if(!Globals.appConfig.isFollowDisabled() && !Globals.appConfig.isFollowHidden()){
                    addSubview(scrollButtons.addButton(this), g.c(R.string.button_follow_info), new FollowSubview(getActivity(), 1, getShownUser().userId, getShownUser().username,getShownUser().nickname,Constants.followSource));
                    addSubview(scrollButtons.addButton(this), g.c(R.string.button_follow_log), new FollowSubview(getActivity(), 2, getShownUser().userId, getShownUser().username,getShownUser().nickname,Constants.followSource));
                }

                // Indices follow the add order above: examwork opens homework at 2 and course
                // opens course at 4. For prize, level test takes 5 when both hasLevelTest flags
                // are true, which pushes prize to 6; for example, hasLevelTest false on either
                // side gives 5.
                if (eOpenType.examwork.toString().equals(openType)) {
                    selectTab(2);
                } else if (eOpenType.course.toString().equals(openType)) {
                    selectTab(4);
                } else if(eOpenType.prize.toString().equals(openType)){
                    selectTab(Globals.userInfo.hasLevelTest && Globals.appConfig.institution.hasLevelTest ? 6 : 5);
                } else if(eOpenType.leveltest.toString().equals(openType)){
                    // Index 5 is the level test tab only when both hasLevelTest flags are true.
                    selectTab(5);
                } else {
                    selectTab(0);
                }
            } else if (Globals.appConfig.isMultiSubject() && !Globals.appConfig.isRestricted(getShownUser())) {
                // Multi-subject students get five tabs: base info, study, works and two
                // FollowSubview tabs built with 1 and 2. The open type is not used in this branch.
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_xxqk), new StudySubview(this, userId, asActivity()));
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_xyzp), new StudentWorksSubview(baseActivity, asActivity()));
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_follow_info), new FollowSubview(getActivity(), 1, getShownUser().userId, getShownUser().username,getShownUser().nickname,Constants.followSource));
                addSubview(scrollButtons.addButton(this), g.c(R.string.button_follow_log), new FollowSubview(getActivity(), 2, getShownUser().userId, getShownUser().username,getShownUser().nickname,Constants.followSource));
                selectTab(0);
            } else {
                // A restricted user gets only the base info tab.
                if (!Globals.appConfig.isRestricted(getShownUser())) {
                    // At this point asActivity().getShownUser() is the same object as the user
                    // field.
                    addSubview(scrollButtons.addButton(this), g.c(R.string.button_xyzp), new UserWorksSubview(baseActivity, asActivity().getShownUser()));
                }
                selectTab(0);
            }
        }
    }

    @Override
    protected void onExitPage() {
        // In multi-subject mode, SwitchSubjectControl gets the UserInfo action before the base
        // class handles the exit.
        if (Globals.appConfig.isMultiSubject()) {
            SwitchSubjectControl.getInstance().onAction(SwitchSubjectControl.eActionType.UserInfo);
        }
        super.onExitPage();
    }

    @Override
    public SUser getShownUser() {
        return user;
    }

    @Override
    public void onSelectDefaultTab() {
        // With unread messages, the default tab is shown through baseInfoContainer instead of
        // selecting tab 0.
        if (hasUnread) {
            baseInfoContainer.showSubview(baseInfoSubview);
        } else {
            selectTab(0);
        }
    }

    /**
     * Each call shows a LoadingProgressDialog and fetches userId through
     * socialService.getUserInfo; the reply dismisses the dialog. The callback runs only on
     * reloads, after the tabs exist. On the first load setupButtons runs instead and the callback
     * is ignored.
     */
    public void loadUser(final Callback callback) {
        final LoadingProgressDialog loadingDialog = new LoadingProgressDialog(getActivity());
        loadingDialog.show();
        ServiceManager.socialService.getUserInfo(userId, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onFinish(UserInfoResponse response, Exception e) {
                // A reply that comes after the page was left builds nothing.
                if (isDestroyed()) return;
                loadingDialog.dismiss();
                // ResponseChecker.check gets the error message resource. When it returns false,
                // the stored user and the tabs stay as they were.
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_user_info))) {
                    user = response.user;
                    // baseInfoSubview is set only by setupButtons, so it marks whether the tabs
                    // already exist.
                    if (baseInfoSubview == null) {
                        setupButtons();
                    } else if (callback != null) {
                        // The callback receives the user that was just stored.
                        callback.onUserLoaded(user);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The base class runs its teardown first, and the fields are released after it.
        super.onDestroy();

        // Each field can be null here, because onCreate may return early or the page may close
        // before the first reply arrives.
        if (baseInfoContainer != null) {
            baseInfoContainer.release();
            baseInfoContainer = null;
        }
        if (baseInfoSubview != null) {
            baseInfoSubview.release();
            baseInfoSubview = null;
        }
        if (scrollButtons != null) {
            scrollButtons.removeAllViews();
            scrollButtons = null;
        }
    }

    /**
     * Returns this as the concrete type, for the constructor parameters that take the host, loader
     * or provider roles.
     */
    private ShowUserInfoActivity asActivity() {
        return this;
    }
}
