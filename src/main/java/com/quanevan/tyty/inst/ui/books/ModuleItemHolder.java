package com.quanevan.tyty.inst.ui.books;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.DefaultImageCell;

/**
 * Row holder of one ModuleItem tile: its logo above its name. An empty logo shows the built-in
 * icon; a logo URL is loaded as DefaultImageCell loads images. The holder is kept as the row
 * view's tag.
 */
public class ModuleItemHolder extends DefaultImageCell {

    private View itemView;
    private TextView nameView;

    public ModuleItemHolder() {
        super(R.drawable.ic_module_default);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.module_grid_item, parent, false);
        imageView = itemView.findViewById(R.id.module_item_logo);
        nameView = itemView.findViewById(R.id.module_item_name);
        itemView.setTag(this);
        return itemView;
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        if (!(data instanceof ModuleItem)) {
            return;
        }
        ModuleItem item = (ModuleItem) data;
        nameView.setText(item.name);
        itemView.setOnClickListener(item.clickListener);
        itemView.setClickable(item.clickListener != null);
        setImageUrl(item.logo);
    }
}
