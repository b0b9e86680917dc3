/*
 * Schedules, cancels and handles one-shot reminder alarms. setAlarm registers a broadcast back to
 * this receiver, keyed by the reminder id, and enables BootReceiver. When the alarm fires,
 * onReceive finds the reminder in the JSON list kept in PrefUtils, posts a notification that opens
 * SplashActivity, and saves the list without that entry. cancelAlarm removes the pending alarm and
 * disables BootReceiver unless a reminder with another id is still stored. One id serves as alarm
 * request code, notification id and lookup key.
 */
package obrimex.indianrailway.pnrstatus.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.SplashActivity;
import obrimex.indianrailway.pnrstatus.objects.AddReminderData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;
    Calendar mCalendar;
    /**
     * Gson element type for the stored reminder JSON, shared by onReceive and cancelAlarm.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    ArrayList<AddReminderData> addReminderDatas;

    @Override
    public void onReceive(Context context, Intent intent) {

        // setAlarm stores the id as a string extra, so it is parsed back here; a missing or
        // non-numeric extra throws NumberFormatException.
        int Reminder_ID = Integer.parseInt(intent.getStringExtra("Reminder_ID"));
        String pnr = intent.getStringExtra("Reminder_PNR");
        mCalendar = Calendar.getInstance();

        // An empty stored string means no reminders were saved, so nothing is shown.
        if (!PrefUtils.getReminderListInfo(context).equals("")) {
            addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(context), type);

            // This probe carries only an id and a PNR; contains and indexOf find the stored entry
            // through AddReminderData.equals.
            AddReminderData reminderData = new AddReminderData();
            reminderData.setId(Reminder_ID);
            reminderData.setPnr1(pnr);
            if (addReminderDatas.contains(reminderData)) {
                int pos = addReminderDatas.indexOf(reminderData);
                if (pos != -1) {
                    // For PNR P on train T the title reads "P -  T", with two spaces after the
                    // dash.
                    String title = addReminderDatas.get(pos).getPnrData().getPnr() + " -  " + addReminderDatas.get(pos).getPnrData().getTrainName();
                    String content = addReminderDatas.get(pos).getPnrData().getBoardingDate() + " " + addReminderDatas.get(pos).getPnrData().getBoardingTime() + " " + addReminderDatas.get(pos).getPnrData().getBoardingName() + " " + addReminderDatas.get(pos).getPnrData().getDestinationName();

                    Intent intent1 = new Intent(context, SplashActivity.class);
                    intent1.putExtra("Reminder_ID", Integer.toString(Reminder_ID));

                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Reminder_ID is both the notification id and the PendingIntent request code,
                    // so each reminder gets its own notification and tap target.
                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with that
                    // code, and the notification clears itself when tapped.
                    mNotifyMgr.notify(Reminder_ID, new NotificationCompat.Builder(context).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon)).setSmallIcon(R.drawable.app_icon).setContentTitle(title).setTicker(content).setContentText(content).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(PendingIntent.getActivity(context, Reminder_ID, intent1, PendingIntent.FLAG_UPDATE_CURRENT)).setAutoCancel(true).setOnlyAlertOnce(true).build());

                    // A reminder fires only once, so drop it from the stored list
                    addReminderDatas.remove(pos);

                    String SaveReminderList = new Gson().toJson(addReminderDatas);
                    PrefUtils.setReminderListInfo(context, SaveReminderList);
                }
            }
        }
    }


    /**
     * id becomes both the Reminder_ID extra and the request code, and salertmsg travels as
     * Reminder_PNR for the lookup in onReceive. FLAG_CANCEL_CURRENT drops any earlier
     * PendingIntent with the same id, so setting an id again replaces its previous alarm.
     */
    public void setAlarm(Context context,Calendar calendar,String salertmsg,int id) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.e("pnr",salertmsg+"---"+id);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_ID", Integer.toString(id));
        intent.putExtra("Reminder_PNR", salertmsg);

        mPendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);



        // For example, a target of 18:30 with the time now 18:00 adds 1,800,000 ms to
        // elapsedRealtime. A past target gives a negative offset, so the alarm fires at once.
        // ELAPSED_REALTIME_WAKEUP wakes a sleeping device.
        Calendar mCalendar1 = Calendar.getInstance();
        Log.e("alaarm", calendar.get(Calendar.HOUR_OF_DAY)+"--"+calendar.get(Calendar.MINUTE));


        // Convert the wall-clock target into an offset from the elapsed-realtime clock
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + (calendar.getTimeInMillis() - mCalendar1.getTimeInMillis()), mPendingIntent);

        // Enables BootReceiver, with DONT_KILL_APP so the app process keeps running while the
        // component state changes.
        PackageManager packageManager = context.getPackageManager();

        ComponentName bootReceiver = new ComponentName(context, BootReceiver.class);
        packageManager.setComponentEnabledSetting(bootReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The intent carries no extras, but PendingIntent matching ignores extras, so the same class
     * and request code reach the alarm that setAlarm registered. The stored reminder list is not
     * changed here.
     */
    public void cancelAlarm(Context context, int Reminder_ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,AlarmReceiver.class);
        mPendingIntent = PendingIntent.getBroadcast(context, Reminder_ID, intent, 0);
        mAlarmManager.cancel(mPendingIntent);
        PackageManager pm  = context.getPackageManager();

        // BootReceiver stays enabled while a reminder under another id is stored
        if (!PrefUtils.getReminderListInfo(context).equals("")) {
            // Cancelling id 3 with ids 3 and 5 stored reaches 5 and returns, so BootReceiver stays
            // on. With only id 3 stored, or an empty list, the loop ends and BootReceiver is
            // disabled.
            for (AddReminderData reminderData : new Gson().<List<AddReminderData>>fromJson(PrefUtils.getReminderListInfo(context), type)) {
                if (reminderData.getId() != Reminder_ID) {
                    return;
                }
            }
        }
        ComponentName componentName = new ComponentName(context, BootReceiver.class);
        pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }
}
