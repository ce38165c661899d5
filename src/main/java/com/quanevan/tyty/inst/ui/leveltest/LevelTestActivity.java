/*
 * Shows a screen whose whole content is one centred text view holding the level-test title; it
 * reads no extras and loads nothing.
 */
package com.quanevan.tyty.inst.ui.leveltest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The signed-in student's level test screen, opened from the home grid's level-test tile.
 */
public class LevelTestActivity extends BaseActivity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so Android requires the context to be an activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LevelTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.title_level_test);
        setContentView(title);
    }
}
