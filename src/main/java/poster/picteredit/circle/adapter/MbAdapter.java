/*
 * Loads each Scmodel image into the single ImageView of an item_mb cell with Glide; the adapter
 * starts with no data.
 */
package poster.picteredit.circle.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.entity.Scmodel;

public class MbAdapter extends BaseQuickAdapter<Scmodel, BaseViewHolder> {
    public MbAdapter() {
        super(R.layout.item_mb);
    }

    @Override
    protected void convert(BaseViewHolder helper, Scmodel item) {
        // Loading into the same recycled view cancels the previous request, so rows do not show
        // stale images.
        Glide.with(getContext()).load(item.getImg()).into((ImageView) helper.getView(R.id.iv));
    }
}
