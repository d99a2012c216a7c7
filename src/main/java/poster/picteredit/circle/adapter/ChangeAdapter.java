/*
 * Shows each Integer in the list as a drawable resource id in one image view.
 */
package poster.picteredit.circle.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import java.util.List;

public class ChangeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public ChangeAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_change, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer is unboxed, so a null entry throws NullPointerException, and each value must
        // be a drawable id.
        helper.setImageResource(R.id.iv_item, item);
    }
}
