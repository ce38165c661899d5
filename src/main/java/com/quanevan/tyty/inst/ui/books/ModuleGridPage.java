/*
 * Builds the home page's three-column grid of module tiles, choosing which tiles appear from the
 * user's role, the institution's feature flags and the current main mode. initView sets up the
 * grid and asks the list helper to refresh. onRequesterData, the DataRequester callback, resolves
 * the module configuration from the in-memory config, then the saved preference JSON, then a
 * bundled asset. It then runs the builder picked by centreType and hands moduleActions.items to
 * the callback. All builders share one ModuleActions instance whose items list bindItemView later
 * reads by position, and the useDefaultModules flag decides whether staff get a fixed tile set or
 * the configured one.
 */
package com.quanevan.tyty.inst.ui.books;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseLayoutPage;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestCallback;
import com.quanevan.tyty.common.tools.PrefKeys;
import com.quanevan.tyty.common.ui.base.ItemViewDelegate;
import com.quanevan.tyty.common.ui.base.PullRefreshListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * 主页模块网格页
 */

public class ModuleGridPage extends BaseLayoutPage implements DataRequester<ModuleItem>,
        ItemViewDelegate<ModuleItem> {

    /**
     * Grid wrapper whose inner GridView has its spacing changed in onRequesterData once the tile
     * count is known, so initView must have set it before data arrives.
     */
    private PullToRefreshGridView pullGridView;
    /**
     * Helper built with this page as both data requester and item view delegate, linking it to
     * onRequesterData and to createItemView and bindItemView below.
     */
    private PullRefreshListHelper<ModuleItem, GridView> gridHelper;
    /**
     * Configuration beans resolved in onRequesterData and read by every builder that loops over
     * them; the field keeps its value between calls.
     */
    private List<CustomConfigResponse.ModulesBean> moduleBeans;
    /**
     * Picks the builder in onRequesterData: "marketCentre" runs the sell builder,
     * "educationalCentre" the educational-affairs builder, and null or any other value the
     * role-based populateModules path.
     */
    private String centreType;
    /**
     * When true, headmaster, admin and teacher users get the fixed built-in tile set and the
     * fetched beans are ignored; populateModules sets it to false for students, and its current
     * value is passed to several ModuleActions calls.
     */
    private boolean useDefaultModules;
    /**
     * Owns the items list that all builders add to, and that both the data callback and
     * bindItemView read.
     */
    private ModuleActions moduleActions;


    /**
     * Leaves centreType null, so onRequesterData takes the role-based populateModules path.
     */
    public ModuleGridPage(BaseActivity aty, boolean useDefaultModules) {
        super(aty, R.layout.gridview_base);
        moduleActions = new ModuleActions(aty);
        this.useDefaultModules = useDefaultModules;
    }

    /**
     * centreType selects the sell or educational-affairs builder when it equals one of the two
     * strings compared in onRequesterData.
     */
    public ModuleGridPage(BaseActivity aty, boolean useDefaultModules, String centreType) {
        super(aty, R.layout.gridview_base);
        this.centreType = centreType;
        moduleActions = new ModuleActions(aty);
        this.useDefaultModules = useDefaultModules;
    }

    @Override
    protected void initView() {
        AutoRelativeLayout layout = (AutoRelativeLayout) findView(R.id.grid_container);
        layout.setBackground(g.b(R.drawable.bg_rec_half_circle_white));
        // Sizes go through the app's screen scaler, as do both grid spacings: 40 scaled units here
        // at first, 20 after onRequesterData finds more than six tiles.
        layout.setPadding(0, AppGlobal.app.screenScaler.scale(5), 0, 0);

        pullGridView = (PullToRefreshGridView) findView(R.id.base_gridview);
        // Pulling is disabled, so the helper serves only to load and bind tiles, not for
        // user-driven refresh.
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        // With three columns, seven to nine tiles make three rows, which is the first count at
        // which onRequesterData tightens the spacing.
        pullGridView.getRefreshableView().setNumColumns(3);
        pullGridView.getRefreshableView().setVerticalSpacing(AppGlobal.app.screenScaler.scale(40));
        pullGridView.getRefreshableView().setVerticalScrollBarEnabled(false);
        gridHelper = new PullRefreshListHelper<>(getActivity(), this, this, pullGridView, -1);
        // Loading is requested only after pullGridView and the helper exist, since onRequesterData
        // resizes the grid's spacing.
        gridHelper.refresh();
    }

    /**
     * 增添模块
     */
    private void populateModules() {
        // With useDefaultModules set, the manage and teach sets are chosen by role only and the
        // fetched beans are not consulted.
        if (useDefaultModules) {
            // 模块-管理端/教师端/学生端
            if (AppGlobal.user.isHeadmaster() || AppGlobal.user.isAdmin()) {
                // null is safe to pass because, with the flag set, addManageModule takes its
                // default branch and never reads the bean; the same holds for addTeachModule
                // below.
                addManageModule(null);
            } else if (AppGlobal.user.isTeacher()) {
                addTeachModule(null);
            } else {
                // The student builder has no built-in set, so a student page shows its configured
                // modules.
                useDefaultModules = false;
                // Recurses exactly once: the flag is now false, so the call enters the configured
                // branch. The flag also stays false for later calls and for the value later passed
                // to addClassBook.
                populateModules();
            }
        } else {
            // An absent or empty configuration adds no tiles, and only the debug log records it.
            if (moduleBeans == null || moduleBeans.size() == 0) {
                LSLogUtils.d("mItemBeans 没有获取到数据");
                return;
            }

            //自定义 模块-管理端/教师端/学生端
            for (CustomConfigResponse.ModulesBean curBean : moduleBeans) {
                // The role is tested per bean, headmaster and admin first, so a user who is also a
                // teacher follows the manage rules. Only beans of the matching role type in the
                // teach range are kept. Example: a teacher-type bean is skipped for a headmaster.
                // System beans go to the role builder and others become custom tiles, which
                // managers see only outside manage mode.
                if (AppGlobal.user.isHeadmaster() || AppGlobal.user.isAdmin()) {
                    if (eMainModuleRoleType.manage == curBean.moduleType && eMainModuleRangeType.teach == curBean.moduleRangeType) {
                        if (curBean.sourceType == eSourceType.system) {
                            addManageModule(curBean);
                        } else if (!isManageMode()) {
                            addCustomModule(curBean);
                        }
                    }
                } else if (AppGlobal.user.isTeacher()) {
                    // Teachers keep teacher-type, teach-range beans, and their custom tiles show
                    // in every mode.
                    if (eMainModuleRoleType.teacher == curBean.moduleType && eMainModuleRangeType.teach == curBean.moduleRangeType) {
                        if (curBean.sourceType == eSourceType.system) {
                            addTeachModule(curBean);
                        } else {
                            addCustomModule(curBean);
                        }
                    }
                } else {
                    // Any user who is not a headmaster, admin or teacher is treated as a student
                    // and keeps student-type, teach-range beans.
                    if (eMainModuleRoleType.student == curBean.moduleType && eMainModuleRangeType.teach == curBean.moduleRangeType) {
                        if (curBean.sourceType == eSourceType.system) {
                            addStudentModule(curBean);
                        } else {
                            addCustomModule(curBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 增添教务模块
     */
    private void addEduAffairsModules() {
        // Expects moduleBeans to be set, as onRequesterData does before calling, and unlike
        // populateModules has no empty check. Keeps manage-type beans in the eduAffairs range, and
        // only for users who pass isEduAffairsRole; everyone else gets no tiles.
        for (CustomConfigResponse.ModulesBean curBean : moduleBeans) {
            if (isEduAffairsRole()) {
                if (eMainModuleRoleType.manage == curBean.moduleType && eMainModuleRangeType.eduAffairs == curBean.moduleRangeType) {
                    if (curBean.sourceType == eSourceType.system) {
                        // addManageModule tests useDefaultModules before it reads the bean, so the
                        // bean only decides the tile when that flag is false.
                        addManageModule(curBean);
                    } else if (!isManageMode()) {
                        addCustomModule(curBean);
                    }
                }
            }
        }
    }

    /**
     * 增添销售模块
     */
    private void addSellModules() {
        // Same filter as the educational-affairs builder, but for the sell range and gated by
        // isSellRole.
        for (CustomConfigResponse.ModulesBean curBean : moduleBeans) {
            if (isSellRole()) {
                if (eMainModuleRoleType.manage == curBean.moduleType && eMainModuleRangeType.sell == curBean.moduleRangeType) {
                    if (curBean.sourceType == eSourceType.system) {
                        addManageModule(curBean);
                    } else if (!isManageMode()) {
                        addCustomModule(curBean);
                    }
                }
            }
        }
    }

    /**
     * Unlike isEduAffairsRole this leaves out admins, so an admin on the market centre page gets
     * no tiles.
     */
    private boolean isSellRole() {
        return AppGlobal.user.isHeadmaster() || AppGlobal.user.isSupervisor() || AppGlobal.user.isSales();
    }

    private boolean isEduAffairsRole() {
        return AppGlobal.user.isHeadmaster() || AppGlobal.user.isAdmin() || AppGlobal.user.isSupervisor() || AppGlobal.user.isSales();
    }

    /**
     * Adds tiles for a management user. With useDefaultModules it adds a fixed set and ignores
     * customMod, which may then be null. Otherwise customMod must be non-null, and its action type
     * picks at most one tile, gated by config flags, main mode and role.
     */
    private void addManageModule(CustomConfigResponse.ModulesBean customMod) {
        if (useDefaultModules) {
            // Default set example: with no material library and not a limited edition this adds
            // creation courseware, AGC content and friend share, three tiles. A course-only
            // library gives course plus friend share, two tiles. A full library gives music,
            // course and friend share.
            if (AppGlobal.instConfig.myMaterialLibrary != null) {
                if (AppGlobal.instConfig.myMaterialLibrary.isCourseOnly()) {
                    moduleActions.addCourse(useDefaultModules, g.c(R.string.button_course), "");
                } else {
                    moduleActions.addMusic(useDefaultModules, g.c(R.string.button_music), "");
                    moduleActions.addCourse(useDefaultModules, g.c(R.string.button_course), "");
                }
            }
            if (AppGlobal.instConfig.myMaterialLibrary == null) { //不是资料机构库时显示创作课件
                moduleActions.addCreationCourseware(g.c(R.string.description_creation_courseware), "");
            }
            if (!AppGlobal.isLimitedEdition() && AppGlobal.instConfig.myMaterialLibrary == null) {
                moduleActions.addAgcContent(g.c(R.string.description_agc_content), "");
            }
            // Friend share is added in every default case.
            moduleActions.addFriendShareContent(g.c(R.string.description_friend_share_content), "");
        } else {
            // Configured tiles take their label and logo from the bean, where the default set
            // above uses string resources and an empty logo.
            String moduleName = customMod.moduleName;
            String moduleLogo = customMod.moduleLogUrl;
            // A bean with no action type adds nothing, and an action type with no case in the
            // switch also adds nothing.
            if (customMod.moduleActionType == null) return;
            switch (customMod.moduleActionType) {
                case allContent:
                    if (!AppGlobal.isLimitedEdition() && AppGlobal.instConfig.hasAllContent && !isTeachMode()) { //教学模式下不显示全部内容
                        moduleActions.addAllContent(moduleName, moduleLogo);
                    }
                    break;
                case contour:
                    // Most content tiles are hidden in manage mode and also need the matching
                    // institution flag.
                    if (!isManageMode() && AppGlobal.instConfig.hasContour) {
                        moduleActions.addContour(moduleName, moduleLogo);
                    }
                    break;
                case metronome:
                    if (!isManageMode() && AppGlobal.instConfig.hasMetronome) {
                        moduleActions.addMetronome(moduleName, moduleLogo);
                    }
                    break;
                // Both school library cases need a material library and pass the now-false
                // useDefaultModules; the music tile also skips course-only libraries.
                case school_common_materail:
                    if (AppGlobal.instConfig.myMaterialLibrary != null && !AppGlobal.instConfig.myMaterialLibrary.isCourseOnly()) {
                        moduleActions.addMusic(useDefaultModules, moduleName, moduleLogo);
                    }
                    break;
                case school_common_course:
                    if (AppGlobal.instConfig.myMaterialLibrary != null) {
                        moduleActions.addCourse(useDefaultModules, moduleName, moduleLogo);
                    }
                    break;
                case championBook:
                    if (!isManageMode() && AppGlobal.instConfig.hasChampionBook()) {
                        moduleActions.addChampionBook(moduleName, moduleLogo);
                    }
                    break;
                case hulalaBook:
                    if (!isManageMode() && AppGlobal.instConfig.isHasHulala()) {
                        moduleActions.addHulalaBook(moduleName, moduleLogo);
                    }
                    break;
                // Read area and school courseware are not hidden in manage mode.
                case readArea:
                    if (AppGlobal.instConfig.hasReadContent) {
                        moduleActions.addReadArea(moduleName, moduleLogo);
                    }
                    break;
                case publicContent:
                    if (!isManageMode() && AppGlobal.instConfig.hasPublicContent()) {
                        moduleActions.addPublicContent(moduleName, moduleLogo);
                    }
                    break;
                case schoolCourseware:
                    if (AppGlobal.instConfig.hasSchoolCourseWare) {
                        moduleActions.addSchoolCourseware(moduleName, moduleLogo);
                    }
                    break;
                case creationCourseware:
                    // Creation courseware needs the merged teaching-material tab and no material
                    // library.
                    if (!isManageMode() && AppGlobal.instConfig.isMergeTeaMaterialTab && AppGlobal.instConfig.myMaterialLibrary == null) {
                        moduleActions.addCreationCourseware(moduleName, moduleLogo);
                    }
                    break;
                case classBook:
                    if (AppGlobal.instConfig.hasClassContentInMaterialManage && !isManageMode()) {
                        moduleActions.addClassBook(useDefaultModules, moduleName, moduleLogo);
                    }
                    break;
                case Chinese:
                    if (!isManageMode() && AppGlobal.instConfig.hasChinese()) {
                        moduleActions.addChinese(moduleName, moduleLogo);
                    }
                    break;
                case English:
                    if (!isManageMode() && AppGlobal.instConfig.hasEnglish()) {
                        moduleActions.addEnglish(moduleName, moduleLogo);
                    }
                    break;
                case Mathematical:
                    if (!isManageMode() && AppGlobal.instConfig.hasMathematical()) {
                        moduleActions.addMathematical(moduleName, moduleLogo);
                    }
                    break;
                case Mentalarithmetic:
                    if (!isManageMode() && AppGlobal.instConfig.hasMentalarithmetic()) {
                        moduleActions.addMentalArithmetic(moduleName, moduleLogo);
                    }
                    break;
                case examPaper:
                    // Exam paper depends on the mode alone.
                    if (!isManageMode()) {
                        moduleActions.addExamPaper(moduleName, moduleLogo);
                    }
                    break;
                case dictation:
                    if (!isManageMode() && AppGlobal.instConfig.hasDictation()) {
                        moduleActions.addDictation(moduleName, moduleLogo);
                    }
                    break;
                case dubing:
                    if (!isManageMode() && AppGlobal.instConfig.hasDubbing()) {
                        moduleActions.addDubbing(moduleName, moduleLogo);
                    }
                    break;
                case RAZ:
                    // RAZ, recite-word and real-dialogue tiles need a per-user option as well as
                    // an institution flag.
                    if (!isManageMode() && AppGlobal.user.options.supportRaz && AppGlobal.instConfig.hasRAZ) {
                        moduleActions.addRaz(moduleName, moduleLogo);
                    }
                    break;
                case reciteWord:
                    if (!isManageMode() && AppGlobal.instConfig.hasReciteWords && AppGlobal.user.options.supportRememberWord) {
                        moduleActions.addReciteWord(moduleName, moduleLogo);
                    }
                    break;
                case NGBook:
                    if (!isManageMode() && AppGlobal.instConfig.hasNGBook()) {
                        moduleActions.addNgBook(moduleName, moduleLogo);
                    }
                    break;
                case realDialogue:
                    if (!isManageMode() && AppGlobal.user.options.showAi && AppGlobal.instConfig.hasRealDialogue) {
                        moduleActions.addRealDialogue(moduleName, moduleLogo);
                    }
                    break;
                case haiMaCourse:
                    if (!isManageMode() && AppGlobal.instConfig.hasHaiMa()) {
                        moduleActions.addHaiMaCourse(moduleName, moduleLogo);
                    }
                    break;
                case seriesCourses:
                    if (!isManageMode() && AppGlobal.instConfig.hasSeriesCourses()) {
                        moduleActions.addSeriesCourses(moduleName, moduleLogo);
                    }
                    break;
                case amuseLearn:
                    if (!isManageMode() && AppGlobal.instConfig.hasAmuseLearn()) {
                        moduleActions.addAmuseLearn(moduleName, moduleLogo);
                    }
                    break;
                case studentCount:
                    // Student count and the clue and follow-up tiles are added whenever
                    // configured, in any mode.
                    moduleActions.addStudentCount(moduleName, moduleLogo);
                    break;
                case employeeCount:
                    if (!AppGlobal.user.isSales()) { //不是销售显示员工数量
                        moduleActions.addEmployeeCount(moduleName, moduleLogo);
                    }
                    break;
                case cluesManage:
                    moduleActions.addCluesManage(moduleName, moduleLogo);
                    break;
                case followToday:
                    moduleActions.addFollowToday(moduleName, moduleLogo);
                    break;
                case followManage:
                    moduleActions.addFollowManage(moduleName, moduleLogo);
                    break;
                case course:
                    // These four tiles are shown only to staff users.
                    if (AppGlobal.user.isStaff()) {
                        moduleActions.addCourses(moduleName, moduleLogo);
                    }
                    break;
                case classes:
                    if (AppGlobal.user.isStaff()) {
                        moduleActions.addClasses(moduleName, moduleLogo);
                    }
                    break;
                case teachOrLearn:
                    if (AppGlobal.user.isStaff()) {
                        moduleActions.addTeachOrLearn(moduleName, moduleLogo);
                    }
                    break;
                case renewWarning:
                    if (AppGlobal.user.isStaff()) {
                        moduleActions.addRenewWarning(moduleName, moduleLogo);
                    }
                    break;
            }

        }

    }

    /**
     * Teacher counterpart of addManageModule with an identical default set. In the configured
     * branch only the four subject tiles check manage mode; the rest depend on flags and options.
     */
    private void addTeachModule(CustomConfigResponse.ModulesBean customMod) {
        if (useDefaultModules) {
            if (AppGlobal.instConfig.myMaterialLibrary != null) {
                if (AppGlobal.instConfig.myMaterialLibrary.isCourseOnly()) {
                    moduleActions.addCourse(useDefaultModules, g.c(R.string.button_course), "");
                } else {
                    moduleActions.addMusic(useDefaultModules, g.c(R.string.button_music), "");
                    moduleActions.addCourse(useDefaultModules, g.c(R.string.button_course), "");
                }
            }
            if (AppGlobal.instConfig.myMaterialLibrary == null) { //不是资料机构库时显示创作课件
                moduleActions.addCreationCourseware(g.c(R.string.description_creation_courseware), "");
            }
            if (!AppGlobal.isLimitedEdition() && AppGlobal.instConfig.myMaterialLibrary == null) {
                moduleActions.addAgcContent(g.c(R.string.description_agc_content), "");
            }
            moduleActions.addFriendShareContent(g.c(R.string.description_friend_share_content), "");
        } else {
            String moduleName = customMod.moduleName;
            String moduleLogo = customMod.moduleLogUrl;
            if (customMod.moduleActionType == null) return;

            switch (customMod.moduleActionType) {
                case examPaper:
                    // Exam paper is always added for teachers.
                    moduleActions.addExamPaper(moduleName, moduleLogo);
                    break;
                case dictation:
                    if (AppGlobal.instConfig.hasDictation()) {
                        moduleActions.addDictation(moduleName, moduleLogo);
                    }
                    break;
                case dubing:
                    if (AppGlobal.instConfig.hasDubbing()) {
                        moduleActions.addDubbing(moduleName, moduleLogo);
                    }
                    break;
                case RAZ:
                    if (AppGlobal.user.options.supportRaz && AppGlobal.instConfig.hasRAZ) {
                        moduleActions.addRaz(moduleName, moduleLogo);
                    }
                    break;
                case NGBook:
                    if (AppGlobal.instConfig.hasNGBook()) {
                        moduleActions.addNgBook(moduleName, moduleLogo);
                    }
                    break;
                case haiMaCourse:
                    if (AppGlobal.instConfig.hasHaiMa()) {
                        moduleActions.addHaiMaCourse(moduleName, moduleLogo);
                    }
                    break;
                case seriesCourses:
                    if (AppGlobal.instConfig.hasSeriesCourses()) {
                        moduleActions.addSeriesCourses(moduleName, moduleLogo);
                    }
                    break;
                case amuseLearn:
                    if (AppGlobal.instConfig.hasAmuseLearn()) {
                        moduleActions.addAmuseLearn(moduleName, moduleLogo);
                    }
                    break;
                case reciteWord:
                    if (AppGlobal.instConfig.hasReciteWords && AppGlobal.user.options.supportRememberWord) {
                        moduleActions.addReciteWord(moduleName, moduleLogo);
                    }
                    break;
                case realDialogue:
                    if (AppGlobal.user.options.showAi && AppGlobal.instConfig.hasRealDialogue) {
                        moduleActions.addRealDialogue(moduleName, moduleLogo);
                    }
                    break;
                case classBook:
                    // Class book and creation courseware test isMergeTeaMaterialTab in opposite
                    // ways. So with class content enabled and no material library, a teacher sees
                    // exactly one of the two.
                    if (AppGlobal.instConfig.hasClassContentInMaterialManage && !AppGlobal.instConfig.isMergeTeaMaterialTab) {
                        moduleActions.addClassBook(useDefaultModules, moduleName, moduleLogo);
                    }
                    break;
                case allContent:
                    // All content also needs the teacher-all-material setting, which the manage
                    // builder does not check; that builder instead hides the tile in teach mode.
                    if (!AppGlobal.isLimitedEdition() && AppGlobal.instConfig.hasAllContent && AppGlobal.instConfig.isTeacherHasAllMaterical()) {
                        moduleActions.addAllContent(moduleName, moduleLogo);
                    }
                    break;
                case contour:
                    if (AppGlobal.instConfig.hasContour) {
                        moduleActions.addContour(moduleName, moduleLogo);
                    }
                    break;
                case metronome:
                    if (AppGlobal.instConfig.hasMetronome) {
                        moduleActions.addMetronome(moduleName, moduleLogo);
                    }
                    break;
                case school_common_materail:
                    if (AppGlobal.instConfig.myMaterialLibrary != null && !AppGlobal.instConfig.myMaterialLibrary.isCourseOnly()) {
                        moduleActions.addMusic(useDefaultModules, moduleName, moduleLogo);
                    }
                    break;
                case school_common_course:
                    if (AppGlobal.instConfig.myMaterialLibrary != null) {
                        moduleActions.addCourse(useDefaultModules, moduleName, moduleLogo);
                    }
                    break;
                case championBook:
                    if (AppGlobal.instConfig.hasChampionBook()) {
                        moduleActions.addChampionBook(moduleName, moduleLogo);
                    }
                    break;
                case hulalaBook:
                    if (AppGlobal.instConfig.isHasHulala()) {
                        moduleActions.addHulalaBook(moduleName, moduleLogo);
                    }
                    break;
                case readArea:
                    if (AppGlobal.instConfig.hasReadContent) {
                        moduleActions.addReadArea(moduleName, moduleLogo);
                    }
                    break;
                case publicContent:
                    if (AppGlobal.instConfig.hasPublicContent()) {
                        moduleActions.addPublicContent(moduleName, moduleLogo);
                    }
                    break;
                case schoolCourseware:
                    if (AppGlobal.instConfig.hasSchoolCourseWare) {
                        moduleActions.addSchoolCourseware(moduleName, moduleLogo);
                    }
                    break;
                case creationCourseware:
                    if (AppGlobal.instConfig.isMergeTeaMaterialTab && AppGlobal.instConfig.myMaterialLibrary == null) {
                        moduleActions.addCreationCourseware(moduleName, moduleLogo);
                    }
                    break;
                case Chinese:
                    if (!isManageMode() && AppGlobal.instConfig.hasChinese()) {
                        moduleActions.addChinese(moduleName, moduleLogo);
                    }
                    break;
                case English:
                    if (!isManageMode() && AppGlobal.instConfig.hasEnglish()) {
                        moduleActions.addEnglish(moduleName, moduleLogo);
                    }
                    break;
                case Mathematical:
                    if (!isManageMode() && AppGlobal.instConfig.hasMathematical()) {
                        moduleActions.addMathematical(moduleName, moduleLogo);
                    }
                    break;
                case Mentalarithmetic:
                    if (!isManageMode() && AppGlobal.instConfig.hasMentalarithmetic()) {
                        moduleActions.addMentalArithmetic(moduleName, moduleLogo);
                    }
                    break;
            }
        }
    }

    // 加载单个模块
    private void addStudentModule(CustomConfigResponse.ModulesBean customMod) {
        // Called only from the configured branch of populateModules, so customMod is non-null and
        // useDefaultModules is already false here.
        String moduleName = customMod.moduleName;
        String moduleLogo = customMod.moduleLogUrl;
        if (customMod.moduleActionType == null) return;

        switch (customMod.moduleActionType) {
            case myMusic://我的音乐
                if (AppGlobal.instConfig.hasSongLibrary) {
                    // Student music passes false directly and depends on the song library flag
                    // rather than on a material library.
                    moduleActions.addMusic(false, moduleName, moduleLogo);
                }
                break;
            case championBook:
                if (AppGlobal.instConfig.hasChampionBook()) {
                    moduleActions.addChampionBook(moduleName, moduleLogo);
                }
                break;
            case examPaper:
                moduleActions.addExamPaper(moduleName, moduleLogo);
                break;
            case haiMaCourse:
                if (AppGlobal.instConfig.hasHaiMa()) {
                    moduleActions.addHaiMaCourse(moduleName, moduleLogo);
                }
                break;
            case dictation:
                if (AppGlobal.instConfig.hasDictation()) {
                    moduleActions.addDictation(moduleName, moduleLogo);
                }
                break;
            case dubing:
                if (AppGlobal.instConfig.hasDubbing()) {     //通用配音
                    moduleActions.addDubbing(moduleName, moduleLogo);
                }
                break;
            case RAZ:
                if (AppGlobal.user.options.supportRaz && AppGlobal.instConfig.hasRAZ) {   //RAZ绘本
                    moduleActions.addRaz(moduleName, moduleLogo);
                }
                break;
            case readArea:
                if (AppGlobal.instConfig.hasReadContent) { //故事
                    // For students readArea adds the story-area tile, where the staff builders add
                    // the read-area tile.
                    moduleActions.addStoryArea(moduleName, moduleLogo);
                }
                break;
            case reciteWord:    //单词背背
                if (AppGlobal.instConfig.hasReciteWords && AppGlobal.user.options.supportRememberWord) {
                    moduleActions.addReciteWord(moduleName, moduleLogo);
                }
                break;
            case classBook:
                // Class book and creation courseware have no conditions for students.
                moduleActions.addClassBook(useDefaultModules, moduleName, moduleLogo);
                break;
            case publicContent:
                // Students also lose public content in the limited edition.
                if (AppGlobal.instConfig.hasPublicContent() && !AppGlobal.isLimitedEdition()) {
                    moduleActions.addPublicContent(moduleName, moduleLogo);
                }
                break;
            case NGBook:
                if (AppGlobal.instConfig.hasNGBook()) {
                    moduleActions.addNgBook(moduleName, moduleLogo);
                }
                break;
            case levelTest:
                if (AppGlobal.instConfig.hasLevelTest && AppGlobal.user.options.hasLevelTest) {
                    // Level test is the only tile here given its own click listener, which starts
                    // LevelTestActivity from this page's activity.
                    moduleActions.addLevelTest(moduleName, moduleLogo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LevelTestActivity.start(ModuleGridPage.this.getActivity());
                        }
                    });
                }
                break;
            case contour:
                if (AppGlobal.instConfig.hasContour) {
                    moduleActions.addContour(moduleName, moduleLogo);
                }
                break;
            case metronome:
                if (AppGlobal.instConfig.hasMetronome) {
                    moduleActions.addMetronome(moduleName, moduleLogo);
                }
                break;
            case hulalaBook:
                if (AppGlobal.instConfig.isHasHulala()) {    //噜啦绘本
                    moduleActions.addHulalaBook(moduleName, moduleLogo);
                }
                break;
            case Chinese:
                if (!isManageMode() && AppGlobal.instConfig.hasChinese()) {
                    moduleActions.addChinese(moduleName, moduleLogo);
                }
                break;
            case English:
                if (!isManageMode() && AppGlobal.instConfig.hasEnglish()) {
                    moduleActions.addEnglish(moduleName, moduleLogo);
                }
                break;
            case Mathematical:
                if (!isManageMode() && AppGlobal.instConfig.hasMathematical()) {
                    moduleActions.addMathematical(moduleName, moduleLogo);
                }
                break;
            case Mentalarithmetic:
                if (!isManageMode() && AppGlobal.instConfig.hasMentalarithmetic()) {
                    moduleActions.addMentalArithmetic(moduleName, moduleLogo);
                }
                break;
            case amuseLearn:
                if (AppGlobal.instConfig.hasAmuseLearn()) {
                    moduleActions.addAmuseLearn(moduleName, moduleLogo);
                }
                break;
            case creationCourseware:
                moduleActions.addCreationCourseware(moduleName, moduleLogo);
                break;
        }

    }


    /**
     * 加载自定义模块
     */
    private void addCustomModule(CustomConfigResponse.ModulesBean curBean) {
        // Custom beans of every role go through this one call, and ModuleActions receives the
        // whole bean.
        moduleActions.addCustomModule(curBean);
    }


    /**
     * No work is needed after view updates; all grid setup happens in initView.
     */
    @Override
    public void onViewUpdated(View view, boolean afterViews) {

    }

    /**
     * Ignores pageindex and pagesize and delivers every tile in one call. The sources are tried in
     * order: the in-memory custom config's modules, then the saved CUSTOM_MAIN_CONFIG JSON, then
     * the bundled asset for the subject model.
     */
    @Override
    public void onRequesterData(int pageindex, int pagesize, RequestCallback<ModuleItem> dataCallback) {
        // A present config whose modules list is null still falls through to the saved and bundled
        // sources.
        if (AppGlobal.app.customConfig != null && AppGlobal.app.customConfig.modules != null) {
            moduleBeans = AppGlobal.app.customConfig.modules;
        } else {
            String customJson;
            // Saved JSON is parsed only when non-empty; if it yields no modules, the asset below
            // is used next.
            if (!TextUtils.isEmpty(AppGlobal.settings.getStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG))) {
                customJson = AppGlobal.settings.getStringValueByKey(PrefKeys.CUSTOM_MAIN_CONFIG);
                moduleBeans = JsonUtils.fromJson(customJson, CustomConfigResponse.class).modules;
            }
            if (moduleBeans == null || moduleBeans.size() == 0) {
                //使用自定义本地配置文件
                String customLocal = String.format("custom/main/%s.json", AppGlobal.instConfig.subjectModel);
                // The asset path embeds the subject model through String.format, so each subject
                // reads its own JSON under custom/main.
                customJson = JsonUtils.readAsset(getActivity(), customLocal, true);
                moduleBeans = JsonUtils.fromJson(customJson, CustomConfigResponse.class).modules;
            }
        }

        // centreType is checked against null before each comparison; an unknown value falls back
        // to the role-based modules.
        if (centreType != null && centreType.equals("marketCentre")) {
            addSellModules();
        } else if (centreType != null && centreType.equals("educationalCentre")) {
            addEduAffairsModules();
        } else {
            populateModules();
        }

        // More than six tiles need at least three rows, so the spacing drops from 40 to 20 scaled
        // units. Example: seven tiles make rows of 3, 3 and 1 with 20-unit gaps, while six tiles
        // keep 40.
        if (moduleActions.items.size() > 6) {
            pullGridView.getRefreshableView().setVerticalSpacing(AppGlobal.app.screenScaler.scale(20));
        }
        // The list handed over is moduleActions.items itself, the same list bindItemView indexes
        // by position.
        dataCallback.receiveArray(moduleActions.items, null);

    }


    @SuppressWarnings("rawtypes")
    @Override
    public Class<?> getHolderClass() {
        // Reports the same holder type that createItemView builds.
        return ModuleItemHolder.class;
    }

    @Override
    public View createItemView(ViewGroup grp) {
        // A fresh holder is made per view, and bindItemView later expects that holder in the
        // view's tag.
        return new ModuleItemHolder().createView(getInflater(), grp);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void bindItemView(int position, View currentView, ModuleItem data) {
        // Reads the tile from moduleActions.items at position rather than from the data argument,
        // so positions must match the list delivered in onRequesterData. A view whose tag is not a
        // ModuleItemHolder is left unbound.
        if (currentView.getTag() instanceof ModuleItemHolder) {
            ModuleItemHolder holder = (ModuleItemHolder) currentView.getTag();
            holder.bindData(position, moduleActions.items.get(position), false);
        }
    }

    public boolean isManageMode() {
        // True only for staff whose last main mode was manage while the web-view main mode is
        // enabled. With that switch off this and isTeachMode are both false, and the two are never
        // true together.
        return AppGlobal.user.isStaff() && AppGlobal.settings.lastMainMode == eMainMode.manage && AppGlobal.settings.isWebViewMainModeEnable;
    }

    public boolean isTeachMode() {
        // Same test for teach mode; only the manage builder's all-content case uses it.
        return AppGlobal.user.isStaff() && AppGlobal.settings.lastMainMode == eMainMode.teach && AppGlobal.settings.isWebViewMainModeEnable;
    }

}
