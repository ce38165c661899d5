package com.quanevan.tyty.inst.ui.adapter.cell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.ui.adapter.holder.CellHolder;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Row holder with an image that shows a default drawable, then the image at its URL, loaded off
 * the main thread. The default stays when the URL is empty or does not load.
 */
public abstract class DefaultImageCell implements CellHolder {

    private static final ExecutorService imageLoader = Executors.newSingleThreadExecutor();

    protected ImageView imageView;
    private final int defaultImageRes;
    private String imageUrl;

    public DefaultImageCell(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        imageView.setImageResource(defaultImageRes);
        if (!TextUtils.isEmpty(url)) {
            loadImage(url);
        }
    }

    /** Shows the image at url unless the row has been bound to another URL meanwhile. */
    private void loadImage(final String url) {
        imageLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LSLogUtils.d("image not loaded: %s", url);
                    return;
                }
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(imageUrl)) {
                            imageView.setImageBitmap(bitmap);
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
