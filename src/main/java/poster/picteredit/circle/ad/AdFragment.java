package poster.picteredit.circle.ad;

import android.widget.FrameLayout;

import poster.picteredit.circle.base.BaseFragment;

/**
 * Base of the fragments that show ads, on an AdActivity. showAd goes through the activity's
 * full-screen ad, then calls onViewReady.
 */
public abstract class AdFragment extends BaseFragment {

    public void showAd() {
        ((AdActivity) requireActivity()).showAd(this::onViewReady);
    }

    /**
     * Runs after showAd, once the ad is closed or at once when none was shown.
     */
    protected void onViewReady() {
    }

    protected void showFeedAd(FrameLayout container) {
        AdManager.getInstance().loadExpressAd(requireContext(), AdSettings.FEED_CODE_ID, container, container);
    }
}
