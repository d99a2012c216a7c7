/*
 * Connects Tab2Frament to its inflated layout. It fills ivTitle and attaches one click listener to
 * each tile, qib1 through qib7. Each listener forwards the clicked view to the fragment's onClick,
 * whose id check then picks the tile index. All of this happens once, on the main thread, when the
 * constructor receives the root view.
 */
package poster.picteredit.circle.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    @UiThread
    public Tab2Frament_ViewBinding(final Tab2Frament tab2Frament, View view) {
        // findRequiredViewAsType throws if iv_title is absent from the layout or is not an
        // ImageView.
        tab2Frament.ivTitle = Utils.findRequiredViewAsType(view, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous one's
        // re-enable post has run, so a fast double tap reaches onClick once. Its enabled flag is
        // shared by all such listeners, so near-simultaneous taps on two tiles also count once.
        Utils.findRequiredView(view, R.id.qib1, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.qib2, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.qib3, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.qib4, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.qib5, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.qib6, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
        Utils.findRequiredView(view, R.id.qib7, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                tab2Frament.onClick(view);
            }
        });
    }

    /**
     * Empty, so the field and listeners set in the constructor stay in place after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
