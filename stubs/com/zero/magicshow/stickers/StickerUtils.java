/*
 * Replaces com.zero.magicshow.stickers.StickerUtils (not served): puts new stickers on a
 * StickerView.
 */
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class StickerUtils {

    public static void addDrawableSticker(StickerView view, Drawable drawable) {
        view.addSticker(new DrawableSticker(drawable));
    }

    /** Adds the picture with resource id resId. */
    public static void addImageSticker(StickerView view, int resId) {
        addDrawableSticker(view, ContextCompat.getDrawable(view.getContext(), resId));
    }

    /** Adds text in the colour, typeface and text size (pixels) given. */
    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int size) {
        TextSticker sticker = new TextSticker(text);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setTextSize(size);
        view.addSticker(sticker);
    }

    /** Adds text in the colour and typeface given, at the alpha given (0 clear to 255 solid). */
    public static void addAlphaTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(text);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setTextAlpha(alpha);
        sticker.resizeText();
        view.addSticker(sticker);
    }
}
