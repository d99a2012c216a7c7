package poster.picteredit.circle.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import poster.picteredit.circle.App;

/**
 * Starts the Pangle ad SDK and keeps the user's "personalised recommendation" choice, which the
 * SDK gets at start.
 */
public class AdSdkManager {

    private static final String KEY_PERSONALIZED = "personalized";

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getInstance(), AdSettings.APP_ID, isPersonalizedEnabled(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isPersonalizedEnabled() {
        return AdSettings.prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        AdSettings.prefs().edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }
}
