package com.quanevan.tyty.inst.ui.live.ui;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The live-class screen's views that the board panel uses.
 */
public class ViewHolder {

    public BaseActivity activity;
    /** The strip under the board with its page bar. */
    public View bottomView;
    public ImageView refreshButton;
    public ImageView closeButton;
    public BoardToolBar boardToolBar;
    /** Holds the board. */
    public View boardParent;
    public View sidePanel;
    public ImageView toolToggle;

    public ViewHolder(BaseActivity activity) {
        this.activity = activity;
        bottomView = activity.findView(R.id.live_board_bottom);
        refreshButton = (ImageView) activity.findView(R.id.live_board_refresh);
        closeButton = (ImageView) activity.findView(R.id.live_board_close);
        boardToolBar = (BoardToolBar) activity.findView(R.id.live_board_toolbar);
        boardParent = activity.findView(R.id.live_board_parent);
        sidePanel = activity.findView(R.id.live_side_panel);
        toolToggle = (ImageView) activity.findView(R.id.live_tool_toggle);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    /** Index -1 is the tool toggle; others are the board toolbar's buttons in order. */
    public void setToolIcon(int index, int drawableRes) {
        ImageView icon = index < 0 ? toolToggle : (ImageView) boardToolBar.getChildAt(index);
        solid.ren.skinlibrary.b.a_2.a(icon, drawableRes);
    }
}
