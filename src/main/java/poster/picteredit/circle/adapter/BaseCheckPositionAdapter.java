/*
 * Keeps one selected index for list adapters, and subclasses compare it with each row's position
 * in convert to draw the selected state. updateCheckPosition moves the index and rebinds the old
 * and new rows, selectItem first turns an item into its position, and both getters return the
 * selected item or null.
 */
package poster.picteredit.circle.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Zero unless a subclass sets it; subclasses use -1 when no row starts selected.
     */
    protected int selectedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 获取选中的实体
     */
    public T getBaseCheckData() {
        // Returns null when the index is negative or past the end, e.g. -1 or after the list
        // shrinks.
        return selectedPosition >= 0 && selectedPosition < getItemCount() ? getItem(this.selectedPosition) : null;
    }

    /**
     * 获取选中的位置
     */
    public int getCheckPosition() {
        return this.selectedPosition;
    }

    public T getCurrentItem() {
        return selectedPosition >= 0 && selectedPosition < getItemCount() ? getItem(this.selectedPosition) : null;
    }

    /**
     * 根据位置选中
     */
    public boolean updateCheckPosition(int position) {
        // Rejects the current index and any index past the last one, e.g. 5 in a list of 5 items.
        if (this.selectedPosition == position || position > getItemCount() - 1) {
            return false;
        }
        int tmp = this.selectedPosition;
        this.selectedPosition = position;
        // Both rows must rebind, because convert reads selectedPosition to decide each row's look.
        notifyItemChanged(tmp);
        notifyItemChanged(this.selectedPosition);
        return true;
    }

    /**
     * 根据对象选中
     */
    public boolean selectItem(T item) {
        int position = this.getItemPosition(item);
        return this.updateCheckPosition(position);
    }
}
