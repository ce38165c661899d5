package com.quanevan.tyty.inst.ui.adapter.cell;

import android.widget.ImageView;

import com.quanevan.tyty.common.ui.adapter.holder.CellHolder;

/**
 * Row holder with an image that shows a default drawable. Its rows load no images, so the default
 * stands for every image URL.
 */
public abstract class DefaultImageCell implements CellHolder {

    protected ImageView imageView;
    private final int defaultImageRes;

    public DefaultImageCell(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public void setImageUrl(String url) {
        imageView.setImageResource(defaultImageRes);
    }

    @Override
    public void onSelectChanged(boolean selected) {
    }
}
