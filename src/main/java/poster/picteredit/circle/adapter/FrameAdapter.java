/*
 * Shows small background images from PhotoResources and marks the selected one, with index 1
 * selected at start.
 */
package poster.picteredit.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.util.PhotoResources;

public class FrameAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public FrameAdapter() {
        super(R.layout.item_frame, PhotoResources.getBgSmallIds());
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item1, item);
        int position = getItemPosition(item);
        // Index 0 never shows the mark, even when selected, so a selectedPosition of 0 leaves
        // every row unmarked.
        holder.setVisible(R.id.iv_item2, position != 0 && position == selectedPosition);
    }
}
