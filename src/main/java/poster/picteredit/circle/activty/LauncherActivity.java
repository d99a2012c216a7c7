/*
 * Runs the launch screen: it fetches a remote config, turns it into shared static ad flags on
 * AdSettings and AdActivity, and then opens MainActivity. The config comes from one of two request
 * paths, and both share retryCount. Each path ends in scheduleAdLoad, which waits 500 ms and calls
 * initAdSdk. If ads are closed, initAdSdk goes straight to MainActivity. Otherwise it starts the
 * analytics and ad SDKs and, when splashEnabled is set, loads a splash ad into mSplashContainer.
 * Every ad outcome (load failure, render failure, close) and every SDK failure leads to goToMain,
 * which starts MainActivity and finishes this screen.
 */
package poster.picteredit.circle.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.otiu.yaun.ijk.R;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import java.util.Map;

import poster.picteredit.circle.MainActivity;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.ad.AdScreenUtils;
import poster.picteredit.circle.ad.AdSdkManager;
import poster.picteredit.circle.ad.AdSettings;
import poster.picteredit.circle.base.BaseActivity;
import poster.picteredit.circle.entity.AdConfigModel;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled in by LauncherActivity_ViewBinding; it hosts the splash ad view and is cleared in
     * goToMain.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {

        // When the app is launched again while its task already exists, this activity is brought
        // to the front with this flag; it finishes at once, so the existing task resumes without
        // running the config and splash flow a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // These statics on AdActivity are reset on every real launch, so any ad-timing state left
        // from an earlier run in the same process does not carry over.
        AdActivity.lastShowTime = 0;
        AdActivity.lastCloseTime = 0;
        AdActivity.firstLaunch = true;

        // A config key of "1" or an empty code id selects the path that sends a fixed key and also
        // loads app-name and store values; any other key is sent as-is through
        // fetchConfigWithRetry.
        if ("1".equals(AdSettings.getConfigKey()) || TextUtils.isEmpty(AdSettings.getCodeId())) {
            fetchConfigAndInit();
        } else {

            fetchConfigWithRetry();
        }
    }

    private void fetchConfigWithRetry() {
        RxHttp rx = RxHttp.postForm("api/queryConfigByKey");


        rx.add("key", AdSettings.getConfigKey());


        // RxLife.toMain delivers the callbacks on the main thread and ties them to this activity's
        // lifecycle, so scheduleAdLoad's new Handler() is created on the main looper.
        rx.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {

            @Override
            public void onNext(AdConfigModel r) {

                if (r.getCode() == 200) {
                    Map<String, String> config = r.getObj();
                    if (config != null) {
                        String val = config.get(getString(R.string.channel));
                        String status = config.get("status");
                        // Ads are closed only when both conditions hold: status is "0" and the
                        // entry named by the channel string resource equals "2.0" (case ignored).
                        // A missing entry fails the equals checks, so it never closes ads here.
                        if ("0".equals(status) && "2.0".equalsIgnoreCase(val)) {
                            AdSettings.adClosed = true;
                        }
                        if (r.getCloseAd() == 1) {
                            AdSettings.adClosed = true;
                        }


                        // The server's vacation value is the default ad mode; an "adMode" entry of
                        // "1" to "5" overrides it, and any other value, including a missing one,
                        // keeps the default.
                        AdSettings.adMode = r.getVacation();

                        String mode = config.get("adMode");
                        if ("1".equals(mode)) {
                            AdSettings.adMode = 1;
                        } else if ("2".equals(mode)) {
                            AdSettings.adMode = 2;
                        } else if ("3".equals(mode)) {
                            AdSettings.adMode = 3;
                        } else if ("4".equals(mode)) {
                            AdSettings.adMode = 4;
                        } else if ("5".equals(mode)) {
                            AdSettings.adMode = 5;
                        }

                        String minutes = config.get("adDelay");
                        if (!TextUtils.isEmpty(minutes)) {
                            try {
                                int m = Integer.parseInt(minutes);
                                // Minutes become milliseconds, for example "3" gives 3 * 60 * 1000
                                // = 180000. A non-numeric value is caught and leaves adDelay
                                // unchanged.
                                AdActivity.adDelay = m * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        String orderNo = config.get("zol");
                        // && binds tighter than ||, so this reads (zol empty and adMode not 3) or
                        // ads not enabled. For example, zol empty with adMode 2 gives true; zol
                        // "x" with isAdEnabled() true gives false.
                        if (TextUtils.isEmpty(orderNo) && AdSettings.adMode != 3 || !AdSettings.isAdEnabled()) {
                            AdSettings.splashEnabled = true;
                        } else {
                            AdSettings.splashEnabled = false;
                        }
                    } else {
                        // Unlike the branch above, which can only set adClosed to true, a missing
                        // obj or a non-200 code assigns adClosed directly, so it becomes false
                        // unless closeAd is 1.
                        AdSettings.adClosed = r.getCloseAd() == 1;
                    }
                } else {
                    AdSettings.adClosed = r.getCloseAd() == 1;
                }
                scheduleAdLoad();
            }

            @Override
            public void onError(Throwable t) {
                // retryCount starts at 1, so errors at counts 1 and 2 retry and the third error
                // stops. That makes three requests in total before the flow moves on with whatever
                // flags are already set.
                if (retryCount > 2) {
                    scheduleAdLoad();
                } else {
                    retryCount++;
                    fetchConfigWithRetry();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * An empty code id forces ads closed, because there is nothing to load. The 500 ms delay runs
     * initAdSdk on the looper of the calling thread, which is the main thread here.
     */
    private void scheduleAdLoad() {
        if (TextUtils.isEmpty(AdSettings.getCodeId())) {
            AdSettings.adClosed = true;
        }

        new Handler().postDelayed(() -> {
            initAdSdk();
        }, 500);
    }

    private void initUmengSdk() {
        // Analytics starts only on the ads-open path, after the config has been handled, and
        // reports under the channel string resource.
        UMConfigure.init(this, AdSettings.UMENG_APP_KEY, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {

        if (AdSettings.adClosed) {
            goToMain();
        } else {

            initUmengSdk();
            Log.i("广告TAG", "开始初始化");
            AdSdkManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int i, String s) {
                    Log.i("广告TAG", "初始化失败");
                    AdSettings.adClosed = true;
                    // The SDK callback may arrive off the main thread, so navigation is posted to
                    // the UI thread.
                    runOnUiThread(() -> {
                        goToMain();
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // splashEnabled was set by the config handler. If no config arrived, it keeps
                    // whatever value it already had.
                    if (AdSettings.splashEnabled) {
                        loadSplashAd2();
                    } else {
                        runOnUiThread(() -> {
                            goToMain();
                        });
                    }
                }
            });
        }

    }


    private void loadSplashAd2() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);


        // The express size is given in dp: the screen width in dp, and the pixel height converted
        // to dp. The image size is given in raw pixels.
        int screenWidth = AdScreenUtils.getScreenWidth(this);
        int screenHeight = AdScreenUtils.getScreenHeight(this);
        float expressWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressHeight = AdScreenUtils.pxToDp(this, screenHeight);



        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.getCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();

        AdSdkManager.getAdManager().createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    // Nothing happens on load; the ad is shown only after its render succeeds.
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {

                        goToMain();

                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

                        if (csjSplashAd == null) {
                            return;
                        }
                        // The container is made visible only once a rendered ad exists, and the
                        // SDK draws into it.
                        mSplashContainer.setVisibility(View.VISIBLE);
                        csjSplashAd.showSplashView(mSplashContainer);

                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                Log.d("广告TAG", "onAdClicked");
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {

                                // Closing the ad, whether by skip or by timeout, is the normal
                                // route to the main screen.
                                goToMain();
                            }

                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                Log.d("广告TAG", "onAdShow");
                            }
                        });
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError p1) {
                        goToMain();
                    }
                }, 3500);
    }


    /**
     * This can be reached from several callbacks. mSplashContainer is null-checked because binding
     * may not have happened when initView finishes early.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }


    /**
     * Both fetch paths share this counter, so a retry on either path uses up the same budget of
     * two retries.
     */
    private int retryCount = 1;

    private void fetchConfigAndInit() {

        RxHttp rx = RxHttp.postForm("api/queryConfigByKey");

        // This path sends a fixed key instead of AdSettings.getConfigKey(), and it skips the
        // status/channel check used by fetchConfigWithRetry.
        rx.add("key", "com.otiu.yaun.ijk");

        rx.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {

            @Override
            public void onNext(AdConfigModel r) {

                if (r.getCode() == 200) {
                    Map<String, String> config = r.getObj();
                    if (config != null) {
                        // Each value is passed straight from the map, so a missing key hands null
                        // to its setter.
                        AdSettings.setAppName(config.get("appName"));
                        AdSettings.setHuawei(config.get("huawei"));
                        AdSettings.setVivo(config.get("vivo"));
                        AdSettings.setXiaomi(config.get("xiaomi"));
                        AdSettings.setOppo(config.get("oppo"));
                        AdSettings.setThree(config.get("three"));

                        if (r.getCloseAd() == 1) {
                            AdSettings.adClosed = true;
                        }

                        AdSettings.adMode = r.getVacation();

                        String mode = config.get("adMode");
                        if ("1".equals(mode)) {
                            AdSettings.adMode = 1;
                        } else if ("2".equals(mode)) {
                            AdSettings.adMode = 2;
                        } else if ("3".equals(mode)) {
                            AdSettings.adMode = 3;
                        } else if ("4".equals(mode)) {
                            AdSettings.adMode = 4;
                        } else if ("5".equals(mode)) {
                            AdSettings.adMode = 5;
                        }

                        String minutes = config.get("adDelay");
                        if (!TextUtils.isEmpty(minutes)) {
                            try {
                                int m = Integer.parseInt(minutes);
                                AdActivity.adDelay = m * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }


                        String orderNo = config.get("zol");
                        if (TextUtils.isEmpty(orderNo) && AdSettings.adMode != 3 || !AdSettings.isAdEnabled()) {
                            AdSettings.splashEnabled = true;
                        } else {
                            AdSettings.splashEnabled = false;
                        }
                    } else {
                        AdSettings.adClosed = r.getCloseAd() == 1;
                    }
                } else {
                    AdSettings.adClosed = r.getCloseAd() == 1;
                }
                scheduleAdLoad();
            }

            @Override
            public void onError(Throwable t) {
                if (retryCount > 2) {
                    scheduleAdLoad();
                } else {
                    retryCount++;
                    fetchConfigAndInit();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();

        // Passing zero animations removes the exit transition, so the switch to MainActivity shows
        // no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        // requestWindowFeature throws if a content view is already set, so both window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
