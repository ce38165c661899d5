package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * Where a step sits in the flow: its flow item, its position in that item and the item's size.
 */
public class StepInfo {

    private final int flowIndex;
    private final int index;
    private final int totalCount;

    public StepInfo(int flowIndex, int index, int totalCount) {
        this.flowIndex = flowIndex;
        this.index = index;
        this.totalCount = totalCount;
    }

    /** Number of steps in the step's flow item. */
    public int getTotalCount() {
        return totalCount;
    }

    /** Position of the step inside its flow item. */
    public int getIndex() {
        return index;
    }

    /** Index of the step's flow item in the flow. */
    public int getFlowIndex() {
        return flowIndex;
    }
}
