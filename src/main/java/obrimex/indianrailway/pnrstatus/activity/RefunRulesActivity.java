/*
 * Loads the page named by the intent extra "url" into a WebView under the shared toolbar.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obrimex.indianrailway.pnrstatus.R;

/**
 * Shows the refund-rules page given in the extra "url".
 */
public class RefunRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setToolbar("Refund Rules");
        WebView ivWebview = (WebView) findViewById(R.id.ivWebview);
        // With its own WebViewClient set, links followed in the page load inside this WebView
        // rather than being handed to another app.
        ivWebview.setWebViewClient(new WebViewClient());
        ivWebview.loadUrl(getIntent().getStringExtra("url"));
    }
}
