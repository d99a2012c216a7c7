package poster.picteredit.circle.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads the ads of the ad screens: full-screen ads on the activity last set, while enabled, and
 * banner or feed ads into a container.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean enabled = true;

    public static AdManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Shows a full-screen ad on the set activity. onClosed runs when it is closed, or at once when
     * the manager is off or no ad is had.
     */
    void showFullScreenAd(Runnable onClosed) {
        Activity host = activity.get();
        if (!enabled || host == null) {
            onClosed.run();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.INTERSTITIAL_CODE_ID)
                .setExpressViewAcceptedSize(AdScreenUtils.getScreenWidthDp(host), 0)
                .build();
        AdSdkManager.getAdManager().createAdNative(host).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onClosed.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(onClosed::run);
                ad.showFullScreenVideoAd(host);
            }
        });
    }

    /**
     * Loads a banner or feed ad into container. With ads closed, or when none is had, container
     * and area (the view around it) are hidden.
     */
    void loadExpressAd(Context context, String codeId, FrameLayout container, ViewGroup area) {
        if (AdSettings.adClosed) {
            hide(container, area);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(AdScreenUtils.getScreenWidthDp(context), 0)
                .build();
        AdSdkManager.getAdManager().createAdNative(context).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                hide(container, area);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty()) {
                    hide(container, area);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }

    private static void hide(FrameLayout container, ViewGroup area) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        area.setVisibility(View.GONE);
    }
}
