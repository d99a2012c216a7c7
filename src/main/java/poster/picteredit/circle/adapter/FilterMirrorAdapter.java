/*
 * Lists every filter type with a thumbnail, a name on a color from FilterTypeHelper, a selection
 * overlay tinted with that same color, and a badge on later entries. It keeps its own
 * selectedPosition, which starts at 0, and setSelectedPosition moves it and rebinds the old and
 * new rows.
 */
package poster.picteredit.circle.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Arrays;

public class FilterMirrorAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {
    /**
     * Separate from BaseCheckPositionAdapter; starts on the first filter.
     */
    private int selectedPosition = 0;

    public FilterMirrorAdapter() {
        super(R.layout.item_filter_mirror, Arrays.asList(Constants.FILTER_TYPES));
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.filter_thumb_image, FilterTypeHelper.FilterType2Thumb(item));
        final TextView tvItemBtn = helper.getView(R.id.filter_thumb_name);
        tvItemBtn.setText(FilterTypeHelper.FilterType2Name(item));
        // FilterType2Color gives a color resource id, which ContextCompat resolves here to a color
        // int.
        tvItemBtn.setBackgroundColor(ContextCompat.getColor(getContext(), FilterTypeHelper.FilterType2Color(item)));

        int index = getItemPosition(item);
        if (index == selectedPosition) {
            // setGone with false shows the overlay; both branches must set it because holders are
            // recycled.
            helper.setGone(R.id.filter_thumb_selected, false);
            final View selectedBg = helper.getView(R.id.filter_thumb_selected_bg);
            selectedBg.setBackgroundColor(ContextCompat.getColor(getContext(), FilterTypeHelper.FilterType2Color(item)));
            // Alpha 0.7 leaves the tinted background 70% opaque.
            selectedBg.setAlpha(0.7f);
        } else {
            helper.setGone(R.id.filter_thumb_selected, true);
        }

        // Index 3 and below hide filter_vip, and index 4 onward show it.
        helper.setVisible(R.id.filter_vip, index > 3);
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldPos = this.selectedPosition;
        // No range check is made: any int is stored, and a repeated value returns without
        // rebinding.
        if (oldPos == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPos);
        notifyItemChanged(this.selectedPosition);
    }
}
