/*
 * Lists ID photo types in item_cz rows, showing each title with its print size in millimeters.
 */
package poster.picteredit.circle.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import java.util.List;

import poster.picteredit.circle.entity.IdPhotoModel;

public class TypeAdapter extends BaseQuickAdapter<IdPhotoModel, BaseViewHolder> {
    public TypeAdapter(@Nullable List<IdPhotoModel> data) {
        super(R.layout.item_cz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdPhotoModel item) {
        helper.setText(R.id.tv, item.getTitle());
        // Width 25 and height 35 give "25mm*" above "35mm".
        helper.setText(R.id.tv2, item.getPrintingWidth() + "mm*\n" + item.getPrintingHeight() + "mm");
    }

}
