/*
 * Lets the user apply a MagicImageView filter to a picture, in one of two modes chosen by whether
 * a non-empty "Picture" string extra is present. With the extra, Glide loads the bitmap, which
 * becomes the first entry of an undo/redo history in recordBitmaps. Saving in that mode adds the
 * rendered result to the history, puts it in PhotoResources.resultBitmap and opens PsSaveActivity,
 * and this screen closes when that returns RESULT_OK. Without the extra, the screen edits
 * PhotoResources.previewBitmap in place, writes the rendered bitmap back there and finishes with
 * RESULT_OK. Filters from position 3 on are applied only after an ad, through
 * pendingFilterPosition and onAdClosed.
 */
package poster.picteredit.circle.activty.function

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.zero.magicshow.core.filter.utils.MagicFilterType
import org.jetbrains.anko.startActivity
import com.otiu.yaun.ijk.R
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.adapter.FilterAdapter
import poster.picteredit.circle.util.PhotoResources
import kotlin.concurrent.thread

class PsFilterActivity : AdActivity() {
    companion object {
        /**
         * A null context is ignored. The "Picture" key must match the one read in
         * loadPictureFromIntent, or the screen falls back to PhotoResources.previewBitmap mode.
         */
        fun start(context: Context?, picture: String) {
            if (context == null) return
            context.startActivity<PsFilterActivity>("Picture" to picture)
        }
    }

    /**
     * Set once in loadPictureFromIntent and decides which save path and which buttons are used for
     * the life of the screen.
     */
    private var hasPicture: Boolean = false
    /**
     * Registered only in picture mode, so it stays null otherwise and both launch sites bail out
     * on null.
     */
    private var saveLauncher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
    /**
     * Position of the bitmap now shown within recordBitmaps. Undo and redo move it, and
     * addToHistory moves it to the last entry.
     */
    private var index: Int = 0
    /**
     * Undo/redo history, filled only in picture mode. The loaded picture is entry 0.
     */
    private val recordBitmaps = arrayListOf<Bitmap>()
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Filter position waiting for an ad to close, or -1 when none is pending.
     */
    private var pendingFilterPosition: Int = -1

    override fun getLayoutId(): Int {
        return com.otiu.yaun.ijk.R.layout.activity_ps_filter
    }

    override fun initView() {
        // 标题
        findViewById<TextView>(R.id.tv_title).text = "滤镜"

        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener(this::closeOnClick)
        findViewById<QMUIAlphaImageButton>(R.id.qib_save).setOnClickListener(this::onSaveClick)

        // Runs before the fallback check because it sets hasPicture.
        loadPictureFromIntent()

        // In picture mode the preview is set up later, in onResourceReady, once the bitmap exists.
        // Without a picture there is nothing to show unless previewBitmap was already set, so the
        // screen closes.
        if (!hasPicture) {
            if (PhotoResources.previewBitmap == null) {
                finish()
                return
            }
            setupPreview()
        }

        // 滤镜
        filterAdapter = FilterAdapter()
        filterAdapter.setOnItemClickListener(this::onFilterItemClick)
        findViewById<RecyclerView>(R.id.recycler_filter).apply {
            layoutManager = LinearLayoutManager(this@PsFilterActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }

        showBannerAd(findViewById(R.id.fl_ad), findViewById(com.otiu.yaun.ijk.R.id.bannerView2))
    }

    private fun loadPictureFromIntent() {
        val picture = intent.getStringExtra("Picture")
        hasPicture = !picture.isNullOrEmpty()
        if (hasPicture) {
            // Picture mode is the only one that goes on to PsSaveActivity, so only this mode needs
            // a result launcher.
            saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onSaveResult)
            showLoading("")
            Glide.with(this)
                    .asBitmap()
                    .load(picture)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            hideLoading()
                            showTip(findViewById(R.id.root_layout), "图片错误")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        // The loaded bitmap is shared through PhotoResources and stored as history
                        // entry 0. index is already 0, so it points at it.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            hideLoading()
                            PhotoResources.previewBitmap = resource
                            recordBitmaps.add(resource)
                            setupEditButtons()
                            setupPreview()
                        }
                    })
        }
    }

    /**
     * Only RESULT_OK closes this screen. Any other result leaves the user here to keep editing.
     */
    private fun onSaveResult(result: androidx.activity.result.ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * Four paths: picture mode without a filter saves the current history entry at once, and
     * picture mode with a filter renders first. Preview mode without a filter just closes without
     * setting a result, and preview mode with a filter renders and returns RESULT_OK. Only the
     * rendering paths assign saveTask and reach the thread start.
     */
    private fun saveEdits() {
        val saveTask: () -> Unit
        if (hasPicture) {
            if (findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).filterType == MagicFilterType.NONE) {
                // When filterType equals NONE, nothing is re-rendered and the current history
                // entry is saved as it is. Before the picture has loaded there is none to save.
                PhotoResources.resultBitmap = recordBitmaps.getOrNull(index) ?: return

                val launcher = saveLauncher ?: return
                val intent = Intent(this, PsSaveActivity::class.java)
                launcher.launch(intent)
                return
            } else {
                showLoading("")

                saveTask = {
                    findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).renderBitmap()

                    Thread.sleep(1000)

                    runOnUiThread {
                        hideLoading()
                        // The rendered bitmap drops any redo entries and becomes the newest entry,
                        // so index now points at it.
                        addToHistory(findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).bitmap)

                        PhotoResources.resultBitmap = recordBitmaps[index]

                        val launcher = saveLauncher ?: return@runOnUiThread
                        val intent = Intent(this, PsSaveActivity::class.java)
                        launcher.launch(intent)
                    }
                }
            }
        } else {
            if (findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).filterType == MagicFilterType.NONE) {
                finish()
                return
            } else {
                showLoading("")

                saveTask = {
                    findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).renderBitmap()

                    Thread.sleep(1000)

                    PhotoResources.previewBitmap = findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).bitmap

                    runOnUiThread {
                        hideLoading()
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
        // 在后台线程应用滤镜，避免阻塞界面
        thread(block = saveTask)
    }

    /**
     * Called only in picture mode, after the bitmap has loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupEditButtons() {
        // 显示撤回、恢复、预览原图按钮
        findViewById<QMUIAlphaImageButton>(R.id.qib_original).visibility = View.VISIBLE
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).visibility = View.VISIBLE
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).visibility = View.VISIBLE
        // 调整预览区域底部约束
        val layoutParams = findViewById<FrameLayout>(R.id.fl_image).layoutParams as ConstraintLayout.LayoutParams
        // Moves the preview's bottom edge up to qib_contrast, keeping the preview above that view.
        layoutParams.bottomToTop = com.otiu.yaun.ijk.R.id.qib_contrast
        findViewById<FrameLayout>(R.id.fl_image).layoutParams = layoutParams

        // Both start disabled because the history holds only the loaded picture.
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = false

        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).setOnClickListener(this::undoEdit)
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).setOnClickListener(this::redoEdit)
        findViewById<QMUIAlphaImageButton>(R.id.qib_original).setOnTouchListener(this::showOriginalWhilePressed)
    }

    /**
     * Steps back one entry. For example, with 3 entries and index 2, index becomes 1 and redo is
     * enabled. Undo is disabled once index reaches 0, so index never goes below it.
     */
    private fun undoEdit(view: View) {
        index--
        if (index == 0) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = true
        val editImage = findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image)
        editImage.setImageBitmap(recordBitmaps[index])
        editImage.updateImage()
    }

    /**
     * Steps forward one entry and disables redo once index reaches the last entry. With 3 entries,
     * index 1 becomes 2 and redo turns off.
     */
    private fun redoEdit(view: View) {
        index++
        if (index == recordBitmaps.size - 1) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = false
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = true
        val editImage = findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image)
        editImage.setImageBitmap(recordBitmaps[index])
        editImage.updateImage()
    }

    /**
     * Shows the unfiltered iv_original over the preview while the button is held down. Returning
     * false leaves the event to the button's own touch handling.
     */
    private fun showOriginalWhilePressed(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            findViewById<ImageView>(R.id.iv_original).visibility = View.VISIBLE
        } else if (event.action == MotionEvent.ACTION_UP) {
            findViewById<ImageView>(R.id.iv_original).visibility = View.GONE
        }
        return false
    }

    private fun setupPreview() {
        findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).setZOrderOnTop(false)
        // Posting waits until fl_image has been laid out, so fitPreviewSize reads its real width
        // and height rather than zero.
        findViewById<FrameLayout>(R.id.fl_image).post {
            fitPreviewSize()
        }
    }

    /**
     * Fits the bitmap inside fl_image while keeping its aspect ratio. A 2000x1000 bitmap (scale
     * 2.0) in a 1000x1000 frame (ratio 1.0) gets 1000x500. A 1000x2000 bitmap (scale 0.5) gets
     * 500x1000. iv_original is given the same size so it lines up exactly when shown.
     */
    private fun fitPreviewSize() {
        with(findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image)) {
            val layoutParams = layoutParams
            val scale = PhotoResources.previewBitmap.width.toFloat() / PhotoResources.previewBitmap.height
            this@PsFilterActivity.findViewById<FrameLayout>(R.id.fl_image).let {
                if (scale > it.width.toFloat() / it.height) {
                    layoutParams.width = it.width
                    layoutParams.height = (it.width / scale).toInt()
                } else {
                    layoutParams.width = (it.height * scale).toInt()
                    layoutParams.height = it.height
                }
            }
            setLayoutParams(layoutParams)
            setImageBitmap(PhotoResources.previewBitmap)

            val previewImage = this@PsFilterActivity.findViewById<ImageView>(R.id.iv_original)
            val previewLayoutParams = previewImage.layoutParams
            previewLayoutParams.width = layoutParams.width
            previewLayoutParams.height = layoutParams.height
            previewImage.layoutParams = previewLayoutParams
            previewImage.setImageBitmap(PhotoResources.previewBitmap)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()

        // Ads not started by a filter click leave pendingFilterPosition at -1, so nothing is
        // applied.
        if (pendingFilterPosition == -1) return
        findViewById<View>(R.id.root_layout).post { applyPendingFilter() }
    }

    /**
     * Any entries after index are the redo branch and are dropped before the new bitmap is added.
     * With 3 entries and index 0, entries 1 and 2 are removed, the new bitmap becomes entry 1, and
     * index becomes 1. Undo is then enabled and redo disabled.
     */
    private fun addToHistory(bitmap: Bitmap) {
        if (index < recordBitmaps.size - 1) {
            val willRemove = recordBitmaps.subList(index + 1, recordBitmaps.size)
            recordBitmaps.removeAll(willRemove)
        }
        recordBitmaps.add(bitmap)
        index = recordBitmaps.size - 1
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = true
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = false
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        saveEdits()
    }

    private fun onFilterItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicking the filter that is already selected does nothing.
        if (filterAdapter.getCheckPosition() == position) return
        // Only the first three filters apply at once. Any later position is stored and applied
        // after the ad, once onAdClosed runs.
        if (position < 3) {
            filterAdapter.updateCheckPosition(position)
            findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).setFilter(filterAdapter.getItem(position))
        } else {
            pendingFilterPosition = position
            showAd()
        }
    }

    /**
     * Marks the stored position as checked, applies its filter and then clears the position, so a
     * later ad close does not apply it again.
     */
    private fun applyPendingFilter() {
        filterAdapter.updateCheckPosition(pendingFilterPosition)
        findViewById<com.zero.magicshow.core.widget.MagicImageView>(R.id.magic_image).setFilter(filterAdapter.getItem(pendingFilterPosition))
        pendingFilterPosition = -1
    }
}
