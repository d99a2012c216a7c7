/*
 * Edits one ID photo whose file path, size model and start mode arrive in the intent. The file at
 * path is the working image: crop, sticker apply, graffiti apply and filter apply each write a new
 * cache file and move path to it, while background colour, the filter choice and the sketch slider
 * only change the preview. updatePreview is the shared refresh: it decodes path on a worker
 * thread, paints paintColor behind it, then runs the OpenCV sketch pass or hands the bitmap to
 * iv_preview and the filter view. Saving starts when the ad closes and goes through permission,
 * format choice and filter confirmation, then scales the preview to the model's pixel size and
 * writes it on a thread.
 */
package poster.picteredit.circle.activty.function

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.MediaUtils
import com.yalantis.ucrop.UCrop
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_edit.*
import org.jetbrains.anko.startActivity
import org.opencv.android.Utils
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import poster.picteredit.circle.App
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.adapter.ChangeAdapter
import poster.picteredit.circle.adapter.FilterAdapter
import poster.picteredit.circle.entity.IdPhotoModel
import poster.picteredit.circle.util.Callback
import poster.picteredit.circle.util.PermissionUtils
import java.io.File
import kotlin.concurrent.thread

class EditActivity : AdActivity() {

    /**
     * Working image file. It is replaced by crop results and by the sticker, graffiti and filter
     * merges, and read by updatePreview and by each merge.
     */
    private lateinit var path: String
    /**
     * Its electronic pixel size sizes the frame and sets the final scale on save; its printing
     * size in mm is only shown as text.
     */
    private lateinit var idPhotoModel: IdPhotoModel

    private lateinit var filterAdapter: FilterAdapter
    /**
     * Adapter index of the chosen filter, or -1 for none. Each non-sketch refresh in updatePreview
     * sets this filter on magic_image_view again.
     */
    private var filterPosition = -1

    /**
     * As an ARGB int, -1 is opaque white, the same value as Color.WHITE, so the first preview gets
     * a white background.
     */
    private var paintColor = -1

    override fun getLayoutId() = R.layout.activity_edit

    /**
     * Reads the intent first and finishes early when path or model is missing, so every later step
     * can use the lateinit fields. Type 0 hides the background and filter entries. Types 1 and 2
     * replace the menu with the background or filter panel. Any other value keeps the default
     * layout.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        qib_back.setOnClickListener { finish() }
        qib_save.setOnClickListener {
            showAd()
        }
        val pathString = intent.getStringExtra("path")
        val currentModel = intent.getParcelableExtra<IdPhotoModel>("IdPhotoModel")
        if (pathString.isNullOrEmpty() || currentModel == null) {
            finish()
            return
        } else {
            path = pathString
            idPhotoModel = currentModel
        }
        tv_electronic_width.text = "${idPhotoModel.electronicWidth}px"
        tv_electronic_height.text = "${idPhotoModel.electronicHeight}px"
        tv_printing_width.text = "${idPhotoModel.printingWidth}mm"
        tv_printing_height.text = "${idPhotoModel.printingHeight}mm"

        updatePreview()

        // Posted so fl_photo has been laid out before resizeFrame reads and compares its layout
        // params.
        fl_photo.post {
            resizeFrame()
        }

        // initDebug loads the bundled library. Only if that fails does initAsync fall back to the
        // loader service. Otherwise the callback is called directly with SUCCESS, so both routes
        // reach the same setup.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("4.1.1", this, openCvCallback)
        } else {
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }

        initStickers()

        // 松手时更新涂抹笔宽
        sb_graffiti_width.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The pen is the progress plus 5, so progress 0 gives width 5 and progress 20
                // gives 25.
                graffiti_view.setGraffitiWidth(sb_graffiti_width.progress + 5f)
            }
        })
        qtv_filter.setOnClickListener { toggleTabPanel(cl_filter, qtv_filter) }
        qib_bg.setOnClickListener { editBgBtnClick(qib_bg) }
        qib_gesture.setOnClickListener { editBtnClick(qib_gesture) }

        // Start mode from the intent. Missing means -1, which matches no branch.
        val type = intent.getIntExtra("Type", -1)
        when (type) {
            0 -> {
                qib_bg.visibility = View.GONE
                qtv_filter.visibility = View.GONE
            }

            1 -> {
                cl_menu.visibility = View.GONE
                cl_bg.visibility = View.VISIBLE
            }

            2 -> {
                cl_menu.visibility = View.GONE
                cl_filter.visibility = View.VISIBLE
            }
        }

        initFilters()
    }

    /**
     * Text colour of the tab whose panel is open. toggleTabPanel sets it back to black on close.
     */
    private val selectedColor = Color.parseColor("#5065FF")
    /**
     * Tab whose panel is open, or null when none is. It lets the next tab close the previous panel
     * before opening its own.
     */
    private var selectedTab: TextView? = null

    /**
     * qib_bg toggles the background panel. Each colour button goes through setPaintColor, so the
     * pen, the frame and the preview change together.
     */
    fun editBgBtnClick(v: View) {
        when (v) {
            qib_bg -> {
                toggleTabPanel(cl_bg, qib_bg)
            }

            qib_bg_white -> {
                setPaintColor(Color.WHITE)
            }

            qib_bg_blue -> {
                setPaintColor(Color.parseColor("#2196F3"))
            }

            qib_bg_red -> {
                setPaintColor(Color.parseColor("#F44336"))
            }

            qib_bg_gray -> {
                setPaintColor(Color.parseColor("#9E9E9E"))
            }
        }
    }

    fun editBtnClick(v: View) {
        when (v) {    //底部导航栏点击事件
            qib_beauty -> {
                toggleTabPanel(cl_beauty, qib_beauty)
            }

            qib_gesture -> {
                // Crops the working file into a new PNG in the cache directory. The result comes
                // back through onCropResult, which moves path to it.
                val uri = Uri.fromFile(File(path))
                val uCrop = UCrop.of(uri, Uri.fromFile(File(App.getInstance().getCachePath(), MediaUtils.getPngFileName())))
                val options = UCrop.Options()
                options.setAllowedGestures(3, 3, 3)
                options.setFreeStyleCropEnabled(true)
                options.setHideBottomControls(true)
                options.setCompressionFormat(Bitmap.CompressFormat.PNG)

                val mColorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)
                options.setRootViewBackgroundColor(paintColor)
                options.setLogoColor(paintColor)
                options.setToolbarColor(mColorPrimary)
                options.setStatusBarColor(mColorPrimary)
                options.setActiveControlsWidgetColor(mColorPrimary)
                options.setToolbarWidgetColor(Color.WHITE)
                uCrop.withOptions(options)
                uCrop.start(this)
            }
        }
    }

    /**
     * Opening first clicks the previously selected tab and relies on that click closing its own
     * panel. For example, with cl_bg open, tapping qtv_filter clicks qib_bg, which comes back here
     * and hides cl_bg before cl_filter is shown. The graffiti button stays hidden while a panel is
     * open.
     */
    private fun toggleTabPanel(layout: View, tab: TextView) {
        if (layout.visibility == View.VISIBLE) {
            tab.setTextColor(Color.BLACK)
            qib_graffiti.visibility = View.VISIBLE
            selectedTab = null
            layout.visibility = View.GONE
        } else {
            selectedTab?.performClick()
            tab.setTextColor(selectedColor)
            qib_graffiti.visibility = View.GONE
            selectedTab = tab
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Switches between the two sticker lists. The early returns leave the colours alone when the
     * tapped list is already shown.
     */
    fun editChangeBtnClick(v: View) {
        when (v) {
            qib_change -> {
                toggleTabPanel(cl_change, qib_change)
            }

            qtv_woman -> {
                if (rv_woman.visibility == View.VISIBLE) {
                    return
                }
                rv_woman.visibility = View.VISIBLE
                rv_man.visibility = View.GONE
                qtv_woman.setTextColor(Color.parseColor("#5065FF"))
                qtv_man.setTextColor(Color.BLACK)
            }

            qtv_man -> {
                if (rv_man.visibility == View.VISIBLE) {
                    return
                }
                rv_man.visibility = View.VISIBLE
                rv_woman.visibility = View.GONE
                qtv_man.setTextColor(Color.parseColor("#5065FF"))
                qtv_woman.setTextColor(Color.BLACK)
            }
        }
    }

    fun editGraffitiBtnClick(v: View) {
        when (v) {
            qib_graffiti -> {
                // Any pending sticker is merged or dropped first, so the graffiti layer is never
                // combined with an unapplied sticker.
                confirmStickerApply {
                    toggleGraffiti(this)
                }
            }

            qib_graffiti_clear -> {
                graffiti_view.clear()
            }
        }
    }

    /**
     * Looks up ten resource ids per list by name with a two-digit suffix, so i = 3 gives
     * ic_sticker_woman03. On each list a tap first closes any open panel. The first tap adds a
     * sticker; later taps replace the one at index 0, so at most one sticker is on the view.
     */
    private fun initStickers() {
        val womenStickers = ArrayList<Int>()
        val manStickers = ArrayList<Int>()
        for (i in 1..10) {
            val womenStickerResId = resources.getIdentifier(String.format("ic_sticker_woman%02d", i), "mipmap", packageName)
            womenStickers.add(womenStickerResId)
            val manStickerResId = resources.getIdentifier(String.format("ic_sticker_man%02d", i), "mipmap", packageName)
            manStickers.add(manStickerResId)
        }
        val womenStickerAdapter = ChangeAdapter(womenStickers).apply {
            setOnItemClickListener { _, _, position ->
                selectedTab?.performClick()
                if (sticker_view.isStickerEmpty()) {
                    StickerUtils.addImageSticker(sticker_view, getItem(position))
                } else {
                    sticker_view.replaceSticker(0, ContextCompat.getDrawable(this@EditActivity, getItem(position)))
                }
            }
        }
        rv_woman.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_woman.adapter = womenStickerAdapter
        val manStickerAdapter = ChangeAdapter(manStickers).apply {
            setOnItemClickListener { _, _, position ->
                selectedTab?.performClick()
                if (sticker_view.isStickerEmpty()) {
                    StickerUtils.addImageSticker(sticker_view, getItem(position))
                } else {
                    sticker_view.replaceSticker(0, ContextCompat.getDrawable(this@EditActivity, getItem(position)))
                }
            }
        }
        rv_man.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_man.adapter = manStickerAdapter
    }

    private fun initFilters() {
        filterAdapter = FilterAdapter()
        // The filter is shown and remembered only when updateCheckPosition returns true. Otherwise
        // filterPosition and the none marker stay as they were.
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.updateCheckPosition(position)) {
                magic_image_view.setFilter(filterAdapter.getItem(position))
                filterPosition = position
                qiv_filter_none_checked.visibility = View.GONE
            }
        }
        rv_filter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (rv_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_filter.adapter = filterAdapter

        // Resets to no filter, clears the adapter check with -1 and sets filterPosition to -1, so
        // the next refresh also sets NONE.
        qiv_filter_none.setOnClickListener {
            if (magic_image_view.filterType != MagicFilterType.NONE) {
                magic_image_view.setFilter(MagicFilterType.NONE)
            }
            qiv_filter_none_checked.visibility = View.VISIBLE
            filterAdapter.updateCheckPosition(-1)
            filterPosition = -1
        }
    }

    /**
     * Created with the activity, before initView uses it. The sketch slider gets its listener only
     * on SUCCESS, so it does nothing until OpenCV has loaded. Any other status goes to the base
     * handler.
     */
    private val openCvCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                SUCCESS -> {
                    println("OpenCV loaded successfully")
                    sb_sketch.setOnSeekBarChangeListener(PreviewSeekListener(this@EditActivity))
                }
                else -> {
                    super.onManagerConnected(status)
                }
            }
        }
    }

    /**
     * Open panels close one per call, in the order background, beauty, change, each through its
     * tab so the tab selection is cleared too. Base behaviour runs only when none of the three is
     * open.
     */
    override fun doOnBackPressed() {
        when {
            cl_bg.visibility == View.VISIBLE -> toggleTabPanel(cl_bg, qib_bg)
            cl_beauty.visibility == View.VISIBLE -> toggleTabPanel(cl_beauty, qib_beauty)
            cl_change.visibility == View.VISIBLE -> toggleTabPanel(cl_change, qib_change)
            else -> super.doOnBackPressed()
        }
    }

    /**
     * The save chain begins here, since qib_save only shows the ad. Posting to topbar runs the
     * permission request after this callback has returned.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        topbar.post {
            requestSavePermission()
        }
    }

    private fun requestSavePermission() {
        PermissionUtils.requestPermissions(this, PermissionUtils.PermissionCallback {
            showSaveFormatDialog()
        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    /**
     * Item index 0 is JPG and 1 is PNG, and the index is passed on to saveWithFormat.
     */
    private fun showSaveFormatDialog() {
        QMUIDialog.MenuDialogBuilder(this).apply {
            setTitle("保存格式")
            addItems(arrayOf("JPG", "PNG")) { dialog, which ->
                onFormatSelected(this@EditActivity, dialog, which)
            }
        }.show()
    }

    private fun onFormatSelected(activity: EditActivity, di: DialogInterface, i: Int) {
        di.dismiss()
        activity.saveWithFormat(i)
    }

    private fun EditActivity.saveWithFormat(i: Int) {
        // A pending filter is applied or dropped before saving, so the preview that saveImage
        // reads already reflects that choice.
        confirmFilterApply {
            saveImage(i == 0)
        }
    }

    private fun saveImage(jpg: Boolean) {
        // Starts from the displayed preview, so the background colour and any sketch result are
        // part of the saved image.
        var bitmap = (iv_preview.drawable as BitmapDrawable).bitmap
        // 未锁定贴纸时把贴纸合成进图片
        if (!sticker_view.isStickerEmpty()) {
            sticker_view.setLocked(true)
            bitmap = ImageUtils.combineBitmap(bitmap, sticker_view.createBitmap())
            sticker_view.setLocked(false)
        }
        // The x and y factors are set separately, so the output matches the model exactly even
        // when that changes the aspect ratio. For example, a 600 px wide preview and a 295 px
        // model give an x factor of about 0.4917.
        val matrix = Matrix()
        matrix.postScale(
            idPhotoModel.electronicWidth.toFloat() / bitmap.width,
            idPhotoModel.electronicHeight.toFloat() / bitmap.height
        )
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        showLoading("保存中...")
        // Encoding and writing happen off the UI thread. SaveImageTask posts back and finishes the
        // activity.
        thread {
            SaveImageTask(jpg, this, bitmap).save()
        }
    }

    /**
     * The callback always runs last, whether the user cancels, applies, or no dialog is needed.
     * sticker_view.removeAllStickers() runs before it on both dialog branches.
     */
    private fun confirmStickerApply(callback: Callback) {
        if (sticker_view.isStickerEmpty()) {
            callback.callback()
        } else {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("是否应用当前着装？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Cancel drops the sticker without touching path.
                    sticker_view.removeAllStickers()
                    callback.callback()
                }
                addAction("应用") { dialog, _ ->
                    dialog.dismiss()
                    sticker_view.setLocked(true)
                    showLoading("")
                    // The merge uses the full file at path, not the preview, so the sticker is
                    // burned in at file resolution. path then points at the new cache file before
                    // the preview refreshes.
                    thread {
                        val b = ImageUtils.combineBitmap(BitmapFactory.decodeFile(path), sticker_view.createBitmap())
                        path = MediaUtils.saveBitmap(this@EditActivity, b, App.getInstance().getCachePath())
                        runOnUiThread {
                            hideLoading()
                            sticker_view.setLocked(false)
                            sticker_view.removeAllStickers()
                            callback.callback()
                            updatePreview()
                        }
                    }
                }
            }.show()
        }
    }

    /**
     * With no filter set, the callback runs at once. Cancel resets to no filter and restores the
     * view's image, then runs the callback. Apply renders the filtered bitmap and saves it as the
     * new working file.
     */
    private fun confirmFilterApply(callback: Callback) {
        if (magic_image_view.filterType == MagicFilterType.NONE) {
            callback.callback()
        } else {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("是否应用当前滤镜？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    qiv_filter_none.performClick()
                    magic_image_view.restoreImage()
                    callback.callback()
                }
                addAction("应用") { dialog, _ ->
                    dialog.dismiss()
                    showLoading("")
                    magic_image_view.renderBitmap()
                    // magic_image_view.bitmap is read 1000 ms after renderBitmap() is called. No completion
                    // signal is awaited, so this delay is the only ordering between the two.
                    magic_image_view.postDelayed({
                        hideLoading()
                        // magic_image_view was given the sampled, background-filled preview, so
                        // the new file at path has that size and background.
                        path = MediaUtils.saveBitmap(this@EditActivity, magic_image_view.bitmap, App.getInstance().getCachePath())
                        iv_preview.setImageBitmap(magic_image_view.bitmap)
                        qiv_filter_none.performClick()
                        callback.callback()
                        updatePreview()
                    }, 1000)
                }
            }.show()
        }
    }

    /**
     * Closing hides the panel at once, while closeGraffiti may still be waiting on its dialog.
     * Opening only shows the drawing view and the panel.
     */
    private fun toggleGraffiti(activity: EditActivity) {
        if (activity.cl_graffiti.visibility == View.VISIBLE) {
            activity.qib_graffiti.setImageResource(R.mipmap.ic_edit_graffiti)
            activity.closeGraffiti()
            activity.cl_graffiti.visibility = View.GONE
        } else {
            activity.qib_graffiti.setImageResource(R.mipmap.ic_edit_graffiti_c)
            activity.graffiti_view.visibility = View.VISIBLE
            activity.cl_graffiti.visibility = View.VISIBLE
        }
    }

    private fun closeGraffiti() {
        // With hasDrawing() true the user decides. Apply merges paintBit into the file at path on a worker
        // thread and points path at the new cache file. Cancel and the no-dialog branch only clear
        // and hide the view.
        if (graffiti_view.hasDrawing()) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("是否应用当前涂抹？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    graffiti_view.clear()
                    graffiti_view.visibility = View.GONE
                }
                addAction("应用") { dialog, _ ->
                    dialog.dismiss()
                    showLoading("")
                    thread {
                        // paintBit is drawn over the full file at path, not over the preview.
                        val b = ImageUtils.combineBitmap(BitmapFactory.decodeFile(path), graffiti_view.paintBit)
                        path = MediaUtils.saveBitmap(this@EditActivity, b, App.getInstance().getCachePath())
                        runOnUiThread {
                            hideLoading()
                            graffiti_view.clear()
                            graffiti_view.visibility = View.GONE
                            updatePreview()
                        }
                    }
                }
            }.show()
        } else {
            graffiti_view.clear()
            graffiti_view.visibility = View.GONE
        }
    }

    override fun onCropResult(uri: Uri?) {
        super.onCropResult(uri)
        // A null uri or an empty path leaves the working file unchanged.
        uri?.let {
            if (!uri.path.isNullOrEmpty()) {
                path = uri.path!!
                updatePreview()
            }
        }
    }

    /**
     * The frame gets 1.5 times the electronic size unless that exceeds the current width or
     * height; then it gets the raw size. For example, a 295 x 413 model in 600 x 800 params gives
     * 442.5 x 619.5, which fits and becomes 442 x 619. MATCH_PARENT and WRAP_CONTENT are negative,
     * so either one makes the test true.
     */
    private fun resizeFrame() {
        val layoutParams = fl_photo.layoutParams
        if ((idPhotoModel.electronicWidth * scale) > layoutParams.width || (idPhotoModel.electronicHeight * scale) > layoutParams.height) {
            layoutParams.width = idPhotoModel.electronicWidth
            layoutParams.height = idPhotoModel.electronicHeight
        } else {
            layoutParams.width = (idPhotoModel.electronicWidth * scale).toInt()
            layoutParams.height = (idPhotoModel.electronicHeight * scale).toInt()
        }
        fl_photo.layoutParams = layoutParams
    }


    /**
     * One colour drives the pen, the frame background and the preview, which
     * ImageUtils.addBackground redraws with it.
     */
    private fun setPaintColor(color: Int) {
        paintColor = color
        graffiti_view.setColor(paintColor)
        fl_photo.setBackgroundColor(paintColor)
        updatePreview()
    }

    private val scale = 1.5

    /**
     * Internal so that PreviewSeekListener can call it. The loading shown here is hidden in both
     * branches. The bitmap is sampled to fit within 250 x 350 dp before the background is added.
     */
    internal fun updatePreview() {
        showLoading("")
        thread {
            // The slider maps to a factor, so progress 150 gives 1.5.
            val progress = sb_sketch.progress / 100.0
            var bitmap = ImageUtils.decodeSampledBitmap(path, QMUIDisplayHelper.dpToPx(250), QMUIDisplayHelper.dpToPx(350))
            bitmap = ImageUtils.addBackground(paintColor, bitmap)
            // 进度超过 100 时才做素描处理
            if (progress > 1) {
                applySketchEffect(bitmap, progress)
            } else {
                runOnUiThread {
                    hideLoading()
                    iv_preview.setImageBitmap(bitmap)
                    // The filter view is reset to the remembered filter and then given the new
                    // bitmap, so a refresh keeps the chosen filter on top of the new image.
                    magic_image_view.setZOrderOnTop(false)
                    if (filterPosition != -1) {
                        magic_image_view.setFilter(filterAdapter.getItem(filterPosition))
                    } else {
                        magic_image_view.setFilter(MagicFilterType.NONE)
                    }
                    magic_image_view.setImageBitmap(bitmap)
                    magic_image_view.updateImage()
                }
            }
        }

    }

    // 用 OpenCV 对预览图做素描效果处理
    private fun applySketchEffect(bitmap: Bitmap, factor: Double) {
        // With factor 1.5, sigma is 18.75 and the bilateral diameter is (7.5).toInt(), which is 7.
        val sigma = factor * 12.5

        val source = Mat()
        val output = Mat()
        val blur = Mat()
        val dodge = Mat()
        val gaussian = Mat()
        val divided = Mat()
        val diff = Mat()
        val converted = Mat()

        Utils.bitmapToMat(bitmap, source)
        Imgproc.cvtColor(source, source, 1)

        Imgproc.bilateralFilter(source, blur, (5 * factor).toInt(), sigma, sigma)

        // Subtracting 8-bit data clamps at 0, so a pixel brighter in source than in blur gives 0.
        // Adding 128 then centres the difference.
        Core.subtract(blur, source, diff)
        Core.add(diff, org.opencv.core.Scalar(128.0, 128.0, 128.0, 128.0), dodge)

        // 核大小取奇数，最小为 3
        var gaussianKernel = (2 * factor).toInt() - 1.0
        if (gaussianKernel < 1) {
            gaussianKernel = 3.0
        } else if (gaussianKernel % 2 == 0.0) {
            gaussianKernel++
        }
        println("size:$gaussianKernel")
        Imgproc.GaussianBlur(dodge, gaussian, org.opencv.core.Size(gaussianKernel, gaussianKernel), 0.0, 0.0)

        // Each value becomes v * 2 - 255 with 8-bit clamping, so 128 becomes 1, 200 becomes 145,
        // and anything below 128 becomes 0.
        gaussian.convertTo(converted, gaussian.type(), 2.0, -255.0)
        // Adds the stretched detail back onto source and clamps at 255 per channel.
        Core.add(source, converted, divided)

        // The result is 10 percent source and 90 percent of the detail-enhanced image.
        Core.addWeighted(source, 0.1, divided, 1 - 0.1, 0.0, output)

        // Lifts the first three channels by 10 to brighten the result a little.
        Core.add(output, org.opencv.core.Scalar(10.0, 10.0, 10.0), output)

        // Writes into the same bitmap that was passed in, so the sampled preview is changed in
        // place. Each Mat is released once the copy is done.
        Utils.matToBitmap(output, bitmap)
        listOf(source, output, blur, dodge, gaussian, divided, diff, converted).forEach { it.release() }
        runOnUiThread {
            showProcessedImage(bitmap)
        }
    }

    /**
     * Only iv_preview changes here; the filter view keeps its previous image in the sketch branch.
     */
    private fun showProcessedImage(bitmap: Bitmap) {
        hideLoading()
        iv_preview.setImageBitmap(bitmap)
    }

    /**
     * flag is true for the JPG choice and picks MediaUtils.saveJpeg, while PNG uses
     * MediaUtils.saveBitmap. Both write to the save path.
     */
    private class SaveImageTask {
        private val activity: EditActivity
        private val flag: Boolean
        private val bitmap: Bitmap

        constructor(flag: Boolean, activity: EditActivity, bitmap: Bitmap) {
            this.flag = flag
            this.activity = activity
            this.bitmap = bitmap
        }

        /**
         * Runs on the worker thread started by saveImage. Only the success steps are posted to the
         * UI thread.
         */
        fun save() {
            if (flag) {
                MediaUtils.saveJpeg(activity, bitmap, App.getInstance().getSavePath())
            } else {
                MediaUtils.saveBitmap(activity, bitmap, App.getInstance().getSavePath())
            }
            activity.runOnUiThread {
                showSaveSuccess()
            }
        }

        private fun showSaveSuccess() {
            activity.hideLoading()
            Toast.makeText(activity, "保存成功~", Toast.LENGTH_SHORT).show()
            // Closes the editor after every successful save, whichever format was chosen.
            activity.finish()
        }
    }

    companion object {

        /**
         * The keys must match those read in initView. A missing path or model closes the activity
         * right away.
         */
        fun start(context: Context?, path: String, i: Int, model: IdPhotoModel) {
            // With a null context, no activity is started.
            context?.startActivity<EditActivity>(
                "path" to path,
                "Type" to i,
                "IdPhotoModel" to model
            )
        }
    }

}
