/*
 * Shows each Integer as a drawable resource in an image button, and can add a gap to the right of
 * each item but the last.
 */
package poster.picteredit.circle.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class PsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public PsAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_ps, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.qib_item, item);
    }

    /**
     * Must be called after the adapter is attached to a RecyclerView, since it reads
     * getRecyclerView. Each call adds another decoration, and RecyclerView sums their offsets, so
     * calling it twice doubles the gap.
     */
    public void addSpacing(int dp) {
        // The offset is computed once from dp through dp2px.
        final int offset = QMUIDisplayHelper.dp2px(getContext(), dp);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With 3 items, positions 0 and 1 get the offset and position 2 gets none, so gaps
                // fall only between items.
                if (parent.getChildAdapterPosition(view) != getItemCount() - 1) {
                    outRect.right = offset;
                }
            }
        });
    }
}
