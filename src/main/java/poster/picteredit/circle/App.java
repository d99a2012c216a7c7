/*
 * Application subclass that keeps a static handle to itself and starts the app's libraries in
 * onCreate in a fixed order. It also resolves a cache directory and a save directory under the
 * public Pictures folder.
 */
package poster.picteredit.circle;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import lib.tools.config.GlobalConfig;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.R;

import poster.picteredit.circle.ad.AdSettings;
import poster.picteredit.circle.util.DatabaseCopier;
import poster.picteredit.circle.util.HttpInitializer;

public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public String getCachePath() {
        // getExternalCacheDir can return null when external storage is unavailable, so this falls
        // back to the internal cache directory.
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir == null || !externalCacheDir.exists()) {
            return getCacheDir().getAbsolutePath();
        } else {
            return externalCacheDir.getAbsolutePath();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the initializers that follow.
        MultiDex.install(this);
    }
    public String getPicturesDirectory() {
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String absolutePath = picturesDirectory.getAbsolutePath();
        CharSequence text = getText(R.string.app_name);
        // Builds Pictures/<app name string>. The directory is created if needed, and the result of
        // makeDirs is only printed.
        String str = absolutePath + "/" + ((Object) text);

        System.out.println(FileUtils.makeDirs(str));
        return str;
    }

    /**
     * Where finished pictures are saved: the app's folder under Pictures.
     */
    public String getSavePath() {
        return getPicturesDirectory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GlobalConfig.setEnabled(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.init(this);
        new DatabaseCopier().openDatabase(App.instance);
        // Only preInit is called here, with the key from AdSettings and the channel string
        // resource.
        UMConfigure.preInit(this, AdSettings.UMENG_APP_KEY, getString(com.otiu.yaun.ijk.R.string.channel));
    }
}
