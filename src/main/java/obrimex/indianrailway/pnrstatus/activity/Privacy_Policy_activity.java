/*
 * Shows a privacy policy page in a full-screen WebView, with JavaScript on and a progress dialog
 * while the page loads. onCreate sets up the view and its client, then loads the address in
 * Obrimex_Const.PRIVACY_POLICY2. The client keeps every link tap inside the same view and shows
 * load errors in one reused alert.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obrimex.indianrailway.pnrstatus.R;

public class Privacy_Policy_activity extends Activity {
	private static final String TAG = "Main";
	private WebView webview;
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, as requestWindowFeature must come before
		// any content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.privacy_policy);
		webview = (WebView)this.findViewById(R.id.webview);

		webview.getSettings().setJavaScriptEnabled(true);

		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		final AlertDialog alertDialog;

		// One dialog is built once and reused: each error only rewrites its title and message.
		alertDialog = new AlertDialog.Builder(this).create();

		// Dismissed in onPageFinished, or in onDestroy when the screen closes first. The isShowing
		// check keeps repeated page loads from dismissing it twice.
		progressBar = ProgressDialog.show(Privacy_Policy_activity.this, "Please Wait...", "Loading...");

		// Web view client.
		webview.setWebViewClient(new WebViewClient() {

			// Loading the URL here and returning true keeps each tapped link in this WebView
			// instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.i(TAG, "Processing webview url click...");
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {

				Log.i(TAG, "Finished loading URL: " +url);
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e(TAG, "Error: " + description);
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				// The OK button has an empty listener, so pressing it only closes the alert.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});

		webview.loadUrl(Obrimex_Const.PRIVACY_POLICY2);
	}

	@Override
	public void onBackPressed() {
		// Calling finish after super makes sure the screen closes on back.
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}


}
