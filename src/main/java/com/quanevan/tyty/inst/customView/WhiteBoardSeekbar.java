package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.quanevan.tyty.inst.R;

/**
 * The board's page slider. Its play button is the sibling view wb_play_btn in the same bar.
 */
public class WhiteBoardSeekbar extends SeekBar {

    private View mPlayBtn;

    public WhiteBoardSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getmPlayBtn() {
        if (mPlayBtn == null && getParent() instanceof View) {
            mPlayBtn = ((View) getParent()).findViewById(R.id.wb_play_btn);
        }
        return mPlayBtn;
    }
}
