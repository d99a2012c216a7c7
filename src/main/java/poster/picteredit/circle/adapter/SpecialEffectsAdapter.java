package poster.picteredit.circle.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Selection is kept by value, not position, so it still matches after items move.
     */
    private Integer selectedValue;

    public SpecialEffectsAdapter(@Nullable List<Integer> data) {
        // A copy: setList empties the list the adapter holds, which must not be the shared
        // resource list (or a view of it) that it was given.
        super(R.layout.item_special_effects, new ArrayList<>(data));
        // -1 shows no check mark unless the list itself contains -1.
        this.selectedValue = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item1, item);
        helper.setVisible(R.id.iv_item2, selectedValue.equals(item));
    }

    public boolean updateCheckItem(Integer value) {
        if (selectedValue.equals(value)) {
            return false;
        }
        // Both positions are looked up before the value changes. A value not in the list gives -1
        // and is not refreshed.
        int olePos = getItemPosition(selectedValue);
        int newPos = getItemPosition(value);
        selectedValue = value;
        if (olePos != -1) {
            notifyItemChanged(olePos);
        }
        if (newPos != -1) {
            notifyItemChanged(newPos);
        }
        return true;
    }
}
