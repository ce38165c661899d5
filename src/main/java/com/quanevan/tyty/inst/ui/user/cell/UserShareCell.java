/*
 * Shows one shared item as a row with an image, title, date and status. inflateItemView builds the
 * row from item_user_share and keeps a new UserShareCell, holding the four views, in the row's
 * tag. bindData copies a UserShareObj's fields into those views, formats the date through
 * TimeFormatter and colors the status by the item's highlighted flag.
 */
package com.quanevan.tyty.inst.ui.user.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.tools.time.TimeFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.DefaultImageCell;

import solid.ren.skinlibrary.b.g;

public class UserShareCell extends DefaultImageCell {

    public TextView titleView;
    public TextView dateView;
    public TextView statusView;

    /**
     * Passes ls_book_default to DefaultImageCell as this cell's drawable.
     */
    public UserShareCell() {
        super(R.drawable.ls_book_default);
    }

    public static View inflateItemView(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.item_user_share, null);
        UserShareCell holder = new UserShareCell();
        // imageView is inherited from DefaultImageCell, so setImageUrl in bindData acts on this
        // row's image.
        holder.imageView = v.findViewById(R.id.item_user_share_image);
        holder.titleView = v.findViewById(R.id.item_user_share_title);
        holder.dateView = v.findViewById(R.id.item_user_share_date);
        holder.statusView = v.findViewById(R.id.item_user_share_status);
        ViewUtils.prepareView(inflater.getContext(), v);
        v.setTag(holder);

        return v;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateItemView(layoutInflater, viewGroup);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Data of any other type is ignored, and the row keeps whatever it showed before.
        if (data instanceof UserShareObj) {
            UserShareObj obj = (UserShareObj) data;
            setImageUrl(obj.imageUrl);
            titleView.setText(obj.title);
            dateView.setText(TimeFormatter.formatDate(obj.date));
            statusView.setText(obj.status);
            // A highlighted item gets text_stress_color for its status. Any other item gets gray.
            if(!obj.highlighted){
                statusView.setTextColor(g.a(R.color.ls_color_gray));
            } else {
                statusView.setTextColor(g.a(R.color.text_stress_color));
            }
        }
    }

}
