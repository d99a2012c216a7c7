/*
 * Part of the replacement for com.zero.magicshow (not served): what the library's GPU filters
 * did, done on the CPU. A filter type picks a colour look; the adjustments (brightness, contrast,
 * exposure, hue, saturation, sharpen) are kept beside it. Used by MagicImageView and
 * MagicCameraView2.
 */
package com.zero.magicshow.core.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicFilter {

    private MagicFilterType type = MagicFilterType.NONE;
    // Neutral values; the ranges are those the app maps its sliders onto.
    private float brightness;     // -0.5 .. 0.5
    private float contrast = 1f;  // 0 .. 4
    private float exposure;       // -2 .. 2 (stops)
    private float hue;            // 0 .. 360 (degrees)
    private float saturation = 1f; // 0 .. 2
    private float sharpen;        // -4 .. 4

    public synchronized MagicFilterType getType() {
        return type;
    }

    /** A new filter type starts with every adjustment at its neutral value. */
    public synchronized void setType(MagicFilterType type) {
        this.type = type == null ? MagicFilterType.NONE : type;
        brightness = 0f;
        contrast = 1f;
        exposure = 0f;
        hue = 0f;
        saturation = 1f;
        sharpen = 0f;
    }

    public synchronized void adjust(MagicFilterType which, float value) {
        switch (which) {
            case BRIGHTNESS: brightness = value; break;
            case CONTRAST: contrast = value; break;
            case EXPOSURE: exposure = value; break;
            case HUE: hue = value; break;
            case SATURATION: saturation = value; break;
            case SHARPEN: sharpen = value; break;
            default: break;
        }
    }

    /** @return a new bitmap: src with the look and the adjustments applied */
    public Bitmap apply(Bitmap src) {
        ColorMatrix matrix;
        float sharpness;
        synchronized (this) {
            matrix = colorMatrix();
            sharpness = sharpen;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0f, 0f, paint);
        if (sharpness != 0f) {
            sharpen(out, sharpness);
        }
        return out;
    }

    private ColorMatrix colorMatrix() {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case WARM:
                m.set(scale(1.1f, 1.0f, 0.85f, 10f, 0f, 0f));
                break;
            case COOL:
                m.set(scale(0.85f, 1.0f, 1.1f, 0f, 0f, 10f));
                break;
            case GRAYSCALE:
                m.setSaturation(0f);
                break;
            case SEPIA:
                m.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case VIVID:
                m.setSaturation(1.5f);
                m.postConcat(contrastMatrix(1.15f));
                break;
            case FADE:
                m.setSaturation(0.7f);
                m.postConcat(contrastMatrix(0.8f));
                break;
            default:
                break;
        }
        if (exposure != 0f) {
            float e = (float) Math.pow(2, exposure);
            m.postConcat(new ColorMatrix(scale(e, e, e, 0f, 0f, 0f)));
        }
        if (brightness != 0f) {
            float t = brightness * 255f;
            m.postConcat(new ColorMatrix(scale(1f, 1f, 1f, t, t, t)));
        }
        if (contrast != 1f) {
            m.postConcat(contrastMatrix(contrast));
        }
        if (saturation != 1f) {
            ColorMatrix s = new ColorMatrix();
            s.setSaturation(saturation);
            m.postConcat(s);
        }
        if (hue % 360f != 0f) {
            m.postConcat(hueMatrix(hue));
        }
        return m;
    }

    private static float[] scale(float r, float g, float b, float tr, float tg, float tb) {
        return new float[]{
                r, 0, 0, 0, tr,
                0, g, 0, 0, tg,
                0, 0, b, 0, tb,
                0, 0, 0, 1, 0};
    }

    /** Stretches the channels away from (or towards) mid-grey. */
    private static ColorMatrix contrastMatrix(float c) {
        float t = 128f * (1f - c);
        return new ColorMatrix(scale(c, c, c, t, t, t));
    }

    /** Turns the colours round the grey axis by the angle given (luminance kept). */
    private static ColorMatrix hueMatrix(float degrees) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Sharpens (value above 0) or softens (below 0) in place: each pixel moves away from, or
     * towards, the mean of its four neighbours.
     */
    private static void sharpen(Bitmap bitmap, float value) {
        float k = value > 0 ? value / 4f : value / 16f;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int up = Math.max(y - 1, 0) * w;
            int row = y * w;
            int down = Math.min(y + 1, h - 1) * w;
            for (int x = 0; x < w; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, w - 1);
                int c = in[row + x];
                int n = in[up + x], s = in[down + x], we = in[row + left], e = in[row + right];
                int r = channel(c >> 16, n >> 16, s >> 16, we >> 16, e >> 16, k);
                int g = channel(c >> 8, n >> 8, s >> 8, we >> 8, e >> 8, k);
                int bl = channel(c, n, s, we, e, k);
                out[row + x] = (c & 0xFF000000) | (r << 16) | (g << 8) | bl;
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }

    private static int channel(int c, int n, int s, int w, int e, float k) {
        c &= 0xFF;
        int sum = (n & 0xFF) + (s & 0xFF) + (w & 0xFF) + (e & 0xFF);
        int v = Math.round(c + k * (4 * c - sum));
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
