package poster.picteredit.circle.util;

import android.app.Application;

import i.e_2;
import i.f.b.b;
import i.f.i.r;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Call this once before any request. The cookie and cache files are placed under the external
     * cache dir, which is null when external storage is unavailable. Connect, read and write each
     * time out after 10 seconds.
     */
    public static void init(Application application) {
        File cookie = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new i.f.e.a(cookie))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        r.o(okHttpClient);
        r.r(true, true);
        File cache = new File(application.getExternalCacheDir(), "RxHttpCache");
        e_2.h(cache, 100000L, b.REQUEST_NETWORK_FAILED_READ_CACHE);
        e_2.j("time");
    }

}
