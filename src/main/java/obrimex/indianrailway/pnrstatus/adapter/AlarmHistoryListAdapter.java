/*
 * Shows the saved reminders, one row per AddReminderData, with train name, PNR, stations, boarding
 * and arrival times and a formatted alarm time, and lets the user delete a reminder.
 * onBindViewHolder fills each row and attaches a delete handler to its button. After the user
 * confirms, the handler cancels the alarm through AlarmReceiver, removes the entry from the JSON
 * list kept by PrefUtils and from the adapter's own list, writes the stored list back and
 * refreshes the view. The adapter keeps the list passed to its constructor rather than a copy, so
 * deletions also change the caller's list.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import obrimex.indianrailway.pnrstatus.service.AlarmReceiver;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

/**
 * Adapter used for the List UI.
 *
 */
public class AlarmHistoryListAdapter extends RecyclerView.Adapter<AlarmHistoryListAdapter.ViewHolder> {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    String[] daystring = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Indexed by the month part of the stored date minus one, so a month part of 3 gives March.
     */
    String[] monthstring = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    Activity mContext;
    /**
     * Holds the full stored reminder list, decoded afresh on each delete. It differs from data,
     * which holds only the rows on screen.
     */
    ArrayList<AddReminderData> addReminderDatas;
    ArrayList<AddReminderData> data;
    AlarmReceiver alarmReceiver;
    /**
     * Captures the generic type List<AddReminderData> so that Gson decodes the stored JSON into
     * AddReminderData objects rather than untyped maps.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    public AlarmHistoryListAdapter(Activity context, ArrayList<AddReminderData> datas) {

        // The caller's list reference is kept, not copied, so removals made in the delete handler
        // change the caller's list as well.
        data = datas;
        mContext = context;
        alarmReceiver = new AlarmReceiver();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_alarm_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvTrainName.setText(data.get(position).getPnrData().getTrainName());

        Date date = null;

        // Stored reminder dates are day-month-year joined by dashes. The parsed Date is used only
        // to find the weekday name.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");


        try {
            date = formatter.parse(data.get(position).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        System.out.println("day of week: " + dayOfWeek);

        // The same string is split on dashes to build the label. Parts 0, 1 and 2 are day, month
        // and year, so a month part of 12 selects monthstring[11], December. The weekday name goes
        // in front and the stored time goes at the end.
        String[] dates = data.get(position).getDate().split("-");
        holder.tvAlarmTime.setText(daystring[dayOfWeek - 1] + " " + dates[0] + " - " + monthstring[Integer.parseInt(dates[1].trim()) - 1] + " - " + dates[2] + " " + data.get(position).getTime());

        holder.tvTrainpnr.setText("PNR # " + data.get(position).getPnrData().getPnr());
        holder.tvSoureStation.setText(data.get(position).getPnrData().getBoardingName());
        holder.tvDestinationStation.setText(data.get(position).getPnrData().getDestinationName());
        holder.tvSoureCode.setText(data.get(position).getPnrData().getFromStation());
        holder.tvDestinationCode.setText(data.get(position).getPnrData().getToStation());
        holder.tvSoureDate.setText(data.get(position).getPnrData().getBoardingDate() + " " + data.get(position).getPnrData().getBoardingTime());
        holder.tvDestinationDate.setText(data.get(position).getPnrData().getArrivalDate() + " " + data.get(position).getPnrData().getArrivalTime());


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A reminder is deleted only after the user confirms in this dialog. Cancel just
                // closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!PrefUtils.getReminderListInfo(mContext).equals("")) {
                                    AlarmReceiver alarmReceiver = new AlarmReceiver();
                                    Gson gson = new Gson();

                                    // The stored list holds every PNR's reminders while the
                                    // adapter list holds only this PNR's, so the stored entry is
                                    // removed by AddReminderData.equals (pnr1 and Id), not by index.
                                    addReminderDatas = gson.fromJson(PrefUtils.getReminderListInfo(mContext), type);
                                    // The alarm is cancelled by the reminder's id before the entry
                                    // leaves data, because both this call and the next removal
                                    // read data.get(position).
                                    alarmReceiver.cancelAlarm(mContext, data.get(position).getId());
                                    addReminderDatas.remove(data.get(position));
                                    // This removal comes last, because position must still point
                                    // at this reminder for the two lines above.
                                    data.remove(position);

                                    // The whole remaining list is written back, so the deletion is
                                    // stored.
                                    PrefUtils.setReminderListInfo(mContext, gson.toJson(addReminderDatas));

                                    // Rebinds every row, so each delete listener captures its
                                    // row's new position after the later rows shift up.
                                    notifyDataSetChanged();

                                }
                            }
                        });

                builder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();


            }
        });

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTrainName;
        TextView tvSoureStation;
        TextView tvDestinationStation;
        TextView tvSoureCode;
        TextView tvDestinationCode;
        TextView tvSoureDate;
        TextView tvDestinationDate;
        TextView tvAlarmTime, tvTrainpnr;
        ImageView ivDelete;
        LinearLayout lout_main;

        /**
         * Finds each child view once per inflated row, so binding only has to set text and
         * listeners.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            tvSoureStation = (TextView) itemView.findViewById(R.id.tvSoureStation);
            tvDestinationStation = (TextView) itemView.findViewById(R.id.tvDestinationStation);
            tvSoureCode = (TextView) itemView.findViewById(R.id.tvSoureCode);
            tvDestinationCode = (TextView) itemView.findViewById(R.id.tvDestinationCode);
            tvSoureDate = (TextView) itemView.findViewById(R.id.tvSoureDate);
            tvDestinationDate = (TextView) itemView.findViewById(R.id.tvDestinationDate);
            tvAlarmTime = (TextView) itemView.findViewById(R.id.tvAlarmTime);
            tvTrainpnr = (TextView) itemView.findViewById(R.id.tvTrainpnr);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);

            lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);


        }
    }
}
