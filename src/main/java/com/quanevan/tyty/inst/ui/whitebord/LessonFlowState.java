package com.quanevan.tyty.inst.ui.whitebord;

import com.quanevan.tyty.inst.ui.opw.beans.LessonFlow;

/**
 * A lesson flow saved with the step it was on, so reopening its source resumes there.
 */
public class LessonFlowState {

    public final LessonFlow flow;
    public final int index;

    public LessonFlowState(LessonFlow flow, int index) {
        this.flow = flow;
        this.index = index;
    }
}
