/*
 * Lets the user place text stickers over the shared preview picture and then saves the combined
 * result. Setup closes the screen at once if PhotoResources has no preview bitmap. Otherwise it
 * registers the save launcher, sizes the image and sticker view to the picture's ratio, and wires
 * the typeface list, both color pickers, the size bar and the mode radio group; their handlers
 * edit the currently selected TextSticker. Typefaces load on a background thread and reach the
 * adapter on the UI thread. Saving runs in order: the save button shows an ad, closing it draws
 * the stickers onto the picture, PsSaveActivity opens, and only a RESULT_OK from it writes the
 * result back and finishes.
 */
package poster.picteredit.circle.activty.function

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.quexin.pickmedialib.ImageUtils
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextInputDialog
import com.zero.magicshow.stickers.TextSticker
import com.otiu.yaun.ijk.R
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.adapter.TypefaceAdapter
import poster.picteredit.circle.util.PhotoResources
import poster.picteredit.circle.view.ColorPickerView
import kotlin.concurrent.thread

class PsTxtActivity : AdActivity() {

    /**
     * Shared current text color, starting as cyan: both pickers write it, and each sticker created
     * in showTextDialog takes it.
     */
    private var textColor: Int = Color.rgb(0, 255, 255)

    private lateinit var mTypefaceAdapter: TypefaceAdapter
    /**
     * Set in registerResultLauncher; it stays null if initView returns early, and then
     * launchSaveActivity does nothing.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId(): Int = com.otiu.yaun.ijk.R.layout.activity_ps_txt

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "添加文字"
        findViewById<QMUIAlphaImageButton>(R.id.ib_back).setOnClickListener {
            onBackClicked(this@PsTxtActivity, it)
        }
        findViewById<QMUIAlphaImageButton>(R.id.ib_save).setOnClickListener {
            onNextClicked(this@PsTxtActivity, it)
        }

        // Without a preview picture there is nothing to draw on, so the screen closes before
        // anything beyond the title bar buttons is wired.
        if (PhotoResources.previewBitmap == null) {
            finish()
            return
        }
        registerResultLauncher()
        setupViews()

        val frameLayout = findViewById<FrameLayout>(R.id.bannerView)
        val adViewGroup = findViewById<ViewGroup>(com.otiu.yaun.ijk.R.id.bannerView2)
        showBannerAd(frameLayout, adViewGroup)
    }

    /**
     * Closing the ad is the step that starts the save; the post runs it on a later pass of the UI
     * loop rather than inside this callback.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<View>(R.id.layout_content).post {
            lockAndSaveSticker(this@PsTxtActivity)
        }
    }

    private fun registerResultLauncher() {
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSaveResult(this@PsTxtActivity, it)
        }
        // Posted so the container has been measured first; before layout its width and height are
        // zero and layoutPreview could not fit the picture.
        findViewById<FrameLayout>(R.id.fl_container).post {
            layoutPreview(this@PsTxtActivity)
        }
    }

    private fun setupViews() {
        mTypefaceAdapter = TypefaceAdapter().apply {
            setOnItemClickListener { adapter, view, position -> onTypefaceSelected(this@PsTxtActivity, adapter, view, position) }
        }

        findViewById<RecyclerView>(R.id.recycler_typeface).apply {
            layoutManager = LinearLayoutManager(this@PsTxtActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mTypefaceAdapter
        }

        findViewById<ColorPickerView>(R.id.color_picker).setOnColorPickerChangeListener(object : ColorPickerView.ColorPickerListener {
            override fun onStartTrackingTouch(colorPicker: ColorPickerView) {}
            override fun onColorChanged(colorPicker: ColorPickerView, color: Int) {
                findViewById<ColorPickerView>(R.id.color_picker_shade).setColors(
                    Color.BLACK, color, Color.WHITE
                )
                // The text color is read back from the shade picker after its gradient is rebuilt
                // around the new hue, so the hue picker reaches the text only through the shade
                // gradient.
                textColor = findViewById<ColorPickerView>(R.id.color_picker_shade).getColor()
                (findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                    it.setTextColor(textColor)
                    findViewById<StickerView>(R.id.sticker_view).invalidate()
                }
            }
            override fun onStopTrackingTouch(colorPicker: ColorPickerView) {}
        })
        findViewById<ColorPickerView>(R.id.color_picker_shade).apply {
            setColors(Color.BLACK, this@PsTxtActivity.textColor, Color.WHITE)
            setOnColorPickerChangeListener(object : ColorPickerView.ColorPickerListener {
                override fun onStartTrackingTouch(colorPicker: ColorPickerView) {}
                override fun onColorChanged(colorPicker: ColorPickerView, color: Int) {
                    // A pick on the shade picker sets the color directly and leaves the hue picker
                    // unchanged.
                    this@PsTxtActivity.textColor = color
                    (this@PsTxtActivity.findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                        it.setTextColor(this@PsTxtActivity.textColor)
                        this@PsTxtActivity.findViewById<StickerView>(R.id.sticker_view).invalidate()
                    }
                }
                override fun onStopTrackingTouch(colorPicker: ColorPickerView) {}
            })
        }

        findViewById<SeekBar>(R.id.seek_bar_size)
            .setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                @SuppressLint("SetTextI18n")
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    findViewById<TextView>(R.id.tv_size).text = "$progress%"
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // The label follows every step, but the sticker is resized only once the drag
                // ends.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    (findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                        // Progress 0..100 maps to a text size of 55..255
                        it.setTextSize(seekBar.progress * 2 + 55)
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                    }
                }
            })

        // When a text sticker is selected, the typeface list and the size bar are synced to it.
        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener {
            onStickerChecked(this@PsTxtActivity, it)
        }

        findViewById<QMUIAlphaImageButton>(R.id.ib_add_text).setOnClickListener {
            onTextAddClicked(this@PsTxtActivity, it)
        }

        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
            onTextModeChanged(this@PsTxtActivity, group, checkedId)
        }

        loadTypefaces()
    }

    private fun loadTypefaces() {
        showLoading("")
        thread {
            loadTypefaceFiles()
        }
    }

    /**
     * Runs off the UI thread. Index 0 is always Typeface.DEFAULT, followed by one typeface per
     * file under assets/typeface in the order assets.list returns them; a null listing leaves only
     * the default.
     */
    private fun loadTypefaceFiles() {
        val list = ArrayList<Typeface>()

        list.add(Typeface.DEFAULT)

        val files = assets.list("typeface")
        files?.forEach {
            val typeface = Typeface.createFromAsset(assets, "typeface/$it")
            list.add(typeface)
        }

        // The adapter and the loading indicator are UI objects, so the list is handed back on the
        // UI thread.
        runOnUiThread {
            applyTypefaces(this@PsTxtActivity, list)
        }
    }

    private fun applyTypefaces(activity: PsTxtActivity, list: ArrayList<Typeface>) {
        //UI thread
        activity.hideLoading()

        val adapter = activity.mTypefaceAdapter
        adapter.setList(list)
    }

    private fun showTextDialog() {
        val dialog = TextInputDialog(this)
        dialog.setOnConfirmListener(object : TextInputDialog.OnConfirmListener {
            override fun onConfirm(inputDialog: TextInputDialog) {
                val text = inputDialog.getInputText()
                // Null or empty input keeps the dialog open and shows a toast; only real text
                // dismisses it and adds a sticker.
                if (text.isNullOrEmpty()) {
                    val toast: Toast = Toast.makeText(this@PsTxtActivity, "请输入文字！", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    inputDialog.dismiss()
                    // The new sticker takes the current color, the selected typeface and a size
                    // from the seek bar by the same mapping as the size handler; for example,
                    // progress 30 gives 30 * 2 + 55 = 115.
                    StickerUtils.addTextSticker(
                        findViewById<StickerView>(R.id.sticker_view),
                        text,
                        textColor,
                        mTypefaceAdapter.getCurrentItem(),
                        findViewById<SeekBar>(R.id.seek_bar_size).progress * 2 + 55
                    )
                }
            }
        })
        dialog.show()
    }

    companion object {
        /**
         * Reached from onAdClosed through the post on the content view. The sticker view has the
         * same size as the image view (see layoutPreview), and the combined bitmap is stored in
         * PhotoResources.resultBitmap before the save screen opens.
         */
        private fun lockAndSaveSticker(activity: PsTxtActivity) {
            activity.findViewById<StickerView>(R.id.sticker_view).setLocked(true)

            // Draw the stickers onto the picture
            PhotoResources.resultBitmap = ImageUtils.combineBitmap(
                PhotoResources.previewBitmap,
                activity.findViewById<StickerView>(R.id.sticker_view).createBitmap()
            )
            // Unlocked again, so editing goes on when the save screen is left without saving.
            activity.findViewById<StickerView>(R.id.sticker_view).setLocked(false)

            activity.runOnUiThread {
                launchSaveActivity(activity)
            }
        }

        private fun launchSaveActivity(activity: PsTxtActivity) {
            activity.resultLauncher?.launch(Intent(activity, PsSaveActivity::class.java))
        }

        private fun onBackClicked(activity: PsTxtActivity, view: View) {
            activity.finish()
        }

        /**
         * With no stickers there is nothing to save, so the screen closes without setting a
         * result; otherwise the ad is shown and saving continues in onAdClosed.
         */
        private fun onNextClicked(activity: PsTxtActivity, view: View) {
            if (activity.findViewById<StickerView>(R.id.sticker_view).isNoneSticker()) {
                activity.finish()
            } else {
                activity.showAd()
            }
        }

        private fun onSaveResult(activity: PsTxtActivity, result: ActivityResult) {
            // Only a successful save closes this screen, handing the picture with the text back to
            // the caller. Any other result returns here so editing can continue.
            if (result.resultCode == Activity.RESULT_OK) {
                // The edited picture is handed on through PhotoResources.previewBitmap, so the
                // combined bitmap replaces it there.
                PhotoResources.previewBitmap = PhotoResources.resultBitmap
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }

        /**
         * Fits the picture inside the container while keeping its ratio. For a 1000x1500 container
         * (ratio 0.667), a 2000x1000 picture (ratio 2) is wider, so it takes width 1000 and height
         * 1000 / 2 = 500. A 1000x2000 picture (ratio 0.5) is narrower, so it takes height 1500 and
         * width 0.5 * 1500 = 750.
         */
        private fun layoutPreview(activity: PsTxtActivity) {
            val imageView = activity.findViewById<ImageView>(R.id.iv_image)
            val layoutParams = imageView.layoutParams
            val bitmapRatio: Float

            bitmapRatio = PhotoResources.previewBitmap.width.toFloat() / PhotoResources.previewBitmap.height

            val viewGroup = activity.findViewById<FrameLayout>(R.id.fl_container)
            val viewRatio = viewGroup.width.toFloat() / viewGroup.height
            if (bitmapRatio > viewRatio) {
                layoutParams.width = viewGroup.width
                layoutParams.height = (viewGroup.width / bitmapRatio).toInt()
            } else {
                layoutParams.width = (bitmapRatio * viewGroup.height).toInt()
                layoutParams.height = viewGroup.height
            }
            imageView.layoutParams = layoutParams

            imageView.setImageBitmap(PhotoResources.previewBitmap)

            val stickerView = activity.findViewById<StickerView>(R.id.sticker_view)
            val layoutParams2 = stickerView.layoutParams
            // The sticker view takes the image's exact size, so sticker positions line up with the
            // picture area.
            layoutParams2.width = layoutParams.width
            layoutParams2.height = layoutParams.height
            stickerView.layoutParams = layoutParams2
        }

        private fun onTypefaceSelected(
            activity: PsTxtActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The sticker is only updated when updateCheckPosition returns true.
            if (activity.mTypefaceAdapter.updateCheckPosition(position)) {
                (activity.findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                    it.setTypeface(activity.mTypefaceAdapter.getItem(position))
                    it.resizeText()
                    activity.findViewById<StickerView>(R.id.sticker_view).invalidate()
                }
            }
        }

        /**
         * A null or non-text selection leaves the controls as they are.
         */
        private fun onStickerChecked(activity: PsTxtActivity, sticker: Sticker?) {
            if (sticker is TextSticker) {
                activity.mTypefaceAdapter.selectItem(sticker.getTypeface())
                // Inverse of the size mapping with integer division: size 155 gives progress 50,
                // and an odd size such as 156 also gives 50, which maps back to 155 on the next
                // resize. Setting progress here updates the label through onProgressChanged. It
                // does not resize the sticker, because that happens only in onStopTrackingTouch.
                activity.findViewById<SeekBar>(R.id.seek_bar_size).progress = (sticker.getTextSize() - 55) / 2
            }
        }

        private fun onTextAddClicked(activity: PsTxtActivity, view: View) {
            activity.showTextDialog()
        }

        private fun onTextModeChanged(activity: PsTxtActivity, group: RadioGroup, checkedId: Int) {
            // Each radio button shows exactly one panel: the typeface list, the color panel, or
            // the size bar with its label. Any other id changes nothing.
            when (checkedId) {
                com.otiu.yaun.ijk.R.id.rb_txt1 -> {
                    activity.findViewById<RecyclerView>(R.id.recycler_typeface).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.ll_color).visibility = View.GONE
                    activity.findViewById<SeekBar>(R.id.seek_bar_size).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                }
                com.otiu.yaun.ijk.R.id.rb_txt2 -> {
                    activity.findViewById<RecyclerView>(R.id.recycler_typeface).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.ll_color).visibility = View.VISIBLE
                    activity.findViewById<SeekBar>(R.id.seek_bar_size).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                }
                com.otiu.yaun.ijk.R.id.rb_txt3 -> {
                    activity.findViewById<RecyclerView>(R.id.recycler_typeface).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.ll_color).visibility = View.GONE
                    activity.findViewById<SeekBar>(R.id.seek_bar_size).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
                }
            }
        }
    }
}
