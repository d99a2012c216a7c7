// View accessors for layout activity_edit, in place of the removed Kotlin Android Extensions
// plugin that generated them from the layout ids.
package kotlinx.android.synthetic.main.activity_edit

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.widget.GraffitiView

/**
 * Each property calls Activity.findViewById with its id on every read, with no caching, so each
 * read searches the window's whole view tree, including views inflated inside a wrapper. The
 * generic argument casts the found view to the declared type, so that type must match the view
 * class in the layout or the read throws ClassCastException. The !! makes a missing id throw
 * NullPointerException right at the accessor, for example before setContentView or while another
 * layout is showing.
 */
val Activity.topbar: LinearLayout get() = findViewById<LinearLayout>(R.id.topbar)!!
val Activity.qib_back: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_back)!!
val Activity.qib_save: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_save)!!
val Activity.tv_electronic_width: TextView get() = findViewById<TextView>(R.id.tv_electronic_width)!!
val Activity.tv_electronic_height: TextView get() = findViewById<TextView>(R.id.tv_electronic_height)!!
val Activity.tv_printing_width: TextView get() = findViewById<TextView>(R.id.tv_printing_width)!!
val Activity.tv_printing_height: TextView get() = findViewById<TextView>(R.id.tv_printing_height)!!
/**
 * Each property has the same name as its R.id entry, so renaming an id in the layout means
 * renaming the property here and at every caller.
 */
val Activity.fl_photo: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_photo)!!
val Activity.iv_preview: ImageView get() = findViewById<ImageView>(R.id.iv_preview)!!
val Activity.magic_image_view: MagicImageView get() = findViewById<MagicImageView>(R.id.magic_image_view)!!
/**
 * sticker_view and graffiti_view, like topbar, are also declared in the activity_picture_edit
 * package, where topbar has another type. A file that star-imports both packages gets an ambiguity
 * error on these names and must import the one it means by name.
 */
val Activity.sticker_view: StickerView get() = findViewById<StickerView>(R.id.sticker_view)!!
val Activity.graffiti_view: GraffitiView get() = findViewById<GraffitiView>(R.id.graffiti_view)!!
val Activity.qib_graffiti: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti)!!
val Activity.cl_bg: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_bg)!!
val Activity.qib_bg_white: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_bg_white)!!
val Activity.qib_bg_blue: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_bg_blue)!!
val Activity.qib_bg_red: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_bg_red)!!
val Activity.qib_bg_gray: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_bg_gray)!!
val Activity.cl_filter: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_filter)!!
val Activity.qiv_filter_none: ImageView get() = findViewById<ImageView>(R.id.qiv_filter_none)!!
val Activity.qiv_filter_none_checked: ImageView get() = findViewById<ImageView>(R.id.qiv_filter_none_checked)!!
val Activity.rv_filter: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_filter)!!
val Activity.cl_beauty: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_beauty)!!
val Activity.sb_sketch: SeekBar get() = findViewById<SeekBar>(R.id.sb_sketch)!!
val Activity.cl_change: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_change)!!
val Activity.qtv_woman: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qtv_woman)!!
val Activity.qtv_man: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qtv_man)!!
val Activity.rv_woman: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_woman)!!
val Activity.rv_man: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_man)!!
val Activity.cl_graffiti: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_graffiti)!!
val Activity.sb_graffiti_width: SeekBar get() = findViewById<SeekBar>(R.id.sb_graffiti_width)!!
/**
 * This accessor is typed QMUIAlphaTextView, while qib_back, qib_save and qib_graffiti are
 * QMUIAlphaImageButton, so the type comes from the view class in the layout and not from the
 * name's prefix.
 */
val Activity.qib_graffiti_clear: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_graffiti_clear)!!
val Activity.cl_menu: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_menu)!!
val Activity.qib_bg: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_bg)!!
val Activity.qtv_filter: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qtv_filter)!!
val Activity.qib_beauty: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_beauty)!!
val Activity.qib_change: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_change)!!
val Activity.qib_gesture: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_gesture)!!
