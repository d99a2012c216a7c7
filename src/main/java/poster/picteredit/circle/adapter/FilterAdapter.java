/*
 * Shows all filter types as thumbnail and name cells, giving the selected cell a different
 * background image from the others.
 */
package poster.picteredit.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Arrays;

public class FilterAdapter extends BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder> {
    public FilterAdapter() {
        // This uses the whole FILTER_TYPES array, so element 0 is included and starts selected.
        super(R.layout.item_filter1, Arrays.asList(Constants.FILTER_TYPES));
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicFilterType item) {
        holder.setImageResource(R.id.iv_item, FilterTypeHelper.FilterType2Thumb(item));
        holder.setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(item));
        // The position comes from an indexOf search per bind, so equal entries would all share the
        // first match's index.
        holder.setBackgroundResource(R.id.fl_item, getItemPosition(item) == selectedPosition ? R.mipmap.ic_filter_item_bg1 : R.mipmap.ic_filter_item_bg);
    }
}
