/*
 * Robolectric tests that drive the app's start and navigation screens: the splash to home chain,
 * the seven home cards, the navigation drawer items, the privacy policy page, back on the home
 * screen and the permission request made at launch. Three of the six tests build Syn_MainActivity
 * through main(). That helper empties the started-activity queue after setup, so a later
 * getNextStartedActivity sees only what the test's own click started. Timed work is moved forward
 * by idling the main Looper, either for a fixed duration or until its queue is empty, before views
 * or started intents are checked.
 */
package obrimex.indianrailway.pnrstatus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import obrimex.indianrailway.pnrstatus.activity.AboutusActivity;
import obrimex.indianrailway.pnrstatus.activity.Obrimex_Const;
import obrimex.indianrailway.pnrstatus.activity.PNRActivity;
import obrimex.indianrailway.pnrstatus.activity.Privacy_Policy_activity;
import obrimex.indianrailway.pnrstatus.activity.RunningStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.SearchTrainActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatCalendarActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatMapActivity;
import obrimex.indianrailway.pnrstatus.activity.SplashActivity;
import obrimex.indianrailway.pnrstatus.activity.StationStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Syn_MainActivity;
import obrimex.indianrailway.pnrstatus.activity.TapToStartActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainDetailActivity;
import obrimex.indianrailway.pnrstatus.fragment.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-6: the start chain, the home cards, the drawer, the privacy policy, back on the main
 * screen and the permissions asked at start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndNavigationTest {

    /** The home screen, with the permission request it starts at once put aside. */
    private Syn_MainActivity main() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views, drawer and action bar exist before any click.
        Syn_MainActivity main = Robolectric.buildActivity(Syn_MainActivity.class).setup().get();
        // Drops every start queued while the screen came up, so a null from getNextStartedActivity
        // later means the test's own action started nothing.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void splashLeadsThroughTheStartScreenToTheHomeScreen() throws Exception {
        // The splash gets a Reminder_ID extra of "3". What follows checks only that the splash
        // finishes and leads on to the start screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("Reminder_ID", "3")).setup().get();
        // Moving the main Looper clock forward two seconds runs the splash's timed step, after
        // which the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        TapToStartActivity start = AppRun.next(splash);
        // Tapping tvStart on the start screen is the step that leads to Syn_MainActivity.
        start.findViewById(R.id.tvStart).performClick();
        Syn_MainActivity main = AppRun.next(start);
        // Idling lets the posted fragment transaction commit, so content_frame holds HomeFragment
        // when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // The seven card ids, in the same order eachHomeCardOpensItsScreen uses. Each must be a
        // CardView on the home screen.
        int[] cards = {R.id.lout_pnr, R.id.lout_search, R.id.lout_train, R.id.lout_running,
                R.id.lout_seat_calender, R.id.lout_seat_map, R.id.lout_station_status};
        for (int card : cards) {
            assertTrue(main.findViewById(card) instanceof CardView);
        }
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertNotNull(main.getSupportActionBar());
    }

    @Test
    public void eachHomeCardOpensItsScreen() throws Exception {
        Syn_MainActivity main = main();
        shadowOf(Looper.getMainLooper()).idle();
        int[] cards = {R.id.lout_pnr, R.id.lout_search, R.id.lout_train, R.id.lout_running,
                R.id.lout_seat_calender, R.id.lout_seat_map, R.id.lout_station_status};
        // screens[i] is the activity that a click on cards[i] must open, so the two arrays have to
        // keep the same length and order.
        Class<?>[] screens = {PNRActivity.class, SearchTrainActivity.class, TrainDetailActivity.class,
                RunningStatusActivity.class, SeatCalendarActivity.class, SeatMapActivity.class,
                StationStatusActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            Activity screen = AppRun.next(main);
            assertEquals(screens[i], screen.getClass());
        }
    }

    @Test
    public void drawerItemsShareAboutAndMoreApps() throws Exception {
        Syn_MainActivity main = main();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(main);

        // selectDrawerItem is called directly with the item looked up in nav_view's menu, rather
        // than through a tap on the open drawer.
        main.selectDrawerItem(menuItem(main, R.id.nav_share));
        Intent chooser = shadow.getNextStartedActivity();
        // Share goes through a chooser. The real share intent sits in the chooser's EXTRA_INTENT,
        // and its text must carry the app's store details id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=obrimex.indianrailway.pnrstatus"));

        main.selectDrawerItem(menuItem(main, R.id.nav_aboutus));
        assertEquals(AboutusActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.selectDrawerItem(menuItem(main, R.id.nav_likeus));
        Intent like = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        // The more-apps entry opens the more_from_us string as its data URI with ACTION_VIEW.
        assertEquals(main.getString(R.string.more_from_us), like.getDataString());

        main.selectDrawerItem(menuItem(main, R.id.nav_wallpaper));
        // nav_wallpaper starts no screen, and the drawer must still end up closed on the START
        // side.
        assertNull(shadow.getNextStartedActivity());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
    }

    /**
     * Looks up a drawer item by id in nav_view's menu. findItem returns null for an id that is not
     * in the menu, and selectDrawerItem would then receive that null.
     */
    private static android.view.MenuItem menuItem(Syn_MainActivity main, int id) {
        android.support.design.widget.NavigationView nav = main.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(id);
    }

    @Test
    public void privacyLinkOpensThePolicyPage() throws Exception {
        // Built directly, not through main(), because the privacy link lives on
        // TapToStartActivity.
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        start.findViewById(R.id.tvPrivacy).performClick();
        // The intent queued by the click is handed to a new Privacy_Policy_activity, so the policy
        // screen sees the extras the start screen sent.
        ActivityController<Privacy_Policy_activity> policy = Robolectric.buildActivity(Privacy_Policy_activity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        WebView webView = policy.get().findViewById(R.id.webview);
        // getLastLoadedUrl on the shadow WebView reports the URL last passed to loadUrl, which
        // must be PRIVACY_POLICY2.
        assertEquals(Obrimex_Const.PRIVACY_POLICY2, shadowOf(webView).getLastLoadedUrl());
        // closed before the page finished loading: the loader closes with the screen
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader is the latest dialog shown, and it is still up because no page-finished
        // callback has run yet.
        assertTrue(loader.isShowing());
        // Taking the controller through pause, stop and destroy is what must dismiss the loader.
        policy.pause().stop().destroy();
        assertFalse(loader.isShowing());
    }

    @Test
    public void backFinishesTheMainScreenAndOpensNothingWhenNoAdShows() {
        Syn_MainActivity main = main();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // main() cleared the launch-time starts, so null here means back itself started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startAsksForPhoneAndLocationPermissions() {
        // Not built through main(), because this test reads the permission request made during
        // setup.
        Syn_MainActivity main = Robolectric.buildActivity(Syn_MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code must be 124, and the three permissions must come in exactly this order,
        // because list equality is order-sensitive.
        assertEquals(124, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
    }
}
