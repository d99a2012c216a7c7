package poster.picteredit.circle.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerAdapter(@Nullable List<Integer> data) {
        // A copy: setList empties the list the adapter holds, which must not be the shared
        // resource list (or a view of it) that it was given.
        super(R.layout.item_sticker, new ArrayList<>(data));
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id and is set directly on iv_item.
        helper.setImageResource(R.id.iv_item, item);
    }
}
