/*
 * Shows the edit tools from PictureEditModel.loadData as icon buttons, using each model's selected
 * icon for the chosen row and its normal icon for the others.
 */
package poster.picteredit.circle.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import poster.picteredit.circle.entity.PictureEditModel;

public class PictureEditAdapter extends BaseCheckPositionAdapter<PictureEditModel, BaseViewHolder> {
    public PictureEditAdapter() {
        super(R.layout.item_picture_edit, PictureEditModel.loadData());
        // -1 leaves every tool on its normal icon until one is chosen through updateCheckPosition.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureEditModel item) {
        QMUIAlphaImageButton qib = helper.getView(R.id.qib_item);
        qib.setImageResource(getItemPosition(item) == selectedPosition ? item.getSelRes() : item.getNorRes());
    }
}
