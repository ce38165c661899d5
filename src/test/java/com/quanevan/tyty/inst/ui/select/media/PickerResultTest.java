/*
 * Robolectric tests of the media pickers started from a host activity, and of the lesson flow
 * loader. Each picker test starts a picker with a parameter object and a result listener, checks
 * that the started picker's list has loaded, and taps a row by its title. The picker's result is
 * then passed back to the host, where the listener stores the code and intent for IntentUtils to
 * unpack. The flow tests call the loader's singleton with a callback and wait for the flow it
 * delivers.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.AppTest;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.FlowStep;
import com.quanevan.tyty.inst.ui.opw.beans.LessonFlow;
import com.quanevan.tyty.inst.ui.opw.items.LessonFlowLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickers as the live board panel opens them (list from the server stand-in, a tap returns
 * the pick), and the lesson flow loader. Needs the server stand-in running.
 */
public class PickerResultTest extends AppTest {

    /**
     * Starts each picker and receives its result; a fresh host is made before every test.
     */
    private BaseActivity host;
    /**
     * One-element arrays, so the anonymous listener can write the last result code and data into
     * them; they start at 0 and null.
     */
    private final int[] resultCode = {0};
    private final Intent[] resultData = {null};

    @Before
    public void openHost() {
        host = host();
    }

    /**
     * Each call makes a new listener, and every one writes into the same two fields.
     */
    private ActivityResultHelper.OnActivityResultListener listener() {
        return new ActivityResultHelper.OnActivityResultListener() {
            @Override
            public void onActivityForResult(int code, Intent data) {
                resultCode[0] = code;
                resultData[0] = data;
            }
        };
    }

    /** Opens the picker the host started once its list has loaded. */
    private <A extends MediaPickerActivity> A openPicker(Class<A> type) {
        A picker = startNext(host);
        // The exact class is checked, so the parameters have to route to this picker and not to
        // another.
        assertEquals(type, picker.getClass());
        // Fails the test if the picker came up with an empty list.
        assertTrue(list(picker).getCount() > 0);
        return picker;
    }

    private static ListView list(Activity picker) {
        return (ListView) picker.findViewById(R.id.select_list);
    }

    private static List<String> titles(Activity picker) {
        List<String> titles = new ArrayList<>();
        // Each row item is read as its title string.
        for (int i = 0; i < list(picker).getCount(); i++) {
            titles.add((String) list(picker).getItemAtPosition(i));
        }
        return titles;
    }

    /** Taps the row with that title and hands the picker's result back to the host. */
    private <T> T tap(Activity picker, String title, Class<T> resultType) {
        // indexOf gives the first row with that title, or -1, which the next assert rejects with
        // the title as its message.
        int position = titles(picker).indexOf(title);
        assertTrue(title, position >= 0);
        shadowOf(list(picker)).performItemClick(position);
        // A tap on a row ends the picker at once, with no confirm step.
        assertTrue(picker.isFinishing());
        // Passes the picker's own result code and intent back through the host, which hands them
        // to the listener.
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, resultCode[0]);
        // The tapped pick comes back out of the stored intent as the given parameter type.
        return IntentUtils.getParameter(resultData[0], resultType);
    }

    @Test
    public void bookPickerOffersTheSectionsThePanelAsksForAndReturnsTheTappedPick() {
        SelectBookActivity.Parameter para = new SelectBookActivity.Parameter(true, false, false, true, false);
        para.setHasLectureBook(true);
        para.setLectureId("lecture1");
        para.setHasLiveContent(true);
        para.setHasSmartClassBook(true);
        SelectBookActivity.startForResult(host, SelectBookToOnlineLive.create(false), para, eActiveOrigin.course, listener());
        SelectBookActivity picker = openPicker(SelectBookActivity.class);

        List<String> titles = titles(picker);
        // Only lecture1's own book is listed, because the parameters name lecture1 and ask for the
        // lecture book.
        assertTrue(titles.contains("This lecture's slides"));
        assertFalse("another lecture's book", titles.contains("Another lecture's slides"));
        assertFalse("self dubbing is off", titles.contains("My dubbing"));

        // A smart-class lesson comes back in courseLesson alone, with lesson and share both null.
        SelectBookToOnlineLive.Parameter course = tap(picker, "Smart class - Lesson 1", SelectBookToOnlineLive.Parameter.class);
        assertEquals("cl_1", course.courseLesson.getId());
        assertNull(course.lesson);
        assertNull(course.share);
    }

    @Test
    public void musicPickerReturnsNonNullListsAndOnlyTheLecturesOwnContent() {
        // lecture2 is the lecture asked for, so lecture1's slides must not appear in this list.
        SelectMusicCourseActivity.Parameter para = new SelectMusicCourseActivity.Parameter(true, false, "eFromZhibo");
        para.setHasLiveContent(true);
        para.setHasLectureBook(true);
        para.setLectureId("lecture2");
        SelectMusicCourseActivity.startForResult(host, SelectAgcMusicCourse.create(false, false, "eFromZhibo"), para, listener());
        SelectMusicCourseActivity picker = openPicker(SelectMusicCourseActivity.class);
        assertFalse("lecture1's content", titles(picker).contains("This lecture's slides"));
        assertFalse("no song library", titles(picker).contains("Shared song sheets"));

        SelectAgcMusicCourse.Parameter pick = tap(picker, "Rhythm courseware", SelectAgcMusicCourse.Parameter.class);
        // The courseware pick carries the tapped content id, agc_audio_1.
        assertEquals("agc_audio_1", pick.coursewaresList.get(0).contentId);
        // sharesList is an empty list, not null, for a pick that has no shares.
        assertNotNull(pick.sharesList);
        assertTrue(pick.sharesList.isEmpty());
        assertNull(pick.lesson);
        assertNull(pick.share);
    }

    @Test
    public void lessonFlowLoaderLaysOutStepsAndSharesTheLessonAudio() {
        final LessonFlow[] loaded = {null};
        // Loads lesson cl_1; the callback fills loaded[0], which waitUntil polls for.
        LessonFlowLoader.getInstance().loadLessonFlow(host, "cl_1", false, new ResultCallback<LessonFlow>() {
            @Override
            public void onFinish(LessonFlow flow) {
                loaded[0] = flow;
            }
        });
        waitUntil(() -> loaded[0] != null);
        List<FlowStep> steps = loaded[0].getSteps();
        // Seven steps over three flow items: items 1 and 2 start at steps 3 and 6, so the items
        // hold 3, 3 and 1 steps.
        assertEquals(7, steps.size());
        assertEquals(3, loaded[0].getFlowItems().get(1).getStartStep());
        assertEquals(6, loaded[0].getFlowItems().get(2).getStartStep());
        // Step 4 is item 1's second step (3 + 1), so its flow index is 1, its index inside the
        // item is 1, and its item has 3 steps in all.
        FlowStep wordGame = steps.get(4);
        assertEquals(eCourseOpenType.wordGame, wordGame.getOpenType());
        assertEquals(1, wordGame.getStepInfo().getFlowIndex());
        assertEquals(1, wordGame.getStepInfo().getIndex());
        assertEquals(3, wordGame.getStepInfo().getTotalCount());
        // Steps 0 and 2 hold the very same audio info object, split into 3 segment offsets, while
        // step 3 has none.
        assertSame(steps.get(0).getAudioInfo(), steps.get(2).getAudioInfo());
        assertEquals(3, steps.get(0).getAudioInfo().getSegmentOffsets().length);
        assertNull(steps.get(3).getAudioInfo());
        // Step 5's lesson key is cl_1_words, derived from the lesson id cl_1.
        assertEquals("cl_1_words", steps.get(5).getLesson().getKey());
    }

    @Test
    public void lessonFlowLoaderGivesAnEmptyFlowAndAToastWhenTheFlowIsMissing() {
        final LessonFlow[] loaded = {null};
        // This overload takes an extra null argument. A missing flow still calls back with a flow
        // object rather than null, which the waitUntil below needs in order to finish.
        LessonFlowLoader.getInstance().loadLessonFlow(host, "no_such_lesson", null, false, new ResultCallback<LessonFlow>() {
            @Override
            public void onFinish(LessonFlow flow) {
                loaded[0] = flow;
            }
        });
        waitUntil(() -> loaded[0] != null);
        assertTrue(loaded[0].getSteps().isEmpty());
        // The empty flow comes with the lesson-flow-load-failed toast.
        assertEquals(host.getString(R.string.lesson_flow_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
