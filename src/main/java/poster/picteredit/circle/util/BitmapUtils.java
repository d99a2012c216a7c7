package poster.picteredit.circle.util;

import android.graphics.Bitmap;

import com.quexin.pickmedialib.ImageUtils;

public class BitmapUtils {

    /**
     * Decodes the file at path, subsampled by the largest power of two that keeps both sides at
     * least reqWidth x reqHeight. For example, a 4000x3000 file asked for 540x960 decodes at 1/2,
     * as 2000x1500. Returns null when the file can't be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        return ImageUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
    }
}
