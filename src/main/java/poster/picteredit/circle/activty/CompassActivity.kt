/*
 * Shows a compass dial that turns against the azimuth from the orientation sensor, plus a label
 * with the heading in whole degrees and a Chinese compass point. initView looks up the sensor
 * manager and the orientation sensor, and checkSensorAvailable sets sensorReady once. onResume
 * registers the listener and onStop unregisters it, both only when that flag is true. Each
 * orientation reading in onSensorChanged starts a short rotation from lastAzimuth and then
 * overwrites it, so successive readings chain into one motion.
 */
package poster.picteredit.circle.activty

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.otiu.yaun.ijk.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.otiu.yaun.ijk.R as CircleR
import poster.picteredit.circle.ad.AdActivity

class CompassActivity : AdActivity(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * End angle of the previous rotation, stored as minus that reading's azimuth, so the next
     * animation starts where the dial stopped; 0 before the first reading.
     */
    private var lastAzimuth = 0f
    /**
     * Decided once in initView and never changed, so the register and unregister calls in onResume
     * and onStop stay paired.
     */
    private var sensorReady = true

    override fun getLayoutId(): Int = R.layout.activity_compass

    override fun initView() {
        //返回
        findViewById<QMUITopBarLayout>(CircleR.id.topBar).setTitle("指南针")
        findViewById<QMUITopBarLayout>(CircleR.id.topBar).addLeftBackImageButton()
            .setOnClickListener { closeOnClick(this, it) }


        //指南针
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // This may be null on devices without the sensor, and checkSensorAvailable treats that as
        // unavailable.
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        sensorReady = checkSensorAvailable()


        showBannerAd(
            findViewById<FrameLayout>(CircleR.id.adContainer),
            findViewById<ViewGroup>(R.id.bannerView2)
        )
    }

    /**
     * Returns true only when the orientation sensor, a magnetic-field sensor and an accelerometer
     * are all present. Otherwise it shows a one-button notice dialog and returns false, so the
     * listener is never registered and the dial stays still.
     */
    private fun checkSensorAvailable(): Boolean {
        if (sensor != null) {
            val gSensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            val acc: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (gSensor != null && acc != null)
                return true
        }
        QMUIDialog.MessageDialogBuilder(this).apply {
            setTitle("提示")
            setMessage("未检测到相关的传感器，指南针无法运作！")
            addAction("确认") { dialog, i -> dismissDialog(dialog, i) }
        }.create().show()
        return false
    }


    /**
     * The click helpers take the activity as a parameter, so the listeners in initView only
     * forward to them.
     */
    companion object {
        //关闭
        private fun closeOnClick(activity: CompassActivity, v: View) {
            activity.finish()
        }

        private fun dismissDialog(dialog: QMUIDialog, i: Int) {
            dialog.dismiss()
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor != null && event.sensor.type == Sensor.TYPE_ORIENTATION) {
            // The azimuth is in degrees clockwise from north, in the range 0 to 360.
            val azimuth = event.values[0]

            // The image turns by minus the azimuth so its north keeps pointing north. It pivots on
            // its centre and starts from the last end angle, so steps join up. That angle is moved
            // by a full turn when the step would be over half a turn, so the short way is taken.
            val ra = RotateAnimation(
                lastAzimuth + if (lastAzimuth + azimuth > 180) -360 else if (lastAzimuth + azimuth < -180) 360 else 0, -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            // Worked example: the last reading was 350, so lastAzimuth is -350, and the new
            // reading is 10. The sum -340 is below -180, so the start becomes -350 + 360 = 10 and
            // the end is -10, which is a 20-degree turn instead of 340.
            ra.duration = 200
            // Without fillAfter the dial would snap back to its layout angle as soon as the 200 ms
            // animation ended.
            ra.fillAfter = true
            findViewById<ImageView>(CircleR.id.ivCompass).startAnimation(ra)
            // Stored negated so it matches the end angle just animated to.
            lastAzimuth = -azimuth

            val localAzimuth = azimuth

            val sb = StringBuilder()
            // toInt truncates, so 359.7 shows as "359°".
            sb!!.append("${localAzimuth.toInt()}°")

            // North spans 330 to 30 inclusive, the other cardinal points span 60 degrees and the
            // diagonals 30. For example, 45 gives "东北", and 315 matches no branch and falls to the
            // else branch.
            when {
                localAzimuth >= 330 || localAzimuth <= 30 -> sb!!.append("北")
                localAzimuth > 30 && localAzimuth < 60 -> sb!!.append("东北")
                localAzimuth >= 60 && localAzimuth <= 120 -> sb!!.append("东")
                localAzimuth > 120 && localAzimuth < 150 -> sb!!.append("东南")
                localAzimuth >= 150 && localAzimuth <= 210 -> sb!!.append("南")
                localAzimuth > 210 && localAzimuth < 240 -> sb!!.append("西南")
                localAzimuth >= 240 && localAzimuth <= 300 -> sb!!.append("西")
                else -> sb!!.append("西北")
            }

            findViewById<TextView>(CircleR.id.tvDirection).text = sb!!.toString()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onResume() {
        super.onResume()
        if (sensorReady)
            sensorManager?.registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
    }

    /**
     * Unregistering in onStop rather than onPause keeps readings arriving while the activity is
     * paused but still visible.
     */
    override fun onStop() {
        super.onStop()
        if (sensorReady)
            sensorManager?.unregisterListener(this)

    }
}
