package com.quanevan.tyty.common.app;

/**
 * The app's feature switches for the signed-in institution, as the server sends them.
 */
public class AppConfig {

    public InstConfig institution;
    /** The institution runs the limited edition of the app. */
    public boolean limitedEdition;
}
