/*
 * Materials tab, built on AdFragment, with a row of equal-width category labels from
 * TypeModel.getlist and a three-column grid of nine image tiles. Every tap goes through open,
 * which stores a type number in pendingType and calls showAd. The onViewReady hook then posts a
 * check that starts MoreActivity with that number as the "type" extra and resets pendingType. A
 * tap never starts the list directly, so the list opens only when onViewReady runs after the ad
 * step.
 */
package poster.picteredit.circle.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;
import java.util.List;

import poster.picteredit.circle.activty.MoreActivity;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.adapter.XKAdapter;
import poster.picteredit.circle.entity.TypeModel;

/**
 * Materials tab. Its tiles open the MoreActivity lists of types 0 to 8, in order, and its five
 * categories (TypeModel.getlist) the lists of types 9 to 13. A tapped type is kept until after
 * the ad, like the other tabs do.
 */
public class XKFrament extends AdFragment {

    /**
     * Tile positions 0 to 8 are the grid's types, so category types start right after them: the
     * third category (i = 2) opens type 11.
     */
    private static final int FIRST_CATEGORY_TYPE = 9;

    /**
     * -1 means no list is waiting. Any other value is opened, and then cleared, on the next
     * onViewReady.
     */
    private int pendingType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xk;
    }

    @Override
    protected void initView() {
        View view = requireView();
        ((QMUITopBarLayout) view.findViewById(R.id.topbar)).setTitle("素材");

        LinearLayout categories = view.findViewById(R.id.ll_category);
        List<TypeModel> list = TypeModel.getlist();
        for (int i = 0; i < list.size(); i++) {
            TypeModel model = list.get(i);
            TextView item = new TextView(mActivity);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, model.iconid, 0, 0);
            item.setText(model.name);
            // The type is copied into a per-iteration local so that each listener captures its own
            // number, not the loop counter.
            int type = FIRST_CATEGORY_TYPE + i;
            item.setOnClickListener(v -> open(type));
            // Width 0 with weight 1 gives each label an equal share of the row, however long its
            // text.
            categories.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        XKAdapter adapter = new XKAdapter(Arrays.asList(R.mipmap.xk_tile1, R.mipmap.xk_tile2, R.mipmap.xk_tile3,
                R.mipmap.xk_tile4, R.mipmap.xk_tile5, R.mipmap.xk_tile6, R.mipmap.xk_tile7, R.mipmap.xk_tile8,
                R.mipmap.xk_tile9));
        // The adapter position is the type itself, so the first tile opens type 0 and the ninth
        // opens type 8.
        adapter.setOnItemClickListener((a, v, position) -> open(position));
        RecyclerView tiles = view.findViewById(R.id.rv_material);
        tiles.setLayoutManager(new GridLayoutManager(mActivity, 3));
        tiles.setAdapter(adapter);
    }

    private void open(int type) {
        pendingType = type;
        showAd();
    }

    @Override
    protected void onViewReady() {
        // Posted, so the list opens after the ad's close callback has returned.
        requireView().post(() -> {
            if (pendingType != -1) {
                startActivity(new Intent(mActivity, MoreActivity.class).putExtra("type", pendingType));
                // Clearing after the start keeps a later onViewReady, with no new tap, from
                // opening the same list again.
                pendingType = -1;
            }
        });
    }
}
