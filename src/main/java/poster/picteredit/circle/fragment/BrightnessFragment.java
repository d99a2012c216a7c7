/*
 * Shows a seek bar that starts at the system screen brightness and, as it moves, sets the
 * brightness of the MirrorActivity's window only, leaving the system setting as it is.
 */
package poster.picteredit.circle.fragment;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.activty.MirrorActivity;
import poster.picteredit.circle.base.BaseFragment;

/**
 * 亮度
 */
public final class BrightnessFragment extends BaseFragment {

    private final MirrorActivity activity;

    public BrightnessFragment(MirrorActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 获取系统当前亮度
     *
     * @return 0~255
     */
    private float getScreenBrightness() {
        // Stays 0 if the setting can't be read, so the bar then starts at its left end.
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brightness;
    }

    /**
     * The start position scales the 0–255 reading to 0–100 in float arithmetic before truncating:
     * a reading of 128 gives 50.19, so progress 50.
     */
    @Override
    protected void initView() {

        ((SeekBar) this.getView().findViewById(com.otiu.yaun.ijk.R.id.sb_brightness)).setProgress((int) (getScreenBrightness() / 255 * 100));
        ((SeekBar) this.getView().findViewById(com.otiu.yaun.ijk.R.id.sb_brightness)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Progress 0–100 becomes the 0.0–1.0 fraction the window expects; for example, 50
                // gives 0.5.
                lp.screenBrightness = progress / 100.0f;
                activity.getWindow().setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

}
