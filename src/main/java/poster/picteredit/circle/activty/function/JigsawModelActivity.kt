/*
 * Lets the user pick a puzzle layout template from a three-column grid, then choose exactly as
 * many pictures as that layout has areas, and hands both to JigsawActivity. setupAdapter runs once
 * the RecyclerView's posted task executes, and item clicks only move the adapter's checked
 * position. The confirm click reads the adapter's current item and records theme, type and piece
 * count in the activity fields before launching the picker. The pick callback passes those fields
 * with the chosen media to JigsawActivity.start and closes this screen.
 */
package poster.picteredit.circle.activty.function

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResult
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import com.otiu.yaun.ijk.R as CircleR
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.adapter.JigsawModelAdapter

class JigsawModelActivity : AdActivity() {

    /**
     * These three stay -1 until the confirm click fills them, and the pick callback reads them
     * back.
     */
    private var puzzleType = -1
    private var puzzlePieceSize = -1
    private var puzzleThemeId = -1

    /**
     * Assigned only in setupAdapter, which runs through the RecyclerView's post.
     */
    private lateinit var mAdapter: JigsawModelAdapter

    override fun getLayoutId(): Int = R.layout.activity_jigsaw_model

    override fun initView() {
        findViewById<TextView>(CircleR.id.tvTitle).text = "拼图"

        findViewById<QMUIAlphaImageButton>(CircleR.id.btnBack).setOnClickListener { onBackClick(this, it) }

        // The ActivityResult API requires registration before the activity is started, so this
        // stays in initView rather than in the click handler.
        val pickerPicture =
            registerForActivityResult(PickerMediaContract()) { onPickResult(this, it) }

        findViewById<QMUIAlphaTextView>(CircleR.id.tvRight).visibility = View.VISIBLE
        findViewById<QMUIAlphaImageButton>(CircleR.id.btnRight).visibility = View.GONE

        findViewById<QMUIAlphaTextView>(CircleR.id.tvRight).setOnClickListener {
            onConfirmClick(this, pickerPicture, it)
        }

        // Posting defers adapter creation until the RecyclerView's message queue runs this task
        // after initView returns.
        findViewById<RecyclerView>(CircleR.id.rvModel).post { setupAdapter(this) }
        showBannerAd(
            findViewById<FrameLayout>(CircleR.id.adContainer),
            findViewById<ViewGroup>(R.id.bannerView2)
        )
    }


    companion object {

        private fun onBackClick(activity: JigsawModelActivity, v: View) {
            activity.finish()
        }

        /**
         * When result.isPicker is false, nothing happens and the template screen stays open.
         */
        private fun onPickResult(activity: JigsawModelActivity, result: PickerMediaResult) {
            if (result.isPicker) {
                JigsawActivity.start(
                    activity,
                    activity.puzzleType,
                    activity.puzzlePieceSize,
                    activity.puzzleThemeId,
                    result.resultData
                )
                activity.finish()
            }
        }

        private fun onConfirmClick(
            activity: JigsawModelActivity,
            pickerPicture: ActivityResultLauncher<PickerMediaParameter>,
            v: View
        ) {
            // With no template selected, an error tip shows under the top bar and the click
            // handler returns early.
            var layout = (activity.mAdapter.currentItem ?: run {
                activity.showErrorTip(activity.findViewById<View>(CircleR.id.topBar), "请先选择模板")
                return
            })
            // Only the two numbered layout types carry a theme; any other layout leaves
            // puzzleThemeId at its previous value, which starts at -1.
            when (layout) {
                is NumberSlantLayout -> activity.puzzleThemeId = layout.theme
                is NumberStraightLayout -> activity.puzzleThemeId = layout.theme
            }
            // 0 for slant layouts, 1 for the others
            activity.puzzleType = if (layout is SlantPuzzleLayout) {
                0
            } else {
                1
            }
            // For a four-area template this is 4, and the picker below is then limited to exactly
            // 4 pictures, because max and min are equal.
            activity.puzzlePieceSize = layout.areaCount

            pickerPicture.launch(PickerMediaParameter().apply {
                picture()
                max(activity.puzzlePieceSize)
                min(activity.puzzlePieceSize)
            })
        }

        private fun setupAdapter(activity: JigsawModelActivity) {
            activity.mAdapter = JigsawModelAdapter()
            activity.mAdapter.apply {
                setOnItemClickListener{ baseAdapter, view, position -> onItemClick(
                    activity,
                    baseAdapter,
                    view,
                    position
                )
                }
                // Three columns of templates.
                activity.findViewById<RecyclerView>(CircleR.id.rvModel).layoutManager =
                    GridLayoutManager(activity, 3)
                (activity.findViewById<RecyclerView>(CircleR.id.rvModel).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                activity.findViewById<RecyclerView>(CircleR.id.rvModel).adapter = activity.mAdapter
            }
        }

        private fun onItemClick(
            activity: JigsawModelActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Only the checked position changes here; the actual layout is read later through
            // currentItem.
            activity.mAdapter.updateCheckPosition(position)
        }
    }

}
