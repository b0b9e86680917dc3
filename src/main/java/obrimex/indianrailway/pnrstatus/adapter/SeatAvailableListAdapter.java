/*
 * Binds one row per seat-availability entry, with no header, into the same
 * list_item_seat_available layout. Each row shows the departure date as weekday, day, month name
 * and year, the two class labels shared by all rows, and the two status texts from its entry.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.SeatAvailableData;

public class SeatAvailableListAdapter extends RecyclerView.Adapter<SeatAvailableListAdapter.ViewHolder> {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1.
     */
    String[] daystring = {"Sunday",
                "Monday",
                "Tuesday",
                "Wednesday",
                "Thursday",
                "Friday",
                "Saturday"
    };
    /**
     * Indexed by the numeric month part of the date minus one, so "11" gives "November".
     */
    String[] monthstring = {
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
    };
    LayoutInflater inflater;
    Activity ctx;
    ArrayList<SeatAvailableData> data;
    String classOne,classTwo;
    public SeatAvailableListAdapter(Activity ctx, ArrayList<SeatAvailableData> data,String classOne,String classTwo) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
        this.data = data;
        this.classOne=classOne;
        this.classTwo=classTwo;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_seat_available, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Dates must follow "dd-MM-yyyy". Any exception in this block, from parsing or a bad
            // month index, stops the bind and is discarded, so a recycled holder keeps its earlier
            // text.
            Date date= new SimpleDateFormat("dd-MM-yyyy").parse(data.get(position).getTrainDateOfDeparture());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            System.out.println("day of week: " + cal.get(Calendar.DAY_OF_WEEK));
          String date1 = data.get(position).getTrainDateOfDeparture();
                String[] dateParts = date1.split("-");
                // The weekday comes from the parsed date and the rest from the split string;
                // DAY_OF_WEEK 7 with month part "01" gives "Saturday dd - January - yyyy".
                holder.tvDate.setText(daystring[cal.get(Calendar.DAY_OF_WEEK)-1]+" "+dateParts[0] + " - "
                + monthstring[Integer.parseInt(dateParts[1].trim()) - 1] + " - " + dateParts[2]);
            holder.tvclassOne.setText(classOne);
            holder.tvClassTwo.setText(classTwo);
            holder.tvTrainStatus.setText(data.get(position).getTrainStatus());
            holder.tvSecondTrainStatus.setText(data.get(position).getSecondTrainStatus());

        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate,tvclassOne,tvTrainStatus,tvClassTwo,tvSecondTrainStatus;
        LinearLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvclassOne = (TextView) itemView.findViewById(R.id.tvclassOne);
            tvTrainStatus = (TextView) itemView.findViewById(R.id.tvTrainStatus);
            tvClassTwo=(TextView)itemView.findViewById(R.id.tvClassTwo);
            tvSecondTrainStatus = (TextView) itemView.findViewById(R.id.tvSecondTrainStatus);
            lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
        }
    }

}
