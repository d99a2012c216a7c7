package poster.picteredit.circle.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import poster.picteredit.circle.base.BaseActivity;
import poster.picteredit.circle.util.PermissionUtils;

/**
 * Base of the screens that show ads. showAd shows a full-screen ad when one is due and then calls
 * onAdClosed, the screen's continuation; with no ad due it calls onAdClosed at once.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * Times, in ms, the last full-screen ad was shown and closed; LauncherActivity resets them on
     * each cold start.
     */
    public static long lastShowTime;
    public static long lastCloseTime;
    /**
     * True until the first full-screen ad of a cold start is shown; that one is due at once.
     */
    public static boolean firstLaunch = true;
    /**
     * Least time, in ms, between one full-screen ad and the next.
     */
    public static long adDelay;

    public void showAd() {
        showAd(this::onAdClosed);
    }

    /**
     * Shows a full-screen ad if ads are on, this screen allows them and one is due, then runs
     * afterAd; otherwise runs afterAd at once.
     */
    void showAd(Runnable afterAd) {
        if (AdSettings.adClosed || !shouldShowAd() || !isAdDue()) {
            afterAd.run();
            return;
        }
        firstLaunch = false;
        lastShowTime = System.currentTimeMillis();
        AdManager manager = AdManager.getInstance();
        manager.setActivity(this);
        manager.showFullScreenAd(() -> {
            lastCloseTime = System.currentTimeMillis();
            afterAd.run();
        });
    }

    private static boolean isAdDue() {
        return firstLaunch || System.currentTimeMillis() - Math.max(lastShowTime, lastCloseTime) >= adDelay;
    }

    /**
     * Asks for the permissions; once all are granted, shows a full-screen ad when one is due, then
     * calls onPageResumed.
     */
    public void requestPermission(String... permissions) {
        PermissionUtils.requestPermissions(this, () -> showAd(this::onPageResumed), permissions);
    }

    protected void onPageResumed() {
    }

    /**
     * Runs after showAd, once the ad is closed or at once when none was shown.
     */
    protected void onAdClosed() {
    }

    /**
     * Whether this screen shows full-screen ads at all.
     */
    protected boolean shouldShowAd() {
        return true;
    }

    /**
     * Loads a banner into container; area is the view around it, hidden with it when no banner
     * is had.
     */
    public void showBannerAd(FrameLayout container, ViewGroup area) {
        AdManager.getInstance().loadExpressAd(this, AdSettings.BANNER_CODE_ID, container, area);
    }
}
