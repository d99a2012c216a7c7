/*
 * Pins a horizontal ProgressBar, full width and 3 dp high, at the top-left of the WebView, and
 * installs a WebChromeClient that feeds it the page's load progress.
 */
package poster.picteredit.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge, shown while a page loads.
 */
public class ProgressWebView extends WebView {

    private static final int BAR_DP = 3;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (BAR_DP * getResources().getDisplayMetrics().density);
        // WebView lays out its children as an AbsoluteLayout, so x and y are given explicitly as
        // 0, 0.
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // A later setWebChromeClient call on this view replaces this client, and the bar then
        // stops following progress.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a new load reports less.
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
