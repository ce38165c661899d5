package com.quanevan.common.UI;

import android.view.LayoutInflater;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A page built from a layout. The view is inflated and set up (initView, then
 * onViewUpdated(view, true)) the first time getView is called, so a subclass's constructor has
 * finished before its initView runs.
 */
public abstract class BaseLayoutPage {

    protected BaseActivity mActivity;
    private final int layoutRes;
    private View view;

    public BaseLayoutPage(BaseActivity activity, int layoutRes) {
        this.mActivity = activity;
        this.layoutRes = layoutRes;
    }

    /** Finds the page's views and fills them; the view is set when this runs. */
    protected abstract void initView();

    /** Called with afterViews true once initView has set up view. */
    public abstract void onViewUpdated(View view, boolean afterViews);

    public View getView() {
        if (view == null) {
            view = getInflater().inflate(layoutRes, null);
            initView();
            onViewUpdated(view, true);
        }
        return view;
    }

    public View findView(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(mActivity);
    }

    public BaseActivity getActivity() {
        return mActivity;
    }
}
