/*
 * Lists ID photo sizes, each with its title and its print width and height in millimeters.
 */
package poster.picteredit.circle.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import java.util.List;

import poster.picteredit.circle.entity.IdPhotoModel;

public class MoreAdapter extends BaseQuickAdapter<IdPhotoModel, BaseViewHolder> {
    public MoreAdapter(@Nullable List<IdPhotoModel> data) {
        super(R.layout.item_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdPhotoModel item) {
        helper.setText(R.id.tv_item1, item.getTitle());
        // Width 35 and height 45 give "35mm*", a newline, then "45mm", so the size is split over
        // two lines.
        helper.setText(R.id.tv_item2, item.getPrintingWidth() + "mm*\n" + item.getPrintingHeight() + "mm");
    }
}
