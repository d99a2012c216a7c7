/*
 * Shows each DataModel's image, loaded with Glide, and its title in an item_tab3_adapter1 row; the
 * data starts empty.
 */
package poster.picteredit.circle.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.entity.DataModel;

public class Tab3Adapter1 extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public Tab3Adapter1() {
        super(R.layout.item_tab3_adapter1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DataModel item) {
        Glide.with(getContext()).load(item.getImg()).into((ImageView)helper.findView(R.id.img));
        // The title view id comes from the androidx.media R class, not the app's own R.
        helper.setText(androidx.media.R.id.title,item.getTitle());
    }
}
