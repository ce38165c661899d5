/*
 * Gives subclasses view lookup, a loading dialog made on first use, and activity results by
 * callback: startActivityWithCallback registers a listener with this screen's own
 * ActivityResultHelper, and onActivityResult forwards every result to it. Back runs onExitPage,
 * which finishes the screen unless a subclass overrides it.
 */
package com.quanevan.common.UI.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.common.customView.LoadingDialog;

/**
 * Base of the app's screens: view lookup, a loading dialog and activity results by callback.
 */
public class BaseActivity extends Activity {

    protected BaseActivity baseActivity;
    private final ActivityResultHelper resultHelper = new ActivityResultHelper();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs; afterwards it is just this.
        baseActivity = this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void startActivityWithCallback(Intent intent, ActivityResultHelper.OnActivityResultListener callback) {
        resultHelper.start(this, intent, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Made on the first show and reused after that, so repeated calls show the same
            // dialog.
            loadingDialog = new LoadingDialog.LoadingProgressDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Nothing to dismiss if showLoading never ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Subclasses override onExitPage, not this method, to change what back does.
        onExitPage();
    }

    protected void onExitPage() {
        finish();
    }
}
