package obrimex.indianrailway.pnrstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import obrimex.indianrailway.pnrstatus.R;

/**
 * Start screen: the start button opens the home screen, the link opens the privacy policy.
 */
public class TapToStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);
        TextView tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
        tvPrivacy.setText(Html.fromHtml(Obrimex_Const.PRIVACY_POLICY));
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TapToStartActivity.this, Privacy_Policy_activity.class));
            }
        });
        findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finished here: Syn_MainActivity opens this screen again itself after its exit ad.
                startActivity(new Intent(TapToStartActivity.this, Syn_MainActivity.class));
                finish();
            }
        });
    }
}
