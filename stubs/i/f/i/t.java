/*
 * Replaces rxhttp.wrapper.param.RxHttpFormParam of RxHttp (not served), under the obfuscated name
 * the app calls: a POST with the added params as a form body.
 */
package i.f.i;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class t extends r {

    t(String url) {
        super(url);
    }

    @Override
    protected Request request(HttpUrl httpUrl) {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] param : params) {
            form.add(param[0], param[1]);
        }
        return new Request.Builder().url(httpUrl).post(form.build()).build();
    }
}
