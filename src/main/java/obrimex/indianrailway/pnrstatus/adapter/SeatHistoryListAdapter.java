/*
 * Shows saved seat-availability searches in a RecyclerView and lets the user reopen or delete each
 * one. Each row binds one SeatData from the list passed in. Tapping a row passes that entry's
 * availability list to HistorySeatAvaiActivity through a static setter and its search fields as
 * string extras, then starts the activity for a result. The delete icon asks for confirmation,
 * then removes the same index from the in-memory list and from the JSON list stored through
 * PrefUtils, writes the JSON back and refreshes the whole list. Both lists must stay in the same
 * order for those indexes to match.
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
import java.util.ArrayList;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.HistorySeatAvaiActivity;
import obrimex.indianrailway.pnrstatus.objects.SeatData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class SeatHistoryListAdapter extends RecyclerView.Adapter<SeatHistoryListAdapter.ViewHolder>{

    /**
     * data is the list shown on screen and is supplied by the caller; historyDatas is replaced by
     * a freshly parsed copy of the stored history on each confirmed delete.
     */
    ArrayList<SeatData> data,historyDatas=new ArrayList<SeatData>();
    Activity mContext;

    String[] monthstring = {"January","February","March","April","May","June","July","August","September","October","November","December"};

    /**
     * Gson needs this captured generic type to turn the stored JSON array back into a list of
     * SeatData objects.
     */
    final Type type = new TypeToken<List<SeatData>>() {
    }.getType();

    public SeatHistoryListAdapter(Activity context, ArrayList<SeatData> data) {
        this.data = data;
        this.mContext = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_seat_history, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row shows the train number in the name field, followed by source, destination, quota
        // and class.
        holder.tvTrainName.setText(data.get(position).getTrainNumber());
        holder.tvFrom.setText(data.get(position).getSource());
        holder.tvTo.setText(data.get(position).getDestination());
        holder.tvQuota.setText(data.get(position).getTrainQuota());
        holder.tvClass.setText(data.get(position).getTrainClass());


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);

                builder.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int id) {

                                // When no history is stored, nothing is removed, so the on-screen
                                // list only shrinks when the saved copy can shrink with it.
                                if (!PrefUtils.getTrainSeatInfo(mContext).equals("")) {
                                    historyDatas = new Gson().fromJson(PrefUtils.getTrainSeatInfo(mContext), type);

                                    // The captured position is removed from both lists, which
                                    // assumes the stored JSON keeps entries in the same order as
                                    // data; for example, deleting row 2 removes item 2 from each,
                                    // then the shorter JSON is saved.
                                    data.remove(position);
                                    historyDatas.remove(position);
                                    String jsonFavorites = new Gson().toJson(historyDatas);
                                    PrefUtils.setTrainSeatInfo(mContext, jsonFavorites );
                                    // A full refresh rebinds every remaining row, which also gives
                                    // each one a listener holding its new position after the
                                    // removal.
                                    notifyDataSetChanged();
                                }


                            }
                        });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, HistorySeatAvaiActivity.class);

                // The availability list is handed over through a static setter instead of the
                // intent, and it is set here, ahead of the launch below.
                HistorySeatAvaiActivity.setseatData(data.get(position).getSeatAvailableDatas());

                intent.putExtra("source", data.get(position).getSource());
                intent.putExtra("destination", data.get(position).getDestination());
                // Concatenating with an empty string turns each value into a String, so quota,
                // class, train number and the date parts are all sent as String extras.
                intent.putExtra("quota", ""+data.get(position).getTrainQuota());
                intent.putExtra("trainclass", ""+data.get(position).getTrainClass());
                intent.putExtra("ClassOne", ""+data.get(position).getClassOne());
                intent.putExtra("ClassTwo", ""+data.get(position).getClassTwo());
                intent.putExtra("TrainNumber", ""+data.get(position).getTrainNumber());
                intent.putExtra("day", ""+data.get(position).getDay());
                intent.putExtra("month", ""+data.get(position).getMonth());
                intent.putExtra("year", ""+data.get(position).getYear());


                // The hosting activity receives the outcome in onActivityResult under request code
                // 3.
                mContext.startActivityForResult(intent, 3);



            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row views, looked up once per inflated layout, so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainName,tvFrom,tvTo,tvClass,tvQuota;
        ImageView ivDelete;
        LinearLayout lout_main;

        public ViewHolder(View view) {
            super(view);
            tvTrainName = (TextView) view.findViewById(R.id.tvTrainName);
            tvFrom = (TextView) view.findViewById(R.id.tvFrom);
            tvTo = (TextView) view.findViewById(R.id.tvTo);
            tvClass = (TextView) view.findViewById(R.id.tvClass);
            tvQuota = (TextView) view.findViewById(R.id.tvQuota);
            ivDelete= (ImageView) view.findViewById(R.id.ivDelete);
            lout_main=(LinearLayout)view.findViewById(R.id.lout_main);


        }
    }
}
