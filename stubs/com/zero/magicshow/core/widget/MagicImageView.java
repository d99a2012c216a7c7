/*
 * Replaces com.zero.magicshow.core.widget.MagicImageView (not served; a GL surface in the
 * library): shows a picture through a filter (MagicFilter, drawn on the CPU), takes adjustment
 * values, and hands out the filtered picture.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.filter.MagicFilter;

public class MagicImageView extends ImageView {

    private final MagicFilter filter = new MagicFilter();
    /** The picture as given; the filter never changes it. */
    private Bitmap source;
    /** source through the filter, or null when that must be made again. */
    private volatile Bitmap rendered;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept for the callers: this view draws in the window's own layer, so there is no order to set. */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        rendered = null;
        updateImage();
    }

    /** Shows the current picture through the current filter. */
    public void updateImage() {
        super.setImageBitmap(getBitmap());
    }

    public void setFilter(MagicFilterType type) {
        filter.setType(type);
        rendered = null;
        updateImage();
    }

    public MagicFilterType getFilterType() {
        return filter.getType();
    }

    /** Sets one adjustment (brightness, contrast, ...) of the filter to value and shows the result. */
    public void adjustFilter(float value, MagicFilterType type) {
        filter.adjust(type, value);
        rendered = null;
        updateImage();
    }

    /**
     * Makes the filtered picture that getBitmap() returns, and the view's picture from then on, with
     * the filter in it (the filter goes back to NONE); may run off the UI thread.
     */
    public void renderBitmap() {
        Bitmap bitmap = source == null ? null : filter.apply(source);
        filter.setType(MagicFilterType.NONE);
        source = rendered = bitmap;
        post(this::updateImage);
    }

    /** Drops the filter and shows the picture as it was given. */
    public void restoreImage() {
        setFilter(MagicFilterType.NONE);
    }

    /** @return the picture through the current filter (null without a picture) */
    public Bitmap getBitmap() {
        Bitmap bitmap = rendered;
        if (bitmap == null && source != null) {
            bitmap = filter.apply(source);
            rendered = bitmap;
        }
        return bitmap;
    }
}
