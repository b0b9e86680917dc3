/*
 * Shows a train's route, one row per RouteListData station, with arrival, departure and halt
 * times, and fetches live running status for a station on demand. Tapping a row's live status text
 * checks the connection, builds today's date and weekday strings and calls getLiveStatus. That
 * posts a request whose handler parses the reply into a LiveStatus tagged with the row position.
 * Results accumulate in liveStatusArrayList, and notifyDataSetChanged makes onBindViewHolder show
 * up to four status lines under the matching row. A CustomDialogueClass loader is shown while a
 * request runs.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.LiveStatus;
import obrimex.indianrailway.pnrstatus.objects.LiveStatusData;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;

/**
 * Adapter used for the List UI.
 *
 */
public class LiveStatuslistAdapter extends RecyclerView.Adapter<LiveStatuslistAdapter.ViewHolder> {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, where 1 is Sunday. The result is sent as the
     * week_day request value.
     */
    String[] daystring = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Indexed directly by Calendar.MONTH, which is 0 for January. The result is the month part of
     * full_date.
     */
    String[] monthstring = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    Activity mContext;
    RouteData routeData;
    ArrayList<RouteListData> data;
    CustomDialogueClass mView;
    ConnectionDetector cd;
    /**
     * First set in the constructor and checked again on every tap, so a connection lost or
     * regained after the adapter was created is seen when the request is made.
     */
    Boolean isInternetPresent = false;
    /**
     * Holds one LiveStatus per row that has fetched status, keyed by an id equal to the row
     * position. It lives as long as the adapter, so fetched status survives rebinding and
     * scrolling.
     */
    ArrayList<LiveStatus> liveStatusArrayList = new ArrayList<>();

    public LiveStatuslistAdapter(Activity context, ArrayList<RouteListData> datas, RouteData routeData) {

        data = datas;
        this.routeData = routeData;
        mContext = context;
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_live_status, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvStationName.setText(data.get(position).getStationName() + "(" + data.get(position).getStationCode() + ")");
        holder.tvArrival.setText(data.get(position).getArrivalTime());
        holder.tvDeparture.setText(data.get(position).getDepartureTime());
        holder.tvHalt.setText(data.get(position).getHaltTime());


        // Holders are reused, so the status block's visibility is set on every bind. While the
        // list holds any status, a row with no entry of its own has the block hidden.
        if (liveStatusArrayList == null) {
            holder.lout_liveStatus.setVisibility(View.GONE);
        } else if (liveStatusArrayList.size() > 0) {
            Log.e("asize", liveStatusArrayList.size() + "");
            LiveStatus liveStatus = new LiveStatus();

            // The lookup uses a probe that has only the id set. It matches a stored entry only if
            // LiveStatus.equals compares ids.
            liveStatus.setId(position);
            if (!liveStatusArrayList.contains(liveStatus)) {
                holder.lout_liveStatus.setVisibility(View.GONE);

            } else if (liveStatusArrayList.indexOf(liveStatus) != -1) {

                int index = liveStatusArrayList.indexOf(liveStatus);

                holder.lout_liveStatus.setVisibility(View.VISIBLE);
                // Rows this status does not fill are emptied, not left from an earlier bind.
                for (TextView tv : new TextView[]{holder.tvleft1, holder.tvRight1, holder.tvleft2, holder.tvRight2, holder.tvleft3, holder.tvRight3, holder.tvleft4, holder.tvRight4}) {
                    tv.setText("");
                }
                // Only the first four status rows have views to show them in.
                for (int i = 0; i < liveStatusArrayList.get(index).getLiveStatusDatas().size(); i++) {

                    // With fewer than four entries, the remaining text views stay empty.
                    if (i == 0) {
                        holder.tvleft1.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(0).getLeftpart());
                        holder.tvRight1.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(0).getRightpart());
                    } else if (i == 1) {
                        holder.tvleft2.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(1).getLeftpart());
                        holder.tvRight2.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(1).getRightpart());

                    } else if (i == 2) {
                        holder.tvleft3.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(2).getLeftpart());
                        holder.tvRight3.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(2).getRightpart());

                    } else if (i == 3) {
                        holder.tvleft4.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(3).getLeftpart());
                        holder.tvRight4.setText(liveStatusArrayList.get(index).getLiveStatusDatas().get(3).getRightpart());

                    }
                }
            } else {
                holder.lout_liveStatus.setVisibility(View.GONE);
            }
        }


        holder.tvLiveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {

                    Calendar cal = Calendar.getInstance();

                    // The day of month is zero-padded to two digits, so 7 becomes 07.
                    String dd = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                    if (dd.length() == 1) {
                        dd = "0" + dd;
                    }

                    // Calendar.MONTH is zero-based and is used unchanged as the monthstring index,
                    // so month 2 yields Mar.
                    String mm = String.valueOf(cal.get(Calendar.MONTH));

                    String year = String.valueOf(cal.get(Calendar.YEAR));

                    String day = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));

                    // The date is sent as day, month name and year joined by dashes, along with
                    // the short weekday name. The position is passed along so the response can be
                    // attached to this row.
                    getLiveStatus(routeData.getTrainNumber(), data.get(position).getStationCode(), dd + "-" + monthstring[Integer.parseInt(mm)] + "-" + year, daystring[Integer.parseInt(day) - 1], position);
                } else {
                    // With no connection, no request is sent and only a toast is shown.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();


                }
            }
        });


    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvStationName;
        TextView tvArrival;
        TextView tvDeparture;
        TextView tvHalt;


        TextView tvLiveStatus;

        /**
         * Four left and right pairs, one pair for each status line a row can show.
         */
        TextView tvleft1, tvleft2, tvleft3, tvleft4, tvRight1, tvRight2, tvRight3, tvRight4;

        LinearLayout lout_liveStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            tvArrival = (TextView) itemView.findViewById(R.id.tvArrival);
            tvDeparture = (TextView) itemView.findViewById(R.id.tvDeparture);
            tvHalt = (TextView) itemView.findViewById(R.id.tvHalt);

            tvLiveStatus = (TextView) itemView.findViewById(R.id.tvLiveStatus);

            tvleft1 = (TextView) itemView.findViewById(R.id.tvleft1);
            tvleft2 = (TextView) itemView.findViewById(R.id.tvleft2);
            tvleft3 = (TextView) itemView.findViewById(R.id.tvleft3);
            tvleft4 = (TextView) itemView.findViewById(R.id.tvleft4);

            tvRight1 = (TextView) itemView.findViewById(R.id.tvRight1);
            tvRight2 = (TextView) itemView.findViewById(R.id.tvRight2);
            tvRight3 = (TextView) itemView.findViewById(R.id.tvRight3);
            tvRight4 = (TextView) itemView.findViewById(R.id.tvRight4);


            lout_liveStatus = (LinearLayout) itemView.findViewById(R.id.lout_liveStatus);
        }
    }


    public void getLiveStatus(String trainNumber, String stationcode, String full_date, String week_day, int position) {

        // The device's Android ID is sent as deviceid, and devicetype is fixed at 1.
        String androidId = Settings.Secure.getString(
                mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "livestatus");
        params.put("deviceid", androidId);
        params.put("devicetype", "1");
        params.put("trnno", trainNumber);
        params.put("srccode", stationcode);
        params.put("full_date", full_date);
        params.put("week_day", week_day);

        Log.e("param", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // 1 * 60 * 1000 ms gives a timeout of one minute.
        client.setTimeout(1 * 60 * 1000);
        // The post is asynchronous. The handler receives the row position so it can tag the
        // result.
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler(position));
    }

    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        /**
         * The row position this response belongs to, later used as the LiveStatus id.
         */
        int id;

        public getRouteListResponseHandler(int id) {
            this.id = id;
        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart and onFinish bracket the request, so the loader shows while it runs and is
            // dismissed whether it succeeds or fails.
            mView.showLoader();

        }

        @Override
        public void onFinish() {

            mView.cancelDialogue();
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);

                // A false Status skips parsing, leaves the list unchanged and shows the reply's
                // Message field in a toast.
                if (jsonObject.getBoolean("Status")) {

                    LiveStatus liveStatus = new LiveStatus();
                    liveStatus.setId(id);
                    JSONArray Data = jsonObject.getJSONArray("Data");


                    ArrayList<LiveStatusData> liveStatuses = new ArrayList<>();
                    // Each Data element becomes one LiveStatusData built from its Leftpart and
                    // Rightpart strings. A missing key throws, and the catch below then drops the
                    // whole response.
                    for (int i = 0; i < Data.length(); i++) {

                        JSONObject o = Data.getJSONObject(i);

                        LiveStatusData liveStatusData = new LiveStatusData();
                        liveStatusData.setLeftpart(o.getString("Leftpart"));
                        liveStatusData.setRightpart(o.getString("Rightpart"));


                        liveStatuses.add(liveStatusData);
                    }

                    // The first result for a row is appended to the list.
                    if (!liveStatusArrayList.contains(liveStatus)) {
                        liveStatus.setLiveStatusDatas(liveStatuses);
                        liveStatusArrayList.add(liveStatus);
                        notifyDataSetChanged();

                    } else if (liveStatusArrayList.indexOf(liveStatus) != -1) {

                        int index = liveStatusArrayList.indexOf(liveStatus);

                        liveStatus.setLiveStatusDatas(liveStatuses);

                        // For a row that already has an entry, the new entry is inserted at that
                        // entry's index, ahead of it, so the next indexOf in onBindViewHolder
                        // finds the newer one first.
                        liveStatusArrayList.add(index, liveStatus);

                        notifyDataSetChanged();

                    }


                } else {

                    Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Malformed JSON or a missing field is only logged, and the row keeps whatever it
                // showed before.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // The loader is dismissed here as well as in onFinish.
            mView.cancelDialogue();
        }
    }


}
