/*
 * Binds an Intention.IntentionItem to a list row that has name, value and icon views.
 * inflateItemView inflates user_info_list_item and stores a new UserInfoItemCell, holding the
 * looked-up views, in the row's tag. bindData fills the name and value text and hides either one
 * when its text is empty.
 */
package com.quanevan.tyty.inst.ui.user.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.holder.CellHolder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.intention.Intention;

import solid.ren.skinlibrary.b.g;

public class UserInfoItemCell implements CellHolder {

    public TextView nameView;
    public TextView valueView;
    public ImageView iconView;
    public View itemView;

    public UserInfoItemCell() {
    }

    /**
     * The row is inflated with attachToRoot false, so viewGroup only supplies layout parameters
     * and the row is not added to it here. The holder kept in the tag is a new instance, not the
     * cell this method is called on.
     */
    public static View inflateItemView(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.user_info_list_item, viewGroup, false);
        UserInfoItemCell holder = new UserInfoItemCell();
        holder.nameView = ViewUtils.findView(v, R.id.user_info_items_name);
        holder.valueView = ViewUtils.findView(v, R.id.user_info_items_value);
        holder.iconView = ViewUtils.findView(v, R.id.user_info_items_icon);
        holder.itemView = ViewUtils.findView(v, R.id.user_info_item);
        v.setTag(holder);
        return v;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateItemView(layoutInflater, viewGroup);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Data of any other type leaves the views unchanged.
        if (data instanceof Intention.IntentionItem) {
            Intention.IntentionItem item = (Intention.IntentionItem) data;
            // TextUtils.isEmpty is true for both null and zero-length text. GONE rather than
            // INVISIBLE means a row without a title leaves no space for nameView.
            if (!TextUtils.isEmpty(item.getTitle())) {
                nameView.setText(item.getTitle());
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getValue())) {
                valueView.setText(item.getValue());
                valueView.setVisibility(View.VISIBLE);
            } else {
                valueView.setVisibility(View.GONE);
            }
            // The item's own selected flag picks the value color, not the selected argument: theme
            // color when selected, gray otherwise. The color is set even when valueView was just
            // hidden.
            if (item.isSelected()) {
                valueView.setTextColor(g.a(R.color.ls_color_theme));
            } else {
                valueView.setTextColor(g.a(R.color.ls_color_gray));
            }
        }
    }

    /**
     * Selection changes are not reflected here; the value color changes only on the next bindData.
     */
    @Override
    public void onSelectChanged(boolean selected) {
    }

}
