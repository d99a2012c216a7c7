/*
 * Generated view binder: the constructor looks up the splash container inside source and assigns
 * it to LauncherActivity.mSplashContainer, and unbind clears nothing.
 */
package poster.picteredit.circle.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        // Utils throws if the view is missing or has another type; the string names the field in
        // that error.
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
