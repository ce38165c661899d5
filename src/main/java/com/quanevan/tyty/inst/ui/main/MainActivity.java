package com.quanevan.tyty.inst.ui.main;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.tyty.common.app.AppGlobal;
import com.quanevan.tyty.inst.InstApplication;
import com.quanevan.tyty.inst.ui.books.ModuleGridPage;

/**
 * The app's launcher: once the account is signed in, shows the home module grid for it. The
 * optional extras pick a centre page (KCentreType: marketCentre or educationalCentre), the
 * built-in module set (KUseDefaultModules) and the staff's main-screen mode (KMainMode: manage or
 * teach, which the mode switch, not part of this app, would record; it is kept for later starts).
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_CENTRE_TYPE = "KCentreType";
    public static final String EXTRA_USE_DEFAULT_MODULES = "KUseDefaultModules";
    public static final String EXTRA_MAIN_MODE = "KMainMode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstApplication.whenReady(new Runnable() {
            @Override
            public void run() {
                showModuleGrid();
            }
        });
    }

    private void showModuleGrid() {
        String centreType = getIntent().getStringExtra(EXTRA_CENTRE_TYPE);
        String mainMode = getIntent().getStringExtra(EXTRA_MAIN_MODE);
        if (mainMode != null) {
            AppGlobal.settings.setMainMode(eMainMode.valueOf(mainMode));
        }
        boolean useDefaultModules = getIntent().getBooleanExtra(EXTRA_USE_DEFAULT_MODULES, false);
        setContentView(new ModuleGridPage(this, useDefaultModules, centreType).getView());
    }
}
