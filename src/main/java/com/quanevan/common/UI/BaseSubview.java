package com.quanevan.common.UI;

import android.view.LayoutInflater;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A part of a screen with its own view, shown and hidden by its host.
 */
public abstract class BaseSubview {

    protected BaseActivity mActivity;
    private View view;

    public BaseSubview(BaseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Inflates layoutRes as this subview's view, then lets the subclass find its views.
     */
    public BaseSubview(BaseActivity activity, int layoutRes) {
        this(activity);
        setView(layoutRes);
    }

    /**
     * Inflates layoutRes as this subview's view, then lets the subclass find its views.
     */
    protected void setView(int layoutRes) {
        setView(LayoutInflater.from(mActivity).inflate(layoutRes, null));
    }

    protected void setView(View view) {
        this.view = view;
        findViews();
    }

    protected void findViews() {
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public void setSubviewVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void onShow() {
        setSubviewVisibility(View.VISIBLE);
    }

    public void onHide() {
        setSubviewVisibility(View.GONE);
    }

    public void refresh() {
    }

    /**
     * Back inside the subview: hides it.
     */
    public void onBackPressed() {
        onHide();
    }

    public void showLoading() {
        mActivity.showLoading();
    }

    public void hideLoading() {
        mActivity.hideLoading();
    }

    public void post(Runnable runnable) {
        if (view != null) {
            view.post(runnable);
        } else {
            mActivity.runOnUiThread(runnable);
        }
    }

    public void release() {
    }
}
