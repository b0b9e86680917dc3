package obrimex.indianrailway.pnrstatus.activity;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import obrimex.indianrailway.pnrstatus.R;

/**
 * Toolbar and two-fragment set-up shared by the screens that only join existing parts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Sets the toolbar as the action bar the way the other screens do: title font, title, and up
     * navigation that returns RESULT_OK.
     */
    protected void setToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows top above bottom in activity_fragments.
     */
    protected void setFragments(String title, Fragment top, Fragment bottom) {
        setContentView(R.layout.activity_fragments);
        setToolbar(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_top, top)
                .replace(R.id.frame_bottom, bottom).commit();
    }
}
