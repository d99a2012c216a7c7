// Stand-in for com.quexin.pickmedialib.MediaUtils (maker's picker library, not served): saving
// bitmaps into a folder (and the MediaStore), and decoding a Base64 image.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

public class MediaUtils {
    /** Writes the bitmap as PNG (transparency kept) into dir and returns the file's path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        return save(context, bitmap, dir, Bitmap.CompressFormat.PNG);
    }

    public static String saveImage(Context context, Bitmap bitmap, String dir) {
        return saveBitmap(context, bitmap, dir);
    }

    public static Bitmap decodeImage(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Writes into dir under a timestamp name, tells the MediaStore; null when writing fails. */
    static String save(Context context, Bitmap bitmap, String dir, Bitmap.CompressFormat format) {
        FileUtils.makeDirs(dir);
        File file = new File(dir, "IMG_" + v.d() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        y.l(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
