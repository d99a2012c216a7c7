package poster.picteredit.circle.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareHelper {

    /**
     * Offers the image file at filePath to other apps through a chooser. The file is handed over
     * as a content URI of the app's FileProvider, with read permission granted to the receiver.
     */
    public static void share(Context context, String filePath) {
        Uri uri = FileProvider.getUriForFile(context, "com.otiu.yaun.ijk.fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
