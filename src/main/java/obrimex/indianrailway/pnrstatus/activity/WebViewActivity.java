/*
 * Shows a fixed website inside a WebView below a toolbar titled "IRCTC", with JavaScript and zoom
 * controls turned on. CustomWebViewClient keeps every followed link inside the same WebView. The
 * toolbar's Up button returns RESULT_OK and closes the screen.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import obrimex.indianrailway.pnrstatus.R;

public class WebViewActivity extends AppCompatActivity {
    Toolbar toolbar;
    WebView ivWebview;
    Handler second;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        init();
    }

    public void init(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Gives the toolbar TextView showing the activity title the light font at 18sp, stopping
        // at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("IRCTC");

        ivWebview = (WebView)findViewById(R.id.ivWebview);
        ivWebview.setWebViewClient(new CustomWebViewClient());
        WebSettings webSettings = ivWebview.getSettings();
        // JavaScript is turned on so the site's scripts run; WebView leaves it off by default.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        ivWebview.loadUrl("https://www.irctc.co.in");
    }

    /**
     * Loads each requested URL in this same WebView and returns true, which tells WebView the
     * request is handled. Links therefore never open in another app.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
