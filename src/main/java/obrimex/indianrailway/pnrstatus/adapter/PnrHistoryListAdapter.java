/*
 * Shows saved PNR records as cards in a RecyclerView, one card per PNRData, and wires each card's
 * action buttons. The route and live-status buttons check connectivity, then post the train number
 * to the server with AsyncHttpClient. A matching response handler shows the loader on start, hides
 * it when the request ends, turns the JSON into a RouteData with RouteListData stops and opens the
 * target activity after handing it the data through a static setter. The refund-rules button opens
 * a page from a returned file URL, and delete removes a record from both the shown list and the
 * JSON list kept in PrefUtils. The live-status handler also puts each fetched route at the front
 * of a JSON history in PrefUtils.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.AlarmActivity;
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.RefunRulesActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.objects.StationStatusData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class PnrHistoryListAdapter extends RecyclerView.Adapter<PnrHistoryListAdapter.ViewHolder> {
    /**
     * Held as an Activity rather than a plain Context because the route and live-status handlers
     * call startActivityForResult on it.
     */
    Activity mContext;
    /**
     * Loader dialog shared by all three response handlers: onStart shows it, and onFinish and
     * onFailure both dismiss it.
     */
    CustomDialogueClass mView;
    /**
     * The caller's own list, kept by reference, so a delete here also removes the record from the
     * caller's list.
     */
    ArrayList<PNRData> data;
    /**
     * Working copy of the stored PNR list, parsed again from PrefUtils on every confirmed delete.
     */
    ArrayList<PNRData> historyDatas = new ArrayList<>();
    /**
     * Overwritten at bind time and again inside each click listener; only the value read at click
     * time decides whether a request is sent.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * The TypeToken keeps the generic element type so Gson builds PNRData objects, not untyped
     * maps, when reading the stored list.
     */
    final Type type = new TypeToken<List<PNRData>>() {}.getType();
    final Type type1 = new TypeToken<List<RouteData>>() {}.getType();
    /**
     * Live-status history, loaded from and written back to PrefUtils by getLiveResponseHandler.
     */
    ArrayList<RouteData> routeDatas;
    ArrayList<StationStatusData> statusDataArrayList;

    public PnrHistoryListAdapter(Activity mContext, ArrayList<PNRData> data) {
        this.data = data;
        this.mContext = mContext;
        cd = new ConnectionDetector(mContext);
        mView = new CustomDialogueClass(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pnr_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every field is read from data at this position each time, so a recycled holder always
        // shows the current record.
        holder.tvPnr.setText("PNR # " + data.get(position).getPnr());
        holder.tvTrainName.setText(data.get(position).getNumber() + " " + data.get(position).getTrainName());
        holder.tvSoureStation.setText(data.get(position).getBoardingName());
        holder.tvDestinationStation.setText(data.get(position).getDestinationName());

        holder.tvSoureCode.setText(data.get(position).getFromStation());
        holder.tvDestinationCode.setText(data.get(position).getToStation());

        holder.tvSoureDate.setText(data.get(position).getBoardingDate() + " " + data.get(position).getBoardingTime());
        holder.tvDestinationDate.setText(data.get(position).getArrivalDate() + " " + data.get(position).getArrivalTime());

        holder.tvSoureHalt.setText(data.get(position).getDepartureHaltTime());
        holder.tvDestinationHalt.setText(data.get(position).getArrivalHaltTime());


        holder.tvFare.setText("Fare $ " + data.get(position).getTotalFare());
        holder.tvDisance.setText("Dist : " + data.get(position).getTravelDistance());

        holder.tvClass.setText("Class " + data.get(position).getClasss());
        // A pantry value of exactly "0" shows "Pantry No"; any other string, including an empty
        // one, shows "Pantry Yes", and a null value would throw here.
        holder.tvPantry.setText(data.get(position).getPantry().equals("0") ? "Pantry No" : "Pantry Yes");
        // Only the first status entry is shown, so each record needs at least one entry in
        // getPnrStatusDatas or this get(0) throws.
        holder.tvBooking.setText(data.get(position).getPnrStatusDatas().get(0).getBookingStatus());
        holder.tvCurrent.setText(data.get(position).getPnrStatusDatas().get(0).getStatus());
        holder.tvSeat.setText(data.get(position).getPnrStatusDatas().get(0).getDetail());
        holder.tvChart.setText(data.get(position).getChartPrepair());
        holder.tvCoach.setText("Coach " + data.get(position).getCoachPosition());

        isInternetPresent = cd.isConnectingToInternet();
        // position is captured when the row is bound, and the listener uses that index when
        // clicked.
        holder.lout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again at click time because it may have changed since
                // the row was bound.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Posts the record's train number; the result is handled by
                    // getRouteListResponseHandler.
                    getRouteList(data.get(position).getNumber());
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.lout_live_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getLiveStatusList(data.get(position).getNumber());
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // No connectivity check is made here; if the request fails, onFailure only dismisses the
        // loader.
        holder.lout_refund_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRefundRulesList();
            }
        });

        holder.lout_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, AlarmActivity.class);
                // The record goes to AlarmActivity through its static setter, not as an Intent
                // extra, and it is set before the activity starts.
                AlarmActivity.setData(data.get(position));
                mContext.startActivity(i);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion only happens after the user confirms; cancelling simply dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Removal happens only when PrefUtils holds a non-empty stored list; if it
                        // returns "", neither list changes.
                        if (!PrefUtils.getPnrListInfo(mContext).equals("")) {
                            // The stored list is parsed again on each delete so the removal
                            // applies to what is saved now, not to an earlier copy.
                            historyDatas = new Gson().fromJson(PrefUtils.getPnrListInfo(mContext), type);
                            // The same index is removed from both lists, so the shown list and the
                            // stored list must hold the same records in the same order; deleting
                            // the card at position 2 removes index 2 from each.
                            data.remove(position);
                            historyDatas.remove(position);
                            // The shortened list is written back as JSON, replacing the previous
                            // stored value.
                            PrefUtils.setPnrListInfo(mContext, new Gson().toJson(historyDatas));
                            // Rebinding every row lets each listener capture its new position; for
                            // example, after deleting position 1, the card that was at 2 is bound
                            // again with position 1.
                            notifyDataSetChanged();
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // dismiss dialog
                        arg0.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per entry in data, so an empty list shows no rows.
        return data.size();
    }

    /**
     * Finds every child view once per inflated row, so binding only sets text and listeners and
     * does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPnr, tvTrainName, tvSoureStation, tvDestinationStation, tvSoureCode, tvDestinationCode,
                tvSoureDate, tvDestinationDate, tvSoureHalt, tvDestinationHalt,
                tvFare, tvDisance, tvClass, tvPantry, tvBooking, tvCurrent, tvSeat, tvChart, tvCoach;
        LinearLayout lout_route, lout_live_status, lout_refund_rules, lout_alarm;
        ImageView ivDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            tvPnr = (TextView) itemView.findViewById(R.id.tvPnr);

            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);

            tvSoureStation = (TextView) itemView.findViewById(R.id.tvSoureStation);
            tvDestinationStation = (TextView) itemView.findViewById(R.id.tvDestinationStation);

            tvSoureCode = (TextView) itemView.findViewById(R.id.tvSoureCode);
            tvDestinationCode = (TextView) itemView.findViewById(R.id.tvDestinationCode);

            tvSoureDate = (TextView) itemView.findViewById(R.id.tvSoureDate);
            tvDestinationDate = (TextView) itemView.findViewById(R.id.tvDestinationDate);

            tvSoureHalt = (TextView) itemView.findViewById(R.id.tvSoureHalt);
            tvDestinationHalt = (TextView) itemView.findViewById(R.id.tvDestinationHalt);

            tvFare = (TextView) itemView.findViewById(R.id.tvFare);
            tvDisance = (TextView) itemView.findViewById(R.id.tvDisance);

            tvClass = (TextView) itemView.findViewById(R.id.tvClass);
            tvPantry = (TextView) itemView.findViewById(R.id.tvPantry);
            tvBooking = (TextView) itemView.findViewById(R.id.tvBooking);
            tvCurrent = (TextView) itemView.findViewById(R.id.tvCurrent);
            tvSeat = (TextView) itemView.findViewById(R.id.tvSeat);
            tvChart = (TextView) itemView.findViewById(R.id.tvChart);
            tvCoach = (TextView) itemView.findViewById(R.id.tvCoach);

            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);

            lout_route = (LinearLayout) itemView.findViewById(R.id.lout_route);
            lout_live_status = (LinearLayout) itemView.findViewById(R.id.lout_live_status);
            lout_refund_rules = (LinearLayout) itemView.findViewById(R.id.lout_refund_rules);
            lout_alarm = (LinearLayout) itemView.findViewById(R.id.lout_alarm);
        }
    }


    /**
     * Sends the device's ANDROID_ID, device type "1" and the train number as form parameters; a
     * new client is made for each call, and the callbacks go to getRouteListResponseHandler.
     */
    public void getRouteList(String trnNo) {

        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams mParams = new RequestParams();
        mParams.put("mode", "routebynumber");
        mParams.put("DeviceId", deviceId);
        mParams.put("DeviceType", "1");
        mParams.put("trnno", trnNo);


        AsyncHttpClient client = new AsyncHttpClient();
        // 60 * 1000 = 60000 milliseconds, which the client uses as its timeout for this request.
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, mParams, new getRouteListResponseHandler());
    }

    /**
     * Sends the same mode and parameters as getRouteList; only the response handler differs, so
     * the result goes to the live-status screen and is saved to the live history.
     */
    public void getLiveStatusList(String trnNo) {

        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams mParams = new RequestParams();
        mParams.put("mode", "routebynumber");
        mParams.put("DeviceId", deviceId);
        mParams.put("DeviceType", "1");
        mParams.put("trnno", trnNo);


        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, mParams, new getLiveResponseHandler());
    }

    /**
     * Sends mode "setting" with lowercase deviceid and devicetype keys and no train number; the
     * handler reads the refund-rules file URL from the reply.
     */
    public void getRefundRulesList() {

        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams mParams = new RequestParams();
        mParams.put("mode", "setting");
        mParams.put("deviceid", deviceId);
        mParams.put("devicetype", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, mParams, new getRefundRulesResponseHandler());
    }


    /**
     * Turns a routebynumber reply into a RouteData and opens TrainRouteActivity; the loader is
     * shown for the whole time the request runs.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        /**
         * onFinish runs after both success and failure, so the loader is dismissed here whatever
         * the outcome.
         */
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the platform default charset, which is UTF-8 on
                // Android.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A false "Status" shows the server's "Message" as a toast; a missing key throws,
                // and the catch below handles it.
                if (jsonObject.getBoolean("Status")) {
                    // Every getString call throws JSONException if its key is missing, so one
                    // absent field stops parsing and nothing is opened.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
                    RouteData data = new RouteData();
                    data.setTrainName(jsonObjectData.getString("TrainName"));
                    data.setTrainNumber(jsonObjectData.getString("TrainNumber"));
                    data.setTrainType(jsonObjectData.getString("TrainType"));
                    data.setTrainGroup(jsonObjectData.getString("TrainGroup"));
                    data.setSpecialInfo(jsonObjectData.getString("SpecialInfo"));
                    data.setRunsOn(jsonObjectData.getString("RunsOn"));
                    data.setSourceStation(jsonObjectData.getString("SourceStation"));
                    data.setSourceStationCode(jsonObjectData.getString("SourceStationCode"));
                    data.setDestinationStation(jsonObjectData.getString("DestinationStation"));
                    data.setDestinationStationCode(jsonObjectData.getString("DestinationStationCode"));
                    data.setDepartureTime(jsonObjectData.getString("DepartureTime"));
                    data.setArrivalTime(jsonObjectData.getString("ArrivalTime"));
                    data.setTotalTime(jsonObjectData.getString("TotalTime"));
                    data.setDistance(jsonObjectData.getString("Distance"));
                    data.setSpeed(jsonObjectData.getString("Speed"));
                    data.setPantry(jsonObjectData.getString("Pantry"));
                    data.setBoardCatering(jsonObjectData.getString("BoardCatering"));
                    data.setECatering(jsonObjectData.getString("ECatering"));
                    data.setCoaches(jsonObjectData.getString("Coaches"));
                    data.setRunsday(jsonObjectData.getString("Runsday"));

                    JSONArray jsonArray = jsonObjectData.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> stationList = new ArrayList<>();
                    // Each element of RouteListObjectsList becomes one RouteListData, in array
                    // order; an empty array gives an empty stop list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        RouteListData data2 = new RouteListData();
                        data2.setStationName(jsonObject2.getString("StationName"));
                        data2.setStationCode(jsonObject2.getString("StationCode"));
                        data2.setSerialNumber(jsonObject2.getString("SerialNumber"));
                        data2.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                        data2.setDepartureTime(jsonObject2.getString("DepartureTime"));
                        data2.setHaltTime(jsonObject2.getString("HaltTime"));
                        data2.setDistance(jsonObject2.getString("Distance"));
                        data2.setPlatForm(jsonObject2.getString("PlatForm"));
                        data2.setAvgDelay(jsonObject2.getString("AvgDelay"));
                        data2.setDays(jsonObject2.getString("Days"));
                        data2.setLongitude(jsonObject2.getString("Longitude"));
                        data2.setLattitude(jsonObject2.getString("Lattitude"));
                        stationList.add(data2);
                    }
                    data.setRouteListDatas(stationList);
                    Intent intent = new Intent(mContext, TrainRouteActivity.class);
                    // The route is handed to the activity through its static setter before the
                    // launch, and the launch uses request code 3.
                    TrainRouteActivity.setData(data);
                    mContext.startActivityForResult(intent, 3);
                } else {
                    Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Dismisses the loader on an HTTP error or timeout; no message is shown to the user.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
        }
    }


    /**
     * Gets the refund-rules settings and opens RefunRulesActivity with the file URL taken from the
     * reply.
     */
    public class getRefundRulesResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("station train", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("Status")) {
                    // Only the first element of RefundRulesData is used; an empty array throws,
                    // the catch handles it, and nothing opens.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("Data").getJSONArray("RefundRulesData").getJSONObject(0);
                    Intent intent = new Intent(mContext, RefunRulesActivity.class);
                    // The URL is passed as the "url" extra, which is the only data
                    // RefunRulesActivity gets from this adapter.
                    intent.putExtra("url", jsonObject2.getString("File_Url"));
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
        }
    }

    /**
     * Parses the same route reply as getRouteListResponseHandler, adds it to the stored
     * live-status history and opens LiveStatusActivity.
     */
    public class getLiveResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("Status")) {
                    // An empty stored string starts a new history; otherwise the stored JSON is
                    // parsed into RouteData objects using type1.
                    if (PrefUtils.getLiveTrainInfo(mContext).equals("")) {
                        routeDatas = new ArrayList<>();
                    } else {
                        routeDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(mContext), type1);
                    }

                    JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
                    RouteData data = new RouteData();
                    data.setTrainName(jsonObjectData.getString("TrainName"));
                    data.setTrainNumber(jsonObjectData.getString("TrainNumber"));
                    data.setTrainType(jsonObjectData.getString("TrainType"));
                    data.setTrainGroup(jsonObjectData.getString("TrainGroup"));
                    data.setSpecialInfo(jsonObjectData.getString("SpecialInfo"));
                    data.setRunsOn(jsonObjectData.getString("RunsOn"));
                    data.setSourceStation(jsonObjectData.getString("SourceStation"));
                    data.setSourceStationCode(jsonObjectData.getString("SourceStationCode"));
                    data.setDestinationStation(jsonObjectData.getString("DestinationStation"));
                    data.setDestinationStationCode(jsonObjectData.getString("DestinationStationCode"));
                    data.setDepartureTime(jsonObjectData.getString("DepartureTime"));
                    data.setArrivalTime(jsonObjectData.getString("ArrivalTime"));
                    data.setTotalTime(jsonObjectData.getString("TotalTime"));
                    data.setDistance(jsonObjectData.getString("Distance"));
                    data.setSpeed(jsonObjectData.getString("Speed"));
                    data.setPantry(jsonObjectData.getString("Pantry"));
                    data.setBoardCatering(jsonObjectData.getString("BoardCatering"));
                    data.setECatering(jsonObjectData.getString("ECatering"));
                    data.setCoaches(jsonObjectData.getString("Coaches"));
                    data.setRunsday(jsonObjectData.getString("Runsday"));

                    JSONArray jsonArray = jsonObjectData.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> stationList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        RouteListData data2 = new RouteListData();
                        data2.setStationName(jsonObject2.getString("StationName"));
                        data2.setStationCode(jsonObject2.getString("StationCode"));
                        data2.setSerialNumber(jsonObject2.getString("SerialNumber"));
                        data2.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                        data2.setDepartureTime(jsonObject2.getString("DepartureTime"));
                        data2.setHaltTime(jsonObject2.getString("HaltTime"));
                        data2.setDistance(jsonObject2.getString("Distance"));
                        data2.setPlatForm(jsonObject2.getString("PlatForm"));
                        data2.setAvgDelay(jsonObject2.getString("AvgDelay"));
                        data2.setDays(jsonObject2.getString("Days"));
                        data2.setLongitude(jsonObject2.getString("Longitude"));
                        data2.setLattitude(jsonObject2.getString("Lattitude"));
                        stationList.add(data2);
                    }
                    data.setRouteListDatas(stationList);
                    // The new route goes at index 0, so the newest is first, and duplicates are
                    // not removed; for example, stored [A, B] plus a fetch of A becomes [A, A, B].
                    routeDatas.add(0, data);
                    // The updated history is saved before the screen opens, replacing the whole
                    // stored value.
                    PrefUtils.setLiveTrainInfo(mContext, new Gson().toJson(routeDatas));
                    Intent intent = new Intent(mContext, LiveStatusActivity.class);
                    // The parsed route reaches LiveStatusActivity through its static setter, set
                    // before the launch with request code 3.
                    LiveStatusActivity.setData(data);
                    mContext.startActivityForResult(intent, 3);
                } else {
                    Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Dismisses the loader on a failed request without telling the user; onFinish then
         * dismisses it again.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
        }
    }
}
