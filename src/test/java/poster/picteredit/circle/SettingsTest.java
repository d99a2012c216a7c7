/*
 * Robolectric tests for the main screen's settings tab and the screens its rows open: the about
 * page, the two policy pages and the feedback form, plus the personalised-recommendation switch. A
 * TestServer is started before each test. Each screen is reached the way a user would reach it: a
 * fresh main screen, a tap on the row, then a new activity built from the intent that was
 * recorded. The policy tests follow the page address the app gets from the server, through the
 * rxhttp.hosts system property. One test points that property at its own LocalServer to check the
 * fallback to the bundled pages.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;
import poster.picteredit.circle.activty.AboutActivity;
import poster.picteredit.circle.activty.FeedbackActivity;
import poster.picteredit.circle.activty.PrivacyActivity;
import poster.picteredit.circle.ad.AdSdkManager;
import poster.picteredit.circle.entity.ApiConfig;
import poster.picteredit.circle.fragment.SettingFragment;
import rxhttp.wrapper.param.RxHttp;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub server that the app's requests in these tests are routed to.
        TestServer.start();
    }

    /** Taps a view; idling lets ButterKnife take the next tap. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** The settings tab of a newly started main screen. */
    private static View settingsTab(MainActivity main) {
        // Switches the main screen to the settings tab through the qib4 button. requireView throws
        // if the fragment has no view yet.
        return tab(main, main.qib4, SettingFragment.class).requireView();
    }

    /** Taps a row of the settings tab and starts the screen it asks for. */
    private static <T extends Activity> T open(int row, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settingsTab(main).findViewById(row).performClick();
        idle();
        // The rows start plain activities, not for-result ones, so the record is taken from the
        // plain list.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String title(Activity activity, int id) {
        // The top bar's id differs between screens, so the caller passes it.
        return ((QMUITopBarLayout) activity.findViewById(id)).getTopBar().getTitle().toString();
    }

    private static String tip() {
        // Reads the TextView that TestMedia.find returns from the latest dialog when no label is
        // given.
        return ((TextView) TestMedia.find(TestMedia.dialog(),
                TextView.class, null)).getText().toString();
    }

    private static int iconRes(ImageView view) {
        // The resource id the drawable was created from, as recorded by Robolectric's shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsTabShowsTitleAndUserLabel() {
        View tab = settingsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("我的", ((QMUITopBarLayout) tab.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        String label = ((TextView) tab.findViewById(R.id.tv_person)).getText().toString();
        // The user label must be the fixed prefix followed by one to three digits.
        assertTrue(label, label.matches("用户\\d{1,3}"));
    }

    @Test
    public void personalisedSwitchFlipsTheSettingAndKeepsItAfterARestart() {
        ImageView toggle = settingsTab(Robolectric.buildActivity(MainActivity.class).setup().get())
                .findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The switch starts in the on state.
        assertEquals(R.mipmap.icon_set_notice_open, iconRes(toggle));
        click(toggle);
        assertFalse(AdSdkManager.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_close, iconRes(toggle));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());

        // A second main screen stands in for a restart. It must read the saved off state and show
        // the closed icon.
        ImageView restarted = settingsTab(Robolectric.buildActivity(MainActivity.class).setup().get())
                .findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, iconRes(restarted));
        click(restarted);
        // The test switches the setting back on, so it ends in the same state it started in.
        assertTrue(AdSdkManager.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, iconRes(restarted));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTitleAndVersionAndBackCloses() {
        AboutActivity about = open(R.id.layoutAbout, AboutActivity.class);
        assertEquals("关于我们", title(about, R.id.topBar));
        assertEquals("V2.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        // The top bar's back item must finish the screen.
        about.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(about.isFinishing());
    }

    /** Opens a policy page from its settings row and waits until the WebView was given a URL. */
    private static ShadowWebView policy(int row, String title) throws InterruptedException {
        PrivacyActivity page = open(row, PrivacyActivity.class);
        assertEquals(title, title(page, R.id.topbar));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        // Waits up to 250 rounds of 20 ms for the page address, which arrives from a network
        // answer off the main thread.
        for (int i = 0; i < 250 && web.getLastLoadedUrl() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        // The last dialog shown is the loading indicator, hidden once the answer is in.
        assertEquals("加载中...", tip());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The page finishes loading, as the browser engine would report it.
        web.getWebViewClient().onPageFinished((WebView) page.findViewById(R.id.webView), web.getLastLoadedUrl());
        assertEquals("textModify('海报拼图编辑')", web.getLastEvaluatedJavascript());
        return web;
    }

    @Test
    public void policyPagesLoadThePageTheServerNames() throws Exception {
        String[][] pages = {{"隐私政策", "page/privacy_policy.html"}, {"用户协议", "page/user_agreement.html"}};
        int[] rows = {R.id.layoutPrivacy, R.id.policy};
        // Row i pairs with pages[i]: the first row opens the privacy page and the second opens the
        // agreement page.
        for (int i = 0; i < 2; i++) {
            String url = policy(rows[i], pages[i][0]).getLastLoadedUrl();
            // The loaded address must be the configured base URL followed by the pageUrl that the
            // server's answer names.
            assertEquals(ApiConfig.baseUrl + pages[i][1], url);
            // The page the WebView is given, fetched from the local server through the hosts setting.
            String html = RxHttp.get(url).asString().blockingFirst();
            assertTrue(html, html.contains(pages[i][0]) && html.contains("function setCompany")
                    && html.contains("function textModify"));
        }
    }

    @Test
    public void policyPagesFallBackToTheBundledOnesOnAnotherCodeOrNoAnswer() throws Exception {
        // A temporary data directory whose getPolicyInfo answer for this app has code 500, while
        // still naming a pageUrl, so the test checks that the code decides and not the presence of
        // a page.
        File data = Files.createTempDirectory("policy").toFile();
        new File(data, "getPolicyInfo").mkdir();
        Files.writeString(new File(data, "getPolicyInfo/com.otiu.yaun.ijk.json").toPath(),
                "{\"code\":500,\"msg\":\"error\",\"obj\":{\"pageUrl\":\"page/privacy_policy.html\"}}");
        // Port 0 lets the system choose a free port, which is then read back for the hosts
        // mapping.
        HttpServer server = LocalServer.start(0, data);
        String hosts = System.getProperty("rxhttp.hosts");
        // The previous mapping is saved so the finally block can restore it and the server can be
        // stopped even when an assertion fails.
        System.setProperty("rxhttp.hosts", "203.0.113.10=127.0.0.1:" + server.getAddress().getPort());
        try {
            assertEquals("file:///android_asset/privacy_policy.html", policy(R.id.layoutPrivacy, "隐私政策").getLastLoadedUrl());
            // No data for the agreement: the server answers 404.
            assertEquals("file:///android_asset/user_agreement.html", policy(R.id.policy, "用户协议").getLastLoadedUrl());
        } finally {
            System.setProperty("rxhttp.hosts", hosts);
            server.stop(0);
        }
        // The bundled pages must carry the same two script functions that the page-finished
        // callback relies on.
        for (String page : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            String html = new String(App.getInstance().getAssets().open(page).readAllBytes(), "UTF-8");
            assertTrue(page, html.contains("function setCompany") && html.contains("function textModify")
                    && html.contains("<h2>一、"));
        }
    }

    @Test
    public void feedbackSelectsOneTabAndSubmitsOnlyWithPhoneAndAdvice() {
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        TextView[] tabs = {feedback.findViewById(R.id.qtv1), feedback.findViewById(R.id.qtv2), feedback.findViewById(R.id.qtv3)};
        // Tabs are picked in the order 1, 2, 0. (pick + 1) % 3 and (pick + 2) % 3 are the other
        // two tabs. For pick 2 they are tabs 0 and 1, which must share one text colour and the
        // normal background, while the picked tab differs.
        for (int pick : new int[]{1, 2, 0}) {
            click(tabs[pick]);
            TextView a = tabs[(pick + 1) % 3], b = tabs[(pick + 2) % 3];
            assertEquals(a.getCurrentTextColor(), b.getCurrentTextColor());
            assertNotEquals(a.getCurrentTextColor(), tabs[pick].getCurrentTextColor());
            assertEquals(R.mipmap.advice_qtv_sel, shadowOf(tabs[pick].getBackground()).getCreatedFromResId());
            assertEquals(R.mipmap.advice_qtv_nor, shadowOf(a.getBackground()).getCreatedFromResId());
            assertEquals(R.mipmap.advice_qtv_nor, shadowOf(b.getBackground()).getCreatedFromResId());
        }
        EditText advice = feedback.findViewById(R.id.et_advice);
        EditText phone = feedback.findViewById(R.id.et_phone);
        View submit = feedback.findViewById(R.id.qib_submit);
        // Advice alone, and then phone alone, must each be refused with the same tip and leave the
        // screen open.
        advice.setText("拼图能多几个模板");
        click(submit);
        assertEquals("请先填写意见或者联系方式", tip());
        assertFalse(feedback.isFinishing());
        advice.setText("");
        phone.setText("13800000000");
        click(submit);
        assertEquals("请先填写意见或者联系方式", tip());
        assertFalse(feedback.isFinishing());

        // With both fields filled, submitting succeeds, clears the advice field and closes the
        // screen.
        advice.setText("拼图能多几个模板");
        click(submit);
        assertEquals("提交成功", tip());
        assertEquals("", advice.getText().toString());
        assertTrue(feedback.isFinishing());
    }
}
