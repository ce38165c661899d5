package com.quanevan.tyty.inst.ui.live.ui;

/**
 * The overlay over the board before class begins.
 */
public class BeginClassView {

    /** Told when the teacher taps the overlay to begin class. */
    public interface OnBeginListener {
        void onBegin();
    }
}
