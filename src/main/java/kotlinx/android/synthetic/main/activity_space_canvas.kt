// View accessors for layout activity_space_canvas, in place of the removed Kotlin Android
// Extensions plugin that generated them from the layout ids.
package kotlinx.android.synthetic.main.activity_space_canvas

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.otiu.yaun.ijk.R
import poster.picteredit.circle.view.ColorPickerView

/**
 * Each property, camelCase like its id, runs findViewById on every read, casts to the declared
 * type and throws through !! when the id is absent. saveAnchorView and
 * canvasMaskingPlaceholderLayer are plain View, so only View members are reachable without a cast.
 */
val Activity.saveAnchorView: View get() = findViewById<View>(R.id.saveAnchorView)!!
val Activity.canvasTopBackButton: ImageView get() = findViewById<ImageView>(R.id.canvasTopBackButton)!!
val Activity.canvasTopTitleLabel: TextView get() = findViewById<TextView>(R.id.canvasTopTitleLabel)!!
val Activity.canvasDoneButton: TextView get() = findViewById<TextView>(R.id.canvasDoneButton)!!
val Activity.canvasFrame: FrameLayout get() = findViewById<FrameLayout>(R.id.canvasFrame)!!
val Activity.backgroundImageView: ImageView get() = findViewById<ImageView>(R.id.backgroundImageView)!!
val Activity.canvasMaskingPlaceholderLayer: View get() = findViewById<View>(R.id.canvasMaskingPlaceholderLayer)!!
val Activity.canvasContentPlaceholder: FrameLayout get() = findViewById<FrameLayout>(R.id.canvasContentPlaceholder)!!
val Activity.previewImageView: ImageView get() = findViewById<ImageView>(R.id.previewImageView)!!
val Activity.frameImageView: ImageView get() = findViewById<ImageView>(R.id.frameImageView)!!
val Activity.imageEnhanceButton: TextView get() = findViewById<TextView>(R.id.imageEnhanceButton)!!
/**
 * These are two separate ColorPickerView instances under different ids, each with its own state.
 */
val Activity.colorPickerWidget: ColorPickerView get() = findViewById<ColorPickerView>(R.id.colorPickerWidget)!!
val Activity.canvasImageBorderColorPicker: ColorPickerView get() = findViewById<ColorPickerView>(R.id.canvasImageBorderColorPicker)!!
val Activity.subscriptionCompleteButton: FrameLayout get() = findViewById<FrameLayout>(R.id.subscriptionCompleteButton)!!
