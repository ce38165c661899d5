package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page split into a column of tab buttons and a content area that shows the selected tab's
 * subview.
 */
public class SubviewSplitActivity extends BaseActivity {

    private final List<Button> buttons = new ArrayList<>();
    private final List<BaseSubview> subviews = new ArrayList<>();
    private ViewGroup contentView;

    /**
     * Sets layoutRes as the page. Its view subview_content holds the tabs' subviews.
     */
    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
        contentView = findViewById(R.id.subview_content);
    }

    /**
     * Adds a tab: button shows title and selects subview when clicked. Tabs are numbered from 0
     * in the order they are added.
     */
    public void addSubview(Button button, String title, BaseSubview subview) {
        final int index = subviews.size();
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        buttons.add(button);
        subviews.add(subview);
        View view = subview.getView();
        if (view != null) {
            view.setVisibility(View.GONE);
            contentView.addView(view);
        }
    }

    /**
     * Shows tab index and hides the others. An index with no tab changes nothing.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= subviews.size()) {
            return;
        }
        for (int i = 0; i < subviews.size(); i++) {
            buttons.get(i).setSelected(i == index);
            if (i != index) {
                subviews.get(i).onHide();
            }
        }
        subviews.get(index).onShow();
    }
}
