/*
 * Replaces rxhttp.wrapper.param.RxHttpNoBodyParam of RxHttp (not served): a GET with the added
 * params in the query.
 */
package rxhttp.wrapper.param;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp {

    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    protected Request request(HttpUrl httpUrl) {
        HttpUrl.Builder query = httpUrl.newBuilder();
        for (String[] param : params) {
            query.addQueryParameter(param[0], param[1]);
        }
        return new Request.Builder().url(query.build()).get().build();
    }
}
