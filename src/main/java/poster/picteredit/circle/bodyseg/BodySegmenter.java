/*
 * Removes an image's background through two chained Baidu AI cloud HTTP calls. An OAuth
 * client-credentials request returns an access token. That token then goes with a form post of the
 * base64-encoded image to the body segmentation endpoint. Through RxLife, both responses arrive on
 * the main thread and are dropped when the lifecycle owner ends. The caller's callback gets either
 * the foreground string from the second response or a short error message.
 */
package poster.picteredit.circle.bodyseg;

import androidx.lifecycle.LifecycleOwner;

import com.quexin.pickmedialib.MediaFileUtils;
import com.rxjava.rxlife.RxLife;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class BodySegmenter {

    public static void removeBackground(LifecycleOwner owner, BodySegCallback callback, String filePath) {
        // Reuses BodySegCallback for the token step; here onSuccess carries the access token, not
        // a foreground.
        requestAccessToken(owner, new BodySegCallback() {

            @Override
            public void onSuccess(String accessToken) {
                requestBodySeg(owner, callback, filePath, accessToken);
            }

            @Override
            public void onError(String msg) {
                // Every token failure is reported with this one message; the more specific text
                // from requestAccessToken is not passed on.
                callback.onError("request bodySeg error");
            }
        });
    }

    private static void requestAccessToken(LifecycleOwner owner, BodySegCallback callback) {
        String url = "https://aip.baidubce.com/oauth/2.0/token";
        RxHttp request = RxHttp.get(url);
        request.add("grant_type", "client_credentials");
        request.add("client_id", "YOUR_CLIENT_ID");
        request.add("client_secret", "YOUR_CLIENT_SECRET");

        // RxLife.toMain delivers onNext on the main thread and disposes the request when the
        // owner's lifecycle ends, so no callback runs after that.
        request.asString().to(RxLife.toMain(owner)).subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<String>() {
            @Override
            public void onNext(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when the response has no access_token, as with an error
                    // body; that lands in the catch and is reported as an error.
                    String accessToken = jsonObject.getString("access_token");
                    if (callback != null) {
                        callback.onSuccess(accessToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("accessToken is null");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError("request accessToken error");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static void requestBodySeg(LifecycleOwner owner, BodySegCallback callback, String filePath, String accessToken) {
        try {
            // Null means the file could not be read; no request is sent then.
            byte[] imgData = MediaFileUtils.readBytes(filePath);
            if (imgData == null) {
                if (callback != null) {
                    callback.onError("File error");
                }
                return;
            }
            String bodySegUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg";
            RxHttp request = RxHttp.postForm(bodySegUrl);
            request.add("access_token", accessToken);
            request.add("type", "foreground");
            // The image travels in the form body as base64 text, which makes the payload about a
            // third larger than the file.
            String base64Data = Base64Util.encode(imgData);
            request.add("image", base64Data);

            request.asString().to(RxLife.toMain(owner)).subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<String>() {
                @Override
                public void onNext(String response) {
                    try {
                        System.out.println(response);
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the foreground field is read; a response without it throws and is
                        // reported through onError.
                        String foreground = jsonObject.getString("foreground");
                        if (callback != null) {
                            callback.onSuccess(foreground);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("request body_seg is null");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("request body_seg error");
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // Exceptions from reading or encoding end here: they are printed and no callback is
            // called.
            e.printStackTrace();
        }
    }

}
