package com.quanevan.tyty.inst.ui.books;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.ui.adapter.holder.CellHolder;
import com.quanevan.tyty.inst.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Row holder of one ModuleItem tile: its logo above its name. An empty logo shows the built-in
 * icon; a logo URL is loaded off the main thread. The holder is kept as the row view's tag.
 */
public class ModuleItemHolder implements CellHolder {

    private static final ExecutorService logoLoader = Executors.newSingleThreadExecutor();

    private View itemView;
    private ImageView logoView;
    private TextView nameView;
    private String logo;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.module_grid_item, parent, false);
        logoView = (ImageView) itemView.findViewById(R.id.module_item_logo);
        nameView = (TextView) itemView.findViewById(R.id.module_item_name);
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
        logo = item.logo;
        logoView.setImageResource(R.drawable.ic_module_default);
        if (!TextUtils.isEmpty(logo)) {
            loadLogo(logo);
        }
    }

    /** Shows the image at url unless the row has been bound to another logo meanwhile. */
    private void loadLogo(final String url) {
        logoLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LSLogUtils.d("logo not loaded: %s", url);
                    return;
                }
                logoView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(logo)) {
                            logoView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onSelectChanged(boolean selected) {
    }
}
