/*
 * Shows one article. The URL comes from an ArticleModel in the intent, and a background thread
 * downloads and parses that page with Jsoup. It cuts the page down to the article body and passes
 * the HTML back to the main thread for the web view. The top bar is both the title bar and the
 * view used to post results to the main thread.
 */
package poster.picteredit.circle.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.entity.ArticleModel;
import poster.picteredit.circle.view.ProgressWebView;

public class ArticleDetailActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The launching intent must carry a Serializable ArticleModel under the key model; its url
        // field drives the whole page.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");

        loadArticle(model.url);
    }

    private void loadArticle(final String url) {
        showLoading("加载中...");
        // Runs the download on its own thread because Android rejects network access on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.connect(url).get();
                    // This is taken before the cleanup below, but the Elements hold live nodes of
                    // doc, so the edits still show when html() is called later.
                    Elements content = doc.getElementsByClass("single-content");
                    Elements imgs = doc.getElementsByTag("img");
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        // Makes every image in the page span the web view's width and keep its
                        // aspect ratio.
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements as = doc.getElementsByTag("a");
                    for (Element a : as) {
                        // Removing href leaves the link text visible but makes it inert inside the
                        // web view.
                        a.removeAttr("href");
                    }
                    Elements divs = doc.getElementsByClass("reply-read");
                    if (divs != null) {
                        divs.remove();
                    }

                    // Serializes only the inner HTML of the single-content elements, after all the
                    // edits above.
                    String html = content.html();
                    // View.post moves the work to the main thread, where hideLoading and the web
                    // view must be called.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }

}
