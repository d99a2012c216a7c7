/*
 * Gives static helpers for bitmap work: a RenderScript blur, two ways of laying one bitmap over
 * another, a snapshot of a view, and saving to disk. Saving runs from saveJpg or savePng through
 * the ToDir variants, which pick the format and a timestamped IMG_ name, and then into
 * saveBitmap2, which does the write and the media scan. No method keeps state between calls.
 */
package poster.picteredit.circle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import poster.picteredit.circle.App;

public class BitmapUtils2 {

    /**
     * Returns null for null input; otherwise it returns a new bitmap with the same size and config
     * as the input, blurred at a fixed radius.
     */
    public static Bitmap blur(Context context, Bitmap input) {
        if (input == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig()); // Create another
        // bitmap that will
        // hold the results
        // of the filter.
        RenderScript mRS = RenderScript.create(context);
        // Load in the texture
        Allocation tmpIn = Allocation.createFromBitmap(mRS, input);
        Allocation tmpOut = Allocation.createFromBitmap(mRS, output);
        // U8_4 means four 8-bit channels per pixel. 25 is the largest radius this intrinsic
        // accepts, so the blur cannot be made stronger here.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(mRS, Element.U8_4(mRS));
        theIntrinsic.setRadius(25.f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result stays in the allocation until it is copied back, and that copy must happen
        // before destroy releases the RenderScript context.
        tmpOut.copyTo(output);
        mRS.destroy();
        return output;
    }

    /**
     * bmp1 sets the output size and is drawn first. bmp2 is stretched to exactly that size,
     * without keeping its aspect ratio, and drawn on top. A null bmp2 returns bmp1 itself.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        if (bmp1 == null) {
            return null;
        }
        if (bmp2 == null) {
            return bmp1;
        }
        int width1 = bmp1.getWidth(), height1 = bmp1.getHeight();
        int width2 = bmp2.getWidth(), height2 = bmp2.getHeight();
        Matrix matrix = new Matrix();
        // Example: bmp1 at 400x300 and bmp2 at 200x100 give scale factors 2.0 and 3.0, so bmp2
        // becomes 400x300.
        matrix.postScale((float) width1 / width2, (float) height1 / height2);
        bmp2 = Bitmap.createBitmap(bmp2, 0, 0, width2, height2, matrix, true);
        Bitmap bitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * bmp1 is stretched to width x height and used as the background. bmp2 keeps its own size and
     * is centred on it. A null bmp2 returns bmp1 unscaled.
     */
    public static Bitmap drawCentered(Bitmap bmp1, Bitmap bmp2, int width, int height) {
        if (bmp1 == null) {
            return null;
        }
        if (bmp2 == null) {
            return bmp1;
        }
        int width1 = bmp1.getWidth(), height1 = bmp1.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / width1, (float) height / height1);
        bmp1 = Bitmap.createBitmap(bmp1, 0, 0, width1, height1, matrix, true);
        // Example: a 400x300 target and a 100x50 bmp2 give dx 150 and dy 125. A bmp2 larger than
        // the target gets negative offsets and is cut off at the canvas edges.
        float dx = (bmp1.getWidth() - bmp2.getWidth()) / 2.0F, dy = (bmp1.getHeight() - bmp2.getHeight()) / 2.0F;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, dx, dy, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Names differ between calls only through the timestamp that MediaUtils returns.
     */
    public static String getJpgFileName() {
        return "IMG_" + MediaUtils.getTimestamp() + ".jpg";
    }

    public static String getPngFileName() {
        return "IMG_" + MediaUtils.getTimestamp() + ".png";
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. A view that is not yet
     * laid out has zero width or height, which makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A failed write is printed and gives null; only a written file is passed to
     * MediaUtils.scanFile and its path returned. For PNG the quality value is ignored, because PNG
     * is lossless.
     */
    public static String saveBitmap2(Context context, Bitmap bitmap, Bitmap.CompressFormat format,
                                     String path, String newName, int quality) {
        File file = new File(path, newName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // compress signals failure by returning false. That result is turned into an exception
            // so it reaches the same catch as a failed open or write.
            if (!bitmap.compress(format, quality, fileOutputStream)) {
                throw new IOException("compress failed: " + file);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String absolutePath = file.getAbsolutePath();
        MediaUtils.scanFile(context, absolutePath);
        System.out.println("saveBitmap(context, bitmap, format, fileName, quality): " + absolutePath);
        return absolutePath;
    }

    /**
     * Saves a JPEG at quality 100 into the pictures directory that App reports.
     */
    public static String saveJpg(Context context, Bitmap bitmap) {
        return saveJpgToDir(context, bitmap, App.getInstance().getPicturesDirectory());
    }

    public static String saveJpgToDir(Context context, Bitmap bitmap, String targetDir) {
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.JPEG, targetDir, getJpgFileName(), 100);
    }

    /**
     * Same as saveJpg, but writes a PNG with a .png name.
     */
    public static String savePng(Context context, Bitmap bitmap) {
        return savePngToDir(context, bitmap, App.getInstance().getPicturesDirectory());
    }

    public static String savePngToDir(Context context, Bitmap bitmap, String targetDir) {
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.PNG, targetDir, getPngFileName(), 100);
    }

}
