/*
 * Lists seat-map names and opens the matching seat-map image when a row is tapped. The row label
 * comes from the array passed to the constructor, while the image comes from Constant.SeatImg at
 * the same index. The two arrays are therefore paired by position, and SeatImg needs at least as
 * many entries as the label array.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.SeatMapImageActivity;
import obrimex.indianrailway.pnrstatus.utils.Constant;

public class SeatMapListAdapter extends RecyclerView.Adapter<SeatMapListAdapter.ViewHolder>{

    String[] data;
    Activity mContext;

    public SeatMapListAdapter(Activity mContext, String[] data) {
        this.data = data;
        this.mContext = mContext;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_seat_map, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvSeat.setText(data[position]);

        holder.lout_seat_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,SeatMapImageActivity.class);
                // Position 0 opens SeatImg[0], position 1 opens SeatImg[1], and so on; the label
                // text itself is not sent.
                i.putExtra("img", Constant.SeatImg[position]);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the label array alone.
        return data.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSeat;
        RelativeLayout lout_seat_map;

        public ViewHolder(View view) {
            super(view);
            tvSeat = (TextView) view.findViewById(R.id.tvSeat);
            lout_seat_map = (RelativeLayout) view.findViewById(R.id.lout_seat_map);
        }
    }
}
