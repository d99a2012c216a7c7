/*
 * Fills Tab3Frament's three RecyclerViews and its feed ad container from the inflated layout. Each
 * lookup throws if its id is missing or the view has another type. No listeners are attached here,
 * because Tab3Frament sets its click handling on the adapters.
 */
package poster.picteredit.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.otiu.yaun.ijk.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    @UiThread
    public Tab3Frament_ViewBinding(Tab3Frament tab3Frament, View view) {
        tab3Frament.rv1 = Utils.findRequiredViewAsType(view, R.id.rv1, "field 'rv1'", RecyclerView.class);
        tab3Frament.rv2 = Utils.findRequiredViewAsType(view, R.id.rv2, "field 'rv2'", RecyclerView.class);
        tab3Frament.rv3 = Utils.findRequiredViewAsType(view, R.id.rv3, "field 'rv3'", RecyclerView.class);
        tab3Frament.fl_feed = Utils.findRequiredViewAsType(view, R.id.fl, "field 'fl_feed'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
