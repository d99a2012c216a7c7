/*
 * Binds CamerFragment's views in ButterKnife's style: it fills iv_top and fl from the root view
 * and wires the four buttons to the fragment's onClick.
 */
package poster.picteredit.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;

public class CamerFragment_ViewBinding implements Unbinder {
    @UiThread
    public CamerFragment_ViewBinding(final CamerFragment target, View view) {
        View view2 = view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.iv_top = (ImageView) Utils.findRequiredViewAsType(view2, R.id.iv_top, "field 'iv_top'", ImageView.class);
        target.fl=Utils.findRequiredViewAsType(view2,R.id.fl_feed,"field 'fl'",FrameLayout.class);
        // The debouncing listener drops further clicks until a reset posted to the main thread
        // runs, so a fast double tap reaches onClick once.
        Utils.findRequiredView(view2, R.id.start_camer, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.qib1, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.qib2, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        Utils.findRequiredView(view2, R.id.qib3, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Does nothing: the fields and click listeners stay set after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
