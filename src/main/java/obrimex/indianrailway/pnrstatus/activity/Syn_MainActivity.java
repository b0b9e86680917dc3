/*
 * Hosts the main screen: a navigation drawer around a content frame that starts with HomeFragment.
 * init styles the toolbar title, wires the drawer, loads the fragment and, on Android M and up,
 * asks for phone-state and location permissions. Drawer items swap the fragment, share a store
 * link, open the about screen or open a link from resources. Back finishes normally and then tries
 * to show a StartApp ad, whose dismissal starts TapToStartActivity.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.fragment.HomeFragment;

public class Syn_MainActivity extends AppCompatActivity {

    DrawerLayout drawer;
    Toolbar toolbar;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    /**
     * Request code passed with the permission request. No result handler for it appears here.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    Handler second;
    Context mContext;
    Fragment newContent;
    /**
     * Built at field initialisation, before onCreate has run.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before the layout is set, so it is ready before any ad
        // use.
        StartAppSDK.init(this, Obrimex_Const.StartApp_id, true);
        setContentView(R.layout.activity_main);
        mContext = this;
        init();
    }


    /**
     * Only the toolbar's home icon is handled here: it opens the drawer. Every other item goes to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        drawer.openDrawer(Gravity.START);
        return true;
    }

    public void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // drawer and navigationView are assigned inside this loop, so it must run at least once
        // before the padding call below uses navigationView. The loop stops at the first TextView
        // whose text equals the activity title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            toolbar.setNavigationIcon(R.drawable.iv_toggle);
            setupDrawerContent(navigationView);
            View view = toolbar.getChildAt(i);
            if ((view instanceof TextView)) {
                TextView textView = (TextView) view;
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (textView.getText().equals(getTitle())) {
                    textView.setTypeface(myTypeface);
                    textView.setTextSize(18.0F);
                    break;
                }

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, top padding equal to the status bar height keeps the drawer
            // content clear of the status bar.
            navigationView.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        newContent = new HomeFragment();
        // The fragment is added with tag "main". The same tag is reused when the drawer swaps it
        // back in.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent, "main").commit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from Android M, so older versions skip this
            // step.
            Get_CameraAndStorage_Permission();
        }
    }

    private void setupDrawerContent(NavigationView navigationView) {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectDrawerItem(menuItem);
                return true;
            }
        });
    }


    /**
     * Every choice closes the drawer afterwards, including a repeat of the home item.
     */
    public void selectDrawerItem(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_wallpaper:
                // Reselecting home does nothing when HomeFragment is already the current content,
                // which avoids a needless replace.
                if ((newContent instanceof HomeFragment)) {
                    break;
                }
                newContent = new HomeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent, "main").commit();
                break;
            case R.id.nav_share:
                shareTextUrl();
                break;
            case R.id.nav_aboutus:
                startActivity(new Intent(this, AboutusActivity.class));
                break;

            case R.id.nav_likeus:
                String APP_PACKAGE_URL = getString(R.string.more_from_us);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(APP_PACKAGE_URL));
                startActivity(intent);
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns it in pixels, or 0 if the
     * resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // super runs first, so the activity begins finishing before the ad is requested.
        super.onBackPressed();
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                // TapToStartActivity starts only after the ad is hidden. If no ad is shown,
                // nothing is started.
                Intent intent = new Intent(Syn_MainActivity.this, TapToStartActivity.class);
                startActivity(intent);
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });

    }


    @TargetApi(Build.VERSION_CODES.M)
    private void Get_CameraAndStorage_Permission() {
        // listPermissionsNeeded collects every permission not yet granted. permissionsNotGranted
        // counts those that are not granted and have no rationale to show.
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> permissionsNotGranted = new ArrayList<>();
        if (!addPermission(listPermissionsNeeded, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNotGranted.add("Read Storage");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNotGranted.add("Cross location");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNotGranted.add("Fine location");
        }
        if (listPermissionsNeeded.size() > 0) {
            if (permissionsNotGranted.size() > 0) {
                // Both branches request the same array once, so the rationale count does not
                // change what is asked.
                for (int i = 0; i < 1; i++) {
                    requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            } else {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale should be shown. A
        // granted permission returns true and is not added to the list.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download " + getResources().getString(R.string.app_name) + " Application");
        // The shared link is built from this app's own package name.
        share.putExtra(Intent.EXTRA_TEXT, "Please Download Amazing Application :\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share link!"));
    }
}
