/*
 * Connects FeedbackActivity to its layout. It looks up the top bar, both edit texts and the three
 * tabs and stores them in the activity's fields. It attaches one click listener per clickable
 * view, each forwarding the clicked view to onViewClick. The submit button only gets a listener
 * and is never stored, so onViewClick recognizes it by its id.
 */
package poster.picteredit.circle.activty;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity activity, View source) {
        activity.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.etContent = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'etContent'", EditText.class);
        activity.etphonenum = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etphonenum'", EditText.class);
        // Found as a plain View first so that one reference can be cast for the field and also
        // take the listener; the description text appears in the error if the id is missing.
        View qtv1 = Utils.findRequiredView(source, R.id.qtv1, "field 'qtv1' and method 'onViewClick'");
        activity.qtv1 = Utils.castView(qtv1, R.id.qtv1, "field 'qtv1'", QMUIAlphaTextView.class);
        // DebouncingOnClickListener drops clicks that come before the main loop has re-enabled it
        // after an earlier click, so a quick double tap calls onViewClick once.
        qtv1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });

        View qtv2 = Utils.findRequiredView(source, R.id.qtv2, "field 'qtv2' and method 'onViewClick'");
        activity.qtv2 = Utils.castView(qtv2, R.id.qtv2, "field 'qtv2'", QMUIAlphaTextView.class);
        qtv2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });

        View qtv3 = Utils.findRequiredView(source, R.id.qtv3, "field 'qtv3' and method 'onViewClick'");
        activity.qtv3 = Utils.castView(qtv3, R.id.qtv3, "field 'qtv3'", QMUIAlphaTextView.class);
        qtv3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });

        View commit = Utils.findRequiredView(source, R.id.qib_submit, "method 'onViewClick'");
        commit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });
    }

    /**
     * Empty, so nothing is detached when unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
