/*
 * A photo-editing screen that loads one image by path with Glide, sizes its preview views to that
 * image's aspect ratio and offers panels chosen from a horizontal list: frame, filter and
 * text/sticker are confirmed by dialogs, while graffiti, adjust and effect work live. Each
 * committed edit (a composed frame, a rendered filter, merged stickers) is appended as a Bitmap to
 * bitmapArray, and historyPos marks the entry on screen, which undo and redo move. A tap in the
 * main list first goes through showAd, and the panel switch happens in onAdClosed, where
 * updateBottomPanel calls applyLastPanel so the previous panel's edits are confirmed or dropped.
 * Writing to storage is gated by the resumed flag, which onPageResumed sets before it runs
 * applyLastPanel, so confirmations made earlier change only the history.
 */
package poster.picteredit.circle.activty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.filter.helper.type.FilterType
import com.zero.magicshow.core.widget.TwoLineSeekBar
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextSticker

import kotlinx.android.synthetic.main.activity_picture_edit.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import poster.picteredit.circle.util.BitmapUtils2
import poster.picteredit.circle.util.PhotoResources
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.adapter.CameraFilterAdapter
import poster.picteredit.circle.adapter.FrameAdapter
import poster.picteredit.circle.adapter.GraffitiColorAdapter
import poster.picteredit.circle.adapter.PictureEditAdapter
import poster.picteredit.circle.adapter.SpecialEffectsAdapter
import poster.picteredit.circle.adapter.StickerAdapter
import poster.picteredit.circle.adapter.TypefaceAdapter
import poster.picteredit.circle.entity.RefreshWorkEvent

import kotlin.concurrent.thread
import kotlin.math.roundToInt

class PictureEditActivity : AdActivity() {
    /**
     * Main-list position tapped before the ad is shown; onAdClosed reads it to switch panels, and
     * -1 means no tap has happened yet.
     */
    private var pendingPosition = -1
    /**
     * Id of the effect last picked from effectAdapter, reselected when the "none" checkbox is
     * unchecked; -1 until an effect is picked.
     */
    private var checkedEffect = -1
    /**
     * Set only by onPageResumed; saveImage does nothing while it is false, and it changes both the
     * early return and the frame branch of applyLastPanel.
     */
    private var resumed = false
    private var initialPosition = -1
    private lateinit var imagePath: String
    /**
     * Starts at 1 because initStickerPanel loads the first group's range (0 until 18); select
     * ignores a tap on the group already shown.
     */
    private var currentGroup = 1
    /**
     * Last slider value of each adjustment, kept in slider units (-100..100, hue 0..360) and
     * restored when its radio button is checked; contrast starts at -50 to match that slider's
     * default of -50.
     */
    private var contrast = -50f
    private var brightness = 0f
    private var saturation = 0f
    private var sharpening = 0f
    private var exposure = 0f
    private var hue = 0f
    /**
     * Main-list position of the most recently opened panel, never set back to -1 once a panel has
     * opened; applyLastPanel uses it to decide which panel's edits to confirm.
     */
    private var lastCheckedPosition = -1
    private lateinit var adapter: PictureEditAdapter
    private lateinit var frameAdapter: FrameAdapter
    private lateinit var effectAdapter: SpecialEffectsAdapter
    private lateinit var filterAdapter: CameraFilterAdapter
    private lateinit var colorAdapter: GraffitiColorAdapter
    private lateinit var stickerAdapter: StickerAdapter
    private lateinit var fontAdapter: TypefaceAdapter
    /**
     * Large effect drawables kept index-for-index with effectAdapter's small items, so a click
     * position selects the matching large image.
     */
    private val effectDrawables = ArrayList<Int>()
    /**
     * Large sticker ids kept index-for-index with stickerAdapter's small ids.
     */
    private val stickerPicArray = ArrayList<Int>()
    /**
     * Edit history; entry 0 is the loaded picture, and every confirmed edit is appended by
     * pushHistory.
     */
    private val bitmapArray = ArrayList<Bitmap>()
    /**
     * Index of the history entry currently shown and the one saveImage writes.
     */
    private var historyPos = 0
    /**
     * Adjustment that seek_bar_adjust drives; set when a radio button in rg_adjust is checked.
     */
    private var filterType = FilterType.BRIGHTNESS
    /**
     * Picker launcher whose result is routed by request code: 1 loads a custom frame into
     * iv_frame, any other code adds the picture as a drawable sticker.
     */
    private lateinit var pictureContract: ActivityResultLauncher<PickerMediaParameter>

    companion object {
        // Passes the picture path, the panel to open at start ("TYPE") and the frame index to
        // preselect ("POS"); with a null context nothing is started.
        fun start(context: Context?, imagePath: String, pictureOption: Int, frameSelectId: Int) {
            if (context != null) {
                context.startActivity<PictureEditActivity>(
                    "PICTURE" to imagePath,
                    "TYPE" to pictureOption,
                    "POS" to frameSelectId
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_edit
    }

    override fun initView() {
        val mTopBar = topbar
        mTopBar.setTitle("图片编辑")
        mTopBar.addLeftBackImageButton().setOnClickListener { v: View? -> onBackPressed() }
        // The save button does not save directly: it requests a permission, and the actual write
        // happens in saveImage once resumed has been set.
        mTopBar.addRightImageButton(R.mipmap.ic_save, R.id.topbar_right_btn)
            .setOnClickListener { requestPermission("android.permission.MANAGE_EXTERNAL_STORAGE") }
        val picture = intent.getStringExtra("PICTURE")
        // Without a picture path the screen closes before any picker, layout or panel is set up.
        if (picture.isNullOrEmpty()) {
            finish()
            return
        }
        imagePath = picture
        val decorView = findViewById<View>(android.R.id.content)
        if ((decorView as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }
        // A failed or cancelled pick is ignored, and only the first returned item is used; request
        // code 1 comes from the frame panel, code 2 from the sticker panel.
        pictureContract = registerForActivityResult(PickerMediaContract()) {
            if (!it.isSuccess()) return@registerForActivityResult
            if (it.getRequestCode() == 1) {
                Glide.with(this).load(it.getResultData()[0].getPath()).into(iv_frame)
            } else {
                // The loading indicator is hidden in both Glide callbacks, so it does not stay up
                // after a failed load.
                showLoading("")
                Glide.with(this)
                    .asDrawable()
                    .load(it.getResultData()[0].getPath())
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            hideLoading()
                            StickerUtils.addDrawableSticker(sticker_view, resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            hideLoading()
                            showErrorTip(topbar, "图片有误")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
        // magic_image draws into its own surface; passing false keeps that surface under the
        // window instead of above it.
        magic_image.setZOrderOnTop(false)
        // Posting waits until the layout pass is done, so adjustLayoutFrom reads measured
        // container sizes; while they are still 0 its aspect divisions would give NaN or zero
        // sizes.
        window_inset_layout.post { onLayoutReady() }
        showBannerAd(fl_banner, findViewById<ViewGroup>(R.id.bannerView2))
    }

    private fun onLayoutReady() {
        // Loading only starts here and finishes in the Glide callback, so the panels below are
        // wired while the picture may not be in bitmapArray yet.
        loadPicture()
        initMainPanels()
    }

    override fun onPageResumed() {
        // With resumed true the early return in applyLastPanel is skipped, so every resume goes on
        // to a confirmation dialog or to saveImage.
        resumed = true
        applyLastPanel()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initMainPanels() {
        // main panel options list
        adapter = PictureEditAdapter()
        adapter.addChildClickViewIds(R.id.qib_item)
        // A tap only records the position and shows the ad; the panel is switched later in
        // onAdClosed.
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            pendingPosition = position
            showAd()
        }
        recycler_edit.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_edit.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        recycler_edit.adapter = adapter

        // undo
        qib_undo.isEnabled = false
        qib_redo.isEnabled = false
        qib_undo.setOnClickListener {
            // Undo steps back one entry and shows it in both the preview and the frame picture.
            // Example: with 3 entries at position 2, undo shows entry 1 and enables redo, and a
            // second undo reaches 0 and disables undo.
            historyPos--
            if (historyPos == 0) {
                qib_undo.isEnabled = false
            }
            magic_image.setImageBitmap(bitmapArray[historyPos])
            magic_image.updateImage()
            iv_frame_picture.setImageBitmap(bitmapArray[historyPos])
            qib_redo.isEnabled = true
        }

        // redo
        qib_redo.setOnClickListener {
            // Redo steps forward and disables itself on the last entry. Example: with 3 entries at
            // position 0, two redos reach index 2 and disable redo.
            historyPos++
            if (historyPos == bitmapArray.size - 1) {
                qib_redo.isEnabled = false
            }
            magic_image.setImageBitmap(bitmapArray[historyPos])
            magic_image.updateImage()
            iv_frame_picture.setImageBitmap(bitmapArray[historyPos])
            qib_undo.isEnabled = true
        }

        // show the original picture while pressed
        qib_compare.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                iv_original.visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP) {
                iv_original.visibility = View.GONE
            }
            false
        }

        // Selecting a text sticker loads its settings into the text panel. The alpha seek bar
        // holds 255 minus the alpha, so an opaque sticker (255) gives progress 0; the input field
        // is cleared and the sticker's typeface and color become the checked items.
        sticker_view.setOnCheckStickerListener {
            if (it is TextSticker) {
                seek_bar_text_alpha.progress = 255 - it.getTextAlpha()
                tv_text.setText("")
                val typeface = it.getTypeface()
                tv_text.typeface = typeface
                fontAdapter.updateCheckPosition(fontAdapter.getItemPosition(typeface))
                val currentTextColor = it.getTextColor()
                tv_text.setTextColor(currentTextColor)
                tv_text.setHintTextColor(currentTextColor)
                colorAdapter.updateCheckPosition(colorAdapter.getItemPosition(currentTextColor))
            }
        }

        // filter panel
        initFilterPanel()

        // graffiti panel
        initDrawPanel()

        // adjust panel
        initAdjustPanel()

        // text panel
        initTextPanel()

        // frame panel
        initFramePanel()

        // sticker panel
        initStickerPanel()

        // effect panel
        initEffectPanel()

        // "TYPE" opens that panel directly, without an ad, and "POS" preselects a frame and shows
        // its large image; -1 in either skips that step.
        val position = intent.getIntExtra("TYPE", -1)
        initialPosition = intent.getIntExtra("POS", -1)
        if (position != -1) {
            adapter.updateCheckPosition(position)
            updateBottomPanel()
        }
        if (initialPosition != -1) {
            frameAdapter.updateCheckPosition(initialPosition)
            iv_frame.setImageResource(PhotoResources.getBgLargeIds()[initialPosition])
        }
    }

    // Applies the edits of the previously opened panel, or saves when no panel was open
    private fun applyLastPanel() {
        // Called from updateBottomPanel before lastCheckedPosition is updated. Example: the filter
        // panel (1) is closed, then picked again, so 1 == 1 and, before resume, nothing is asked;
        // picking the text panel (2) instead asks to confirm the filter first.
        if (lastCheckedPosition == adapter.checkPosition && !resumed) {
            return
        }
        // Positions match updateBottomPanel: 0 frame, 1 filter, 2 text/sticker. -1 means no panel
        // was ever opened and goes straight to saveImage, and any other position has no branch, so
        // nothing happens.
        when (lastCheckedPosition) {
            -1 -> saveImage()
            // The frame is confirmed only when its container is still visible after resume. A
            // frame panel that was already closed is not asked about again: Save goes on to saving.
            0 -> if (fl_frame_container.visibility == View.VISIBLE && resumed) {
                confirmApplyFrame()
            } else {
                saveImage()
            }
            // Each confirm path ends in saveImage, whether applied or dropped, so before resume
            // only the apply or drop takes effect and nothing is written.
            1 -> confirmApplyFilter()
            2 -> confirmApplySticker()
        }
    }

    private fun updateBottomPanel() {
        // The previous panel is confirmed before the new one is shown, while lastCheckedPosition
        // still names the previous panel.
        applyLastPanel()
        // -1 is not stored, so closing a panel keeps it as the one applyLastPanel will confirm.
        if (adapter.checkPosition != -1) {
            lastCheckedPosition = adapter.checkPosition
        }
        when (adapter.checkPosition) {
            0 -> {
                iv_frame_background.visibility = View.VISIBLE
                cl_frame_panel.visibility = View.VISIBLE
                fl_frame_container.visibility = View.VISIBLE
                // The compare button is disabled while the frame panel is open and enabled again
                // by hideOptionPanel.
                qib_compare.isEnabled = false
            }
            1 -> cl_filter_panel.visibility = View.VISIBLE
            2 -> cl_text_panel.visibility = View.VISIBLE
        }
    }

    private fun hideOptionPanel() {
        // The panel to hide is chosen from the current checkPosition, so callers hide it before
        // calling updateCheckPosition(-1); reversed, nothing would be hidden.
        when (adapter.checkPosition) {
            0 -> {
                iv_frame_background.visibility = View.GONE
                cl_frame_panel.visibility = View.GONE
                fl_frame_container.visibility = View.GONE
                qib_compare.isEnabled = true
            }
            1 -> cl_filter_panel.visibility = View.GONE
            2 -> cl_text_panel.visibility = View.GONE
        }
    }

    private fun initFilterPanel() {
        filterAdapter = CameraFilterAdapter()
        // The filter previews on magic_image only when updateCheckPosition reports a change; it is
        // made permanent in confirmApplyFilter.
        filterAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (filterAdapter.updateCheckPosition(position)) {
                magic_image.setFilter(filterAdapter.getItem(position) as FilterType)
                iv_filter_none_check.visibility = View.GONE
            }
        }
        recycler_filter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        recycler_filter.adapter = filterAdapter
        // "None" resets the filter, marks its own check and passes -1 so no list item stays
        // checked.
        iv_filter_none.setOnClickListener {
            if (magic_image.filterType != FilterType.NONE) {
                magic_image.setFilter(FilterType.NONE)
            }
            iv_filter_none_check.visibility = View.VISIBLE
            filterAdapter.updateCheckPosition(-1)
        }
    }

    private fun initDrawPanel() {
        // Cancel and confirm behave the same: the panel closes and nothing from graffiti_view is
        // pushed to bitmapArray.
        qib_graffiti_cancel.setOnClickListener {
            hideOptionPanel()
            adapter.updateCheckPosition(-1)
        }
        qib_graffiti_confirm.setOnClickListener { qib_graffiti_cancel.performClick() }
        qib_graffiti_brush.isSelected = true
        qib_graffiti_brush.setOnClickListener {
            graffiti_view.setEraser(false)
            qib_graffiti_brush.isSelected = true
            qib_graffiti_eraser.isSelected = false
            // The seek bar is offset by 5 from the stroke width: width 12 shows as progress 7, and
            // progress 0 means width 5.
            seek_bar_graffiti.progress = graffiti_view.getGraffitiWidth().toInt() - 5
        }
        qib_graffiti_eraser.setOnClickListener {
            graffiti_view.setEraser(true)
            qib_graffiti_brush.isSelected = false
            qib_graffiti_eraser.isSelected = true
            seek_bar_graffiti.progress = graffiti_view.getEraserWidth().toInt() - 5
        }
        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The width is applied only when the drag ends, to the brush or the eraser according
            // to which button is selected.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (qib_graffiti_brush.isSelected) {
                    graffiti_view.setGraffitiWidth(seek_bar_graffiti.progress + 5f)
                } else {
                    graffiti_view.setEraserWidth(seek_bar_graffiti.progress + 5f)
                }
            }
        })
        // A separate adapter from colorAdapter, so the graffiti color and the text color are
        // checked independently.
        val graffitiColorAdapter = GraffitiColorAdapter()
        graffitiColorAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (graffitiColorAdapter.updateCheckPosition(position)) {
                graffiti_view.setColor((graffitiColorAdapter.getItem(position) as Int))
            }
        }
        recycler_graffiti_color.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_graffiti_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        recycler_graffiti_color.adapter = graffitiColorAdapter
    }

    private fun initAdjustPanel() {
        // Each radio button resets the slider, sets that adjustment's range and default, and
        // restores its stored value; hue runs 0..360, contrast defaults to -50, and the others run
        // -100..100 around 0.
        rg_adjust.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_adjust_brightness -> {
                    filterType = FilterType.BRIGHTNESS
                    seek_bar_adjust.reset()
                    seek_bar_adjust.setSeekLength(-100, 100, 0, 1f)
                    seek_bar_adjust.setValue(brightness)
                }
                R.id.rb_adjust_exposure -> {
                    filterType = FilterType.EXPOSURE
                    seek_bar_adjust.reset()
                    seek_bar_adjust.setSeekLength(-100, 100, 0, 1f)
                    seek_bar_adjust.setValue(exposure)
                }
                R.id.rb_adjust_hue -> {
                    filterType = FilterType.HUE
                    seek_bar_adjust.reset()
                    seek_bar_adjust.setSeekLength(0, 360, 0, 1f)
                    seek_bar_adjust.setValue(hue)
                }
                R.id.rb_adjust_saturation -> {
                    filterType = FilterType.SATURATION
                    seek_bar_adjust.reset()
                    seek_bar_adjust.setSeekLength(-100, 100, 0, 1f)
                    seek_bar_adjust.setValue(saturation)
                }
                R.id.rb_adjust_sharpening -> {
                    filterType = FilterType.SHARPEN
                    seek_bar_adjust.reset()
                    seek_bar_adjust.setSeekLength(-100, 100, 0, 1f)
                    seek_bar_adjust.setValue(sharpening)
                }
                R.id.rb_adjust_contrast -> {
                    filterType = FilterType.CONTRAST
                    seek_bar_adjust.reset()
                    seek_bar_adjust.setSeekLength(-100, 100, -50, 1f)
                    seek_bar_adjust.setValue(contrast)
                }
            }
        }
        seek_bar_adjust.setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
            // Only the end of a drag applies the filter; while dragging, just the value label
            // changes.
            override fun onSeekStopped(leftValue: Float, rightValue: Float) {
                tv_adjust_value.text = leftValue.toInt().toString()
                magic_image.adjustFilter(mapAdjustValue(leftValue), filterType)
            }

            override fun onSeekChanged(leftValue: Float, rightValue: Float) {
                tv_adjust_value.text = leftValue.toInt().toString()
            }
        })
    }

    /**
     * Converts the slider value into the filter's own range through a 0..100 percent and stores
     * the raw value in the matching field. Example: brightness 40 gives (40+100)/2 = 70, so -0.5 +
     * 1.0*0.70 = 0.2; contrast -50 gives 25, so 4*0.25 = 1.0.
     */
    private fun mapAdjustValue(value: Float): Float {
        // Maps -100..100 onto 0..100; sliders that use that range: 0 becomes 50, which gives the
        // middle of each output range (sharpening 0 maps to -4 + 8*0.5 = 0).
        val percent = (value + 100) / 2
        // Maps hue 0..360 onto 0..100: 180 becomes 50, and mapRange then gives 180 again.
        val percent2 = 100 * value / 360f
        // The case comes from the checked radio button, not from filterType; with none checked the
        // result is 0f and no value is stored.
        return when (rg_adjust.checkedRadioButtonId) {
            R.id.rb_adjust_exposure -> {
                exposure = value
                // Rounding to a whole percent limits each output to 100 steps: exposure 41 gives
                // 70.5, which rounds to 71, so -2 + 4*0.71 = 0.84.
                mapRange(percent.roundToInt(), -2f, 2f)
            }
            R.id.rb_adjust_hue -> {
                hue = value
                mapRange(percent2.roundToInt(), 0f, 360f)
            }
            R.id.rb_adjust_saturation -> {
                saturation = value
                mapRange(percent.roundToInt(), 0f, 2f)
            }
            R.id.rb_adjust_sharpening -> {
                sharpening = value
                mapRange(percent.roundToInt(), -4f, 4f)
            }
            R.id.rb_adjust_contrast -> {
                contrast = value
                mapRange(percent.roundToInt(), 0f, 4f)
            }
            R.id.rb_adjust_brightness -> {
                brightness = value
                mapRange(percent.roundToInt(), -0.5f, 0.5f)
            }
            else -> 0f
        }
    }

    private fun mapRange(value: Int, outLow: Float, outHigh: Float): Float {
        // Linear mapping of a 0..100 percent onto outLow..outHigh; 0 gives outLow and 100 gives
        // outHigh.
        return outLow + (outHigh - outLow) * value / 100f
    }

    private fun initTextPanel() {
        fontAdapter = TypefaceAdapter()
        // The typeface applies to the preview field and, when a text sticker is selected, to that
        // sticker, which is resized and redrawn.
        fontAdapter.setOnItemClickListener { adapter, view, position ->
            fontAdapter.updateCheckPosition(position)
            val typeface = fontAdapter.baseCheckData as Typeface
            tv_text.typeface = typeface
            val sticker = sticker_view.getCurrentSticker()
            if (sticker is TextSticker) {
                sticker.setTypeface(typeface)
                sticker.resizeText()
                sticker_view.invalidate()
            }
        }
        recycler_typeface.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_typeface.adapter = fontAdapter
        // Fonts are built on a worker thread, and the list is handed to the adapter on the UI
        // thread. Typeface.DEFAULT is always first, and files under assets/typeface follow; if
        // listing returns null, only the default is offered.
        thread {
            val typefaces = ArrayList<Typeface>()
            typefaces.add(Typeface.DEFAULT)
            val list = assets.list("typeface")
            if (list != null) {
                for (typeface in list) {
                    typefaces.add(
                        Typeface.createFromAsset(
                            assets,
                            "typeface/$typeface"
                        )
                    )
                }
            }
            runOnUiThread {
                fontAdapter.setList(
                    typefaces
                )
            }
        }
        seek_bar_text_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Applied on release as 255 minus progress, so progress 0 is opaque, and only the
            // selected text sticker changes.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val sticker = sticker_view.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setTextAlpha(255 - seek_bar_text_alpha.progress)
                    sticker_view.invalidate()
                }
            }
        })
        colorAdapter = GraffitiColorAdapter()
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.updateCheckPosition(position)
            // The color applies to the preview text and hint and, when a text sticker is selected,
            // to that sticker.
            val color = colorAdapter.baseCheckData as Int
            tv_text.setTextColor(color)
            tv_text.setHintTextColor(color)
            val sticker = sticker_view.getCurrentSticker()
            if (sticker is TextSticker) {
                sticker.setTextColor(color)
                sticker_view.invalidate()
            }
        }
        recycler_text_color.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_text_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_text_color.adapter = colorAdapter
        // Tapping the preview opens the input dialog prefilled with the current text.
        tv_text.setOnClickListener { showAddTextDialog(tv_text.text.toString()) }
        qib_text_add.setOnClickListener {
            val text = tv_text.text.toString()
            // Empty text shows a tip and leaves the panel open.
            if (text.isEmpty()) {
                showTip(topbar, "请输入文字")
                return@setOnClickListener
            }
            // The panel closes before the sticker is added, and the new sticker takes the checked
            // color and typeface and the alpha from the seek bar.
            hideOptionPanel()
            adapter.updateCheckPosition(-1)
            StickerUtils.addAlphaTextSticker(
                sticker_view,
                text,
                colorAdapter.baseCheckData as Int,
                fontAdapter.baseCheckData as Typeface,
                255 - seek_bar_text_alpha.progress
            )
            tv_text.setText("")
        }
    }

    private fun initFramePanel() {
        qib_frame_cancel.setOnClickListener {
            hideOptionPanel()
            adapter.updateCheckPosition(-1)
        }
        qib_frame_confirm.setOnClickListener {
            // The frame view as drawn is the background; the current history picture is drawn
            // centered on it, enlarged by the frame's border. Example: frame view 1000x800 around
            // a 900x700 picture view and a 3000x2000 picture gives 3100x2100.
            val frame = BitmapUtils2.captureView(iv_frame)
            val picture = bitmapArray[historyPos]
            val bitmap = BitmapUtils2.drawCentered(
                frame,
                picture,
                picture.width + (frame.width - iv_frame_picture.width),
                picture.height + (frame.height - iv_frame_picture.height)
            )
            // needShow is true because magic_image does not show the framed result yet.
            pushHistory(bitmap, true)
            qib_frame_cancel.performClick()
        }
        frameAdapter = FrameAdapter()
        frameAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val isFirst = frameAdapter.updateCheckPosition(position)
            if (position == 0) {
                pictureContract.launch(PickerMediaParameter().apply { setRequestCode(1) })
            } else if (isFirst) {
                iv_frame.setImageResource(PhotoResources.getBgLargeIds()[position])
            }
        }
        recycler_frame.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_frame.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        recycler_frame.adapter = frameAdapter
    }

    private fun initStickerPanel() {
        stickerPicArray.clear()
        // The initial 0 until 18 slice matches group 1 in currentGroup.
        stickerPicArray.addAll(PhotoResources.getTzLargeIds().subList(0, 18))
        stickerAdapter = StickerAdapter(PhotoResources.getTzSmallIds().subList(0, 18))
        stickerAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            StickerUtils.addImageSticker(
                sticker_view,
                stickerPicArray[position]
            )
        }
        recycler_sticker.layoutManager = GridLayoutManager(this, 4)
        recycler_sticker.adapter = stickerAdapter
        qib_sticker_picture.setOnClickListener {
            pictureContract.launch(PickerMediaParameter().apply { setRequestCode(2) })
        }
        // The group ranges are contiguous and exclusive at the end: 0..17, 18..30, 31..44, 45..62,
        // 63..81, 82..101.
        qib_sticker_group1.setOnClickListener { select(1, 0, 18) }
        qib_sticker_group2.setOnClickListener { select(2, 18, 31) }
        qib_sticker_group3.setOnClickListener { select(3, 31, 45) }
        qib_sticker_group4.setOnClickListener { select(4, 45, 63) }
        qib_sticker_group5.setOnClickListener { select(5, 63, 82) }
        qib_sticker_group6.setOnClickListener { select(6, 82, 102) }
    }

    private fun select(group: Int, from: Int, to: Int) {
        if (currentGroup == group) {
            return
        }
        currentGroup = group
        stickerPicArray.clear()
        // Large and small lists use the same bounds, so a click position picks the matching large
        // sticker.
        stickerPicArray.addAll(PhotoResources.getTzLargeIds().subList(from, to))
        stickerAdapter.setList(PhotoResources.getTzSmallIds().subList(from, to))
        recycler_sticker.scrollToPosition(0)
    }

    private fun initEffectPanel() {
        effectDrawables.clear()
        effectDrawables.addAll(PhotoResources.getRandomTxLargeIds())
        effectAdapter = SpecialEffectsAdapter(PhotoResources.getRandomTxSmallIds())
        effectAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            cb_special_effects_none.isChecked = false
            val effect = effectAdapter.getItem(position) as Int
            // Checked by effect id, not by position, and the large drawable at the same position
            // is shown and started only when the id changes.
            if (effectAdapter.updateCheckItem(effect)) {
                checkedEffect = effect
                special_effects_view.setImageResource(effectDrawables[position])
                special_effects_view.startEffect()
            }
        }
        recycler_special_effects.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_special_effects.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        recycler_special_effects.adapter = effectAdapter
        cb_special_effects_none.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            special_effects_view.visibility = if (isChecked) {
                effectAdapter.updateCheckItem(-1)
                View.GONE
            } else {
                effectAdapter.updateCheckItem(checkedEffect)
                View.VISIBLE
            }
        }
        // Each tab replaces the small and large lists with the same slice (0..14, 15..29, 30..43,
        // 44..57, or a random set) so positions stay aligned; checkedEffect keeps its earlier
        // value.
        rg_special_effects.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_special_effects1 -> {
                    effectAdapter.setList(PhotoResources.getRandomTxSmallIds())
                    recycler_special_effects.scrollToPosition(0)
                    effectDrawables.clear()
                    effectDrawables.addAll(PhotoResources.getRandomTxLargeIds())
                }
                R.id.rb_special_effects2 -> {
                    effectAdapter.setList(
                        PhotoResources.getTxSmallIds().subList(0, 15)
                    )
                    recycler_special_effects.scrollToPosition(0)
                    effectDrawables.clear()
                    effectDrawables.addAll(PhotoResources.getTxLargeIds().subList(0, 15))
                }
                R.id.rb_special_effects3 -> {
                    effectAdapter.setList(
                        PhotoResources.getTxSmallIds().subList(15, 30)
                    )
                    recycler_special_effects.scrollToPosition(0)
                    effectDrawables.clear()
                    effectDrawables.addAll(PhotoResources.getTxLargeIds().subList(15, 30))
                }
                R.id.rb_special_effects4 -> {
                    effectAdapter.setList(
                        PhotoResources.getTxSmallIds().subList(30, 44)
                    )
                    recycler_special_effects.scrollToPosition(0)
                    effectDrawables.clear()
                    effectDrawables.addAll(PhotoResources.getTxLargeIds().subList(30, 44))
                }
                R.id.rb_special_effects5 -> {
                    effectAdapter.setList(
                        PhotoResources.getTxSmallIds().subList(44, 58)
                    )
                    recycler_special_effects.scrollToPosition(0)
                    effectDrawables.clear()
                    effectDrawables.addAll(PhotoResources.getTxLargeIds().subList(44, 58))
                }
            }
        }
    }

    private fun loadPicture() {
        showLoading("正在加载图片")
        Glide.with(this)
            .asBitmap()
            .load(imagePath)
            .into(object : CustomTarget<Bitmap>() {
                // The loaded picture becomes history entry 0, with historyPos staying 0, and fills
                // the preview, the compare overlay, the blurred frame background and the frame
                // picture.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    bitmapArray.add(resource)
                    adjustLayoutFrom(resource)
                    iv_original.setImageBitmap(resource)
                    iv_frame_background.setImageBitmap(BitmapUtils2.blur(context, resource))
                    iv_frame_picture.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    toast("图片错误")
                    // Without a picture there is nothing to edit, so the screen closes after the
                    // message.
                    finish()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Fits the image inside three boxes without cropping: the preview container, the frame
     * container, and the frame area minus a 20 dp inset. A null or recycled image changes nothing.
     */
    private fun adjustLayoutFrom(image: Bitmap?) {
        if (image != null && !image.isRecycled) {
            val parentAspectRatio: Float
            val imageAspectRatio: Float
            run {
                val layoutParams =
                    fl_magic_image.layoutParams
                imageAspectRatio = image.width.toFloat() / image.height
                parentAspectRatio =
                    fl_magic_image_container.width.toFloat() / fl_magic_image_container.height
                // A wider image fills the width, otherwise the height. Example: a 4000x3000 image
                // (1.33) in a 1080x1200 container (0.9) gives 1080x810.
                if (imageAspectRatio > parentAspectRatio) {
                    layoutParams.width =
                        fl_magic_image_container.width
                    layoutParams.height =
                        (fl_magic_image_container.width / imageAspectRatio).toInt()
                } else {
                    layoutParams.width =
                        (fl_magic_image_container.height * imageAspectRatio).toInt()
                    layoutParams.height =
                        fl_magic_image_container.height
                }
                fl_magic_image.layoutParams = layoutParams
                magic_image.visibility = View.VISIBLE
                magic_image.setImageBitmap(image)
                magic_image.updateImage()
            }
            val layoutParams =
                fl_frame.layoutParams
            // The same fit, applied to the frame container, whose size can differ from the preview
            // container.
            if (imageAspectRatio > fl_frame_container.width.toFloat() / fl_frame_container.height) {
                layoutParams.width =
                    fl_frame_container.width
                layoutParams.height =
                    (fl_frame_container.width / imageAspectRatio).toInt()
            } else {
                layoutParams.width =
                    (fl_frame_container.height * imageAspectRatio).toInt()
                layoutParams.height =
                    fl_frame_container.height
            }
            fl_frame.layoutParams = layoutParams
            val bitmapLayoutParams =
                iv_frame_picture.layoutParams
            // The 20 dp is taken once from each dimension. Example: with 20 dp as 60 px, a
            // 1080x810 frame leaves 1020x750, and 1.33 < 1.36 so the height fills: 1000x750.
            val width =
                layoutParams.width - com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(this, 20)
            val height =
                layoutParams.height - com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(this, 20)
            if (imageAspectRatio > width.toFloat() / height) {
                bitmapLayoutParams.width = width
                bitmapLayoutParams.height =
                    (width / imageAspectRatio).toInt()
            } else {
                bitmapLayoutParams.height = height
                bitmapLayoutParams.width =
                    (height * imageAspectRatio).toInt()
            }
            iv_frame_picture.layoutParams = bitmapLayoutParams
        }
    }

    private fun pushHistory(bitmap: Bitmap, needShow: Boolean) {
        // A new edit after an undo drops the undone entries first. Example: [A,B,C] at position 0
        // becomes [A,new] at position 1, and redo is disabled.
        if (historyPos != bitmapArray.size - 1) {
            bitmapArray.removeAll(
                bitmapArray.subList(
                    historyPos + 1,
                    bitmapArray.size
                )
            )
        }
        bitmapArray.add(bitmap)
        historyPos++
        qib_undo.isEnabled = true
        qib_redo.isEnabled = false
        iv_frame_picture.setImageBitmap(bitmapArray[historyPos])
        // needShow is false when magic_image already shows the bitmap, as after a filter render.
        if (needShow) {
            magic_image.setImageBitmap(bitmap)
            magic_image.updateImage()
        }
    }

    private fun confirmApplyFilter() {
        // The dialog appears only when a filter other than NONE is set; otherwise, and on cancel,
        // the filter is reset, restoreImage runs and saveImage follows.
        showConfirmDialog(magic_image.filterType != FilterType.NONE, "是否应用当前滤镜？", {
            iv_filter_none.performClick()
            magic_image.restoreImage()
        }) {
            showLoading("")
            magic_image.renderBitmap()
            // magic_image.bitmap is read only after a fixed 1000 ms delay on the view's message
            // queue. The filter is then reset to NONE, because the pushed bitmap already carries
            // it.
            magic_image.postDelayed({
                hideLoading()
                val bitmap = magic_image.bitmap
                pushHistory(bitmap, false)
                iv_filter_none.performClick()
                saveImage()
            }, 1000L)
        }
    }

    private fun confirmApplyFrame() {
        // Always asks; cancel closes the frame panel without composing, and apply composes the
        // frame and saves.
        showConfirmDialog(true, "是否应用当前相框？", { qib_frame_cancel.performClick() }) {
            qib_frame_confirm.performClick()
            saveImage()
        }
    }

    private fun confirmApplySticker() {
        // Asks only when stickers exist; dropping them removes all of them.
        showConfirmDialog(
            !sticker_view.isStickerEmpty(),
            "是否应用当前文字？",
            { sticker_view.removeAllStickers() }) {
            // Stickers are rendered while locked and merged over magic_image.bitmap, and then
            // removed so they are not drawn again over the merged picture.
            sticker_view.setLocked(true)
            val bitmap = BitmapUtils2.overlay(
                magic_image.bitmap,
                sticker_view.createBitmap()
            )
            pushHistory(bitmap, true)
            sticker_view.setLocked(false)
            sticker_view.removeAllStickers()
            saveImage()
        }
    }

    /**
     * Saves the current history entry off the UI thread, then notifies with RefreshWorkEvent and
     * closes the screen; a failed save says so and keeps the screen open. It does nothing until
     * onPageResumed has set resumed.
     */
    private fun saveImage() {
        if (resumed) {
            showLoading("正在保存")
            thread {
                // Writes the entry undo and redo have selected, which need not be the latest one.
                val savePath = BitmapUtils2.saveJpg(this, bitmapArray[historyPos])
                runOnUiThread {
                    hideLoading()
                    if (savePath == null) {
                        toast("保存失败")
                        return@runOnUiThread
                    }
                    // The event goes out before finish, and only when the save produced a path.
                    EventBus.getDefault().post(RefreshWorkEvent())
                    toast("保存成功~")
                    finish()
                }
            }
        }
    }

    private fun showConfirmDialog(
        showDialog: Boolean,
        title: String,
        saveCallback: () -> Unit,
        applyCallback: () -> Unit
    ) {
        // The dialog cannot be dismissed by touch or back, so one of the two actions always runs.
        // Cancel runs saveCallback and then saveImage; apply runs only applyCallback, and each
        // confirm method passes one that calls saveImage itself.
        if (showDialog) {
            QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage(title)
                .addAction("取消") { dialog, index ->
                    dialog.dismiss()
                    saveCallback()
                    saveImage()
                }
                .addAction("应用") { dialog, index ->
                    dialog.dismiss()
                    applyCallback()
                }
                .show()
        } else {
            // Without a dialog, the cancel path runs directly.
            saveCallback()
            saveImage()
        }
    }

    override fun doOnBackPressed() {
        // With no panel open, leaving needs confirmation; with a panel open, back only closes it,
        // and its edits are neither applied nor asked about.
        when (adapter.checkPosition) {
            -1 -> {
                QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("确定退出图片编辑？")
                    .addAction("取消") { dialog, index -> dialog.dismiss() }
                    .addAction("确定") { dialog, index ->
                        dialog.dismiss()
                        super@PictureEditActivity.doOnBackPressed()
                    }
                    .show()
            }
            else -> {
                hideOptionPanel()
                adapter.updateCheckPosition(-1)
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posted so the switch runs after the ad callback returns. The current panel is hidden
        // while checkPosition still names it; a different pending position opens its panel through
        // updateBottomPanel, while the same one toggles it closed.
        topbar.post {
            if (pendingPosition != -1) {
                hideOptionPanel()
                if (adapter.checkPosition != pendingPosition) {
                    adapter.updateCheckPosition(pendingPosition)
                    updateBottomPanel()
                } else {
                    adapter.updateCheckPosition(-1)
                }
            }
        }
    }

    private fun showAddTextDialog(text: String) {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle("添加文字")
            .setPlaceholder("请输入文字")
            .setDefaultText(text)
            .addAction("取消") { dialog, index -> dialog.dismiss() }
            .addAction("确定") { dialog, index ->
                dialog.dismiss()
                // Only the confirm action copies the entered text into the preview field; the
                // field is not checked for emptiness here.
                tv_text.text = builder.editText.text
            }
            .show()
    }
}
