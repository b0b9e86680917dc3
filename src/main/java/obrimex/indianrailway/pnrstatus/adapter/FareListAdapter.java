/*
 * Shows a two-column fare table built from a list of FareListData, where each row pairs a left
 * text with a right text. onBindViewHolder treats the first entry as a header and renders it in
 * bold through HTML markup. It binds every other entry as plain text.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.FareListData;

public class FareListAdapter extends RecyclerView.Adapter<FareListAdapter.ViewHolder> {

    LayoutInflater inflater;
    ArrayList<FareListData> data;
    String day, month;
    Activity ctx;
    private static final int TYPE_FEATURED = 1;
    private static final int TYPE_OTHER = 2;

    public FareListAdapter(Activity act, ArrayList<FareListData> fareListDatas) {
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = act;
        data = fareListDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_fare_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The first row is the header and is shown in bold.
        if (position == 0) {
            try {
                // The parts are wrapped in b tags and passed through Html.fromHtml, so any markup
                // inside them is interpreted too. If an exception is thrown here, it is swallowed
                // and the header row's texts stay unset.
                viewHolder.tvLeft.setText(Html.fromHtml("<b>" + data.get(position).getLeftPart() + "</b>"));
                viewHolder.tvRight.setText(Html.fromHtml("<b>" + data.get(position).getRightPart() + "</b>"));
            } catch (Exception e) {
            }
        } else {
            // Body rows are set as plain text, so their content is shown literally.
            viewHolder.tvLeft.setText(data.get(position).getLeftPart());
            viewHolder.tvRight.setText(data.get(position).getRightPart());
        }

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeft, tvRight;
        LinearLayout lout_main;

        /**
         * Finds the two text views and the row layout once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvLeft = (TextView) itemView.findViewById(R.id.tvLeft);
            tvRight = (TextView) itemView.findViewById(R.id.tvRight);

            lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);

        }
    }

}
