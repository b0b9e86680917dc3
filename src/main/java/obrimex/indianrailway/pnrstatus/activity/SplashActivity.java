/*
 * Shows the splash layout, then after 1500 ms starts TapToStartActivity and finishes itself so
 * that back does not return here.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import obrimex.indianrailway.pnrstatus.R;

/**
 * Launcher and reminder-notification target: shows briefly, then opens TapToStartActivity.
 */
public class SplashActivity extends AppCompatActivity {
    Handler second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread, so the delayed Runnable runs there too.
        second = new Handler();
        second.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, TapToStartActivity.class));
                finish();
            }
        }, 1500);
    }
}
