/*
 * Shows typeface samples, each rendered in its row's Typeface, with black text on one background
 * image for the selected row and white text on another background for the rest.
 */
package poster.picteredit.circle.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;

public class TypefaceAdapter extends BaseCheckPositionAdapter<Typeface, BaseViewHolder> {
    public TypefaceAdapter() {
        // No data is given here, so the typefaces must be supplied later, e.g. through setList;
        // selectedPosition stays 0.
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface item) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTypeface(item);

        int color;
        if (getItemPosition(item) == selectedPosition) {
            color = Color.BLACK;
            tv.setBackgroundResource(R.mipmap.ic_txt_typeface_item_t);
        } else {
            color = Color.WHITE;
            tv.setBackgroundResource(R.mipmap.ic_txt_typeface_item);
        }
        tv.setTextColor(color);
    }
}
