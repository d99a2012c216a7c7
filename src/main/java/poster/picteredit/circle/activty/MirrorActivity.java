/*
 * Shows a live camera preview with a toolbar that toggles beauty, brightness and filter panels,
 * switches camera and flips mirroring. Each toolbar click only records the view and requests an
 * ad; the real action runs in onAdClosed, which matches the recorded view against each button.
 * Panel fragments are created lazily, added once to the mirror container and then shown or hidden,
 * with currentFragment tracking the visible one. MagicParams.context is set while the preview is
 * built and cleared in onDestroy; setBeautyLevel and setFilterType are the public hooks that drive
 * the camera view.
 */
package poster.picteredit.circle.activty;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.zero.magicshow.common.utils.MagicParams;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView2;

import java.util.Objects;

import poster.picteredit.circle.R$id;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.base.BaseFragment;
import poster.picteredit.circle.fragment.BeautyLevelFragment;
import poster.picteredit.circle.fragment.BrightnessFragment;
import poster.picteredit.circle.fragment.FilterMirrorFragment;

public final class MirrorActivity extends AdActivity implements View.OnClickListener {

    /**
     * Panel most recently passed to showFragment, hidden when a different panel is shown; null
     * until the first panel opens, and not reset when the tool panel is hidden.
     */
    private BaseFragment currentFragment;
    private BrightnessFragment brightnessFragment;
    private MagicCameraView2 cameraView;
    /**
     * Last toolbar view clicked; null until the first click, in which case onAdClosed matches no
     * branch and does nothing.
     */
    private View clickedView;
    private BeautyLevelFragment beautyLevelFragment;
    private FilterMirrorFragment filterMirrorFragment;


    @Override
    protected void initView() {
        // The camera view must exist before any click, because the flip and switch branches of
        // onAdClosed call it without a null check.
        setupCameraView();
        bindClickListeners();

        showBannerAd((FrameLayout) findViewById(R$id.fl_ad_top), (FrameLayout) findViewById(R$id.fl_ad_bottom));
        ((QMUIAlphaImageButton) findViewById(R$id.ib_back)).setOnClickListener(v -> finish());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupCameraView() {
        // Static context is set before the camera view is constructed and is cleared again in
        // onDestroy.
        MagicParams.context = this;
        ((FrameLayout) findViewById(R$id.fl_camera)).removeAllViews();

        cameraView = new MagicCameraView2(this);
        cameraView.setZOrderOnTop(false);
        // Returning false leaves every touch unconsumed, so the preview does not swallow touch
        // events.
        cameraView.setOnTouchListener((view, motionEvent) -> false);

        ((FrameLayout) findViewById(R$id.fl_camera)).addView(cameraView);
    }

    private void bindClickListeners() {
        ((QMUIAlphaImageButton) findViewById(R$id.ib_beauty)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findViewById(R$id.ib_brightness)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findViewById(R$id.ib_switch_camera)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findViewById(R$id.ib_flip)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findViewById(R$id.ib_filter)).setOnClickListener(this);
    }

    /**
     * Adds the fragment on first use and only shows it later, then hides the previous panel. For
     * example, opening beauty and then brightness adds brightness and hides beauty; reopening
     * beauty shows it and hides brightness.
     */
    private void showFragment(BaseFragment baseFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (baseFragment.isAdded()) {
            fragmentTransaction.show(baseFragment);
        } else {
            fragmentTransaction.add(R.id.fl_mirror, baseFragment);
        }

        // Skipped when the same panel is reopened, so the commit does not show and hide the same
        // fragment at once.
        if (currentFragment != null && !currentFragment.equals(baseFragment)) {
            fragmentTransaction.hide(currentFragment);
        }

        currentFragment = baseFragment;
        fragmentTransaction.commit();

        ((FrameLayout) findViewById(R$id.fl_tool_panel)).postDelayed(
                () -> ((FrameLayout) findViewById(R$id.fl_tool_panel)).setVisibility(View.VISIBLE), 100L);
    }


    @Override
    protected boolean shouldShowAd() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mirror;
    }

    // Handles the toolbar button that was last clicked.
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        QMUIAlphaImageButton beautyButton = (QMUIAlphaImageButton) findViewById(R$id.ib_beauty);
        QMUIAlphaImageButton brightnessButton = (QMUIAlphaImageButton) findViewById(R$id.ib_brightness);
        QMUIAlphaImageButton switchCameraButton = (QMUIAlphaImageButton) findViewById(R$id.ib_switch_camera);
        QMUIAlphaImageButton flipButton = (QMUIAlphaImageButton) findViewById(R$id.ib_flip);
        QMUIAlphaImageButton filterButton = (QMUIAlphaImageButton) findViewById(R$id.ib_filter);
        FrameLayout toolPanel = (FrameLayout) findViewById(R$id.fl_tool_panel);
        // Beauty, brightness and filter share one pattern: toggle the button, and if it is now
        // selected show its panel and deselect the others; if not, hide the whole panel container
        // while the fragment stays attached.
        if (Objects.equals(clickedView, beautyButton)) {
            beautyButton.setSelected(!beautyButton.isSelected());
            if (beautyButton.isSelected()) {
                if (beautyLevelFragment == null)
                    beautyLevelFragment = new BeautyLevelFragment(this);

                showFragment(beautyLevelFragment);
                brightnessButton.setSelected(false);
                filterButton.setSelected(false);
            } else {
                toolPanel.setVisibility(View.GONE);
            }
        } else if (Objects.equals(clickedView, brightnessButton)) {
            brightnessButton.setSelected(!brightnessButton.isSelected());
            if (brightnessButton.isSelected()) {
                if (brightnessFragment == null)
                    brightnessFragment = new BrightnessFragment(this);

                showFragment(brightnessFragment);

                beautyButton.setSelected(false);
                filterButton.setSelected(false);
            } else {
                toolPanel.setVisibility(View.GONE);
            }
        } else if (Objects.equals(clickedView, switchCameraButton)) {
            cameraView.switchCamera();
        } else if (Objects.equals(clickedView, flipButton)) {
            flipButton.setSelected(!flipButton.isSelected());
            // Mirroring gets the inverse of the flip state, so a selected flip button turns
            // mirroring off; the last argument tells the camera view which camera is active.
            cameraView.setMirror(!flipButton.isSelected(), false, cameraView.getCameraEngine2().isFront());

            beautyButton.setSelected(false);
            brightnessButton.setSelected(false);

            if (switchCameraButton.isSelected())
                switchCameraButton.setSelected(false);

            filterButton.setSelected(false);
            // Flipping closes any open panel and deselects every panel button, yet currentFragment
            // still points at the hidden panel.
            toolPanel.setVisibility(View.GONE);

        } else if (Objects.equals(clickedView, filterButton)) {
            filterButton.setSelected(!filterButton.isSelected());
            if (filterButton.isSelected()) {
                if (filterMirrorFragment == null)
                    filterMirrorFragment = new FilterMirrorFragment(this);


                showFragment(filterMirrorFragment);
                beautyButton.setSelected(false);
                brightnessButton.setSelected(false);
                if (switchCameraButton.isSelected()) {
                    switchCameraButton.setSelected(false);
                }
            } else {
                toolPanel.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Stored for onAdClosed, which picks the action by comparing this view with each
        // toolbar button.
        clickedView = v;
        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the shared params do not keep this destroyed activity
        // alive.
        MagicParams.context = null;
    }

    public void setBeautyLevel(int level) {
        // The level is stored in shared static params first, and the camera view is then told to
        // pick up the change.
        MagicParams.beautyLevel = level;
        cameraView.onBeautyLevelChanged();
    }

    public void setFilterType(MagicFilterType type) {
        cameraView.setFilter(type);
    }
}
