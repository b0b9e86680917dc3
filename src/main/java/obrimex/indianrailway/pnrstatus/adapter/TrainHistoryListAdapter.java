/*
 * Shows saved train searches as rows of date, from, to and class, and lets the user delete one or
 * run it again. Each bind parses the stored dd-MM-yyyy date for display and wires two click
 * handlers that capture the row position. Deleting asks for confirmation, then removes that index
 * from both the in-memory list and the JSON list kept through PrefUtils, so both must hold the
 * same entries in the same order. Tapping a row hands its cached results to
 * SearchedTrainListActivity through a static setter before starting it for a result.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.SearchedTrainListActivity;
import obrimex.indianrailway.pnrstatus.objects.HistoryData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class TrainHistoryListAdapter extends RecyclerView.Adapter<TrainHistoryListAdapter.ViewHolder> {

    ArrayList<HistoryData> data;
    Activity mContext;
    /**
     * Scratch list refilled from the stored JSON on every confirmed delete; it does not follow
     * data between deletes.
     */
    ArrayList<HistoryData> historyDatas = new ArrayList<>();
    /**
     * Indexed 0 to 11 by Calendar month, so January sits at index 0.
     */
    String[] monthstring={"January","February","March","April","May","June","July","August","September","October","November","December"};
    /**
     * Gson needs this captured generic type to turn the stored JSON array into a list of
     * HistoryData rather than raw maps.
     */
    final Type type = new TypeToken<List<HistoryData>>() {}.getType();

    public TrainHistoryListAdapter(Activity mContext, ArrayList<HistoryData> data) {
        this.data = data;
        this.mContext = mContext;
    }
    @Override
    public TrainHistoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // If the stored date fails to parse, the catch only logs it and calendarSelected keeps the
        // current date, so the row shows today.
        DateFormat readFormat = new SimpleDateFormat( "dd-MM-yyyy");
        Calendar calendarSelected = Calendar.getInstance();
        try
        {
            calendarSelected.setTime(readFormat.parse(data.get(position).getDate()));
        } catch(ParseException fe)
        {
            fe.printStackTrace();
        }

        String day = String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH));
        String month=String.valueOf((calendarSelected.get(Calendar.MONTH)+1));
        String year=String.valueOf(calendarSelected.get(Calendar.YEAR));

        // The month is made 1-based and then reduced by one to index monthstring: a Calendar.MONTH
        // of 2 becomes "3" and picks index 2, "March".
        holder.tvDate.setText(day+" - "+monthstring[Integer.parseInt(month)-1]+" - "+year);
        holder.tvFrom.setText(data.get(position).getFrom());
        holder.tvTo.setText(data.get(position).getTo());
        holder.tvClass.setText(data.get(position).getTrainclass());
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An empty stored string means there is no saved list to edit, so
                                // the tap changes nothing; the dialog still closes as AlertDialog
                                // buttons do by default.
                                if(!PrefUtils.getTrainListInfo(mContext).equals("")){
                                    historyDatas= new Gson().fromJson(PrefUtils.getTrainListInfo(mContext), type);
                                    // The same index is removed from the displayed list and from
                                    // the freshly parsed stored list, then the shorter stored list
                                    // is written back.
                                    data.remove(position);
                                    historyDatas.remove(position);
                                    PrefUtils.setTrainListInfo(mContext, new Gson().toJson(historyDatas));
                                    // A full rebind reattaches every listener, so rows after the
                                    // deleted one pick up their new positions.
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

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed again from the current row data, with the same fallback to today when
                // parsing fails.
                DateFormat readFormat = new SimpleDateFormat( "dd-MM-yyyy");
                Calendar calendarSelected = Calendar.getInstance();
                try
                {
                    calendarSelected.setTime(readFormat.parse(data.get(position).getDate()));
                } catch(ParseException fe)
                {
                    fe.printStackTrace();
                }

                Intent intent=new Intent(mContext, SearchedTrainListActivity.class);
                // The result list travels through a static setter, not the intent, so it has to be
                // set before the activity starts.
                SearchedTrainListActivity.setData(data.get(position).getSearchTrainDatas());
                // Day, month (1-based) and year are sent as strings so the receiving screen gets
                // the same numbers the row displays.
                intent.putExtra("day",String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH)));
                intent.putExtra("month",String.valueOf((calendarSelected.get(Calendar.MONTH)+1)));
                intent.putExtra("year",String.valueOf(calendarSelected.get(Calendar.YEAR)));
                intent.putExtra("trainopt","1");
                // The "" + prefix makes the extra a String in every case; a null station becomes
                // the text "null".
                intent.putExtra("from",""+data.get(position).getFrom());
                intent.putExtra("to",""+data.get(position).getTo());

                // Request code 1 is the value the hosting activity receives back in
                // onActivityResult.
                mContext.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFrom,tvTo,tvDate,tvClass;
        ImageView ivDelete;
        LinearLayout lout_main;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDate=(TextView)itemView.findViewById(R.id.tvDate);
            tvFrom=(TextView)itemView.findViewById(R.id.tvFrom);
            tvTo=(TextView)itemView.findViewById(R.id.tvTo);
            tvClass=(TextView)itemView.findViewById(R.id.tvClass);
            ivDelete=(ImageView)itemView.findViewById(R.id.ivDelete);
            lout_main=(LinearLayout)itemView.findViewById(R.id.lout_main);
        }
    }
}
