package com.quanevan.tyty.inst.ui.opw.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A course lesson's flow as the server sends it: flow items (the menu entries), each holding
 * lessons, each holding steps. getSteps lays all steps out in one list, in that order.
 */
public class LessonFlow {

    /**
     * A menu entry of the flow, covering the run of steps that starts at getStartStep.
     */
    public static class LessonFlowItem {
        private String name;
        private List<FlowStep.Lesson> lessons = new ArrayList<>();
        private transient int startStep;

        public String getName() {
            return name;
        }

        public int getStartStep() {
            return startStep;
        }
    }

    private List<LessonFlowItem> flowItems = new ArrayList<>();
    private transient List<FlowStep> steps;

    public List<FlowStep> getSteps() {
        layOutSteps();
        return steps;
    }

    public List<LessonFlowItem> getFlowItems() {
        layOutSteps();
        return flowItems;
    }

    private void layOutSteps() {
        if (steps != null) {
            return;
        }
        steps = new ArrayList<>();
        for (int flowIndex = 0; flowIndex < flowItems.size(); flowIndex++) {
            LessonFlowItem item = flowItems.get(flowIndex);
            item.startStep = steps.size();
            int total = 0;
            for (FlowStep.Lesson lesson : item.lessons) {
                total += lesson.getSteps().size();
            }
            int index = 0;
            for (FlowStep.Lesson lesson : item.lessons) {
                for (FlowStep step : lesson.getSteps()) {
                    step.attach(lesson, new StepInfo(flowIndex, index++, total));
                    steps.add(step);
                }
            }
        }
    }
}
