/*
 * Runs a camera screen with live filters. On start it reads saved settings, builds the filter
 * strip and the button handlers, and then does one of two things. If camera and storage permission
 * are granted, it shows the live preview. Otherwise it shows an empty state whose button requests
 * those permissions. The preview is built only after the container is laid out, and its
 * filter-ready and photo callbacks call back into the activity. The filter position, camera facing
 * and countdown length are stored in a named preference file and read again on the next start. A
 * captured bitmap is saved as a JPEG and opened in the filter editor, and this screen then
 * finishes; a picked gallery image goes to the same editor.
 */
package poster.picteredit.circle.activty

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.otiu.yaun.ijk.R as AppR
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.quexin.pickmedialib.PermissionRequester
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.widget.CountdownView

import lib.permission.util.PermissionUtils

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

import com.otiu.yaun.ijk.R
import poster.picteredit.circle.util.BitmapUtils2
import poster.picteredit.circle.util.PreferenceHelper
import poster.picteredit.circle.activty.function.PsFilterActivity
import poster.picteredit.circle.ad.AdActivity
import poster.picteredit.circle.adapter.CameraFilterAdapter
import poster.picteredit.circle.entity.RefreshWorkEvent

@SuppressLint("all")
class CameraActivity : AdActivity() {

    /**
     * Created in initConfig. Every read and write of the four keys goes through it, so initConfig
     * must run before any handler or callback uses it.
     */
    private lateinit var mSpUtils: PreferenceHelper
    /**
     * Null until setupCameraView runs. Handlers use safe calls, so taps made before then do not
     * reach the camera.
     */
    private var cameraView: MagicCameraView2? = null
    private lateinit var mFilterAdapter: CameraFilterAdapter
    private var cameraSize = 0
    private val spName = "sp_camear"
    private val sizeKey = "camera_size"
    private val backKey = "camera_is_back"
    private val filterKey = "camera_filter"
    private val countdownKey = "camera_count_down"
    /**
     * NONE means no filter came with the intent; any other value is selected later by
     * restoreFilterSelection.
     */
    private var filterType: MagicFilterType = MagicFilterType.NONE
    /**
     * 0 means capture happens at once. toggleCountdown switches this between 0 and 3, and the
     * value is saved under countdownKey.
     */
    private var countdownSecond: Int = 0

    override fun getLayoutId(): Int {
        return AppR.layout.activity_camera
    }

    override fun initView() {
        if (intent.hasExtra("filterType")) this.filterType = intent.getSerializableExtra("filterType") as MagicFilterType
        // initConfig has to come first because it creates mSpUtils, which the filter list and the
        // camera callbacks read.
        initConfig()

        initFilterList()
        bindClickListeners()
        // The camera permission is always required, while either of the two storage permissions is
        // accepted.
        if (PermissionUtils.isGranted(this, "android.permission.CAMERA")
            && (PermissionUtils.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
                    || PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        ) {
            showCameraPreview()
        } else {
            // The content is hidden and the empty view shown; its button leads to
            // onRequestPermissionClick.
            findViewById<View>(R.id.layout_content).visibility = View.INVISIBLE
            findViewById<QMUIEmptyView>(R.id.empty_view).show(false,
                "",
                "未授予相机权限及储存权限，无法使用。相机权限和存储权限用于拍照功能。",
                "去授权"
            ) { view -> onRequestPermissionClick(view) }
        }


    }

    private fun showCameraPreview() {
        findViewById<View>(R.id.layout_content).visibility = View.VISIBLE
        findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        // Posting waits for the layout pass, so camera_container has a real width and height when
        // setupCameraView divides them for the ratio.
        findViewById<FrameLayout>(R.id.camera_layout).post { setupCameraView() }

    }


    private fun onRequestPermissionClick(view: View) {
        // Asks for both permissions together; the callback shows the preview.
        PermissionRequester.request(context,
            { onCameraPermissionGranted() },
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    private fun onCameraPermissionGranted() {
        showCameraPreview()
    }

    private fun bindClickListeners() {
        findViewById<QMUIAlphaImageButton>(R.id.btn_countdown).setOnClickListener { view -> onCountdownClick(view) }
        findViewById<CountdownView>(R.id.countdown_view).setListener { onCountdownFinished() }
        findViewById<QMUIAlphaImageButton>(R.id.btn_flash).setOnClickListener { view -> onFlashClick(view) }
        findViewById<QMUIAlphaImageButton>(R.id.btn_switch_camera).setOnClickListener { view -> onSwitchCameraClick(view) }
        findViewById<QMUIAlphaImageButton>(R.id.btn_back).setOnClickListener { view -> onBackButtonClick(view) }
        // Only the first picked item is used. Its path opens the editor and this screen finishes,
        // while a cancelled pick leaves the camera open.
        val pickerPicture = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicked) {
                PsFilterActivity.start(this, it.resultData[0].path)
                finish()
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_gallery).setOnClickListener { view -> onGalleryClick(pickerPicture, view) }
        findViewById<QMUIAlphaImageButton>(R.id.btn_take_photo).setOnClickListener { view -> onCaptureClick(view) }
        findViewById<QMUIAlphaImageButton>(R.id.btn_panel).setOnClickListener { view -> onPanelToggleClick(view) }
    }


    private fun onSwitchCameraClick(view: View) {
        toggleCameraFacing()
    }


    private fun onBackButtonClick(view: View) {
        doOnBackPressed()
    }

    private fun onGalleryClick(pickerPicture: ActivityResultLauncher<PickerMediaParameter>, view: View) {
        setBottomPanelVisible(false)
        val pickerConfig: PickerMediaParameter = PickerMediaParameter()
        pickerConfig.picture()

        pickerPicture.launch(pickerConfig)
    }

    private fun onCaptureClick(view: View) {
        takePhoto()
    }

    private fun onPanelToggleClick(view: View) {
        // If the panel is currently visible it is hidden; if it is GONE or INVISIBLE it is shown.
        setBottomPanelVisible(findViewById<ConstraintLayout>(R.id.layout_panel).visibility != View.VISIBLE)
    }

    private fun onCountdownClick(view: View) {
        toggleCountdown()
    }

    private fun onCountdownFinished() {
        // The countdown view calls this when it finishes, so delayed and immediate captures both
        // use the engine's takePhoto.
        cameraView?.cameraEngine2?.takePhoto()
    }

    private fun onFlashClick(view: View) {
        toggleFlash()
    }

    private fun onFilterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // When updateCheckPosition returns false, nothing is applied or saved.
        if (!mFilterAdapter.updateCheckPosition(position)) {
            return
        }
        // Reached only when the adapter accepts the position. The none marker is hidden, and the
        // position rather than the type is saved, for restoreSavedFilter to map back.
        cameraView?.setFilter(mFilterAdapter.getItem(position) as MagicFilterType)
        findViewById<QMUIRadiusImageView2>(R.id.iv_filter_none_checked).visibility = View.GONE
        mSpUtils.putInt2(filterKey, position)
    }

    private fun onFilterResetClick(view: View) {
        findViewById<QMUIRadiusImageView2>(R.id.iv_filter_none_checked).visibility = View.VISIBLE
        // -1 clears the check in the list. The same -1 is saved, and restoreSavedFilter reads it
        // as no saved filter.
        mFilterAdapter.updateCheckPosition(-1)
        cameraView?.setFilter(MagicFilterType.NONE)
        mSpUtils.putInt2(filterKey, -1)
    }

    private fun setupCameraView() {
        // Emptying the container first means each call leaves exactly one preview in it.
        findViewById<FrameLayout>(R.id.camera_container).removeAllViews()
        cameraView = MagicCameraView2(this).apply {
            setZOrderOnTop(false)
            // The ratio is height over width; for example, a 1080-wide, 1920-high container gives
            // about 1.78.
            setRatio(this@CameraActivity.findViewById<FrameLayout>(R.id.camera_container).height.toFloat()
                    / this@CameraActivity.findViewById<FrameLayout>(R.id.camera_container).width)
            // Opens the facing saved by toggleCameraFacing, or the back camera when nothing is
            // saved.
            setIsBackCamera(mSpUtils.getBoolean2(backKey, true))
        }
        // The saved filter is applied only from this callback, not right after the view is
        // constructed.
        cameraView?.setInitFilterListener {
            restoreSavedFilter()
        }



        // onPhotoTaken posts its view changes to the UI thread, so this callback does not have to
        // arrive there.
        cameraView?.setTakePhotoListener { bitmap ->
            onPhotoTaken(bitmap)
        }
        findViewById<FrameLayout>(R.id.camera_container).addView(cameraView)
    }

    private fun onCameraTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN is handled. Every path returns false, so the touch is never consumed.
        if (event.action == MotionEvent.ACTION_DOWN) {
            setBottomPanelVisible(false)
            if (cameraView == null) {
                return false
            }
            findViewById<CameraFocusView>(R.id.focus_view).showFocus(event.x, event.y)
            // The focus ring is drawn at the touch point and hidden when the engine reports that
            // focusing has finished.
            cameraView?.cameraEngine2?.focusOnPoint(event.x, event.y) {
                hideFocusView()
            }
        }
        return false
    }

    private fun hideFocusView() {
        findViewById<CameraFocusView>(R.id.focus_view).hideFocus()
    }

    private fun initFilterList() {
        mFilterAdapter = CameraFilterAdapter()
        mFilterAdapter.setOnItemClickListener { adapter, view, position -> onFilterItemClick(adapter, view, position) }
        findViewById<RecyclerView>(R.id.recycler_filter).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_filter).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_filter).adapter = mFilterAdapter
        findViewById<QMUIRadiusImageView2>(R.id.iv_filter_none).setOnClickListener { view -> onFilterResetClick(view) }
        // Applying the intent's filter is delayed by 300 ms.
        findViewById<View>(R.id.btn_panel).postDelayed({
            restoreFilterSelection()
        }, 300)

    }

    private fun initConfig() {
        mSpUtils = PreferenceHelper(this, spName)
        // The current value 0 serves as the default.
        cameraSize = mSpUtils.getInt2(sizeKey, cameraSize)
        countdownSecond = mSpUtils.getInt2(countdownKey, 0)
        // A saved countdown is shown on the countdown view at once; 0 leaves the view unchanged.
        if (countdownSecond > 0) findViewById<CountdownView>(R.id.countdown_view).setSecond(countdownSecond.toString())
        findViewById<FrameLayout>(R.id.camera_container).setOnTouchListener(::onCameraTouch)
    }

    // Selects the filter type passed in with the intent, if any.
    private fun restoreFilterSelection() {
        if (filterType == MagicFilterType.NONE) {
            return
        }
        // If updateCheckPosition rejects the looked-up position, nothing is applied or scrolled.
        val position = mFilterAdapter.getItemPosition(filterType)
        if (!mFilterAdapter.updateCheckPosition(position)) {
            return
        }
        cameraView?.setFilter(filterType)
        findViewById<RecyclerView>(R.id.recycler_filter).scrollToPosition(position)
    }

    private fun restoreSavedFilter() {
        // Runs once the camera reports its filter is ready. A filter already marked in the list
        // (the intent's, when restoreFilterSelection ran first) wins over the saved one; -1, the
        // reset value, leaves the default filter in place.
        val savedFilterPosition = if (mFilterAdapter.checkPosition != -1) mFilterAdapter.checkPosition else mSpUtils.getInt2(filterKey, -1)
        if (savedFilterPosition == -1) {
            return
        }
        // The stored value is an adapter index, so it is turned back into its filter type here.
        cameraView?.setFilter(mFilterAdapter.getItem(savedFilterPosition) as MagicFilterType)
    }

    private fun onPhotoTaken(bitmap: Bitmap) {
        // The flash button is cleared before the save. The JPEG is written on the calling thread,
        // between the two posts.
        runOnUiThread {
            clearFlashSelection()
        }
        // A null path means the save failed, and onPhotoSaved handles that case.
        val savePath = BitmapUtils2.saveJpg(this, bitmap)
        runOnUiThread {
            onPhotoSaved(savePath)
        }
    }

    private fun clearFlashSelection() {
        findViewById<QMUIAlphaImageButton>(R.id.btn_flash).isSelected = false
    }

    private fun onPhotoSaved(savePath: String?) {
        // Re-enables the button that takePhoto disabled, on failure as well as success, and puts
        // back the countdown label that counting may have changed.
        findViewById<QMUIAlphaImageButton>(R.id.btn_take_photo).isClickable = true
        if (countdownSecond > 0) {
            findViewById<CountdownView>(R.id.countdown_view).setSecond(countdownSecond.toString())
        }
        if (savePath == null) {
            toast("保存失败")
            return
        }
        // The new file opens in the editor, an event is posted on the default bus, and this screen
        // closes.
        PsFilterActivity.start(this, savePath)
        EventBus.getDefault().post(RefreshWorkEvent())
        finish()
    }

    private fun setBottomPanelVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.layout_panel).visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Switches the camera and remembers which one is active.
    private fun toggleCameraFacing() {
        // When the flash is on, performClick runs toggleFlash, which switches it off and also
        // hides the panel. Otherwise only the panel is hidden.
        if (findViewById<QMUIAlphaImageButton>(R.id.btn_flash).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.btn_flash).performClick()
        } else {
            setBottomPanelVisible(false)
        }
        // Saves the negation of switchCamera's result. With no camera view, !(false) gives true,
        // which is the back camera.
        val newBackFacing = !(cameraView?.switchCamera() ?: false)
        mSpUtils.putBoolean2(backKey, newBackFacing)
    }

    private fun toggleFlash() {
        setBottomPanelVisible(false)
        // Asks the engine for the opposite of the current state. The button is selected only if
        // the engine returns true, so with no camera view it stays unselected.
        findViewById<QMUIAlphaImageButton>(R.id.btn_flash).isSelected = cameraView?.cameraEngine2
            ?.switchFlash(!findViewById<QMUIAlphaImageButton>(R.id.btn_flash).isSelected) ?: false
        if (findViewById<QMUIAlphaImageButton>(R.id.btn_flash).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.btn_flash).setImageResource(AppR.mipmap.flash_f)
        } else {
            findViewById<QMUIAlphaImageButton>(R.id.btn_flash).setImageResource(AppR.mipmap.flah_t)
        }
    }

    override fun doOnBackPressed() {
        // The first back press closes an open panel; only a press with the panel closed goes to
        // the base class.
        if (findViewById<ConstraintLayout>(R.id.layout_panel).visibility == View.VISIBLE) {
            setBottomPanelVisible(false)
        } else {
            super.doOnBackPressed()
        }
    }

    private fun takePhoto() {
        setBottomPanelVisible(false)
        // The button stays disabled until onPhotoSaved, so further taps cannot start a second
        // capture during the countdown or the save.
        findViewById<QMUIAlphaImageButton>(R.id.btn_take_photo).isClickable = false
        if (countdownSecond > 0) {
            findViewById<CountdownView>(R.id.countdown_view).startCountdown(countdownSecond)
        } else {
            cameraView?.cameraEngine2?.takePhoto()
        }
    }

    private fun toggleCountdown() {
        setBottomPanelVisible(false)
        // There are only two states, off (0) and 3 seconds; for example, a tap at 3 sets 0 and
        // clears the label.
        if (countdownSecond == 0) {
            countdownSecond = 3
            findViewById<CountdownView>(R.id.countdown_view).setSecond("3")
        } else {
            countdownSecond = 0
            findViewById<CountdownView>(R.id.countdown_view).setSecond("")
        }
        mSpUtils.putInt2(countdownKey, countdownSecond)
    }


}
