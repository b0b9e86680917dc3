/*
 * Robolectric tests of train search on SearchTrainActivity and TrainDetailActivity against the
 * rail API server, and of what a listed train leads to: fare detail, seat availability, route and
 * live status. The helpers chain the flow. searchScreen builds the search screen, and
 * searchStations picks NDLS and BPL and a date, then waits for the train list. trainRow and
 * fareDetail find a train by its text and drive the fare screens from it. Results are read from
 * views, from static fields such as SearchedTrainListActivity.searchTrainDatas, and from JSON
 * saved through PrefUtils and decoded with Gson. Expected dates are computed from today with
 * nextRun, which walks forward over Monday-first running-day flags.
 */
package obrimex.indianrailway.pnrstatus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import obrimex.indianrailway.pnrstatus.activity.FareActivity;
import obrimex.indianrailway.pnrstatus.activity.FareDetailActivity;
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Obrimex_Const;
import obrimex.indianrailway.pnrstatus.activity.SearchTrainActivity;
import obrimex.indianrailway.pnrstatus.activity.SearchedTrainListActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatAvailabilityActivity;
import obrimex.indianrailway.pnrstatus.activity.Syn_SeatQuotaActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainDetailActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.fragment.SearchFragment;
import obrimex.indianrailway.pnrstatus.objects.ClassListData;
import obrimex.indianrailway.pnrstatus.objects.HistoryData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.objects.SeatData;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import stubs.railapi.RailApiServer;

import static obrimex.indianrailway.pnrstatus.AppRun.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15-20: train search between stations and by number, its history, and from a listed train
 * the fare enquiry, seat availability, route and live status; with the search checks, the
 * next-running-day dates, the fare dialogs' label to code mapping and the seat date picker's limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TrainSearchTest {
    /**
     * Picker indices of New Delhi and Bhopal Junction in the station list, as the station-name
     * checks below confirm.
     */
    private static final int NDLS = 0, BPL = 5;

    @BeforeClass
    public static void server() {
        RailApiServer.ensureStarted();
    }

    /**
     * Tapping etDate shows a DatePickerDialog, which is read back as the latest dialog. If any
     * other kind of dialog were the latest, the cast would fail.
     */
    private static DatePickerDialog openDate(Activity a) {
        a.findViewById(R.id.etDate).performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the year, the zero-based month and the day, then confirms with the positive button.
     * Idling runs whatever the confirmation posts.
     */
    private static void setDate(DatePickerDialog dialog, Calendar d) {
        dialog.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks row i of the latest AlertDialog's list, passing i as both position and id, with no
     * item view.
     */
    private static void chooseItem(int i) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    /** Opens the list dialog behind button and picks its k-th item from the end: its label, or null. */
    private static String chooseFromEnd(Activity a, int button, int k) {
        a.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // k = 0 selects the last item. Once k reaches the count, i goes negative, the dialog is
        // dismissed and null is returned, which ends the callers' loops. With 4 items, k from 0 to
        // 3 picks items 3 down to 0, and k = 4 returns null.
        int i = dialog.getListView().getAdapter().getCount() - 1 - k;
        if (i < 0) {
            dialog.dismiss();
            return null;
        }
        chooseItem(i);
        // The label is read from the adapter after the click, at the same index that was clicked.
        return (String) dialog.getListView().getAdapter().getItem(i);
    }

    private static SearchTrainActivity searchScreen() {
        SearchTrainActivity a = Robolectric.buildActivity(SearchTrainActivity.class).setup().get();
        // Idling lets the screen's fragments attach before their views are used.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** New Delhi to Bhopal on date: the list of the three trains. */
    private static SearchedTrainListActivity searchStations(Calendar date) throws Exception {
        SearchTrainActivity a = searchScreen();
        pick(a, R.id.etSourceStation, NDLS);
        pick(a, R.id.etDestiStation, BPL);
        // The date is set before the show-trains tap, because
        // searchNeedsSourceDestinationDateAndTrain shows the tap is refused without one.
        setDate(openDate(a), date);
        a.findViewById(R.id.tvShowTrain).performClick();
        return AppRun.awaitNext(a);
    }

    /**
     * Returns the first attached child whose texts include text exactly. Rows not currently
     * attached are not found, and when nothing matches it fails with the list's texts.
     */
    private static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    /**
     * Every text on the screen after idling, used to check what a screen shows without knowing its
     * view ids.
     */
    private static List<String> shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppRun.texts(a.getWindow().getDecorView());
    }

    private static View trainRow(Activity list, String number) {
        return row((RecyclerView) list.findViewById(R.id.trainList), number);
    }

    private static Calendar days(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        return c;
    }

    /** The first date from on (inclusive) that the Monday-first flags runsOn mark "Y". */
    private static Calendar nextRun(String runsOn, Calendar from) {
        // Works on a copy, so the caller's from is left unchanged.
        Calendar d = (Calendar) from.clone();
        // (DAY_OF_WEEK + 5) % 7 turns Calendar's Sunday = 1 to Saturday = 7 into a Monday = 0
        // index, so Monday (2) gives 0 and Sunday (1) gives 6. Flags with no "Y" make this loop
        // run forever.
        while (!runsOn.split(",")[(d.get(Calendar.DAY_OF_WEEK) + 5) % 7].equals("Y")) {
            d.add(Calendar.DATE, 1);
        }
        return d;
    }

    /**
     * Unpadded day-month-year with a one-based month, the form compared against intent extras and
     * getSyncDate.
     */
    private static String dmy(Calendar c) {
        return c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    /**
     * The same form built from an intent's day, month and year string extras.
     */
    private static String dmy(Intent i) {
        return i.getStringExtra("day") + "-" + i.getStringExtra("month") + "-" + i.getStringExtra("year");
    }

    /**
     * Decodes the saved train-search history JSON into HistoryData entries.
     */
    private static List<HistoryData> history(Activity a) {
        return new Gson().fromJson(PrefUtils.getTrainListInfo(a), new TypeToken<List<HistoryData>>() {
        }.getType());
    }

    /** The fare detail screen of a listed train, for the class and quota spinner positions. */
    private static FareDetailActivity fareDetail(Activity list, String number, int cls, int quota) throws Exception {
        // Opens the fare screen from the train's row, sets the spinner positions, and requests the
        // fare.
        trainRow(list, number).findViewById(R.id.lout_fare_enquiry).performClick();
        FareActivity fare = AppRun.next(list);
        ((Spinner) fare.findViewById(R.id.spClass)).setSelection(cls);
        ((Spinner) fare.findViewById(R.id.spQuota)).setSelection(quota);
        fare.findViewById(R.id.tvGetFare).performClick();
        return AppRun.awaitNext(fare);
    }

    /**
     * Waits until the first row of fareList contains the header exactly, which is how the tests
     * know the answer for the chosen class and quota has arrived.
     */
    private static void awaitHeader(final Activity detail, final String header) throws Exception {
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = detail.findViewById(R.id.fareList);
                return list.getChildCount() > 0 && AppRun.texts(list.getChildAt(0)).contains(header);
            }
        });
    }

    @Test
    public void searchBetweenStationsListsTrainsAndSavesTheSearch() throws Exception {
        Calendar date = days(3);
        SearchedTrainListActivity list = searchStations(date);
        String shown = ((TextView) list.findViewById(R.id.tvFromTo)).getText().toString();
        assertTrue(shown, shown.contains("New Delhi") && shown.contains("Bhopal Junction"));
        List<String> rows = AppRun.texts(list.findViewById(R.id.trainList));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("12101", "Northern Superfast Express",
                "12203", "Lake City Chair Car Express", "11305", "Orange City Mail")));
        List<HistoryData> saved = history(list);
        assertEquals(1, saved.size());
        // The saved date is zero-padded, unlike the unpadded dmy form.
        assertEquals(String.format("%02d-%02d-%d", date.get(Calendar.DATE), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.YEAR)), saved.get(0).getDate());
        assertEquals("ALL CLASSES", saved.get(0).getTrainclass());
        // ALL CLASSES with three trains means the saved search keeps the full result list.
        assertEquals(3, saved.get(0).getSearchTrainDatas().size());
        assertTrue(saved.get(0).getFrom().contains("New Delhi"));
    }

    @Test
    public void searchByNumberListsTheTrainOnItsNextRunningDayFromBothScreens() throws Exception {
        String[] numbers = {"12101", "12203", "11305"};
        SearchTrainActivity search = searchScreen();
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class).setup().get();
        for (int i = 0; i < numbers.length; i++) {
            for (Activity from : new Activity[]{search, detail}) {
                // The two screens use different ids for their train picker and search button.
                // Picker index i gives numbers[i].
                pick(from, from == search ? R.id.etTrainNAme : R.id.etTrainName, i);
                from.findViewById(from == search ? R.id.tvShowTrainbyName : R.id.tvSearch).performClick();
                SearchedTrainListActivity list = AppRun.awaitNext(from);
                trainRow(list, numbers[i]);
                // A by-number search leaves exactly one train in searchTrainDatas.
                assertEquals(1, SearchedTrainListActivity.searchTrainDatas.size());
                Calendar next = nextRun(SearchedTrainListActivity.searchTrainDatas.get(0).getRunsOn(), Calendar.getInstance());
                // SearchFragment dates the train itself; TrainDetailActivity dates its trainopt
                // record, which holds this search's train only
                String record = list.getIntent().getStringExtra("trainopt");
                assertTrue(record, record.startsWith(numbers[i] + "_") && record.indexOf("~") == record.length() - 1);
                // The trainopt record carries the next running day as _day_month_, both unpadded.
                assertTrue(record, record.contains("_" + next.get(Calendar.DATE) + "_" + (next.get(Calendar.MONTH) + 1) + "_"));
                if (from == search) {
                    // Only the SearchFragment path gives the train a sync date to compare. The
                    // train number is the failure message.
                    assertEquals(numbers[i], dmy(next), SearchedTrainListActivity.searchTrainDatas.get(0).getSyncDate());
                }
                // On both screens, the intent's own day, month and year extras stay today's date.
                assertEquals(dmy(Calendar.getInstance()), dmy(list.getIntent()));
            }
            // the cleared field asks for a new pick
            detail.findViewById(R.id.tvSearch).performClick();
            assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());
            // Nothing is started after the refused search.
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
    }

    @Test
    public void aTrainRunningOnlyEarlierThisWeekIsDatedOnItsFirstRunningDayNextWeek() throws Exception {
        // every day of this week before today runs (two or more from Wednesday on); a Monday has none
        Calendar today = Calendar.getInstance();
        // A flag is "Y" for each Monday-first index before today. On a Thursday (index 3), runsOn
        // becomes Y,Y,Y,N,N,N,N.
        String[] flags = new String[7];
        for (int d = 0; d < 7; d++) {
            flags[d] = d < (today.get(Calendar.DAY_OF_WEEK) + 5) % 7 ? "Y" : "N";
        }
        String runsOn = String.join(",", flags);
        // On a Monday, runsOn has no "Y" and nextRun would never return, so today is the expected
        // date. Otherwise nextRun lands on next week's Monday.
        Calendar first = runsOn.contains("Y") ? nextRun(runsOn, today) : today;
        // The server's by-number answer for 12101, fetched through AppRun.post, gets these flags
        // in place of its RunsOn.
        byte[] answer = AppRun.post(Constant.SEARCH_TRAIN, "mode=findtrain&trnno=12101")
                .replaceFirst("\"RunsOn\":\"[^\"]*\"", "\"RunsOn\":\"" + runsOn + "\"").getBytes("UTF-8");

        SearchTrainActivity search = searchScreen();
        pick(search, R.id.etTrainNAme, 0);
        search.findViewById(R.id.tvShowTrainbyName).performClick();
        // A normal search comes first so the fragment exists. Its response handler is then fed the
        // edited answer directly.
        AppRun.awaitNext(search);
        ((SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.frame_top)).new getTrainResponseHandler()
                .onSuccess(200, null, answer);
        // SearchFragment must date the train on its first running day of next week.
        assertEquals(dmy(first), SearchedTrainListActivity.searchTrainDatas.get(0).getSyncDate());

        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class).setup().get();
        // TrainDetailActivity's handler is fed the same answer, and the trainopt of the list it
        // starts must carry the same date.
        detail.new getTrainResponseHandler().onSuccess(200, null, answer);
        String record = shadowOf(detail).getNextStartedActivity().getStringExtra("trainopt");
        assertTrue(record, record.contains("_" + first.get(Calendar.DATE) + "_" + (first.get(Calendar.MONTH) + 1) + "_"));
    }

    @Test
    public void historyListsReopensWithoutSavingAgainAndDeletesAfterConfirmation() throws Exception {
        // A search two days out leaves exactly one history entry.
        searchStations(days(2));
        SearchTrainActivity again = searchScreen();
        RecyclerView historyList = again.findViewById(R.id.historyList);
        View entry = row(historyList, "ALL CLASSES");
        // The entry's texts include "New Delhi " with a trailing space.
        assertTrue(AppRun.texts(entry).toString(), AppRun.texts(entry).contains("New Delhi "));

        entry.findViewById(R.id.lout_main).performClick();
        SearchedTrainListActivity reopened = AppRun.next(again);
        // Reopening passes trainopt "1" and must not save the search a second time.
        assertEquals("1", reopened.getIntent().getStringExtra("trainopt"));
        trainRow(reopened, "Orange City Mail");
        assertEquals(1, history(reopened).size());

        entry.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed delete update the saved history and the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history(again).size());
        assertEquals(0, historyList.getAdapter().getItemCount());
    }

    @Test
    public void fareEnquiryShowsTheFareTableThenAvailabilityAndRoute() throws Exception {
        SearchedTrainListActivity list = searchStations(days(1));
        // Class position 2 and quota position 1 give 3A and TQ, shown as THIRD AC and TATKAL.
        FareDetailActivity detail = fareDetail(list, "12101", 2, 1);
        awaitHeader(detail, "Fare Details (3A, TQ)");
        List<String> table = AppRun.texts(detail.findViewById(R.id.fareList));
        assertTrue(table.toString(), table.contains("Tatkal Charge") && table.contains("Total Fare"));
        assertEquals("THIRD AC", ((TextView) detail.findViewById(R.id.tvClass)).getText().toString());
        assertEquals("TATKAL", ((TextView) detail.findViewById(R.id.tvQuota)).getText().toString());

        detail.findViewById(R.id.lout_availability).performClick();
        SeatAvailabilityActivity seats = AppRun.awaitNext(detail);
        shadowOf(Looper.getMainLooper()).idle();
        // Six rows in the seat list, one of which shows the class code 3A.
        assertEquals(6, ((RecyclerView) seats.findViewById(R.id.seatList)).getAdapter().getItemCount());
        assertTrue(AppRun.texts(seats.findViewById(R.id.seatList)).contains("3A"));

        detail.findViewById(R.id.lout_train_route).performClick();
        TrainRouteActivity route = AppRun.awaitNext(detail);
        assertEquals("12101", TrainRouteActivity.routeData.getTrainNumber());
        // The fare detail's route button opens 12101's route, which ends at Bhopal.
        assertTrue(shown(route).contains("Bhopal Junction(BPL)"));
    }

    @Test
    public void seatAvailabilityIsSavedAndRequeriedForQuotaClassAndDate() throws Exception {
        SearchedTrainListActivity list = searchStations(days(1));
        trainRow(list, "12101").findViewById(R.id.tvAvailability).performClick();
        Syn_SeatQuotaActivity quota = AppRun.next(list);
        ((Spinner) quota.findViewById(R.id.spClass)).setSelection(2);
        quota.findViewById(R.id.tvGetFare).performClick();
        final SeatAvailabilityActivity seats = AppRun.awaitNext(quota);
        final RecyclerView seatList = seats.findViewById(R.id.seatList);
        assertEquals(6, seatList.getAdapter().getItemCount());
        List<SeatData> saved = new Gson().fromJson(PrefUtils.getTrainSeatInfo(seats),
                new TypeToken<List<SeatData>>() {
                }.getType());
        assertEquals(1, saved.size());
        assertEquals("THIRD AC", saved.get(0).getTrainClass());
        assertEquals("GENERAL", saved.get(0).getTrainQuota());

        // The comparison is by identity: the wait ends once seatAvailableDatas refers to a
        // different object than it did before the quota change.
        final Object before = SeatAvailabilityActivity.seatAvailableDatas;
        seats.findViewById(R.id.lout_quota).performClick();
        // Item 1 of the quota list is TATKAL.
        chooseItem(1);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SeatAvailabilityActivity.seatAvailableDatas != before;
            }
        });
        assertEquals("TATKAL", ((TextView) seats.findViewById(R.id.tvQuota)).getText().toString());

        // the date picker's latest day stays four months from today on every open
        for (int open = 0; open < 2; open++) {
            DatePickerDialog dialog = openDate(seats);
            Calendar max = Calendar.getInstance();
            max.add(Calendar.MONTH, 4);
            // The picker's max date must be within one minute of four months from now.
            assertTrue(Math.abs(dialog.getDatePicker().getMaxDate() - max.getTimeInMillis()) < 60000);
            // The first dialog is cancelled so that a second opening is also checked. The second
            // dialog stays open for setDate.
            if (open == 0) {
                dialog.cancel();
            }
        }
        Calendar later = days(40);
        setDate((DatePickerDialog) ShadowDialog.getLatestDialog(), later);
        seats.findViewById(R.id.lout_class).performClick();
        // Class item 0 is FIRST AC, which the seat rows show as 1A.
        chooseItem(0);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return seatList.getChildCount() > 0 && AppRun.texts(seatList.getChildAt(0)).contains("1A");
            }
        });
        // The first row's d-m-y departure date must be 12101's first running day on or after the
        // chosen date. The flags Y,Y,Y,Y,Y,N,Y leave out Saturday.
        String first = SeatAvailabilityActivity.seatAvailableDatas.get(0).getTrainDateOfDeparture();
        String[] dmy = first.split("-");
        Calendar firstDay = Calendar.getInstance();
        firstDay.set(Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]) - 1, Integer.parseInt(dmy[0]));
        assertEquals(dmy(nextRun("Y,Y,Y,Y,Y,N,Y", later)), dmy(firstDay));
    }

    @Test
    public void routeAndLiveStatusOpenFromAListedTrain() throws Exception {
        SearchedTrainListActivity list = searchStations(days(1));
        trainRow(list, "11305").findViewById(R.id.lout_train_route).performClick();
        TrainRouteActivity route = AppRun.awaitNext(list);
        assertEquals("11305", TrainRouteActivity.routeData.getTrainNumber());
        // 11305's route lists Nagpur Junction.
        assertTrue(shown(route).contains("Nagpur Junction(NGP)"));

        trainRow(list, "11305").findViewById(R.id.lout_live_status).performClick();
        LiveStatusActivity live = AppRun.awaitNext(list);
        assertEquals("Orange City Mail", ((TextView) live.findViewById(R.id.tvTrainName)).getText().toString());
        // Opening live status saves the train, and the saved JSON must hold "11305".
        assertTrue(PrefUtils.getLiveTrainInfo(list).contains("\"11305\""));
    }

    @Test
    public void searchNeedsSourceDestinationDateAndTrain() {
        SearchTrainActivity a = searchScreen();
        View byStations = a.findViewById(R.id.tvShowTrain);
        byStations.performClick();
        // The checks run in order: source first, then destination, then date.
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.etSourceStation, NDLS);
        byStations.performClick();
        assertEquals("Please select valid destination station.", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.etDestiStation, BPL);
        byStations.performClick();
        assertEquals("Please enter Date.", ShadowToast.getTextOfLatestToast());
        // the end icon of a picked station clears the pick: the search asks for it until a new pick
        ClickDrawableAutoCompleteTextView source = a.findViewById(R.id.etSourceStation);
        shadowOf(Looper.getMainLooper()).idle();
        // A picked station field is not focusable until its pick is cleared.
        assertFalse(source.isFocusable());
        // x is the centre of the end drawable: the width minus the right padding minus half the
        // drawable width. y is the middle of the area between the top and bottom compound
        // paddings.
        float x = source.getWidth() - source.getPaddingRight() - source.getCompoundDrawablesRelative()[2].getBounds().width() / 2f;
        float y = source.getCompoundPaddingTop() + (source.getHeight() - source.getCompoundPaddingTop() - source.getCompoundPaddingBottom()) / 2f;
        source.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        source.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The clear icon is gone and the field is editable again.
        assertNull(source.getCompoundDrawablesRelative()[2]);
        assertTrue(source.isFocusable());
        byStations.performClick();
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.etSourceStation, NDLS);
        byStations.performClick();
        assertEquals("Please enter Date.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvShowTrainbyName).performClick();
        // The by-number search is refused too, because no train has been picked.
        assertEquals("Please select valid TrainNumber.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fareOnANonRunningDayAsksForTheNextRunningDay() throws Exception {
        // 12101 skips Saturdays, 12203 Sundays: a Saturday and a Sunday from tomorrow on, where the other runs
        String[][] cases = {{"12101", "Y,Y,Y,Y,Y,N,Y", "N,N,N,N,N,Y,N", "12203"},
                {"12203", "Y,Y,Y,Y,Y,Y,N", "N,N,N,N,N,N,Y", "12101"}};
        for (String[] c : cases) {
            // The first Saturday, or Sunday for 12203, from tomorrow on.
            Calendar off = nextRun(c[2], days(1));
            SearchedTrainListActivity list = searchStations(off);
            trainRow(list, c[0]).findViewById(R.id.lout_fare_enquiry).performClick();
            Intent fare = shadowOf(list).getNextStartedActivity();
            assertEquals(FareActivity.class.getName(), fare.getComponent().getClassName());
            // The fare screen gets the train's next running day after off, not off itself.
            assertEquals(c[0] + " from " + dmy(off), dmy(nextRun(c[1], off)), dmy(fare));
            // a later Fare or Availability tap starts from the list's date again
            trainRow(list, c[3]).findViewById(R.id.lout_fare_enquiry).performClick();
            // The other train runs on off, so its Fare and Availability taps get off unchanged.
            assertEquals(c[3] + " after " + c[0], dmy(off), dmy(shadowOf(list).getNextStartedActivity()));
            trainRow(list, c[3]).findViewById(R.id.tvAvailability).performClick();
            assertEquals(dmy(off), dmy(shadowOf(list).getNextStartedActivity()));
        }
    }

    @Test
    public void classSpinnersAskForTheShownClassWithAdsOnOrOffAndSayWhenATrainHasNone() throws Exception {
        SearchedTrainListActivity list = searchStations(days(1));
        SearchTrainData train = null;
        for (SearchTrainData t : SearchedTrainListActivity.searchTrainDatas) {
            // Keeps the last listed train numbered 12101.
            train = "12101".equals(t.getTrainNumber()) ? t : train;
        }
        // a class code the spinners leave out, ahead of the train's own 1A, 2A, 3A, SL
        ClassListData other = new ClassListData();
        other.setTrainAvailableClasses("EC");
        train.getClassListDatas().add(0, other);
        // With EC placed first, the fare screen at spinner position 0 still asks for 1A.
        awaitHeader(fareDetail(list, "12101", 0, 0), "Fare Details (1A, GN)");
        // isActive_adMob is static, so it is saved here and restored in finally, leaving other
        // tests with the old value.
        boolean ads = Obrimex_Const.isActive_adMob;
        try {
            Obrimex_Const.isActive_adMob = false;
            trainRow(list, "12101").findViewById(R.id.tvAvailability).performClick();
            Syn_SeatQuotaActivity quota = AppRun.next(list);
            quota.findViewById(R.id.tvGetFare).performClick();
            SeatAvailabilityActivity seats = AppRun.awaitNext(quota);
            // With ads off, availability still opens on FIRST AC, the train's first shown class.
            assertEquals("FIRST AC", ((TextView) seats.findViewById(R.id.tvClass)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppRun.texts(seats.findViewById(R.id.seatList)).contains("1A"));
        } finally {
            Obrimex_Const.isActive_adMob = ads;
        }
        // with none of the seven classes, both screens say so and ask nothing
        train.getClassListDatas().subList(1, train.getClassListDatas().size()).clear();
        // Only EC remains after the sublist clear, and neither screen may start anything.
        for (int button : new int[]{R.id.lout_fare_enquiry, R.id.tvAvailability}) {
            trainRow(list, "12101").findViewById(button).performClick();
            Activity screen = AppRun.next(list);
            screen.findViewById(R.id.tvGetFare).performClick();
            assertEquals("This train has no class to check.", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void fareDetailDialogsRequeryWithTheCodeOfEachClassAndQuota() throws Exception {
        // Maps each dialog label to the code the fare header shows.
        Map<String, String> code = new HashMap<>();
        String[] pairs = {"FIRST AC", "1A", "SECOND AC", "2A", "THIRD AC", "3A", "SLEEPER CLASS", "SL",
                "SECOND SEATING", "2S", "AC CHAIR CAR", "CC", "FIRST CLASS", "FC", "GENERAL", "GN", "TATKAL", "TQ",
                "PREMIUM", "PT"};
        for (int i = 0; i < pairs.length; i += 2) {
            code.put(pairs[i], pairs[i + 1]);
        }
        SearchedTrainListActivity list = searchStations(days(1));
        for (String number : new String[]{"12101", "12203", "11305"}) {
            FareDetailActivity detail = fareDetail(list, number, 0, 0);
            String label;
            // Walks the class items from last to first until chooseFromEnd returns null. Each pick
            // must requery with that class's code and GN.
            for (int k = 0; (label = chooseFromEnd(detail, R.id.lout_class, k)) != null; k++) {
                awaitHeader(detail, "Fare Details (" + code.get(label) + ", GN)");
            }
            // The class left in place by the loop is item 0's, and it is kept for the quota walk.
            String cls = code.get(((TextView) detail.findViewById(R.id.tvClass)).getText().toString());
            // Each quota item, from last to first, must requery with the kept class and that
            // quota's code.
            for (int k = 0; (label = chooseFromEnd(detail, R.id.lout_quota, k)) != null; k++) {
                awaitHeader(detail, "Fare Details (" + cls + ", " + code.get(label) + ")");
            }
        }
    }
}
