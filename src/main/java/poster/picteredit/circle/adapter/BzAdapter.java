/*
 * Shows each Scmodel's image in one ImageView, loaded with Glide from getImg; the adapter starts
 * with no data.
 */
package poster.picteredit.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.entity.Scmodel;

public class BzAdapter extends BaseQuickAdapter<Scmodel, BaseViewHolder> {
    public BzAdapter() {
        super(R.layout.item_bzi);
    }

    @Override
    protected void convert(BaseViewHolder helper, Scmodel item) {
        // A new request into a recycled ImageView replaces its earlier load, so the row does not
        // show an old image.
        Glide.with(getContext()).load(item.getImg()).into((ImageView) helper.getView(R.id.iv));
    }
}
