package poster.picteredit.circle.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.otiu.yaun.ijk.R;

import poster.picteredit.circle.App;

/**
 * Ad settings of this build and of the current launch. LauncherActivity sets adClosed, adMode and
 * splashEnabled from the server config on each cold start; the values the package-key config
 * gives (app name and per-store entries) are stored and kept across launches.
 */
public class AdSettings {

    /*
     * The build's Umeng key and Pangle app and ad slot ids. The first commit does not carry them;
     * these stand in for them, and the stand-in ad SDK accepts any id.
     */
    public static final String UMENG_APP_KEY = "umeng-app-key-placeholder";
    static final String APP_ID = "5000000";
    private static final String SPLASH_CODE_ID = "887000001";
    static final String BANNER_CODE_ID = "947000001";
    static final String FEED_CODE_ID = "947000002";
    static final String INTERSTITIAL_CODE_ID = "947000003";

    /**
     * This build's version, as the per-store config entries name it.
     */
    private static final String VERSION = "2.0";

    private static final String PREFS = "ad_settings";

    public static boolean adClosed;
    public static int adMode;
    public static boolean splashEnabled;

    static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The key this app's config is queried under: the stored app name, or "1" before the
     * package-key config has given one.
     */
    public static String getConfigKey() {
        return prefs().getString("appName", "1");
    }

    /**
     * Code id of the splash ad.
     */
    public static String getCodeId() {
        return SPLASH_CODE_ID;
    }

    /**
     * False when the stored entry for this build's store channel names this version, that is
     * while the store is reviewing it.
     */
    public static boolean isAdEnabled() {
        String channel = App.getInstance().getString(R.string.channel);
        return !VERSION.equalsIgnoreCase(prefs().getString(channel, null));
    }

    public static void setAppName(String appName) {
        prefs().edit().putString("appName", appName).apply();
    }

    public static void setHuawei(String value) {
        prefs().edit().putString("huawei", value).apply();
    }

    public static void setVivo(String value) {
        prefs().edit().putString("vivo", value).apply();
    }

    public static void setXiaomi(String value) {
        prefs().edit().putString("xiaomi", value).apply();
    }

    public static void setOppo(String value) {
        prefs().edit().putString("oppo", value).apply();
    }

    public static void setThree(String value) {
        prefs().edit().putString("three", value).apply();
    }
}
