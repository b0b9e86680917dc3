/*
 * Shows one drawable, whose resource id comes from the "img" Intent extra, full screen in a
 * TouchImageView that zooms up to four times.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.app.Activity;
import android.os.Bundle;

import obrimex.indianrailway.pnrstatus.utils.TouchImageView;

public class SeatMapImageActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int img = getIntent().getIntExtra("img", 0);
        TouchImageView imageView = new TouchImageView(this);
        imageView.setImageResource(img);
        imageView.setMaxZoom(4f);
        setContentView(imageView);
    }
}
