/*
 * Loads each Integer with Glide into the single ImageView of an xk_item cell.
 */
package poster.picteredit.circle.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import java.util.List;

public class XKAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public XKAdapter( @Nullable List<Integer> data) {
        super(R.layout.xk_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        // Glide's load(Integer) treats the value as a resource id, so each entry must be a
        // drawable id.
        Glide.with(getContext()).load(item).into((ImageView)helper.findView(R.id.img));
    }

}
