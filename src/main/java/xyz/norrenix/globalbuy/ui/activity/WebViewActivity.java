/*
 * Shows one web page inside the app, with the URL and title taken from the extras whose keys are
 * "WEB_URL" and "TITLE". BaseActivity calls initViews before initData, so the WebView is
 * configured before the page loads. The back key walks the page history first, while the top-left
 * icon closes the screen at once.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

/**
 * Shows the page of the WEB_URL extra under the TITLE extra. Links open in the same view; back
 * goes back in the page history before it closes the screen.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_WEB_URL = "WEB_URL";
    public static final String EXTRA_TITLE = "TITLE";

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled for whatever page the extra points to.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ((TextView) findViewById(R.id.centerItemTv)).setText(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(EXTRA_WEB_URL);
        // A missing URL leaves a blank page under the title.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.leftItemIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, back twice returns to the first page and a third
        // press closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's resources before the activity goes away; the view must not
        // be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
