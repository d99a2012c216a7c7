/*
 * Shows color swatches from PhotoResources.getColors, tinting one image in each row and showing a
 * second view only on the selected row, which starts at 0.
 */
package poster.picteredit.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import poster.picteredit.circle.util.PhotoResources;

/**
 * 亲画颜色
 */
public class GraffitiColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, PhotoResources.getColors());
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setGone(R.id.riv_item1, getItemPosition(item) != selectedPosition);
        QMUIRadiusImageView view = holder.getView(R.id.riv_item2);
        // setColorFilter(int) tints with SRC_ATOP, so each entry must be a color int, not a
        // resource id.
        view.setColorFilter(item);
    }
}
