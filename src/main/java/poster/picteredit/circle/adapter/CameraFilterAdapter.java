/*
 * Lists the camera filter types, each with a thumbnail and name from FilterTypeHelper and a marker
 * view on the selected type.
 */
package poster.picteredit.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Arrays;

public class CameraFilterAdapter extends BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder> {
    public CameraFilterAdapter() {
        // -1 matches no row, so no filter is marked at first.
        this(-1);
    }

    /**
     * The list is fixed-size and backed by the array, so adding or removing items throws
     * UnsupportedOperationException.
     */
    public CameraFilterAdapter(int selectedPosition) {
        // subList skips element 0 of FILTER_TYPES, so adapter position p shows FILTER_TYPES[p + 1].
        super(R.layout.item_camera_filter, Arrays.asList(Constants.FILTER_TYPES).subList(1, Constants.FILTER_TYPES.length));
        // This is an index into the shortened list, not into FILTER_TYPES.
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.iv_item1, FilterTypeHelper.FilterType2Thumb(item));
        helper.setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(item));
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
