/*
 * Edits a cut-out of the shared PhotoResources.previewBitmap inside a MattingView and saves the
 * result. A horizontal MattingAdapter list picks the mode. onStatusChanged maps code -1 to default
 * mode, -2 to clear mode and any other code to setMode, and stores the code in status. The reset
 * and undo buttons mirror canReset and canUndo and are refreshed after every mode change, reset,
 * undo or view action. The right button only shows an ad; saving starts in onAdClosed. saveMatting
 * copies the cut image into PhotoResources.resultBitmap and opens PsSaveActivity, and a RESULT_OK
 * from that screen finishes this one.
 */
package poster.picteredit.circle.activty.function

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.zero.magicshow.adapter.MattingAdapter
import com.zero.magicshow.matting.MattingView
import com.zero.magicshow.model.MattingItem
import kotlin.concurrent.thread
import com.otiu.yaun.ijk.R as CircleR
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.util.PhotoResources

class MattingActivity : AdActivity() {

    // -3 while no matting mode is chosen
    private var status: Int = -3
    /**
     * Registered in initView and used by saveMatting to open the save screen.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var mattingAdapter: MattingAdapter

    override fun getLayoutId(): Int = R.layout.activity_fun_matting

    override fun initView() {
        findViewById<TextView>(CircleR.id.tvTitle).text = "抠图"

        findViewById<QMUIAlphaImageButton>(CircleR.id.btnBack).setOnClickListener { onCloseClick(this, it) }
        findViewById<QMUIAlphaImageButton>(CircleR.id.btnRight).setOnClickListener { onNextClick(this, it) }

        mattingAdapter = MattingAdapter().apply {
            setCheckedColor(Color.parseColor("#EC9FEB"))
            setNormalColor(Color.GRAY)
            // Each selection from the list goes through onStatusChanged, which switches the view's
            // mode.
            setOnItemSelectListener { onStatusChanged(this@MattingActivity, it) }
        }

        findViewById<RecyclerView>(CircleR.id.rvMatting).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(CircleR.id.rvMatting).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(CircleR.id.rvMatting).adapter = mattingAdapter

        findViewById<QMUIAlphaImageButton>(CircleR.id.btnReset).setOnClickListener { onResetClick(this, it) }
        findViewById<QMUIAlphaImageButton>(CircleR.id.btnUndo).setOnClickListener { onUndoClick(this, it) }
        // Called once before any bitmap is set, so both buttons start out matching the view's
        // initial state.
        updateButtons()

        // Reads the shared bitmap left in PhotoResources for this screen.
        findViewById<MattingView>(CircleR.id.mattingView).setBitmap(PhotoResources.previewBitmap)

        // Any action reported by the view refreshes the enabled state of reset and undo.
        findViewById<MattingView>(CircleR.id.mattingView).setOnActionListener { onActionChanged(this, it) }

        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onSaveResult(this, result)
            }

        showBannerAd(
            findViewById<FrameLayout>(CircleR.id.adContainer),
            findViewById<ViewGroup>(R.id.bannerView2)
        )
    }

    private fun updateButtons() {
        findViewById<QMUIAlphaImageButton>(CircleR.id.btnReset).isEnabled =
            findViewById<MattingView>(CircleR.id.mattingView).canReset()
        findViewById<QMUIAlphaImageButton>(CircleR.id.btnUndo).isEnabled =
            findViewById<MattingView>(CircleR.id.mattingView).canUndo()
    }

    override fun onDestroy() {
        // The view is released before the superclass tears the activity down.
        findViewById<MattingView>(CircleR.id.mattingView).release()
        super.onDestroy()
    }

    /**
     * When the view is idle, back leaves the screen as usual. Otherwise, back resets status to -3,
     * asks the adapter to check code -1, cancels the current edit and refreshes the buttons, so
     * the screen stays open.
     */
    override fun doOnBackPressed() {
        when {
            findViewById<MattingView>(CircleR.id.mattingView).isIdle() -> super.doOnBackPressed()
            else -> {
                status = -3
                mattingAdapter.setCheckedCode(-1)
                findViewById<MattingView>(CircleR.id.mattingView).cancelEdit()
                updateButtons()
            }
        }
    }

    companion object {
        private fun onCloseClick(activity: MattingActivity, v: View) {
            activity.finish()
        }

        private fun onNextClick(activity: MattingActivity, v: View) {
            // No save happens here; it runs from onAdClosed once the ad is dismissed.
            activity.showAd()
        }

        private fun onStatusChanged(activity: MattingActivity, statusInfo: MattingItem) {
            activity.status = statusInfo.code
            // -1 and -2 are special codes; every other code is passed straight to setMode.
            when (statusInfo.code) {
                -1 -> {
                    activity.findViewById<MattingView>(CircleR.id.mattingView).setDefaultMode()
                }
                -2 -> {
                    activity.findViewById<MattingView>(CircleR.id.mattingView).setClearMode()
                }
                else -> {
                    activity.findViewById<MattingView>(CircleR.id.mattingView).setMode(statusInfo.code)
                }
            }
            activity.updateButtons()
        }

        private fun onResetClick(activity: MattingActivity, v: View) {
            activity.findViewById<MattingView>(CircleR.id.mattingView).reset()
            activity.updateButtons()
        }

        private fun onUndoClick(activity: MattingActivity, v: View) {
            activity.findViewById<MattingView>(CircleR.id.mattingView).undo()
            activity.updateButtons()

        }

        private fun onActionChanged(activity: MattingActivity, v: View) {
            activity.updateButtons()
        }

        /**
         * Only a RESULT_OK from the save screen closes this editor; any other result leaves it
         * open for more editing.
         */
        private fun onSaveResult(activity: MattingActivity, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                activity.finish()
            }
        }

        private fun saveMatting(activity: MattingActivity) {
            // There are three cases. With status -3 (no mode chosen) the screen just closes. With
            // a drawn path the image is saved. Otherwise an error tip asks the user to draw a cut
            // area first.
            when {
                activity.status == -3 -> activity.finish()
                activity.findViewById<MattingView>(CircleR.id.mattingView).hasMattingPath() -> {
                    activity.showLoading("正在保存...")
                    val mattingImage: Bitmap? =
                        activity.findViewById<MattingView>(CircleR.id.mattingView).mattingImage
                    // The cut image is drawn onto a new ARGB_8888 bitmap of the same size on a
                    // transparent background, so the areas outside the cut keep their alpha.
                    val bitmap = Bitmap.createBitmap(
                        mattingImage!!.width,
                        mattingImage.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(Color.TRANSPARENT)
                    canvas.drawBitmap(mattingImage, 0f, 0f, null)
                    // Shared hand-off slot that the save screen reads.
                    PhotoResources.resultBitmap = bitmap

                    // The worker thread only posts back to the UI thread, which hides the loading
                    // view and launches the save screen.
                    thread {
                        activity.runOnUiThread {
                            activity.hideLoading()
                            activity.resultLauncher?.launch(
                                Intent(
                                    activity,
                                    PsSaveActivity::class.java
                                )
                            )
                        }
                    }
                }
                else -> activity.showErrorTip(
                    activity.findViewById<View>(CircleR.id.topBar),
                    "请先绘制抠图区域"
                )

            }
        }


    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting onto the top bar's queue runs saveMatting after the ad-close callback has
        // returned.
        findViewById<View>(CircleR.id.topBar).post { saveMatting(this) }
    }
}
