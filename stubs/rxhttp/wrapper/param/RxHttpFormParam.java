/*
 * Replaces rxhttp.wrapper.param.RxHttpFormParam of RxHttp (not served): a POST with the added
 * params as a form body.
 */
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp {

    RxHttpFormParam(String url) {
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
