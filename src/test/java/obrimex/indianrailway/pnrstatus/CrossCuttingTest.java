/*
 * Robolectric tests for behaviour shared across screens: lookups made with no active network,
 * server answers that report Status false or fail outright, the house-ad loader and its click
 * counter, and the custom views' fonts, drawing and measuring. Each test builds real activities,
 * drives them by clicking views, and uses AppRun helpers to wait for background work to finish.
 * Tests that change static state (Constant.SEARCH_TRAIN, HeliInitAd.arrAdInter) restore it in
 * finally blocks so later tests start from the defaults. The find helper walks a view tree and
 * collects the custom views each test checks.
 */
package obrimex.indianrailway.pnrstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.heliinteradlib.HeliInitAd;
import com.example.heliinteradlib.InterItems;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import obrimex.indianrailway.pnrstatus.activity.AboutusActivity;
import obrimex.indianrailway.pnrstatus.activity.PNRActivity;
import obrimex.indianrailway.pnrstatus.activity.RunningStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.SearchedTrainListActivity;
import obrimex.indianrailway.pnrstatus.activity.StationStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Syn_MainActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainDetailActivity;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.utils.CircularTextView;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.FontText;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SquareLayout;

import static obrimex.indianrailway.pnrstatus.AppRun.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 28-31: no connection, a request that fails or answers Status false, the house-ad library
 * and the custom views the layouts use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h2400dp")
public class CrossCuttingTest {
    /**
     * The ad expected first when none of the ad apps is installed; the click test also counts
     * clicks for this package and expects its store page to open.
     */
    private static final String AD_PACKAGE = "com.example.housead.ticketsaver";

    /**
     * Runs once before any test in the class, so every lookup below has a server to reach.
     */
    @BeforeClass
    public static void server() {
        stubs.railapi.RailApiServer.ensureStarted();
    }

    @Test
    public void withoutAConnectionEachLookupOnlyShowsTheDataConnectionMessage() throws Exception {
        // A valid 10-digit PNR keeps input validation from producing its own toast, so only the
        // missing connection can refuse the lookup.
        PNRActivity pnr = Robolectric.buildActivity(PNRActivity.class).setup().get();
        ((EditText) pnr.findViewById(R.id.etPnr)).setText("4512378901");
        TrainDetailActivity train = Robolectric.buildActivity(TrainDetailActivity.class).setup().get();
        // Each screen gets a filled field through pick for the same reason, so the Go or Search
        // click is not refused for empty input.
        pick(train, R.id.etTrainName, 0);
        StationStatusActivity station = Robolectric.buildActivity(StationStatusActivity.class).setup().get();
        pick(station, R.id.etStation, 0);
        RunningStatusActivity running = Robolectric.buildActivity(RunningStatusActivity.class).setup().get();
        pick(running, R.id.etTrainName, 0);
        Activity[] screens = {pnr, train, station, running};
        // Matched by index to screens: each entry is the button that starts that screen's lookup.
        int[] buttons = {R.id.tvGo, R.id.tvSearch, R.id.tvGo, R.id.tvSearch};
        for (int i = 0; i < screens.length; i++) {
            // Network info is cleared on both the application context and the activity, so the
            // screen finds no connection whichever context it asks.
            for (Context c : new Context[]{screens[i].getApplicationContext(), screens[i]}) {
                shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            // Resetting here makes the count below reflect only this screen's click.
            ShadowToast.reset();
            screens[i].findViewById(buttons[i]).performClick();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(pnr.getString(R.string.data_connection), ShadowToast.getTextOfLatestToast());
            // Running queued main-thread work first lets any activity start it posts be recorded
            // before the check that none was started.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
        // No screen opened a loader dialog, which shows the connection check runs before any
        // request starts.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aStatusFalseAnswerClosesTheLoaderAndShowsItsMessageAndAFailureJustClosesIt() throws Exception {
        // a train kept in the live history that the server no longer holds
        RouteData gone = new RouteData();
        // The server holds no train with this number, so the lookup gets a Status false answer.
        gone.setTrainNumber("99999");
        gone.setTrainName("Withdrawn Express");
        // Stored as a one-entry JSON list, which the running-status screen shows as its first
        // history row.
        PrefUtils.setLiveTrainInfo(RuntimeEnvironment.getApplication(), new Gson().toJson(Collections.singletonList(gone)));
        RunningStatusActivity history = Robolectric.buildActivity(RunningStatusActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears starts made during setup, so the null check below sees only what the tap started.
        shadowOf(history).clearNextStartedActivities();
        AppRun.row(history, R.id.historyList, 0).findViewById(R.id.lout_main).performClick();
        AppRun.awaitToast("Train not found: 99999");
        // The loader dialog was shown and has been dismissed by the time the message appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(history).getNextStartedActivity());

        // Saved so the finally block can restore this static URL, which other tests also read.
        String api = Constant.SEARCH_TRAIN;
        try {
            final RunningStatusActivity running = Robolectric.buildActivity(RunningStatusActivity.class).setup().get();
            pick(running, R.id.etTrainName, 0);
            Constant.SEARCH_TRAIN = api.replace("/base/api/rail3x/", "/missing/"); // answers 404
            ShadowToast.reset();
            // The count before the click lets the wait detect exactly one new dialog that has
            // already closed.
            int dialogs = ShadowDialog.getShownDialogs().size();
            running.findViewById(R.id.tvSearch).performClick();
            AppRun.waitFor(() -> ShadowDialog.getShownDialogs().size() == dialogs + 1 && !ShadowDialog.getLatestDialog().isShowing());
            // A failed request shows no toast and starts nothing; the loader dialog simply closes.
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(shadowOf(running).getNextStartedActivity());
            // The live history still holds only the single entry stored above, so nothing was
            // saved for the failed search.
            assertEquals(1, new Gson().fromJson(PrefUtils.getLiveTrainInfo(running), List.class).size());
        } finally {
            Constant.SEARCH_TRAIN = api;
        }
    }

    @Test
    public void houseAdLoadsWithItsImageOrReportsAnErrorAndAClickOpensTheStoreAndIsCounted() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        // Holds each callback result in arrival order: a copied list of InterItems on success, the
        // error string on failure.
        final List<Object> results = new ArrayList<>();
        HeliInitAd ad = new HeliInitAd(activity);
        ad.setHeliInterAdListener(new HeliInitAd.HeliInterAdListener() {
            public void onInterAdReady(String message) {
            }

            public void onInterAdLoaded(ArrayList<InterItems> items) {
                results.add(new ArrayList<>(items));
            }

            public void onInterAdError(String error) {
                results.add(error);
            }
        });
        try {
            // the first ad; then, with its app installed, the next one; then, with every ad's app
            // installed, an error. The images load while the garbage collector runs.
            String[] ads = {AD_PACKAGE, "com.example.housead.metromap", "com.example.housead.bustimes"};
            // installed runs from 0 to 3, giving four loads: with none, one, two and all three ad
            // apps installed before each load.
            for (int installed = 0; installed <= ads.length; installed++) {
                if (installed > 0) {
                    PackageInfo app = new PackageInfo();
                    app.packageName = ads[installed - 1];
                    app.applicationInfo = new ApplicationInfo();
                    app.applicationInfo.packageName = app.packageName;
                    shadowOf(activity.getPackageManager()).installPackage(app);
                }
                // arrAdInter is static, so it is emptied before each load to keep items from an
                // earlier load out of this one.
                HeliInitAd.arrAdInter.clear();
                ad.HeliLoadAd(activity, "obrimex.indianrailway.pnrstatus");
                AppRun.waitFor(() -> {
                    System.gc();
                    return !results.isEmpty();
                });
                Object result = results.remove(0);
                // For example, with installed = 1 the first ad's app is present, so the single ad
                // returned must be the second package.
                if (installed < ads.length) {
                    assertEquals(1, ((List<?>) result).size());
                    assertEquals(ads[installed], ((InterItems) ((List<?>) result).get(0)).getBanner_package());
                } else {
                    assertEquals("No ad for an app that is not installed", result);
                }
            }

            // A package the server has no ads for produces an error callback instead of a list.
            HeliInitAd.arrAdInter.clear();
            ad.HeliLoadAd(activity, "com.example.unknown");
            AppRun.waitFor(() -> !results.isEmpty());
            assertEquals("No ads for package: com.example.unknown", results.get(0));
        } finally {
            // Empties the static list even when an assertion fails, so other tests start without
            // leftover ads.
            HeliInitAd.arrAdInter.clear();
        }

        // clicks() itself posts a click, so before already includes that one.
        final int before = clicks();
        ad.AdClickNative(AD_PACKAGE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + AD_PACKAGE, store.getDataString());
        // each look posts a click too: the app's click shows as one more than the looks made
        final int[] looks = {0};
        // Every call to clicks() posts one more click, so after k polls the counter is before + k,
        // plus 1 once the app's own click has landed; for example, with before = 5, a first poll
        // answering 7 gives 7 - 5 - 1 = 1 and ends the wait.
        AppRun.waitFor(() -> clicks() - before - ++looks[0] == 1);
    }

    /** Posts a click for the ad package to the stand-in and returns the count it answers. */
    private static int clicks() throws Exception {
        String answer = AppRun.post(System.getProperty("heli.api.url") + "updateclickcount_native.php", "packagename=" + AD_PACKAGE);
        // Reads the first "clicks": number in the JSON answer; the assertion fails the test if the
        // answer has none.
        Matcher m = Pattern.compile("\"clicks\":(\\d+)").matcher(answer);
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void customViewsApplyTheirFontCirclesSquaresAndDividers() throws Exception {
        StationStatusActivity station = Robolectric.buildActivity(StationStatusActivity.class).setup().get();
        FontText label = find(station.getWindow().getDecorView(), FontText.class).get(0);
        // The label's typeface must come from the Roboto-Light font asset and must not be the
        // system default.
        assertEquals(Typeface.createFromAsset(station.getAssets(), "fonts/Roboto-Light.ttf"), label.getTypeface());
        assertFalse(Typeface.DEFAULT.equals(label.getTypeface()));

        SearchedTrainListActivity list = StatusRouteTest.trainList(2); // 11305 runs Mon, Wed, Fri, Sun
        View row = AppRun.row(list, R.id.trainList, 0);
        List<CircularTextView> days = find(row, CircularTextView.class);
        assertEquals(7, days.size());
        // Index order Mon to Sun puts the running days at even indices, which get the dark fill;
        // odd indices get grey.
        for (int i = 0; i < 7; i++) {
            CircularTextView day = days.get(i);
            Canvas canvas = new Canvas(Bitmap.createBitmap(day.getWidth(), day.getHeight(), Bitmap.Config.ARGB_8888));
            day.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            // Each day draws two circles: the first has a radius of half the view's width, and the
            // second's colour shows whether the train runs.
            assertEquals(2, drawn.getCirclePaintHistoryCount());
            assertEquals(day.getWidth() / 2, drawn.getDrawnCircle(0).radius, 0.5f);
            assertEquals(i % 2 == 0 ? 0xFF3D193A : 0xFF909090, drawn.getDrawnCircle(1).paint.getColor());
        }

        RecyclerView trains = list.findViewById(R.id.trainList);
        final List<RectF> lines = new ArrayList<>();
        // The Canvas subclass records only rectangles painted in the divider colour, so other
        // drawing is ignored.
        trains.draw(new Canvas(Bitmap.createBitmap(trains.getWidth(), trains.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (paint.getColor() == 0xFFBDBDBD) {
                    lines.add(new RectF(rect));
                }
            }
        });
        assertEquals(1, lines.size());
        // The divider starts just below the first row's bottom margin, is 1 pixel tall and spans
        // the list's full width.
        int below = row.getBottom() + ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).bottomMargin;
        assertEquals(new RectF(0, below, trains.getWidth(), below + 1), lines.get(0));

        Syn_MainActivity main = Robolectric.buildActivity(Syn_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<SquareLayout> squares = find(main.getWindow().getDecorView(), SquareLayout.class);
        // The main screen must show seven SquareLayouts, each laid out with a positive width and a
        // height equal to that width.
        assertEquals(7, squares.size());
        for (SquareLayout square : squares) {
            assertTrue(square.getWidth() > 0);
            assertEquals(square.getWidth(), square.getHeight());
        }
    }

    /**
     * Depth-first and pre-order: a matching parent is added before any matching views among its
     * children.
     */
    private static <T> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
