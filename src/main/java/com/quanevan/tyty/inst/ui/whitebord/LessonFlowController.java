/*
 * Drives a lesson flow on the live whiteboard. It loads a LessonFlow for the current OpenSource,
 * either from the per-source stateCache or through LessonFlowLoader, then builds a per-step index
 * of lesson starts and audio segments. gotoStep is the central entry point: it clamps the index,
 * sets currentIndex and acts on the step's open type by switching the whiteboard file, opening a
 * video or opening an H5 page. refreshStepUi then updates the bottom bar pages, the prev/next
 * clickability, the navigation button slide and the highlighted flow item. The flow menu,
 * nextStep, previousStep and seekWithinStep all route through gotoStep, while reset stores the
 * flow and index in stateCache so a later load can resume there.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ListCallback;
import com.quanevan.common.cominterface.OnFinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.model.PagedDataReceiver;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerItemBinder;
import com.quanevan.tyty.common.ui.base.RecyclerListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.TEduBoardSubview;
import com.quanevan.tyty.inst.ui.live_v2.whiteboard.WhiteboardManager;
import com.quanevan.tyty.inst.ui.opw.beans.FlowStep;
import com.quanevan.tyty.inst.ui.opw.beans.LessonFlow;
import com.quanevan.tyty.inst.ui.opw.beans.StepInfo;
import com.quanevan.tyty.inst.ui.opw.items.LessonFlowLoader;
import com.quanevan.tyty.inst.ui.opw.ui.LessonFlowMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gotoPage override from BottomBar.PageChangeListener is empty; the controller is passed to
 * bottomBar.setAudio only for photo-and-audio steps whose audio is enabled.
 */
public class LessonFlowController implements BottomBar.PageChangeListener {

    /**
     * One step's slice of a shared audio track, built by buildStepIndex. trackIndex is the
     * position in AudioInfo.getSegmentOffsets(), startOffset is the offset at that position, and
     * endOffset is the next offset or, for the last position, the audio duration.
     */
    private static class AudioSegment
    {
        AudioInfo audioInfo;

        int trackIndex;

        int startOffset;

        int endOffset;
    }

    Context context;

    /** 流程回调接口 */
    private StepCallback stepListener;

    /** 导航面板容器 */
    private ViewGroup navigationContainer;
    /** 流程列表 */
    private RecyclerView flowRecycler;
    /** 缓存流程 */
    LinkedHashMap<OpenSource, LessonFlowState> stateCache;
    /** 流程适配器 */
    private RecyclerListHelper<LessonFlow.LessonFlowItem, LessonFlowMenu.LessonFlowViewHolder> flowAdapter;
    /** 正在进行中的课程资源 */
    private OpenSource openSource;
    /** 实际数据 */
    private LessonFlow lessonFlow;
    /** 打开方式的步骤抽象 */
    private List<FlowStep> steps = new ArrayList<>();
    /** 当前步骤的索引 */
    private int currentIndex = 0;
    /** 直播房间 */
    private LiveRoom liveRoom;
    /** 白板管理器 */
    private WhiteboardManager whiteboardManager;
    /** 控制台 */
    private BottomBar bottomBar;
    /** 所有音频块的集合，索引方式可以找到特定步骤 */
    private SparseArray<AudioSegment> audioSegments = new SparseArray<>();
    /** 每个FlowStep所在课程的起始步骤索引 */
    private Map<FlowStep, Integer> stepStartIndexes = new LinkedHashMap<>();

    private AutoConstraintLayout flowHeader;
    /**
     * Holds a flow-item index; it is set from the current step's StepInfo in refreshStepUi and
     * read by bindItem.
     */
    private int selectedFlowIndex;
    private BaseActivity activity;

    public int getCurrentIndex() {
        return currentIndex;
    }

    private OnFinishCallback finishCallback;

    private ImageView navButton;
    /**
     * Replaced on every refreshStepUi, and the old set is cancelled first, so only one slide of
     * navButton runs at a time.
     */
    AnimatorSet slideAnimator = new AnimatorSet();
    /**
     * Negative translationY for navButton while a video step is shown, which slides it upward;
     * other steps use 0.
     */
    int hiddenOffset = -com.zhy.autolayout.c.b_2.d(60);

    /**
     * Picks the wide-screen default picture when the live room reports a wide screen, else the
     * standard one; uploadStepImages uses it for steps that are not photosAndRadio.
     */
    private String getDefaultImageUrl(){
        if (liveRoom != null && liveRoom.isWideScreen()){
            return "https://assets.example/appRes/whiteboard/default_live_audio_16_9.png";
        }
        return "https://assets.example/appRes/whiteboard/default_live_audio.png";
    }

    public int getCurrentStepStart() {
        // Reads the lesson start index that buildStepIndex stored for the current step; a step
        // with no entry gives 0. An empty step list makes steps.get throw.
        Integer result = stepStartIndexes.get(steps.get(currentIndex));
        if (result == null) {
            return 0;
        }
        return result;
    }

    /** Index of the first step of the flow item that holds the current step. */
    public int getPageOffset() {
        // The chain runs from the step to StepInfo.getFlowIndex(), then to that flow item and its
        // getStartStep(). It needs lessonFlow to be loaded and currentIndex to lie inside steps.
        return lessonFlow.getFlowItems().get(steps.get(currentIndex).getStepInfo().getFlowIndex()).getStartStep();
    }

    /**
     * stateCache is still empty when loadOpenSource runs here, so construction always goes through
     * fetchLessonFlow and shows the activity's loading indicator.
     */
    public LessonFlowController(OpenSource openSource, BaseActivity activity, LiveRoom liveRoom, WhiteboardManager whiteboardManager, BottomBar bottomBar,
            OnFinishCallback callback,
          StepCallback stepListener) {
        stateCache = new LinkedHashMap<>();
        this.openSource = openSource;
        this.liveRoom = liveRoom;
        this.whiteboardManager = whiteboardManager;
        this.bottomBar = bottomBar;
        this.activity=activity;
        this.stepListener = stepListener;
        this.finishCallback = callback;
        // Must run before loadOpenSource, because the load paths set navButton visibility and
        // initLessonFlow binds to flowRecycler and the panel found here.
        initViews();
        loadOpenSource(openSource);
    }

    /**
     * Looks up the navigation panel, its recycler, header and side views from the activity, and
     * wires navButton to show the panel; the header click that hides it again is wired in
     * initLessonFlow.
     */
    private void initViews() {
        navigationContainer = (ViewGroup) activity.findView(R.id.layout_opw_navigation);
        flowRecycler = navigationContainer.findViewById(R.id.lesson_flow_recycler);
        flowHeader = navigationContainer.findViewById(R.id.lesson_flow_header);
        View flowContext = navigationContainer.findViewById(R.id.lesson_flow_context);
        View left = navigationContainer.findViewById(R.id.recycler_left);
        View right = navigationContainer.findViewById(R.id.recycler_right);
        navButton = (ImageView) activity.findView(R.id.opw_navigation_btn);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationContainer.setVisibility(View.VISIBLE);
            }
        });

        solid.ren.skinlibrary.b.a_2.a(flowHeader, R.color.ls_live_head);
        solid.ren.skinlibrary.b.a_2.a(flowContext, R.color.ls_live_context);
        solid.ren.skinlibrary.b.a_2.a(left, R.color.ls_live_context);
        solid.ren.skinlibrary.b.a_2.a(right, R.color.ls_live_context);
    }

    /**
     * Does nothing until a flow is loaded. selectedFlowIndex is compared with the adapter
     * position, so it must hold a flow-item index, not a step index. Position 0 uses its own
     * "first" drawables.
     */
    private void initLessonFlow() {
        if (lessonFlow == null) {
            return;
        }
        // A new helper is created on every call, so loading another source rebuilds the list from
        // the new lessonFlow.
        flowAdapter = new RecyclerListHelper<>(activity, flowRecycler, null, 3, 1);
        flowAdapter.setup(this::receiveFlowItems, new RecyclerItemBinder<LessonFlow.LessonFlowItem, LessonFlowMenu.LessonFlowViewHolder>() {
            @Override
            public LessonFlowMenu.LessonFlowViewHolder createViewHolder(ViewGroup parent, int viewType) {
                return new LessonFlowMenu.LessonFlowViewHolder(parent, viewType);
            }

            @Override
            public void bindItem(LessonFlowMenu.LessonFlowViewHolder itemViewHolder, int position, LessonFlow.LessonFlowItem data) {
                itemViewHolder.titleText.setText(data.getName());
                if (selectedFlowIndex == position){
                    solid.ren.skinlibrary.b.a_2.a(itemViewHolder.stepView, position == 0 ? R.drawable.wisdom_live_step_first_seleted :
                        R.drawable.wisdom_live_step_seleted);
                }else {
                    solid.ren.skinlibrary.b.g.a(itemViewHolder.stepView, position == 0 ? R.drawable.wisdom_live_step_first_nomal :
                        R.drawable.wisdom_live_step_nomal);
                }
            }
        }, -1);
        flowAdapter.refresh();
        navigationContainer.findViewById(R.id.lesson_flow_header).setOnClickListener(view -> {
            navigationContainer.setVisibility(View.GONE);
        });
        flowAdapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener<LessonFlow.LessonFlowItem, LessonFlowMenu.LessonFlowViewHolder>() {
            @Override
            public void onItemClick(LessonFlowMenu.LessonFlowViewHolder itemViewHolder, int position, LessonFlow.LessonFlowItem data) {
                // A tap on a flow item jumps to that item's first step; the highlight moves when
                // refreshStepUi runs for the new step.
                gotoFlowItem(position);
            }
        });
    }

    private void receiveFlowItems(int index, int count, PagedDataReceiver receiver) {
        // The index and count paging arguments are ignored, and the whole flow item list is handed
        // over at once with null as the second argument.
        receiver.receiveArray(lessonFlow.getFlowItems(), null);
    }

    private void gotoFlowItem(int index) {
        // position is a flow-item index. For example, tapping item 2 whose start step is 7 calls
        // gotoStep(7).
        LessonFlow.LessonFlowItem item = lessonFlow.getFlowItems().get(index);
        int step = item.getStartStep();
        gotoStep(step);
    }

    /**
     * 将当前状态缓存下来
     */
    public void saveCurrentState() {
        LessonFlowState state = stateCache.get(openSource);
        // A new entry is written only when nothing is cached, or when the cached flow object or
        // index differs. A null lessonFlow leaves any existing entry as it is.
        if (state == null || state.flow != lessonFlow || state.index != currentIndex) {
            if (lessonFlow != null) {
                state = new LessonFlowState(lessonFlow, currentIndex);
                stateCache.put(openSource, state);
            }
        }
    }

    /** 加载课程内容 */
    public void loadOpenSource(OpenSource openSource) {
        this.openSource = openSource;
        // Drops the previous source's segments, because buildStepIndex only adds entries and never
        // clears this array.
        audioSegments.clear();
        LessonFlowState state = stateCache.get(openSource);
        // Cached path: it reuses the flow object, rebuilds the index and jumps straight to the
        // saved step with no network load. Images are not uploaded again; the steps keep the
        // docIds set on them by the earlier upload.
        if (state != null) {
            lessonFlow = state.flow;
            steps = lessonFlow.getSteps();
            buildStepIndex();
            currentIndex = state.index;
            gotoStep(currentIndex);
            initLessonFlow();
            navButton.setVisibility(View.VISIBLE);
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {
            // Network path: loading stays visible until the result arrives. With a null or empty
            // step list the method logs and returns after hiding loading, leaving navButton hidden
            // and finishCallback uncalled.
            activity.showLoading();
            fetchLessonFlow(openSource, new ResultCallback<LessonFlow>() {
                @Override
                public void onFinish(LessonFlow flow) {
                    lessonFlow = flow;
                    activity.hideLoading();
                    steps = lessonFlow.getSteps();
                    if (steps == null || steps.size() == 0) {
                        LSLogUtils.smartClassroom("服务器数据异常", "数据为空");
                        return;
                    }
                    // No step is shown at this point; gotoStep(currentIndex) runs only from the
                    // upload callback, after the docIds are assigned.
                    uploadStepImages();
                    buildStepIndex();

                    initLessonFlow();
                    navButton.setVisibility(View.VISIBLE);

                    if (finishCallback != null) {
                        finishCallback.onFinish(true);
                    }
                }
            });
        }
    }

    /** 计算每个步骤所在课程的起始索引，并按步骤拆分音频片段 */
    private void buildStepIndex() {
        // Only the lesson index is cleared here; audioSegments is cleared by loadOpenSource before
        // it calls this method.
        stepStartIndexes.clear();
        String lessonKey = null;
        AudioInfo audioInfo = null;
        int trackIndex = 0;
        int stepIndex = 0;
        int lessonStartIndex = 0;
        for (FlowStep step: steps) {
            // Only adjacent steps with the same lesson key are grouped. For example, keys A, A, B
            // give start indexes 0, 0, 2, and keys A, B, A give 0, 1, 2.
            if (lessonKey == null || !step.getLesson().getKey().equals(lessonKey)) {
                lessonKey = step.getLesson().getKey();
                lessonStartIndex = stepIndex;
            }
            stepStartIndexes.put(step, lessonStartIndex);
            if (step.getAudioInfo() != null) {
                AudioSegment audioSegment = new AudioSegment();
                audioSegment.audioInfo = step.getAudioInfo();
                // The AudioInfo is compared by reference, so a step continues the previous track
                // only when it holds the very same object. Example: three steps share one
                // AudioInfo with offsets {0, 5000, 9000} and duration 12000. They get segments
                // 0-5000, 5000-9000 and 9000-12000 with trackIndex 0, 1 and 2, and the third step
                // takes the duration as its end.
                if (audioInfo == null || audioInfo != step.getAudioInfo()) {
                    audioInfo = step.getAudioInfo();
                    trackIndex = 0;
                    audioSegment.trackIndex = trackIndex;
                    audioSegment.startOffset = step.getAudioInfo().getSegmentOffsets()[trackIndex];
                    trackIndex++;
                    if (trackIndex >= audioInfo.getSegmentOffsets().length) {
                        audioSegment.endOffset = audioInfo.getDuration();
                    } else {
                        audioSegment.endOffset = step.getAudioInfo().getSegmentOffsets()[trackIndex];
                    }
                } else {
                    audioSegment.trackIndex = trackIndex;
                    audioSegment.startOffset = step.getAudioInfo().getSegmentOffsets()[trackIndex];
                    trackIndex++;
                    if (trackIndex >= audioInfo.getSegmentOffsets().length) {
                        audioSegment.endOffset = audioInfo.getDuration();
                    } else {
                        audioSegment.endOffset = step.getAudioInfo().getSegmentOffsets()[trackIndex];
                    }
                }
                // Skips a zero-length slice and a slice that starts at the audio's duration; a
                // kept slice is stored under its step index.
                if (audioSegment.startOffset != audioSegment.endOffset && audioSegment.startOffset != audioInfo.getDuration()) {
                    audioSegments.put(stepIndex, audioSegment);
                }
            } else {
                // A step without audio breaks the run, so the next audio step restarts at track 0
                // even when it holds the same AudioInfo.
                trackIndex = 0;
                audioInfo = null;
            }
            stepIndex++;
        }
    }

    private void uploadStepImages() {
        // Builds one image per step, in step order. Photo steps use their own image and all other
        // steps use the default picture, so the upload result lines up with steps by index.
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            FlowStep step = steps.get(i);
            if (step.getOpenType() == eCourseOpenType.photosAndRadio) {
                imageList.add(step.getImageUrl());
            } else if (step.getOpenType() == eCourseOpenType.radio){
                imageList.add(getDefaultImageUrl());
            }else {
                imageList.add(getDefaultImageUrl());
            }
        }
        whiteboardManager.uploadImages(imageList, new ListCallback<List<String>>() {
            @Override
            public void onFinish(boolean isOk, List<String> objects) {
                // A failed upload gives the steps no doc ids, so no step is shown.
                if (!isOk) return;
                for (int i = 0; i < steps.size(); i++) {
                    FlowStep step = steps.get(i);
                    // Relies on objects having one entry per step in the same order. Video and ppt
                    // steps get no docId from the upload; video steps receive theirs when the
                    // video is first opened.
                    if (step.getOpenType() != eCourseOpenType.video && step.getOpenType() != eCourseOpenType.ppt) {
                        step.setDocId(objects.get(i));
                    }
                }
                gotoStep(currentIndex);
            }
        });
    }

    private void fetchLessonFlow(OpenSource openSource, ResultCallback<LessonFlow> resultCallback) {
        // Course-type sources also pass their content type to the loader; other sources are loaded
        // by id only.
        if (openSource.isCouseOpwType()){
            LessonFlowLoader.getInstance().loadLessonFlow(activity, openSource.getId(), openSource.geteContentType(), false, resultCallback);
        }else {
            LessonFlowLoader.getInstance().loadLessonFlow(activity, openSource.getId(), false, resultCallback);
        }
    }

    public void gotoStep(int index) {
        // Out-of-range indexes are clamped. With 5 steps, gotoStep(9) shows step 4 and
        // gotoStep(-2) shows step 0. With an empty list the index becomes -1 and steps.get throws.
        if (index >= steps.size()) {
            index = steps.size() - 1;
            currentIndex = index;
        } else if (index < 0) {
            index = 0;
            currentIndex = 0;
        }
        FlowStep step;
        // currentIndex is set before any asynchronous work. The refreshStepUi calls in the
        // callbacks therefore read the most recently requested step, which is not always the step
        // whose file just opened.
        if (index != currentIndex) {
            currentIndex = index;
        }
        step = steps.get(index);

        // photosAndRadio and radio steps switch the whiteboard file and show the board and
        // toolbar. exam, wordGame and wordPass steps open an H5 page. video steps open or switch
        // to a video and hide the board. Any other type does nothing here.
        switch (step.getOpenType()) {
            case photosAndRadio:
                whiteboardManager.switchFile(step.getDocId(), new WhiteboardManager.WhiteboardCallback() {
                    @Override
                    public void onComplete(String fileId, String boardId) {
                        refreshStepUi();
                        stepListener.setBoardVisible(true);
                        stepListener.setSlideEnabled(false);
                        stepListener.setToolbarVisible(true);
                        // Photo steps show the audio bar only when the step has audio and that
                        // audio is enabled, and they pass this controller to setAudio. Audio-only
                        // steps below show the bar whenever audio exists and pass null in that
                        // place.
                        if (step.getAudioInfo() != null && step.isAudioEnabled()){
                            bottomBar.setAudioVisible(true);
                            bottomBar.setAudio(step.getAudioInfo(), null,
                                    LessonFlowController.this);
                            bottomBar.refresh();
                        }else
                        {
                            bottomBar.setAudioVisible(false);
                            bottomBar.refresh();
                        }
                    }
                });
                break;
            case radio:

                whiteboardManager.switchFile(step.getDocId(), new WhiteboardManager.WhiteboardCallback() {
                    @Override
                    public void onComplete(String fileId, String boardId) {
                        refreshStepUi();
                        stepListener.setBoardVisible(true);
                        stepListener.setSlideEnabled(false);
                        stepListener.setToolbarVisible(true);
                        if (step.getAudioInfo() != null) {
                            bottomBar.setAudioVisible(true);
                            bottomBar.setAudio(step.getAudioInfo(), null, null);
                            bottomBar.refresh();
                        } else {
                            bottomBar.setAudioVisible(false);
                            bottomBar.refresh();
                        }
                    }
                });
                break;
            case exam:

                // The exam address is formatted, then tagged with the live-room open type and the
                // room's cloud room id, before it opens as an H5 page; the word game and word pass
                // cases below do the same with their own addresses.
                String webUrl = ExamUrlUtils.formatUrl(step.getExamUrl(), true);
                webUrl = ExamUrlUtils.appendOpenType(webUrl, ExamUrlUtils.eOpenType.liveRoom, liveRoom.getRoomInfo().cloudRoomId);
                openExternalUrl(step, webUrl);

                break;
            case wordGame:


                webUrl = ExamUrlUtils.formatUrl(step.getWordGameUrl(), true);
                webUrl = ExamUrlUtils.appendOpenType(webUrl, ExamUrlUtils.eOpenType.liveRoom, liveRoom.getRoomInfo().cloudRoomId);
                openExternalUrl(step, webUrl);

                break;
            case wordPass:
                webUrl = ExamUrlUtils.formatUrl(step.getWordPassUrl(), true);
                webUrl = ExamUrlUtils.appendOpenType(webUrl, ExamUrlUtils.eOpenType.liveRoom, liveRoom.getRoomInfo().cloudRoomId);
                openExternalUrl(step, webUrl);

                break;
            case video:
                bottomBar.setAudioVisible(false);
                bottomBar.refresh();
                // First visit: the video is added to the board and its file id is stored on the
                // step. Once the video opens, the returned file id becomes docId, so later visits
                // take the switchFile branch.
                if (step.getDocId() == null) {
                    String videoFileId = whiteboardManager.addVideoFile(step.getVideoUrl());
                    step.setFileId(videoFileId);
                    whiteboardManager.openVideoFile(videoFileId, new WhiteboardManager.WhiteboardCallback() {
                        @Override
                        public void onComplete(String fileId, String boardId) {
                            step.setDocId(fileId);
                            refreshStepUi();
                        }
                    });
                } else {
                    whiteboardManager.switchFile(step.getDocId(), new WhiteboardManager.WhiteboardCallback() {
                        @Override
                        public void onComplete(String fileId, String boardId) {
                            refreshStepUi();
                        }
                    });
                }
                // Runs right after the open or switch request, without waiting for its callback.
                stepListener.setBoardVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * Switches to the step's docId first. The H5 page is added only while fileId is null, so a
     * step gets one page over repeated visits. The stepListener calls and refreshStepUi run at
     * once and do not wait for the switch callback.
     */
    private void openExternalUrl(FlowStep step, String url) {
        bottomBar.setAudioVisible(false);
        bottomBar.refresh();
        whiteboardManager.switchFile(step.getDocId(), new WhiteboardManager.WhiteboardCallback() {
            @Override
            public void onComplete(String fileId, String boardId) {
                if (step.getFileId() == null) {
                    step.setFileId(whiteboardManager.addH5File(url, null));
                }
            }
        });
        stepListener.setBoardVisible(true);
        stepListener.setSlideEnabled(true);
        stepListener.setToolbarVisible(false);
        refreshStepUi();
    }

    public void nextStep() {
        // Does nothing on the last step; previousStep below likewise does nothing at index 0.
        if (currentIndex < steps.size() - 1) {
            currentIndex++;
            gotoStep(currentIndex);
        }
    }

    public void previousStep() {
        if (currentIndex > 0) {
            currentIndex--;
            gotoStep(currentIndex);
        }
    }

    public void refreshStepUi() {
        FlowStep step = steps.get(currentIndex);
        StepInfo info = step.getStepInfo();
        // Passes StepInfo's index and count, which give the position inside the current flow item
        // rather than the global step index.
        bottomBar.updatePages(TEduBoardSubview.eBoardMode.Doc, info.getTotalCount(), info.getIndex(), true, false);
        LSLogUtils.d("totalCount: %d, index: %d", info.getTotalCount(), info.getIndex());
        float targetY = 0;
        if (step.getOpenType() == eCourseOpenType.video) {
            targetY = hiddenOffset;
        }
        // Animates from the current translation, so an interrupted slide continues from where it
        // stopped. The slide before it is cancelled and not replayed.
        slideAnimator.cancel();
        slideAnimator = new AnimatorSet();
        slideAnimator.playTogether(ObjectAnimator.ofFloat(navButton, "translationY", navButton.getTranslationY(), targetY));
        slideAnimator.start();
        // Index 0 disables previous and the last index disables next. With a single step, the
        // first branch applies and next stays clickable, while nextStep then does nothing.
        if (currentIndex == 0) {
            bottomBar.prevButton.setClickable(false);
            bottomBar.nextButton.setClickable(true);
        } else if (currentIndex >= steps.size() - 1) {
            bottomBar.prevButton.setClickable(true);
            bottomBar.nextButton.setClickable(false);
        } else {
            bottomBar.prevButton.setClickable(true);
            bottomBar.nextButton.setClickable(true);
        }
        // Moves the menu highlight to the current step's flow item and redraws the list once the
        // menu exists.
        selectedFlowIndex = step.getStepInfo().getFlowIndex();
        if(flowAdapter!=null) {
            flowAdapter.notifyDataChanged();
        }
    }

    public void reset() {
        // Hides the navigation UI, then saves before clearing lessonFlow, since saveCurrentState
        // ignores a null flow. steps keeps its old list.
        navButton.setVisibility(View.GONE);
        navigationContainer.setVisibility(View.GONE);
        saveCurrentState();
        lessonFlow = null;
        currentIndex = 0;
    }

    /**
     * Resumes the cached flow and index for the current openSource and returns true. It logs and
     * returns false when there is no source or no cached state. stepStartIndexes, audioSegments
     * and the flow menu are left as they are.
     */
    public boolean restoreState() {
        if (openSource != null) {
            LessonFlowState state = stateCache.get(openSource);
            if (state != null) {
                lessonFlow = state.flow;
                steps = lessonFlow.getSteps();
                currentIndex = state.index;
                gotoStep(currentIndex);
                navButton.setVisibility(View.VISIBLE);
                return true;
            } else {
                LSLogUtils.d("不能恢复OPW模式，因为对应的docInfo为空");
                return false;
            }
        } else {
            LSLogUtils.d("不能恢复OPW模式，因为openSource为空");
            return false;
        }
    }

    public void seekWithinStep(int stepPosition) {
        if (lessonFlow == null) {
            return;
        }
        StepInfo stepInfo = (steps.get(currentIndex).getStepInfo());
        // Positions outside 0 to totalCount minus 1 are ignored.
        if (stepPosition < 0 || stepPosition >= stepInfo.getTotalCount()) {
            return;
        }
        // The target is the start of the current flow item plus the position. For example, an item
        // starting at step 4 with 3 pages turns seekWithinStep(2) into step 6.
        currentIndex = getPageOffset() + stepPosition;
        gotoStep(currentIndex);
    }

    @Override
    public void gotoPage(int index) {

    }

    /**
     * gotoStep sets all three for each open type it handles; slide mode is enabled only for the H5
     * steps, and the toolbar is hidden only for them.
     */
    public interface StepCallback {
        void setSlideEnabled(boolean enable);

        void setBoardVisible(boolean visible);

        void setToolbarVisible(boolean visible);
    }
}
