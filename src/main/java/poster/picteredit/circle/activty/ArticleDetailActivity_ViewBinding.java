package poster.picteredit.circle.activty;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import poster.picteredit.circle.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'",
                QMUITopBarLayout.class);
        target.webView = c.c(source, R.id.webView, "field 'webView'",
                ProgressWebView.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'",
                ViewGroup.class);
    }

}
