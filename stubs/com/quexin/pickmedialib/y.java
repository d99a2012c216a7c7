// Stand-in for com.quexin.pickmedialib.y (maker's picker library, not served): adds a written file
// to the MediaStore so galleries see it.
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

public class y {
    public static void l(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
