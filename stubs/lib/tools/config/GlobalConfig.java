/*
 * Replaces lib.tools.config.GlobalConfig of the lib.tools helper library (not served): holds the
 * library's global on/off switch, which App turns on at start.
 */
package lib.tools.config;

public final class GlobalConfig {

    private static boolean enabled;

    private GlobalConfig() {
    }

    public static void setEnabled(boolean enabled) {
        GlobalConfig.enabled = enabled;
    }
}
