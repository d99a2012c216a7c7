/*
 * Lets the user set what sits behind a preview photo: the screen reads a ParamsModel from the
 * intent and the shared PhotoResources.previewBitmap, and closes at once if either is missing. The
 * model sets the frame ratio, padding, border frame, background image and mask color, and the two
 * color pickers and the background menu write their changes back into that same model. Done shows
 * an ad. When the ad closes, canvasFrame is captured into PhotoResources.resultBitmap and
 * PsSaveActivity is launched. A RESULT_OK from that screen returns the edited model under the
 * "Model" extra and finishes this screen.
 */
package poster.picteredit.circle.activty.function

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickMediaParams
import com.quexin.pickmedialib.PickMediaResult
import com.quexin.pickmedialib.PickMediaUtils
import kotlinx.android.synthetic.main.activity_space_canvas.*
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.entity.ParamsModel
import poster.picteredit.circle.util.PhotoResources
import poster.picteredit.circle.view.ColorPickerView

/**
 * 背景调整
 */
class SpaceCanvasActivity : AdActivity() {

    /**
     * Assigned in initView; saveCanvas launches through it only if it has been set.
     */
    private var saveLauncher: ActivityResultLauncher<Intent>? = null //保存跳转

    /**
     * Mutated in place by the pickers and the background menu, then handed back to the caller
     * after a successful save.
     */
    private lateinit var model: ParamsModel

    /**
     * Starting middle color of the shade picker, placed between black and white.
     */
    private val accentColor = Color.rgb(0, 255, 255)

    override fun getLayoutId(): Int {
      return   com.otiu.yaun.ijk.R.layout.activity_space_canvas
    }

    override fun initView() {

        canvasTopTitleLabel.text = "背景调整"
        canvasTopBackButton.setOnClickListener { onBackClick() }
        canvasDoneButton.setOnClickListener { onDoneClick() }

        // The model and the preview bitmap are both required; without either the screen closes
        // before any listener or launcher is set up.
        val tempModel = intent.getParcelableExtra<ParamsModel>("Model")
        if (tempModel == null) {
            finish()
            return
        } else {
            model = tempModel
        }

        if (PhotoResources.previewBitmap == null) {
            finish()
            return
        }

        // Posted so the placeholder has been laid out, because adjustCanvasSize reads its measured
        // width and height.
        canvasContentPlaceholder.post {
            adjustCanvasSize()
        }

        // The ratio string is passed unchanged to ConstraintLayout's dimensionRatio; "1:1" keeps
        // the layout's own ratio.
        if (model.ratio != "1:1") {
            val lpImage = canvasFrame.layoutParams as ConstraintLayout.LayoutParams
            lpImage.dimensionRatio = model.ratio
            canvasFrame.layoutParams = lpImage
        }

        // Horizontal padding goes left and right, vertical padding goes top and bottom; it is
        // applied only if either value is positive.
        if (model.paddingV > 0 || model.paddingH > 0) {
            canvasContentPlaceholder.setPadding(model.paddingH, model.paddingV, model.paddingH, model.paddingV)
        }

        if (!model.bg.isNullOrEmpty()) {
            loadBackground()
        }


        // A framePosition of -1 means no border; otherwise model.frame is used as a drawable
        // resource id.
        if (model.framePosition != -1) {
            //加边框

            frameImageView.visibility = View.VISIBLE
            frameImageView.setImageResource(model.frame)
        }

        canvasMaskingPlaceholderLayer.setBackgroundColor(model.maskColor)
        colorPickerWidget.setOnColorPickerChangeListener(object : ColorPickerView.ColorPickerListener {
            override fun onStartTrackingTouch(colorPicker: ColorPickerView) {
            }

            // The hue picker reseeds the shade picker as black, chosen color, white, then takes
            // the shade picker's current color as the mask, so the shade position still applies.
            override fun onColorChanged(colorPicker: ColorPickerView, color: Int) {
                canvasImageBorderColorPicker.setColors(Color.BLACK, color, Color.WHITE)
                model.maskColor = canvasImageBorderColorPicker.color
                canvasMaskingPlaceholderLayer.setBackgroundColor(model.maskColor)
            }

            override fun onStopTrackingTouch(colorPicker: ColorPickerView) {
            }
        })

        canvasImageBorderColorPicker.setColors(Color.BLACK, accentColor, Color.WHITE)
        canvasImageBorderColorPicker.setOnColorPickerChangeListener(object : ColorPickerView.ColorPickerListener {
            override fun onStartTrackingTouch(colorPicker: ColorPickerView) {
            }

            override fun onColorChanged(colorPicker: ColorPickerView, color: Int) {
                model.maskColor = color
                canvasMaskingPlaceholderLayer.setBackgroundColor(model.maskColor)
            }

            override fun onStopTrackingTouch(colorPicker: ColorPickerView) {
            }
        })

        // Registered during initView, as the Activity Result API requires registration before the
        // activity starts.
        val pickerPicture = registerForActivityResult(PickerMediaContract()) { onPictureResult(it) }
        imageEnhanceButton.setOnClickListener {
            onPickBackground(pickerPicture)
        }

        saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSaveResult(it) }
        showBannerAd(subscriptionCompleteButton, findViewById<ViewGroup>(com.otiu.yaun.ijk.R.id.bannerView2))
    }

    /**
     * Saving waits for the ad to close; posting on saveAnchorView defers the capture to a later UI
     * pass.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        saveAnchorView.post { saveCanvas() }
    }

    private fun loadBackground() {
        // Once loaded, the bitmap goes through processBitmap and the mask drops to 30% opacity so
        // the background shows through the color. onLoadCleared does nothing, so the view keeps
        // the bitmap.
        Glide.with(this).asBitmap().load(model.bg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                backgroundImageView.visibility = View.VISIBLE
                backgroundImageView.setImageBitmap(PickMediaUtils.processBitmap(context, resource))
                canvasMaskingPlaceholderLayer.alpha = 0.3f
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }


    private fun saveCanvas() {
        //保存屏幕
        PhotoResources.resultBitmap = PickMediaUtils.viewToBitmap(canvasFrame)
        val intent = Intent(this, PsSaveActivity::class.java)
        saveLauncher?.launch(intent)
    }

    /**
     * 返回键
     */
    private fun onBackClick() {
        finish()
    }

    /**
     * 完成键
     */
    private fun onDoneClick() {
        showAd()
    }

    /**
     * 调整画布的大小
     */
    private fun adjustCanvasSize() {
        // Fits the photo inside the placeholder. For example, a 1200x800 bitmap has a ratio of
        // 1.5; in a 900x900 placeholder (ratio 1.0), 1.5 > 1.0, so the width stays 900 and the
        // height becomes 900/1.5 = 600.
        val param = canvasContentPlaceholder.layoutParams
        val ratio = PhotoResources.previewBitmap.width.toFloat() / PhotoResources.previewBitmap.height
        val realPhotoRatio = canvasContentPlaceholder.width.toFloat() / canvasContentPlaceholder.height.toFloat()
        if (ratio > realPhotoRatio) {
            //按宽度进行缩放
            param.width = canvasContentPlaceholder.width
            param.height = (canvasContentPlaceholder.width / ratio).toInt()
        } else {
            //按高度
            param.width = (canvasContentPlaceholder.height * ratio).toInt()
            param.height = canvasContentPlaceholder.height
        }
        canvasContentPlaceholder.layoutParams = param
        previewImageView.setImageBitmap(PhotoResources.previewBitmap)
    }

    /**
     * 选择图片后回调
     */
    private fun onPictureResult(result: PickMediaResult) {
        if (result.isSuccess()) {
            // Only the first picked item is used.
            model.bg = result.getItems()[0].getPath()
            loadBackground()
        }
    }

    /**
     * 点击选择背景
     */
    private fun onPickBackground(pickMediaLauncher: ActivityResultLauncher<PickMediaParams>) {
        // With no background set, a tap opens the picker directly; otherwise a menu offers to
        // reselect (index 0) or remove the background.
        if (model.bg.isNullOrEmpty()) {
            pickMediaLauncher.launch(PickMediaParams())
        } else {
            QMUIDialog.MenuDialogBuilder(this).apply {
                addItems(arrayOf("重选画布背景", "移除当前背景")) { dialog, which ->
                    dialog.dismiss()
                    if (which == 0) {
                        pickMediaLauncher.launch(PickMediaParams())
                    } else {
                        // Removing the background restores full mask opacity, undoing the 0.3 set
                        // in loadBackground.
                        model.bg = null
                        backgroundImageView.visibility = View.GONE
                        canvasMaskingPlaceholderLayer.alpha = 1f
                    }
                }
            }.show()
        }
    }

    private fun onSaveResult(result: ActivityResult) {
        // Any result other than RESULT_OK leaves this screen open for more editing; on success the
        // model is returned with result code 1.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.putExtra("Model", model)
            setResult(1, intent)
            finish()
        }
    }


}
