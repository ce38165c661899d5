package com.quanevan.common.UI;

import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A subview that shows one of the subviews handed to it at a time, in its own frame.
 */
public class SubviewContainer extends BaseSubview {

    private BaseSubview current;

    public SubviewContainer(BaseActivity activity) {
        super(activity);
        setView(new FrameLayout(activity));
    }

    /**
     * Shows subview in the frame (adding its view the first time) and hides the one shown before.
     */
    public void showSubview(BaseSubview subview) {
        FrameLayout frame = (FrameLayout) getView();
        View child = subview.getView();
        if (child != null && child.getParent() != frame) {
            frame.addView(child);
        }
        if (current != null && current != subview) {
            current.onHide();
        }
        current = subview;
        subview.onShow();
    }

    /**
     * Empties the frame. The subviews shown in it stay with whoever made them, to be released there.
     */
    @Override
    public void release() {
        ((FrameLayout) getView()).removeAllViews();
        current = null;
    }
}
