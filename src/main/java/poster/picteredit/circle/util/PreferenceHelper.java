/*
 * Wraps one named private SharedPreferences file for reading and writing ints and booleans, and
 * shows a fixed network-busy toast with the same Context. Each call fetches the preferences from
 * the Context again instead of keeping them.
 */
package poster.picteredit.circle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PreferenceHelper {

    private final Context context;
    private final String prefName;

    public PreferenceHelper(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public int getInt2(String key, int def) {
        SharedPreferences preferences = getPreferences();
        return preferences.getInt(key, def);
    }

    public boolean getBoolean2(String key, boolean def) {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean(key, def);
    }

    /**
     * apply updates memory at once and writes to disk in the background. A following getInt2 sees
     * the value, but nothing reports a failed disk write.
     */
    public void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public void showBusyToast() {
        Toast.makeText(context, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }

}
