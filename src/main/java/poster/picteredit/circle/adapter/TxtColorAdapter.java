/*
 * Shows stroke colors from PhotoResources as cell backgrounds and marks the selected color.
 */
package poster.picteredit.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.util.PhotoResources;

public class TxtColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public TxtColorAdapter() {
        // selectedPosition is left at 0, so the first color starts marked.
        super(R.layout.item_txt_color, PhotoResources.getStrokeColors());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setBackgroundColor(R.id.qiv2_item, item);
        holder.setVisible(R.id.iv_item, getItemPosition(item) == selectedPosition);
    }
}
