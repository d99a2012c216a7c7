/*
 * Replaces cc.shinichi.library.ImagePreview of BigImageViewPager (not served), under the
 * obfuscated names the app calls: collects the preview settings and starts
 * cc.shinichi.library.view.ImagePreviewActivity with them.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cc.shinichi.library.view.ImagePreviewActivity;

public class a {

    private static final a INSTANCE = new a();

    private WeakReference<Context> context = new WeakReference<>(null);
    private ArrayList<String> images = new ArrayList<>();
    private int index;
    private boolean showDownButton = true;
    private boolean showCloseButton;
    private String folderName = "Download";
    private int zoomTransitionDuration = 200;

    /** getInstance() */
    public static a l() {
        return INSTANCE;
    }

    /** setContext(context) */
    public a F(Context context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    /** setIndex(index) */
    public a I(int index) {
        this.index = index;
        return this;
    }

    /** setImage(url): a list of this one image. */
    public a H(String image) {
        images = new ArrayList<>();
        images.add(image);
        return this;
    }

    /** setShowDownButton(show) */
    public a K(boolean show) {
        showDownButton = show;
        return this;
    }

    /** setShowCloseButton(show) */
    public a J(boolean show) {
        showCloseButton = show;
        return this;
    }

    /** setFolderName(folder): a folder under Pictures, or an absolute path. */
    public a G(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /** setZoomTransitionDuration(millis) */
    public a L(int millis) {
        zoomTransitionDuration = millis;
        return this;
    }

    /** start() */
    public void M() {
        Context ctx = context.get();
        if (ctx == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(ctx, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, images)
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, Math.max(0, Math.min(index, images.size() - 1)))
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN, showDownButton)
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, showCloseButton)
                .putExtra(ImagePreviewActivity.EXTRA_FOLDER, folderName)
                .putExtra(ImagePreviewActivity.EXTRA_DURATION, zoomTransitionDuration);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
