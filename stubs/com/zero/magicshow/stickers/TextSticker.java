/*
 * Replaces com.zero.magicshow.stickers.TextSticker (not served): a sticker showing a line (or
 * lines) of text in a typeface, colour, alpha and size of its own.
 */
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final String[] lines;
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    private int textSize = 60;
    private int width;
    private int height;

    public TextSticker(String text) {
        lines = text.split("\n", -1);
        paint.setTextSize(textSize);
        resizeText();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** @return the text's alpha, 0 (clear) to 255 (solid) */
    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /** Changes the typeface; resizeText() then fits the sticker to the text again. */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /** @return the text size in pixels */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = size;
        paint.setTextSize(size);
        resizeText();
    }

    /** Fits the sticker's area to the text as it is now set. */
    public void resizeText() {
        float w = 0f;
        for (String line : lines) {
            w = Math.max(w, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        width = Math.max(1, (int) Math.ceil(w));
        height = Math.max(1, (int) Math.ceil((fm.descent - fm.ascent) * lines.length));
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void draw(Canvas canvas) {
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0f, i * lineHeight - fm.ascent, paint);
        }
    }
}
