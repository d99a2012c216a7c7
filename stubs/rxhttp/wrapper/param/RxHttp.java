/*
 * Replaces rxhttp.wrapper.param.RxHttp of RxHttp (not served; the app's build generates it). Real
 * HTTP over OkHttp; answers come as RxJava 3 Observables on an io thread (RxLife.toMain moves them
 * to the main thread).
 *
 * Relative paths resolve against the app's default domain, entity.ApiConfig.baseUrl.
 *
 * Setting: the Java system property "rxhttp.hosts" points hosts at other machines, e.g.
 *   -Drxhttp.hosts=203.0.113.10=127.0.0.1:8080,aip.baidubce.com=127.0.0.1:8080
 * Format: comma-separated host=host:port pairs. A request whose host equals the left side is sent
 * to the right side over plain http, with its path and query unchanged. Without the property
 * every URL is left as it is.
 */
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import poster.picteredit.circle.entity.ApiConfig;

import rxhttp.RxHttpPlugins;

public abstract class RxHttp {

    private static OkHttpClient client = withHosts(new OkHttpClient.Builder());
    private static boolean debug;

    protected final String url;
    protected final List<String[]> params = new ArrayList<>();

    protected RxHttp(String url) {
        this.url = url;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static void init(OkHttpClient okHttpClient) {
        client = withHosts(okHttpClient.newBuilder());
    }

    /** With debug set, logs each request and answer. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public RxHttp add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    /** The JSON answer parsed by Gson. */
    public <T> Observable<T> asClass(Class<T> type) {
        return asString().map(body -> new Gson().fromJson(body, type));
    }

    public Observable<String> asString() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io());
    }

    protected abstract Request request(HttpUrl httpUrl);

    private String execute() throws Exception {
        HttpUrl httpUrl = HttpUrl.get(ApiConfig.baseUrl).resolve(url);
        if (httpUrl == null) {
            throw new IOException("Bad url: " + url);
        }
        File cacheFile = RxHttpPlugins.cacheFile(cacheKey(httpUrl));
        try (Response response = client.newCall(request(httpUrl)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + httpUrl);
            }
            String body = response.body().string();
            if (debug) {
                Log.d("RxHttp", httpUrl + " " + params.size() + " params -> " + body);
            }
            if (cacheFile != null) {
                RxHttpPlugins.store(cacheFile, body);
            }
            return body;
        } catch (IOException ex) {
            // REQUEST_NETWORK_FAILED_READ_CACHE: a failed request answers from the cache if it holds one.
            if (cacheFile != null && cacheFile.exists()) {
                return new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
            }
            throw ex;
        }
    }

    private String cacheKey(HttpUrl httpUrl) throws Exception {
        StringBuilder key = new StringBuilder(getClass().getSimpleName()).append(httpUrl);
        for (String[] param : params) {
            if (!RxHttpPlugins.isExcluded(param[0])) {
                key.append('&').append(param[0]).append('=').append(param[1]);
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static OkHttpClient withHosts(OkHttpClient.Builder builder) {
        return builder.addInterceptor(RxHttp::rewriteHost).build();
    }

    private static Response rewriteHost(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String hosts = System.getProperty("rxhttp.hosts");
        if (hosts != null) {
            for (String entry : hosts.split(",")) {
                int eq = entry.indexOf('=');
                if (eq > 0 && entry.substring(0, eq).trim().equalsIgnoreCase(request.url().host())) {
                    HttpUrl target = HttpUrl.get("http://" + entry.substring(eq + 1).trim() + "/");
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme("http").host(target.host()).port(target.port()).build()).build();
                    break;
                }
            }
        }
        return chain.proceed(request);
    }
}
