/*
 * Previews every puzzle layout from PuzzleUtils in a rounded frame, drawing inner and outer lines
 * while ignoring touch. The selected row gets one background color with black lines and the other
 * rows get another with white lines, and no row is selected at start.
 */
package poster.picteredit.circle.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

public class JigsawModelAdapter extends BaseCheckPositionAdapter<PuzzleLayout, BaseViewHolder> {
    public JigsawModelAdapter() {
        super(R.layout.item_jigsaw_model, PuzzleUtils.getAllPuzzleLayouts());
        // -1 matches no row, so every cell starts in the unselected colors.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout item) {
        QMUIFrameLayout qfl = helper.findView(R.id.qfl_item);
        // Set on every bind, because holders are recycled. The radius comes from dp2px with 5.
        qfl.setRadius(QMUIDisplayHelper.dp2px(getContext(), 5));

        SquarePuzzleView puzzleView = helper.getView(R.id.item_puzzle);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        // With touch disabled, the preview only displays the layout.
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);

        // Both branches set the background and line color, since a recycled holder keeps the
        // values from its last bind.
        if (getItemPosition(item) == selectedPosition) {
            int color = Color.parseColor("#FFEC44");
            qfl.setBackgroundColor(color);
            puzzleView.setLineColor(Color.BLACK);
        } else {
            int color = Color.parseColor("#412B5F");
            qfl.setBackgroundColor(color);
            puzzleView.setLineColor(Color.WHITE);
        }
    }
}
