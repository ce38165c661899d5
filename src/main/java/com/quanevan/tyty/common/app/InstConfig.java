package com.quanevan.tyty.common.app;

/**
 * The institution's settings, as the server sends them with the app config.
 */
public class InstConfig {

    // Live class: which lesson-source picker the board offers.
    /** The institution's own material library; null when it has none. */
    public MaterialLibrary myMaterialLibrary;
    public boolean hasSongLibrary;
    public boolean supportDubbing;

    public boolean hasDubbing() {
        return supportDubbing;
    }

    public static class MaterialLibrary {
        public boolean tutorials;

        public boolean hasTutorials() {
            return tutorials;
        }
    }
}
