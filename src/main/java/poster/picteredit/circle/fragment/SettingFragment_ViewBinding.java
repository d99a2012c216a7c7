/*
 * Binds SettingFragment's views in ButterKnife's style: it fills topBar, tv_person and
 * qib_user_notice from the root view and sends clicks on five views to viewClick.
 */
package poster.picteredit.circle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Marked for the UI thread, as it reads views and sets their listeners.
     */
    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View view) {
        View view2 = view;
        // Each lookup throws if the id is absent or the view has a different type; the quoted text
        // names the field in that error.
        target.topBar = (QMUITopBarLayout) Utils.findRequiredViewAsType(view2, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tv_person = (TextView) Utils.findRequiredViewAsType(view2, R.id.tv_person, "field 'tv_person'", TextView.class);
        // The switch view is looked up once and used both as a field, after castView checks its
        // type, and as a click target; the text names both uses for error messages.
        View noticeView = Utils.findRequiredView(view2, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = (ImageView) Utils.castView(noticeView, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        // Debouncing drops clicks until a reset posted to the main thread runs, so a fast double
        // tap toggles the switch once instead of twice.
        noticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.layoutAbout, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    /**
     * Does nothing: fields and listeners stay set after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
