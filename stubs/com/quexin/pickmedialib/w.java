// Stand-in for com.quexin.pickmedialib.w (maker's picker library, not served): the bitmap helpers
// EditActivity uses under their obfuscated names.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class w {
    /** A new PNG file name. */
    public static String g() {
        return "IMG_" + v.d() + ".png";
    }

    public static Bitmap c(Bitmap base, Bitmap overlay) {
        return ImageUtils.combineBitmap(base, overlay);
    }

    /** Saves as PNG, returns the path. */
    public static String n(Context context, Bitmap bitmap, String dir) {
        return MediaUtils.saveBitmap(context, bitmap, dir);
    }

    /** Saves as JPEG, returns the path. */
    public static String m(Context context, Bitmap bitmap, String dir) {
        return MediaUtils.save(context, bitmap, dir, Bitmap.CompressFormat.JPEG);
    }

    /** Decodes the file subsampled by a power of two while it stays at least width x height. */
    public static Bitmap h(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap drawn over a plain background of the given colour. */
    public static Bitmap d(int color, Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
