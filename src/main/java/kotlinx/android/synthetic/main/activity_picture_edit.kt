// View accessors for layout activity_picture_edit, in place of the removed Kotlin Android
// Extensions plugin that generated them from the layout ids.
package kotlinx.android.synthetic.main.activity_picture_edit

import android.app.Activity
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.core.widget.TwoLineSeekBar
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.widget.GraffitiView
import com.zero.magicshow.widget.SpecialEffectsView

/**
 * Each property looks up its view by id on every read, casts it to the declared type and throws
 * through !! when the current content view lacks that id. A mismatch between the declared type and
 * the layout's view class fails only when the property is read, not at build time. Nothing is
 * cached, so code that reads an accessor many times, for example in a loop, repeats the tree
 * search each time.
 */
val Activity.window_inset_layout: QMUIWindowInsetLayout get() = findViewById<QMUIWindowInsetLayout>(R.id.window_inset_layout)!!
/**
 * topbar, graffiti_view and sticker_view also exist in the activity_edit package, where topbar is
 * a LinearLayout rather than a QMUITopBarLayout. Code that star-imports both packages must import
 * one of these names explicitly.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
val Activity.fl_magic_image_container: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_magic_image_container)!!
val Activity.fl_magic_image: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_magic_image)!!
/**
 * The same MagicImageView class is reached through magic_image here and through magic_image_view
 * in activity_edit. Each name follows its own layout's id.
 */
val Activity.magic_image: MagicImageView get() = findViewById<MagicImageView>(R.id.magic_image)!!
val Activity.special_effects_view: SpecialEffectsView get() = findViewById<SpecialEffectsView>(R.id.special_effects_view)!!
val Activity.graffiti_view: GraffitiView get() = findViewById<GraffitiView>(R.id.graffiti_view)!!
val Activity.sticker_view: StickerView get() = findViewById<StickerView>(R.id.sticker_view)!!
val Activity.iv_original: ImageView get() = findViewById<ImageView>(R.id.iv_original)!!
val Activity.fl_frame_container: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_frame_container)!!
val Activity.iv_frame_background: ImageView get() = findViewById<ImageView>(R.id.iv_frame_background)!!
val Activity.fl_frame: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_frame)!!
val Activity.iv_frame: ImageView get() = findViewById<ImageView>(R.id.iv_frame)!!
val Activity.iv_frame_picture: ImageView get() = findViewById<ImageView>(R.id.iv_frame_picture)!!
val Activity.qib_undo: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_undo)!!
val Activity.qib_redo: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_redo)!!
val Activity.qib_compare: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_compare)!!
val Activity.cl_frame_panel: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_frame_panel)!!
val Activity.qib_frame_cancel: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_frame_cancel)!!
val Activity.qib_frame_confirm: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_frame_confirm)!!
val Activity.recycler_frame: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_frame)!!
val Activity.cl_filter_panel: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_filter_panel)!!
val Activity.iv_filter_none: ImageView get() = findViewById<ImageView>(R.id.iv_filter_none)!!
val Activity.iv_filter_none_check: ImageView get() = findViewById<ImageView>(R.id.iv_filter_none_check)!!
val Activity.recycler_filter: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_filter)!!
val Activity.cl_text_panel: LinearLayout get() = findViewById<LinearLayout>(R.id.cl_text_panel)!!
val Activity.tv_text: TextView get() = findViewById<TextView>(R.id.tv_text)!!
val Activity.qib_text_add: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_text_add)!!
val Activity.seek_bar_text_alpha: SeekBar get() = findViewById<SeekBar>(R.id.seek_bar_text_alpha)!!
val Activity.recycler_typeface: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_typeface)!!
val Activity.recycler_text_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_text_color)!!
val Activity.qib_graffiti_cancel: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_graffiti_cancel)!!
val Activity.qib_graffiti_brush: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_graffiti_brush)!!
val Activity.qib_graffiti_eraser: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_graffiti_eraser)!!
val Activity.qib_graffiti_confirm: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_graffiti_confirm)!!
val Activity.seek_bar_graffiti: SeekBar get() = findViewById<SeekBar>(R.id.seek_bar_graffiti)!!
val Activity.recycler_graffiti_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_graffiti_color)!!
val Activity.rg_adjust: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_adjust)!!
/**
 * This accessor is typed TwoLineSeekBar, unlike seek_bar_text_alpha and seek_bar_graffiti, which
 * are android SeekBar. Changing this view's class in the layout means changing this type and every
 * caller that uses its members.
 */
val Activity.seek_bar_adjust: TwoLineSeekBar get() = findViewById<TwoLineSeekBar>(R.id.seek_bar_adjust)!!
val Activity.tv_adjust_value: TextView get() = findViewById<TextView>(R.id.tv_adjust_value)!!
val Activity.recycler_sticker: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_sticker)!!
val Activity.qib_sticker_picture: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_picture)!!
/**
 * There are six separate ids, qib_sticker_group1 to qib_sticker_group6. Adding another group needs
 * its own id in the layout and its own line here.
 */
val Activity.qib_sticker_group1: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_group1)!!
val Activity.qib_sticker_group2: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_group2)!!
val Activity.qib_sticker_group3: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_group3)!!
val Activity.qib_sticker_group4: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_group4)!!
val Activity.qib_sticker_group5: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_group5)!!
val Activity.qib_sticker_group6: QMUIAlphaTextView get() = findViewById<QMUIAlphaTextView>(R.id.qib_sticker_group6)!!
/**
 * This is a CheckBox, not a RadioButton, so a RadioGroup such as rg_special_effects does not
 * uncheck it when one of its buttons is checked. Keeping the two choices exclusive is left to the
 * caller.
 */
val Activity.cb_special_effects_none: CheckBox get() = findViewById<CheckBox>(R.id.cb_special_effects_none)!!
val Activity.rg_special_effects: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_special_effects)!!
val Activity.recycler_special_effects: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_special_effects)!!
val Activity.recycler_edit: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_edit)!!
/**
 * It is typed FrameLayout, the container type that AdActivity.showBannerAd and
 * AdManager.loadExpressAd take, so it can be passed as a container without a cast.
 */
val Activity.fl_banner: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_banner)!!
