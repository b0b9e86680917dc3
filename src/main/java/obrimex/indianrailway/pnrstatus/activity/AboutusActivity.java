/*
 * Shows the app name and the installed version in a screen with the shared toolbar.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import obrimex.indianrailway.pnrstatus.R;

/**
 * The app's name and version, from the drawer's About us item.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setToolbar("About us");
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.app_name);
        // The version comes from this package's own PackageInfo; if the lookup throws
        // NameNotFoundException, only the stack trace is printed and the version text is left
        // unset.
        try {
            ((TextView) findViewById(R.id.tvVersion)).setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
