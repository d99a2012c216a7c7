/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int "type"
 * extra that start() puts on the launching intent. initView reads that extra, configures the
 * WebView, sets the matching top bar title and calls one of two loaders. Each loader posts to
 * api/getPolicyInfo and loads the server page on code 200, or falls back to a bundled asset page
 * on any other code or on failure. After every page finishes loading, the page's setCompany and
 * textModify JavaScript functions are called with the company name and app name strings.
 */
package poster.picteredit.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import poster.picteredit.circle.base.BaseActivity;
import poster.picteredit.circle.entity.ApiConfig;
import poster.picteredit.circle.entity.ChannelIdConfig;
import poster.picteredit.circle.entity.PolicyInfoModel;

import rxhttp.wrapper.param.RxHttp;

/**
 *
 * 隐私政策
 *
 */

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;


    /**
     * type: 0 隐私政策  1：用户协议
     */
    public static void start(Context context, int type) {
        // Callers pass 0 for the privacy policy; any other value, not only 1, makes initView show
        // the user agreement.
        Intent intent=new Intent(context,PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, so the privacy policy is shown.
        int type=getIntent().getIntExtra("type", 0);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run the
        // page's functions.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The client is set before either loader runs, so the first loadUrl already triggers
        // onPageFinished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, whether remote or an asset fallback; the
                // callbacks ignore the returned value.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
        // For example type 1 or type 5 both take the else branch and show the user agreement.
        if (type==0){

            topBar.setTitle("隐私政策");

            loadPrivacyPolicy();

        }else {

            topBar.setTitle("用户协议");

            loadUserAgreement();

        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

    }

    private void loadPrivacyPolicy(){
        // The loading indicator stays up until onError or onComplete hides it.
        showLoading("加载中...");

        // The umengid value selects which document the server describes; loadUserAgreement differs
        // only in that value and its fallback asset.
        RxHttp
                .postForm("api/getPolicyInfo")
                .add("umengid","com.otiu.yaun.ijk")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel modelResult) {
                        System.out.println("onNext: " + modelResult);

                        // On code 200 the page path is appended to ApiConfig.baseUrl; any other
                        // code loads the bundled privacy page instead.
                        if (modelResult.getCode() == 200) {
                            webView.loadUrl(ApiConfig.baseUrl + modelResult.getObj().getPageUrl());
                        }
                        else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());

                        // A failed request gets the same local fallback, and loading is hidden
                        // here because onComplete does not follow onError.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        // Reached after onNext on success, so the indicator is hidden once the
                        // chosen page has started loading.
                        hideLoading();
                    }
                });
    }

    private void loadUserAgreement() {
        showLoading("加载中...");

        // Same request as loadPrivacyPolicy, but its umengid value asks for the user agreement.
        RxHttp
                .postForm("api/getPolicyInfo")
                .add("umengid","com.otiu.yaun.ijk.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel modelResult) {
                        System.out.println("onNext: " + modelResult);

                        if (modelResult.getCode() == 200) {
                            webView.loadUrl(ApiConfig.baseUrl + modelResult.getObj().getPageUrl());
                        }
                        else {
                            // A non-200 code falls back to the bundled user agreement page.
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());

                        // Network or parsing failures also fall back to the bundled agreement, and
                        // hide loading because onComplete will not run.
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });

    }

    /**
     * Registered as the top bar's back button listener; it simply closes the screen.
     */
    private void onBackClicked(View view) {
        finish();
    }
}
