// Stand-in for com.quexin.pickmedialib.MediaUtils (maker's picker library, not served): saving
// bitmaps into a folder (and the MediaStore), timestamps for file names, and decoding a Base64 image.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {
    /** Writes the bitmap as PNG (transparency kept) into dir and returns the file's path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        return save(context, bitmap, dir, Bitmap.CompressFormat.PNG);
    }

    public static String saveImage(Context context, Bitmap bitmap, String dir) {
        return saveBitmap(context, bitmap, dir);
    }

    /** Writes the bitmap as JPEG into dir and returns the file's path. */
    public static String saveJpeg(Context context, Bitmap bitmap, String dir) {
        return save(context, bitmap, dir, Bitmap.CompressFormat.JPEG);
    }

    public static Bitmap decodeImage(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Writes into dir under a timestamp name, tells the MediaStore; null when writing fails. */
    private static String save(Context context, Bitmap bitmap, String dir, Bitmap.CompressFormat format) {
        FileUtils.makeDirs(dir);
        File file = new File(dir, "IMG_" + getTimestamp() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        scanFile(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /** A new PNG file name. */
    public static String getPngFileName() {
        return "IMG_" + getTimestamp() + ".png";
    }

    /** Date and time to the millisecond, for file names. */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    /** Adds a written file to the MediaStore so galleries see it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
