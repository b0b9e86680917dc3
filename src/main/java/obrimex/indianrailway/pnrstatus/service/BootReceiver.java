/*
 * On ACTION_BOOT_COMPLETED it reads the reminder list that PrefUtils stores as JSON and parses
 * each entry's date and time. Entries still in the future go to AlarmReceiver.setAlarm with the
 * reminder's PNR and id. Past reminders, and entries that fail to parse, are skipped.
 */
package obrimex.indianrailway.pnrstatus.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obrimex.indianrailway.pnrstatus.objects.AddReminderData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

/**
 * Alarms are cleared on reboot. Enabled by AlarmReceiver.setAlarm, this sets every stored reminder
 * whose time is still ahead again.
 */
public class BootReceiver extends BroadcastReceiver {
    /**
     * A TypeToken lets Gson rebuild the generic List<AddReminderData>.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or an empty stored list, returns early, so Gson is never handed an
        // empty string.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || PrefUtils.getReminderListInfo(context).equals("")) {
            return;
        }
        ArrayList<AddReminderData> addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(context), type);
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        // RemiderListAdapter stores the date as d-M-yyyy and the time as H:m, both unpadded.
        SimpleDateFormat fmt = new SimpleDateFormat("d-M-yyyy H:m");
        for (AddReminderData reminderData : addReminderDatas) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Parsing uses the device's default time zone, so the alarm is set for that local
                // wall-clock time.
                calendar.setTime(fmt.parse(reminderData.getDate() + " " + reminderData.getTime()));
                // Only times strictly after now are set again; a reminder that came due while the
                // device was off is dropped.
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    alarmReceiver.setAlarm(context, calendar, reminderData.getPnr1(), reminderData.getId());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
