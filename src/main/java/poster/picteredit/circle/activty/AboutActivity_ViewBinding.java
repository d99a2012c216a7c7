/*
 * Binds AboutActivity's two annotated fields by looking up each view id in the given source view
 * and casting it to the field's type.
 */
package poster.picteredit.circle.activty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity_ViewBinding implements Unbinder {

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        // Throws if the id is absent or has another type; the quoted text names the field in that
        // error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'version'", TextView.class);
    }

    /**
     * The body is empty, so both fields keep their views.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
