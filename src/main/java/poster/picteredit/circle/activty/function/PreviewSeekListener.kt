/*
 * Redraws the EditActivity preview, and so the sketch effect, only when the user lets go of the
 * slider; drag updates are ignored.
 */
package poster.picteredit.circle.activty.function

import android.widget.SeekBar

class PreviewSeekListener(private val activity: EditActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.updatePreview()
    }
}
