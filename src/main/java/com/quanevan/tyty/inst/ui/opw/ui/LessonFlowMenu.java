package com.quanevan.tyty.inst.ui.opw.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/**
 * The lesson flow's menu: one row per flow item.
 */
public class LessonFlowMenu {

    /**
     * A menu row: the flow item's name and its step marker.
     */
    public static class LessonFlowViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public View stepView;

        public LessonFlowViewHolder(ViewGroup parent, int viewType) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_flow, parent, false));
            titleText = itemView.findViewById(R.id.lesson_flow_item_title);
            stepView = itemView.findViewById(R.id.lesson_flow_item_step);
        }
    }
}
