/*
 * Robolectric tests of the PNR features: checking a PNR, the saved history, opening route, live
 * status, refund rules and reminders from either the detail screen or the first history card, a
 * reminder alarm firing, and rescheduling after a reboot, followed by the input and ordering rules
 * these rely on. Saved state lives in PrefUtils as Gson JSON strings, which helpers decode into
 * PNR numbers, "pnr/id date time" reminder strings and sorted "pnr/id" alarm keys read from the
 * scheduled PendingIntents. check types a PNR, taps Go and waits for the detail screen; tests then
 * pass the static PNRDetailActivity.pnrData to alarmScreen, which hands it to AlarmActivity before
 * building the screen.
 */
package obrimex.indianrailway.pnrstatus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import obrimex.indianrailway.pnrstatus.activity.AlarmActivity;
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.PNRActivity;
import obrimex.indianrailway.pnrstatus.activity.PNRDetailActivity;
import obrimex.indianrailway.pnrstatus.activity.RefunRulesActivity;
import obrimex.indianrailway.pnrstatus.activity.SplashActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.objects.AddReminderData;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.service.BootReceiver;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import stubs.railapi.RailApiServer;

import static obrimex.indianrailway.pnrstatus.AppRun.row;
import static obrimex.indianrailway.pnrstatus.AppRun.text;
import static obrimex.indianrailway.pnrstatus.AppRun.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7-14: PNR check, history, route / live status / refund rules / reminders from a PNR, the
 * alarm and the reboot; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PnrTest {
    /**
     * PNRs the rail API server answers for; P1 is train 12101, Northern Superfast Express.
     */
    static final String P1 = "4512378901", P2 = "6209154732", P3 = "8301467259";
    /**
     * Type tokens keep the list's element type for Gson, which a plain List.class would lose to
     * erasure.
     */
    static final Type PNRS = new TypeToken<List<PNRData>>() {}.getType();
    static final Type REMINDERS = new TypeToken<List<AddReminderData>>() {}.getType();
    Context ctx;
    ShadowAlarmManager alarms;

    @BeforeClass
    public static void server() {
        RailApiServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // Read before each test, so every test uses the current application and its alarm manager
        // shadow.
        ctx = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private static PNRActivity pnrScreen() {
        // setup() takes the activity through create, start and resume, so its views and history
        // list exist on return.
        return Robolectric.buildActivity(PNRActivity.class).setup().get();
    }

    /** Types the PNR, taps Go and opens the detail screen it starts. */
    private static PNRDetailActivity check(PNRActivity a, String pnr) throws Exception {
        ((EditText) a.findViewById(R.id.etPnr)).setText(pnr);
        a.findViewById(R.id.tvGo).performClick();
        return AppRun.awaitNext(a);
    }

    /** The detail screen of P1 and a PNR screen whose first history card is P1. */
    private static List<Activity> sources() throws Exception {
        // The check runs first so P1 is saved; the PNR screen built afterwards then lists P1 as
        // its first history card.
        PNRDetailActivity d = check(pnrScreen(), P1);
        return Arrays.<Activity>asList(d, pnrScreen());
    }

    /** A PNR action button on the detail screen or on the first history card. */
    private static View action(Activity from, int id) {
        // On the PNR screen the action buttons sit inside history row 0; on the detail screen they
        // are searched for across the whole window.
        View root = from instanceof PNRActivity ? row(from, R.id.historyList, 0) : from.getWindow().getDecorView();
        return root.findViewById(id);
    }

    private static AlarmActivity alarmScreen(PNRData p) {
        // The data must be set before the activity is built, because the screen is set up from it.
        AlarmActivity.setData(p);
        return Robolectric.buildActivity(AlarmActivity.class).setup().get();
    }

    private List<PNRData> storedPnrs() {
        String s = PrefUtils.getPnrListInfo(ctx);
        // An empty preference means nothing is stored yet and is mapped to an empty list instead
        // of being parsed.
        return s.isEmpty() ? new ArrayList<PNRData>() : new Gson().<List<PNRData>>fromJson(s, PNRS);
    }

    private List<String> storedPnrNumbers() {
        List<String> out = new ArrayList<>();
        for (PNRData p : storedPnrs()) {
            out.add(p.getPnr());
        }
        return out;
    }

    /** Stored reminders as "pnr/id date time". */
    private List<String> storedReminders() {
        String s = PrefUtils.getReminderListInfo(ctx);
        List<String> out = new ArrayList<>();
        for (AddReminderData r : s.isEmpty() ? new ArrayList<AddReminderData>()
                : new Gson().<List<AddReminderData>>fromJson(s, REMINDERS)) {
            // The date is d-M-yyyy and the time H:m without zero padding, so one hour before 06:00
            // reads "5:0".
            out.add(r.getPnr1() + "/" + r.getId() + " " + r.getDate() + " " + r.getTime());
        }
        return out;
    }

    /** Scheduled alarms as "pnr/id", sorted. */
    private List<String> alarmKeys() {
        List<String> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Each alarm's saved intent carries the PNR and reminder id as string extras.
            Intent i = shadowOf(a.operation).getSavedIntent();
            out.add(i.getStringExtra("Reminder_PNR") + "/" + i.getStringExtra("Reminder_ID"));
        }
        // Sorting makes the comparison independent of the order the alarms were scheduled in.
        Collections.sort(out);
        return out;
    }

    // ---- jobs ----

    @Test
    public void job7CheckShowsDetailSavesAndListsOnReturn() throws Exception {
        PNRActivity a = pnrScreen();
        PNRDetailActivity d = check(a, P1);
        View screen = d.getWindow().getDecorView();
        assertEquals("PNR # " + P1, text(screen, R.id.tvPnr));
        assertEquals("12101 Northern Superfast Express", text(screen, R.id.tvTrainName));
        assertEquals("CNF/B2/34/LB", text(screen, R.id.tvBooking));
        assertEquals(Arrays.asList(P1), storedPnrNumbers());
        // The history list gets no adapter until the user comes back from the detail screen.
        assertNull(((RecyclerView) a.findViewById(R.id.historyList)).getAdapter());
        ViewGroup toolbar = d.findViewById(R.id.toolbar);
        // Clicking the toolbar's ImageButton finishes the detail screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(d.isFinishing());
        // Robolectric does not pass the result back by itself, so it is handed to the PNR screen
        // here; after that the history shows P1.
        shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), null);
        assertEquals("PNR # " + P1, text(row(a, R.id.historyList, 0), R.id.tvPnr));
    }

    @Test
    public void job8HistoryListsAndDeletesAfterConfirmation() throws Exception {
        PNRActivity a = pnrScreen();
        check(a, P1);
        check(a, P2);
        PNRActivity h = pnrScreen();
        // Newest first: P2 is at index 0 and P1 at index 1.
        assertEquals(2, ((RecyclerView) h.findViewById(R.id.historyList)).getAdapter().getItemCount());
        assertEquals("PNR # " + P1, text(row(h, R.id.historyList, 1), R.id.tvPnr));
        row(h, R.id.historyList, 0).findViewById(R.id.ivDelete).performClick();
        // Dismissing the confirmation with the negative button deletes nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(P2, P1), storedPnrNumbers());
        row(h, R.id.historyList, 0).findViewById(R.id.ivDelete).performClick();
        // Confirming removes row 0, which is P2.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(P1), storedPnrNumbers());
        assertEquals(1, ((RecyclerView) h.findViewById(R.id.historyList)).getAdapter().getItemCount());
        assertEquals("PNR # " + P1, text(row(h, R.id.historyList, 0), R.id.tvPnr));
    }

    @Test
    public void job9RouteFromDetailAndHistoryCard() throws Exception {
        for (Activity from : sources()) {
            // Clearing the static first proves that this click loaded the route.
            TrainRouteActivity.routeData = null;
            action(from, R.id.lout_route).performClick();
            TrainRouteActivity route = AppRun.awaitNext(from);
            assertEquals("12101", TrainRouteActivity.routeData.getTrainNumber());
            RecyclerView stops = route.findViewById(R.id.routeList);
            // The list has one more item than there are route stops.
            assertEquals(TrainRouteActivity.routeData.getRouteListDatas().size() + 1, stops.getAdapter().getItemCount());
        }
    }

    @Test
    public void job10LiveStatusFromDetailAndHistoryCardIsSaved() throws Exception {
        int saved = 0;
        for (Activity from : sources()) {
            LiveStatusActivity.routeData = null;
            action(from, R.id.lout_live_status).performClick();
            LiveStatusActivity live = AppRun.awaitNext(from);
            assertEquals("Northern Superfast Express", text(live.getWindow().getDecorView(), R.id.tvTrainName));
            String stored = PrefUtils.getLiveTrainInfo(ctx);
            // Counts how often the train number occurs in the stored JSON; split with -1 keeps
            // trailing empty parts, so the number of parts minus one is the count, and each
            // opening adds one entry (1, then 2).
            assertEquals(++saved, stored.split("\"TrainNumber\":\"12101\"", -1).length - 1);
        }
    }

    @Test
    public void job11RefundRulesFromDetailAndHistoryCard() throws Exception {
        for (Activity from : sources()) {
            action(from, R.id.lout_refund_rules).performClick();
            RefunRulesActivity rules = AppRun.awaitNext(from);
            String url = rules.getIntent().getStringExtra("url");
            assertTrue(url, url.endsWith("/refund-rules.html"));
            // The WebView loads exactly the URL passed in the intent.
            assertEquals(url, shadowOf((WebView) rules.findViewById(R.id.ivWebview)).getLastLoadedUrl());
        }
    }

    /** Whether v shows whole inside its window. */
    private static boolean onScreen(View v) {
        Rect r = new Rect();
        // The visible rectangle matches the full size only when no part of the view is clipped.
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void job12RemindersFromDetailAndHistoryCardAreSavedSetAndListed() throws Exception {
        int[] offsets = {0, 1}; // "5 minutes before", "15 minutes before": boarding is tomorrow or later
        List<Activity> from = sources();
        for (int i = 0; i < 2; i++) {
            action(from.get(i), R.id.lout_alarm).performClick();
            // The reminder offset rows are listed in Constant.remiderOption order.
            AlarmActivity al = AppRun.next(from.get(i));
            assertEquals(P1, text(al.getWindow().getDecorView(), R.id.tvPnr));
            ShadowToast.reset();
            row(al, R.id.reminderList, offsets[i]).findViewById(R.id.lout_reminder).performClick();
            assertEquals("Reminder created.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, storedReminders().size());
        // A reminder's id is the index of the chosen offset row, so offsets 0 and 1 give ids 0 and
        // 1.
        assertEquals(Arrays.asList(P1 + "/0", P1 + "/1"), alarmKeys());
        for (ShadowAlarmManager.ScheduledAlarm s : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, s.getType()); // rings on a sleeping phone too
        }
        AlarmActivity listed = alarmScreen(PNRDetailActivity.pnrData);
        // on a phone both reminders and their delete buttons show below the offsets
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reminders = listed.findViewById(R.id.alarmHistory);
        assertEquals(2, reminders.getAdapter().getItemCount());
        // Both reminders are laid out as child views, not just counted by the adapter.
        assertEquals(2, reminders.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("PNR # " + P1, text(reminders.getChildAt(i), R.id.tvTrainpnr));
            assertTrue("reminder " + i, onScreen(reminders.getChildAt(i).findViewById(R.id.ivDelete)));
        }
        // and the last offset scrolls into view
        assertTrue(onScreen(row(listed, R.id.reminderList, Constant.remiderOption.length - 1)));
    }

    @Test
    public void job13FiredAlarmNotifiesAndDropsTheReminder() throws Exception {
        PNRDetailActivity d = check(pnrScreen(), P1);
        // Offset row 3 is "1 hour before", which also becomes the reminder id.
        row(alarmScreen(PNRDetailActivity.pnrData), R.id.reminderList, 3).findViewById(R.id.lout_reminder).performClick();
        assertEquals(1, storedReminders().size());
        // Sending the PendingIntent acts as the alarm going off; idling the looper lets the
        // receiver run.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        // The title is the PNR, a space, a hyphen, two spaces and the train name.
        assertEquals(P1 + " -  Northern Superfast Express", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("Reminder_ID"));
        // A reminder that has fired is removed from storage.
        assertEquals(0, storedReminders().size());
    }

    @Test
    public void job14BootSetsStoredFutureRemindersAgain() throws Exception {
        check(pnrScreen(), P1);
        // Offset rows 3 and 4 store two reminders, with ids 3 and 4.
        for (int offset : new int[]{3, 4}) {
            row(alarmScreen(PNRDetailActivity.pnrData), R.id.reminderList, offset).findViewById(R.id.lout_reminder).performClick();
        }
        // deleting one of two leaves BootReceiver on for the other; deleting the last turns it off
        ComponentName boot = new ComponentName(ctx, BootReceiver.class);
        AlarmActivity listed = alarmScreen(PNRDetailActivity.pnrData);
        // left is the number of reminders that should remain after each delete: first 1, then 0.
        for (int left = 1; left >= 0; left--) {
            row(listed, R.id.alarmHistory, 0).findViewById(R.id.ivDelete).performClick();
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(left, storedReminders().size());
            assertEquals(left == 1 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    ctx.getPackageManager().getComponentEnabledSetting(boot));
        }
        // Adding a reminder again turns BootReceiver back on.
        row(alarmScreen(PNRDetailActivity.pnrData), R.id.reminderList, 3).findViewById(R.id.lout_reminder).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, ctx.getPackageManager().getComponentEnabledSetting(boot));
        ShadowAlarmManager.ScheduledAlarm before = alarms.getNextScheduledAlarm();
        // the reboot: alarms gone; a reminder whose time passed meanwhile is still stored
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(before.operation);
        List<AddReminderData> stored = new Gson().fromJson(PrefUtils.getReminderListInfo(ctx), REMINDERS);
        // The JSON round trip makes a separate copy, so editing it leaves stored.get(0) unchanged.
        AddReminderData past = new Gson().fromJson(new Gson().toJson(stored.get(0)), AddReminderData.class);
        past.setId(8);
        past.setDate("1-1-2020");
        stored.add(past);
        PrefUtils.setReminderListInfo(ctx, new Gson().toJson(stored));
        assertEquals(0, alarms.getScheduledAlarms().size());
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the future reminder (id 3) is scheduled again; the one dated in the past (id 8) is
        // not.
        assertEquals(Arrays.asList(P1 + "/3"), alarmKeys());
        // Stored times have minute resolution, so the new trigger may differ from the original by
        // up to a minute.
        assertTrue(Math.abs(alarms.getNextScheduledAlarm().getTriggerAtMs() - before.getTriggerAtMs()) < 61000);
    }

    // ---- rules ----

    @Test
    public void pnrInputIsValidatedAndAnUnknownPnrShowsTheMessage() throws Exception {
        PNRActivity a = pnrScreen();
        EditText et = a.findViewById(R.id.etPnr);
        // Each case pairs an input with the toast it must produce: an empty field, then 9 and 11
        // digits.
        String[][] cases = {{"", "Please enter valid PNR Number."},
                {"451237890", "Please enter valid 10 digit PNR Number."},
                {"45123789012", "Please enter valid 10 digit PNR Number."}};
        for (String[] c : cases) {
            ShadowToast.reset();
            et.setText(c[0]);
            a.findViewById(R.id.tvGo).performClick();
            // The input is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        et.setText("1234567890");
        a.findViewById(R.id.tvGo).performClick();
        // Ten digits pass validation, so this message comes from the server's answer.
        AppRun.awaitToast("PNR 1234567890 not found.");
        assertEquals("1234567890", et.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // An unknown PNR is neither kept in history nor opened.
        assertEquals("", PrefUtils.getPnrListInfo(ctx));
    }

    @Test
    public void aNewPnrGoesFirstAndARecheckedOneIsReplacedInPlace() throws Exception {
        PNRActivity a = pnrScreen();
        for (String p : new String[]{P1, P2, P3}) {
            check(a, p);
        }
        assertEquals(Arrays.asList(P3, P2, P1), storedPnrNumbers());
        List<PNRData> stored = storedPnrs();
        // Index 1 is P2; the marker shows whether the next check replaces that stored entry.
        stored.get(1).setChartPrepair("stale");
        PrefUtils.setPnrListInfo(ctx, new Gson().toJson(stored));
        check(a, P2);
        // The rechecked PNR keeps its place instead of moving to the front, and the marker is gone
        // because the entry was replaced.
        assertEquals(Arrays.asList(P3, P2, P1), storedPnrNumbers());
        assertTrue(!"stale".equals(storedPnrs().get(1).getChartPrepair()));
    }

    @Test
    public void reminderTimeIsBoardingMinusOffsetAndAPastTimeIsRefused() throws Exception {
        check(pnrScreen(), P1);
        PNRData p = PNRDetailActivity.pnrData;
        Calendar board = Calendar.getInstance();
        // Boarding five days ahead at 06:00 keeps the short offsets in the future while "60 days
        // before" is already past.
        board.add(Calendar.DATE, 5);
        p.setBoardingDate(new SimpleDateFormat("dd-MM-yyyy").format(board.getTime()));
        p.setBoardingTime("06:00");
        AlarmActivity al = alarmScreen(p);
        for (int offset : new int[]{3, 8}) { // "1 hour before", "1 day before"
            row(al, R.id.reminderList, offset).findViewById(R.id.lout_reminder).performClick();
        }
        SimpleDateFormat dmy = new SimpleDateFormat("d-M-yyyy");
        String day = dmy.format(board.getTime());
        board.add(Calendar.DATE, -1);
        // One hour before 06:00 gives 5:0 on the boarding day; one day before gives 6:0 on the
        // previous day.
        List<String> expected = Arrays.asList(P1 + "/3 " + day + " 5:0", P1 + "/8 " + dmy.format(board.getTime()) + " 6:0");
        assertEquals(expected, storedReminders());
        board.set(Calendar.HOUR_OF_DAY, 6);
        board.set(Calendar.MINUTE, 0);
        board.set(Calendar.SECOND, 0);
        // The alarms use elapsed-realtime time, so the wall-clock target is converted to the
        // current elapsed time plus the wall-clock gap to the target.
        long dayBefore = SystemClock.elapsedRealtime() + board.getTimeInMillis() - System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm s : alarms.getScheduledAlarms()) {
            if ("8".equals(shadowOf(s.operation).getSavedIntent().getStringExtra("Reminder_ID"))) {
                assertTrue(Math.abs(s.getTriggerAtMs() - dayBefore) < 61000);
            }
        }
        int toasts = ShadowToast.shownToastCount();
        // Sixty days before a boarding five days away is already past, so nothing is stored or
        // scheduled and no toast is shown.
        row(al, R.id.reminderList, 12).findViewById(R.id.lout_reminder).performClick(); // "60 days before"
        assertEquals(expected, storedReminders());
        assertEquals(Arrays.asList(P1 + "/3", P1 + "/8"), alarmKeys());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void deletingOnePnrsReminderKeepsTheOtherPnrsReminder() throws Exception {
        // both pick "5 minutes before": same reminder id, told apart only by the PNR; the one stored
        // second is deleted
        PNRActivity a = pnrScreen();
        PNRData[] p = new PNRData[2];
        for (int i = 0; i < 2; i++) {
            check(a, i == 0 ? P1 : P2);
            p[i] = PNRDetailActivity.pnrData;
            row(alarmScreen(p[i]), R.id.reminderList, 0).findViewById(R.id.lout_reminder).performClick();
        }
        assertEquals(2, storedReminders().size());
        AlarmActivity al = alarmScreen(p[1]);
        // This screen's list holds only the reminders for p[1]'s PNR, so it shows one item even
        // though two are stored.
        assertEquals(1, ((RecyclerView) al.findViewById(R.id.alarmHistory)).getAdapter().getItemCount());
        row(al, R.id.alarmHistory, 0).findViewById(R.id.ivDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ((RecyclerView) al.findViewById(R.id.alarmHistory)).getAdapter().getItemCount());
        assertEquals(1, storedReminders().size());
        assertTrue(storedReminders().get(0).startsWith(P1 + "/0 "));
        // The remaining stored reminder belongs to P1, and no alarm is left for P2 with id 0.
        assertFalse(alarmKeys().contains(P2 + "/0"));
    }
}
