/*
 * Robolectric tests of the status and route screens, run against the rail API server that
 * RailApiServer.ensureStarted brings up before the class runs. They cover saved seat availability,
 * running and live status, the train route and its map, saved routes opened without a network,
 * station status, and the seat map images with pinch zoom. Each test either starts from a train
 * list made by trainList or builds a screen directly, then clicks through rows and waits with
 * AppRun helpers for started screens or loaded lists. State carries across screens through static
 * fields and saved preferences, so tests clear TrainRouteActivity or LiveStatusActivity data with
 * setData(null) before a click whose result they read. The 2400dp-tall configuration lets the
 * lists lay out more rows at once.
 */
package obrimex.indianrailway.pnrstatus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import obrimex.indianrailway.pnrstatus.activity.FareDetailActivity;
import obrimex.indianrailway.pnrstatus.activity.HistorySeatAvaiActivity;
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.MapActivity;
import obrimex.indianrailway.pnrstatus.activity.RunningStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.SearchedTrainListActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatCalendarActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatMapActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatMapImageActivity;
import obrimex.indianrailway.pnrstatus.activity.StationStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Syn_SeatQuotaActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainDetailActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.activity.WebViewActivity;
import obrimex.indianrailway.pnrstatus.adapter.LiveStatuslistAdapter;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.TouchImageView;

import static obrimex.indianrailway.pnrstatus.AppRun.pick;
import static obrimex.indianrailway.pnrstatus.AppRun.row;
import static obrimex.indianrailway.pnrstatus.AppRun.text;
import static obrimex.indianrailway.pnrstatus.AppRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21-27: seat history, running status and its history, live status at a stop, the train
 * route with its map, saved routes, station status and the seat maps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class StatusRouteTest {
    /**
     * The exact toast text shown when a search is tapped without a train pick, and also without a
     * station pick. Tests compare toasts with it by equality.
     */
    private static final String PICK = "Please select valid source station.";

    /**
     * Runs once before any test in the class, so every request the screens make has a server to
     * answer it.
     */
    @BeforeClass
    public static void server() {
        stubs.railapi.RailApiServer.ensureStarted();
    }

    /** The train list of a by-number search for the i-th train of the picker. */
    static SearchedTrainListActivity trainList(int train) throws Exception {
        // A fresh TrainDetailActivity for each call. In these tests, picker index 0 gives train
        // 12101 and index 1 gives 12203.
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class).setup().get();
        pick(detail, R.id.etTrainName, train);
        detail.findViewById(R.id.tvSearch).performClick();
        // The by-number search answers asynchronously, so the list screen is taken with awaitNext
        // rather than next.
        return AppRun.awaitNext(detail);
    }

    /**
     * Item count of a RecyclerView's adapter, or 0 while no adapter is set, so a list that has not
     * loaded yet reads as empty instead of throwing.
     */
    private static int count(Activity a, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Class name of the next started activity. getNextStartedActivity removes it from the queue
     * and returns null when nothing was started, and then this throws NullPointerException.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void seatHistoryListsReopensWithRouteAndBookingAndDeletes() throws Exception {
        SearchedTrainListActivity list = trainList(1);
        row(list, R.id.trainList, 0).findViewById(R.id.tvAvailability).performClick();
        final Syn_SeatQuotaActivity quota = AppRun.next(list);
        quota.findViewById(R.id.tvGetFare).performClick();
        // Waiting until the quota screen starts its next screen lets the availability request
        // finish before the calendar screen reads the saved history.
        AppRun.waitFor(() -> shadowOf(quota).peekNextStartedActivity() != null);

        // A new SeatCalendarActivity loads the saved seat queries when it is created, and row 0 is
        // the one just saved.
        SeatCalendarActivity calendar = Robolectric.buildActivity(SeatCalendarActivity.class).setup().get();
        View saved = row(calendar, R.id.historyList, 0);
        assertEquals("12203 Lake City Chair Car Express", text(saved, R.id.tvTrainName));
        assertEquals("New Delhi", text(saved, R.id.tvFrom));
        assertEquals("Bhopal Junction", text(saved, R.id.tvTo));
        assertEquals("AC CHAIR CAR", text(saved, R.id.tvClass));
        assertEquals("GENERAL", text(saved, R.id.tvQuota));

        saved.findViewById(R.id.lout_main).performClick();
        HistorySeatAvaiActivity history = AppRun.next(calendar);
        assertEquals("New Delhi - Bhopal Junction", ((TextView) history.findViewById(R.id.tvFromTo)).getText().toString());
        // Row 0 is a header for the train, so 7 items means six dated rows follow it.
        assertEquals(7, count(history, R.id.seatList));
        // Each date reads as a weekday name ending in "day", a two-digit day, a month word and a
        // four-digit year, separated by " - ".
        assertTrue(text(row(history, R.id.seatList, 1), R.id.tvDate).matches("\\w+day \\d\\d - \\w+ - \\d{4}"));
        View header = row(history, R.id.seatList, 0);
        assertEquals("12203 Lake City Chair Car Express", text(header, R.id.tvTrainName));
        header.findViewById(R.id.lout_ticket).performClick();
        assertEquals(WebViewActivity.class.getName(), started(history));
        // routeData is static, so clearing it first ensures the train number checked below comes
        // from this click.
        TrainRouteActivity.setData(null);
        header.findViewById(R.id.lout_Route).performClick();
        // Only the static routeData filled by the route screen is checked, not the screen's views.
        AppRun.awaitNext(history);
        assertEquals("12203", TrainRouteActivity.routeData.getTrainNumber());

        row(calendar, R.id.historyList, 0).findViewById(R.id.ivDelete).performClick();
        // The delete icon opens a confirmation dialog, and its positive button is pressed. After
        // that, the list and the saved JSON array must both be empty.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(calendar, R.id.historyList));
        assertEquals("[]", PrefUtils.getTrainSeatInfo(calendar));
    }

    @Test
    public void runningStatusNeedsATrainThenSavesItAndTheHistoryListsReopensAndDeletes() throws Exception {
        RunningStatusActivity running = Robolectric.buildActivity(RunningStatusActivity.class).setup().get();
        // A search with no train picked shows PICK and must start nothing.
        running.findViewById(R.id.tvSearch).performClick();
        assertEquals(PICK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(running).getNextStartedActivity());

        LiveStatusActivity.setData(null);
        pick(running, R.id.etTrainName, 0);
        running.findViewById(R.id.tvSearch).performClick();
        LiveStatusActivity live = AppRun.awaitNext(running);
        assertEquals("Northern Superfast Express", ((TextView) live.findViewById(R.id.tvTrainName)).getText().toString());
        // The searched train is saved as JSON that holds its TrainNumber.
        assertTrue(PrefUtils.getLiveTrainInfo(running).contains("\"TrainNumber\":\"12101\""));
        // the cleared field asks for a new pick
        ShadowToast.reset();
        running.findViewById(R.id.tvSearch).performClick();
        assertEquals(PICK, ShadowToast.getTextOfLatestToast());
        // Idling first lets any posted start happen, so the null check below is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(running).getNextStartedActivity());

        // A new screen, so that historyList is filled freshly from the saved running-status
        // history.
        running = Robolectric.buildActivity(RunningStatusActivity.class).setup().get();
        View saved = row(running, R.id.historyList, 0);
        assertEquals("12101 Northern Superfast Express", text(saved, R.id.tvTrainName));
        // Departure and arrival each show a time followed by a station code.
        assertEquals("06:00 NDLS", text(saved, R.id.tvDep));
        assertEquals("16:10 BPL", text(saved, R.id.tvArr));
        LiveStatusActivity.setData(null);
        saved.findViewById(R.id.lout_main).performClick();
        AppRun.awaitNext(running);
        assertEquals("12101", LiveStatusActivity.routeData.getTrainNumber());

        saved.findViewById(R.id.ivDelete).performClick();
        // Confirming the delete must empty both the list and the saved live-train JSON.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(running, R.id.historyList));
        assertEquals("[]", PrefUtils.getLiveTrainInfo(running));
    }

    @Test
    public void liveStatusButtonShowsFourLinesUnderItsRow() throws Exception {
        RunningStatusActivity running = Robolectric.buildActivity(RunningStatusActivity.class).setup().get();
        pick(running, R.id.etTrainName, 0);
        running.findViewById(R.id.tvSearch).performClick();
        final LiveStatusActivity live = AppRun.awaitNext(running);
        // Row 2 is Agra Cantt, and its live-status panel stays hidden until its own button is
        // tapped.
        View agra = row(live, R.id.LiveStatusList, 2);
        assertEquals("Agra Cantt(AGC)", text(agra, R.id.tvStationName));
        assertEquals(View.GONE, agra.findViewById(R.id.lout_liveStatus).getVisibility());
        agra.findViewById(R.id.tvLiveStatus).performClick();
        // The row is looked up again on each check and afterwards, because the adapter may bind
        // position 2 to a different view once the answer arrives.
        AppRun.waitFor(() -> row(live, R.id.LiveStatusList, 2).findViewById(R.id.lout_liveStatus).getVisibility() == View.VISIBLE);
        agra = row(live, R.id.LiveStatusList, 2);
        assertEquals("Scheduled Arrival 08:40", text(agra, R.id.tvleft1) + " " + text(agra, R.id.tvRight1));
        assertEquals("Expected Arrival 09:05", text(agra, R.id.tvleft2) + " " + text(agra, R.id.tvRight2));
        assertEquals("Delay 25 min late", text(agra, R.id.tvleft3) + " " + text(agra, R.id.tvRight3));
        assertEquals("Status", text(agra, R.id.tvleft4));
        assertFalse(text(agra, R.id.tvRight4).isEmpty());
        // Row 1 was not tapped, so its panel must still be hidden.
        assertEquals(View.GONE, row(live, R.id.LiveStatusList, 1).findViewById(R.id.lout_liveStatus).getVisibility());

        // a shorter status for another stop, shown in the row that held Agra's four lines
        RecyclerView list = live.findViewById(R.id.LiveStatusList);
        // Calling onSuccess on a handler made for position 1 stores a one-line Status answer for
        // that stop without any network request.
        RecyclerView.Adapter adapter = list.getAdapter();
        ((LiveStatuslistAdapter) adapter).new getRouteListResponseHandler(1).onSuccess(200, null,
                "{\"Status\":true,\"Data\":[{\"Leftpart\":\"Status\",\"Rightpart\":\"Departed\"}]}".getBytes("UTF-8"));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 1);
        assertEquals("Status Departed", text(holder.itemView, R.id.tvleft1) + " " + text(holder.itemView, R.id.tvRight1));
        for (int id : new int[]{R.id.tvleft2, R.id.tvRight2, R.id.tvleft3, R.id.tvRight3, R.id.tvleft4, R.id.tvRight4}) {
            assertEquals("", text(holder.itemView, id));
        }
    }

    @Test
    public void routeShowsHeaderFlagsMapAndOpensLiveStatus() throws Exception {
        SearchedTrainListActivity list = trainList(1);
        // lout_train_route on the first listed train, 12203, opens its route once the route has
        // been fetched.
        row(list, R.id.trainList, 0).findViewById(R.id.lout_train_route).performClick();
        TrainRouteActivity route = AppRun.awaitNext(list);
        View header = row(route, R.id.routeList, 0);
        assertEquals("Lake City Chair Car Express", text(header, R.id.tvTrainName));
        // The runs-on text starts with a space, and Sunday is absent, which matches the
        // Y,Y,Y,Y,Y,Y,N flags TrainSearchTest uses for 12203.
        assertEquals(" M T W T F S", text(header, R.id.tvRunsOn));
        // Six rows: a header followed by five stops. Only stop 1 shows the start flag, and only
        // stop 5 shows the end flag.
        assertEquals(6, count(route, R.id.routeList));
        for (int i = 1; i <= 5; i++) {
            View stop = row(route, R.id.routeList, i);
            assertEquals(i == 1, stop.findViewById(R.id.ivStartFlag).getVisibility() == View.VISIBLE);
            assertEquals(i == 5, stop.findViewById(R.id.ivEndFlagFlag).getVisibility() == View.VISIBLE);
        }
        assertEquals("Bhopal Junction(BPL)", text(row(route, R.id.routeList, 5), R.id.tvStationName));

        header.findViewById(R.id.lout_map).performClick();
        // The map view is the first child of map_container, and positions places the route's stops
        // inside a box of the given size.
        MapActivity map = AppRun.next(route);
        MapActivity.RouteMapView view = (MapActivity.RouteMapView) ((FrameLayout) map.findViewById(R.id.map_container)).getChildAt(0);
        PointF[] p = view.positions(1000, 1000); // NDLS, AGC, GWL, JHS, BPL
        assertEquals(5, p.length);
        // y rises strictly along the route. x rises over the first four stops, while Bhopal lies
        // left of Agra.
        assertTrue(p[0].y < p[1].y && p[1].y < p[2].y && p[2].y < p[3].y && p[3].y < p[4].y);
        assertTrue(p[0].x < p[1].x && p[1].x < p[2].x && p[2].x < p[3].x && p[4].x < p[1].x);
        for (PointF point : p) {
            // Every point keeps at least 60 px from each edge of the 1000 by 1000 box.
            assertTrue(point.x >= 60 && point.x <= 940 && point.y >= 60 && point.y <= 940);
        }

        LiveStatusActivity.setData(null);
        header.findViewById(R.id.lout_live_status).performClick();
        LiveStatusActivity live = AppRun.awaitNext(route);
        assertEquals("12203", LiveStatusActivity.routeData.getTrainNumber());
        // The live-status screen opened from the route header lists one row per stop, five in all.
        assertEquals(5, count(live, R.id.LiveStatusList));
    }

    @Test
    public void savedRouteOpensOfflineFromTrainListFareDetailAndStationStatus() throws Exception {
        SearchedTrainListActivity list = trainList(1);
        View train = row(list, R.id.trainList, 0);
        train.findViewById(R.id.lout_train_route).performClick();
        TrainRouteActivity route = AppRun.awaitNext(list);
        // Saving writes the route into preferences under its train number, and the offline opens
        // further down depend on it.
        row(route, R.id.routeList, 0).findViewById(R.id.lout_save_route).performClick();
        assertEquals("Route saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefUtils.getRouteListInfo(route).contains("\"TrainNumber\":\"12203\""));

        train.findViewById(R.id.lout_fare_enquiry).performClick();
        Activity fare = AppRun.next(list);
        fare.findViewById(R.id.tvGetFare).performClick();
        // The fare detail screen is kept because its own route button is one of the offline entry
        // points.
        FareDetailActivity detail = AppRun.awaitNext(fare);
        StationStatusActivity station = Robolectric.buildActivity(StationStatusActivity.class).setup().get();
        // Picker index 2 is Agra, where three trains are listed, with 12203 in row 2.
        pick(station, R.id.etStation, 2);
        station.findViewById(R.id.tvGo).performClick();
        AppRun.waitFor(() -> count(station, R.id.StationStatusList) == 3);
        View atAgra = row(station, R.id.StationStatusList, 2);
        assertEquals("Lake City Chair Car Express", text(atAgra, R.id.tvTrainName));

        // Each of these contexts' ConnectivityManager is set to report no active network, covering
        // the application context and every screen that is clicked below.
        for (Context c : new Context[]{list.getApplicationContext(), list, detail, station}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        ShadowToast.reset();
        // The three offline entry points are the list row, the fare detail screen and the station
        // row at Agra.
        View[] buttons = {train.findViewById(R.id.lout_train_route), detail.findViewById(R.id.lout_train_route),
                atAgra.findViewById(R.id.lout_main)};
        Activity[] from = {list, detail, station};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared before each click, so routeData must come from that click's saved copy,
            // complete with its five stops.
            TrainRouteActivity.setData(null);
            buttons[i].performClick();
            assertEquals(TrainRouteActivity.class.getName(), started(from[i]));
            assertEquals("12203", TrainRouteActivity.routeData.getTrainNumber());
            assertEquals(5, TrainRouteActivity.routeData.getRouteListDatas().size());
        }
        // No toast at all was shown during the three offline opens.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void stationStatusNeedsAStationThenListsItsTrainsAndOpensARoute() throws Exception {
        final StationStatusActivity station = Robolectric.buildActivity(StationStatusActivity.class).setup().get();
        station.findViewById(R.id.tvGo).performClick();
        // Go with no station picked shows the same PICK toast as the train screens.
        assertEquals(PICK, ShadowToast.getTextOfLatestToast());

        // Picker index 3 is Gwalior Junction, where two trains stop.
        pick(station, R.id.etStation, 3);
        station.findViewById(R.id.tvGo).performClick();
        AppRun.waitFor(() -> count(station, R.id.StationStatusList) > 0);
        assertEquals("2 trains stop at Gwalior Junction (GWL)", ((TextView) station.findViewById(R.id.tvMessage)).getText().toString());
        View first = row(station, R.id.StationStatusList, 0);
        assertEquals("Northern Superfast Express", text(first, R.id.tvTrainName));
        // The source-destination label and its value are read together as one joined string.
        assertEquals("Src - Dstn NDLS - BPL", text(first, R.id.tvsrc_dest));
        assertEquals("Lake City Chair Car Express", text(row(station, R.id.StationStatusList, 1), R.id.tvTrainName));
        // the cleared field asks for a new pick
        ShadowToast.reset();
        station.findViewById(R.id.tvGo).performClick();
        assertEquals(PICK, ShadowToast.getTextOfLatestToast());

        TrainRouteActivity.setData(null);
        // first still refers to 12101's row, which opens that train's route.
        first.findViewById(R.id.lout_main).performClick();
        TrainRouteActivity route = AppRun.awaitNext(station);
        assertEquals("Northern Superfast Express", text(row(route, R.id.routeList, 0), R.id.tvTrainName));
        assertEquals("12101", TrainRouteActivity.routeData.getTrainNumber());
    }

    @Test
    public void seatMapRowOpensItsImageWhichPinchZoomsUpToFourTimes() throws Exception {
        SeatMapActivity maps = Robolectric.buildActivity(SeatMapActivity.class).setup().get();
        // The list has one row per entry of Constant.seatMap.
        assertEquals(Constant.seatMap.length, count(maps, R.id.seatMapList));
        View cc = row(maps, R.id.seatMapList, 3);
        assertEquals("CC Shatabdi", text(cc, R.id.tvSeat));
        cc.findViewById(R.id.lout_seat_map).performClick();
        // peekNextStartedActivity reads the intent without removing it, so AppRun.next can still
        // use it. Its img extra must be SeatImg[3], matching row 3.
        assertEquals(Constant.SeatImg[3], shadowOf(maps).peekNextStartedActivity().getIntExtra("img", 0));
        SeatMapImageActivity image = AppRun.next(maps);
        TouchImageView view = (TouchImageView) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        // Idling lets the image view lay out and fit its image, which gives a positive starting
        // scale.
        shadowOf(Looper.getMainLooper()).idle();
        float fitted = scale(view);
        assertTrue(fitted > 0);

        // A span going from 200 to 400 px doubles the finger distance. The scale must rise above
        // 1.5 times the fitted scale but stay below the 4 times cap.
        pinch(view, 200, 400);
        float zoomed = scale(view);
        assertTrue(zoomed > fitted * 1.5f && zoomed < fitted * 4);
        // A very large spread reaches the cap, so the scale must settle at four times the fitted
        // scale, within 1%.
        pinch(view, 200, 20000);
        assertEquals(fitted * 4, scale(view), fitted * 0.01f);
    }

    /**
     * Horizontal scale read from the view's image matrix, the value the zoom checks compare.
     */
    private static float scale(TouchImageView view) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    /** Two fingers go down gap px apart around the centre (a pinch needs a span of some 27 mm) and move
     * apart until spread px apart. */
    private static void pinch(View view, float gap, float spread) {
        // Centre of the view, around which both fingers are placed.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at the centre, as a single pointer.
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0, 0, 1));
        // POINTER_DOWN with index 1 shifted into the action adds the second finger. The two
        // fingers are gap apart and placed symmetrically about the centre.
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                cx - gap / 2, cy, cx + gap / 2, cy, 2));
        for (int i = 1; i <= 10; i++) {
            // Ten moves widen the span linearly from gap to spread. For gap 200, spread 400 and i
            // = 5, half is (200 + 200 * 5 / 10) / 2 = 150, so the fingers are 300 px apart.
            float half = (gap + (spread - gap) * i / 10) / 2;
            // Event times advance by 20 ms per move, so each event comes later than the one before
            // it.
            view.dispatchTouchEvent(event(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx - half, cy, cx + half, cy, 2));
        }
        float half = spread / 2;
        // The second finger lifts at full spread, and then the first finger's UP ends the gesture.
        view.dispatchTouchEvent(event(t, t + 300, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                cx - half, cy, cx + half, cy, 2));
        view.dispatchTouchEvent(event(t, t + 310, MotionEvent.ACTION_UP, cx - half, cy, 0, 0, 1));
    }

    /**
     * Builds a finger MotionEvent with pointer ids 0 and 1. Only the first pointers coordinate
     * pairs are used, so x1 and y1 are ignored when pointers is 1, and a count above 2 would index
     * past xy.
     */
    private static MotionEvent event(long down, long time, int action, float x0, float y0, float x1, float y1, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The remaining arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
