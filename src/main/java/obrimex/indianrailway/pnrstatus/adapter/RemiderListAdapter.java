/*
 * Shows a list of reminder offsets and, when one is tapped, schedules a reminder before the
 * boarding time of a single PNR. Each label in data is both displayed and parsed: its leading
 * number and its unit ("minutes", "hour", "day") are taken off the boarding date and time to get
 * the alert moment. The saved reminder list is read from PrefUtils as Gson JSON on every tap. The
 * new entry is appended, and when the moment is still in the future the list is written back and
 * AlarmReceiver.setAlarm is called.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.AddReminderData;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.service.AlarmReceiver;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class RemiderListAdapter extends RecyclerView.Adapter<RemiderListAdapter.ViewHolder> {
    Activity mContext;
    AlarmReceiver alarmReceiver;
    PNRData pnrData;
    /**
     * Offset labels such as "30 minutes", where the first space-separated token must be an
     * integer; the array length is also the row count.
     */
    String[] data;

    /**
     * Rebuilt from preferences on every tap, so it reflects whatever was last saved rather than
     * earlier in-memory additions.
     */
    ArrayList<AddReminderData> addReminderDatas;
    public RemiderListAdapter(Activity context, String[] datas, PNRData mPNRData) {
       data = datas;
        pnrData =mPNRData;
        this.mContext=context;
        alarmReceiver=new AlarmReceiver();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_reminder, parent, false));
    }
    /**
     * Gson needs a TypeToken to recover the generic List<AddReminderData> type, which erasure
     * hides from a plain class literal.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(data[position]);
        holder.lout_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored string means no reminders have been saved yet, so it starts from
                // an empty list instead of parsing.
                if (PrefUtils.getReminderListInfo(mContext).equals("")) {
                    addReminderDatas = new ArrayList<>();
                } else {
                    Gson gson = new Gson();
                    String json = PrefUtils.getReminderListInfo(mContext);
                    addReminderDatas = gson.fromJson(json, type);

                }
                AddReminderData mAddReminderData = new AddReminderData();
                // The row position doubles as the reminder id and is also passed to setAlarm
                // below, so each offset row maps to one id per PNR.
                mAddReminderData.setId(position);
                mAddReminderData.setPnr1(pnrData.getPnr());
                // The duplicate test relies on AddReminderData.equals, so what counts as "already
                // added" is whatever that method compares.
                if (!addReminderDatas.contains(mAddReminderData)) {
                    try {
                        // Boarding date and time are joined with a space to match the "dd-MM-yyyy
                        // HH:mm" pattern; a mismatch throws ParseException, which skips the tap.
                        String input = pnrData.getBoardingDate() + " " + pnrData.getBoardingTime();
                        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Date date = fmt.parse(input);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Move the boarding time back by the offset chosen in the list item, e.g. "30 minutes"
                        String[] offsetParts = data[position].split(" ");
                        // "minutes" is checked first; the "hour" test also matches "hours" and
                        // "day" matches "days". For example, "2 hours" with boarding at 10:00
                        // gives 08:00. A label with none of these units leaves the time at
                        // boarding.
                        if (data[position].contains("minutes")) {
                            calendar.add(Calendar.MINUTE, -Integer.parseInt(offsetParts[0]));
                        } else if (data[position].contains("hour") || data[position].contains("hours")) {
                            calendar.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(offsetParts[0]));
                        } else if (data[position].contains("day") || data[position].contains("days")) {
                            calendar.add(Calendar.DATE, -Integer.parseInt(offsetParts[0]));
                        }
                        Log.e("calender", "" + calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
                        Log.e("calender", "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                        // Fields are joined without zero-padding, so day 5 of month 8 becomes
                        // "5-8-…" and 08:05 is stored by the next setter as "8:5".
                        mAddReminderData.setDate(calendar.get(Calendar.DATE) + "-" +( calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
                        mAddReminderData.setOnOff(true);
                        mAddReminderData.setTime(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                        mAddReminderData.setPnrData(pnrData);
                        addReminderDatas.add(mAddReminderData);
                        Calendar calendarNow = Calendar.getInstance();
                        Log.e("current time",""+calendarNow.getTimeInMillis());
                        // Past moments are dropped: the entry stays only in the in-memory list,
                        // nothing is saved, no alarm is set and no toast appears.
                        if(calendar.getTimeInMillis()>calendarNow.getTimeInMillis()){
                            PrefUtils.setReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                            alarmReceiver.setAlarm(mContext, calendar, pnrData.getPnr(),position);
                            Toast.makeText(mContext, "Reminder created.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout lout_reminder;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            lout_reminder=(LinearLayout )itemView.findViewById(R.id.lout_reminder);
        }
    }
}
