/*
 * Shows a RecyclerView list of saved trains, each row giving train number and name, departure time
 * with source station code, and arrival time with destination station code. The delete icon asks
 * for confirmation, then removes the entry from both the adapter's list and the JSON list kept in
 * preferences, and writes the shortened list back. Tapping a row checks connectivity and posts a
 * route-by-number request for that train. On success the response is parsed into a RouteData with
 * its RouteListData stops, handed to LiveStatusActivity through a static setter, and that activity
 * is started for a result. A loader dialog is shown while the request runs.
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
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class LiveTrainHistoryListAdapter extends RecyclerView.Adapter<LiveTrainHistoryListAdapter.ViewHolder> {


    /**
     * Holds the list decoded from preferences during a delete; it is replaced on every confirmed
     * delete, so it has no meaning between deletes.
     */
    ArrayList<RouteData> historyDatas = new ArrayList<RouteData>();
    Activity mContext;
    /**
     * Set once in the constructor, then refreshed on every row tap so the check reflects
     * connectivity at tap time.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Loader dialog shared by every route request this adapter starts.
     */
    CustomDialogueClass mView;


    String[] monthstring = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Gson needs the full generic type to decode into RouteData objects; the anonymous TypeToken
     * subclass keeps the List<RouteData> type argument at runtime.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();
    /**
     * The caller's list is stored by reference, not copied, so deletions here also change the list
     * the caller passed in.
     */
    ArrayList<RouteData> data;

    public LiveTrainHistoryListAdapter(Activity mContext, ArrayList<RouteData> data) {
        this.data = data;
        this.mContext = mContext;
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so layout params from the row XML apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_livetrain_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTrainName.setText(data.get(position).getTrainNumber() + " " + data.get(position).getTrainName());
        holder.tvDep.setText(data.get(position).getDepartureTime() + " " + data.get(position).getSourceStationCode());
        holder.tvArr.setText(data.get(position).getArrivalTime() + " " + data.get(position).getDestinationStationCode());

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);
                builder.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletion happens only when preferences hold a non-empty string;
                                // otherwise neither list changes and the row stays.
                                if (!PrefUtils.getLiveTrainInfo(mContext).equals("")) {
                                    historyDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(mContext), type);
                                    // The same index is removed from both lists, which requires
                                    // the stored JSON list and data to hold the same entries in
                                    // the same order; deleting row 2 removes element 2 of each.
                                    data.remove(position);
                                    historyDatas.remove(position);
                                    // The shortened list is re-serialized and saved, so the
                                    // deletion survives a restart.
                                    PrefUtils.setLiveTrainInfo(mContext, new Gson().toJson(historyDatas));
                                    // A full refresh rebinds every row, giving each listener its
                                    // new position; without it, rows after the deleted one would
                                    // keep stale indexes.
                                    notifyDataSetChanged();
                                }

                            }
                        });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored apart from a toast when offline, so no request or loader
                // starts.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getRouteList(data.get(position).getTrainNumber());
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void getRouteList(String trainNumber) {
        // The device's ANDROID_ID is sent as DeviceId alongside the fixed DeviceType "1" and the
        // train number under "trnno".
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainNumber);

        AsyncHttpClient client = new AsyncHttpClient();
        // 60 * 1000 gives a 60000 ms timeout.
        client.setTimeout(60 * 1000);
        // The post is asynchronous; results arrive through the handler callbacks below.
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * Drives the loader dialog and turns a successful response into a LiveStatusActivity launch.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        public getRouteListResponseHandler() {
            super();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loader appears as soon as the request starts.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // onFinish runs after both success and failure, so the loader is dismissed either way.
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the platform default charset.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject responseObject = new JSONObject(response);
                // getBoolean throws if "Status" is missing; the catch below then swallows it, so
                // nothing is shown to the user.
                boolean status = responseObject.getBoolean("Status");
                if (status) {
                    // Every field below is read with getString, which throws JSONException if any
                    // key is absent, so a single missing field aborts the whole parse and no
                    // activity starts.
                    JSONObject jsonObject = responseObject.getJSONObject("Data");

                    RouteData routeData = new RouteData();
                    routeData.setTrainName(jsonObject.getString("TrainName"));
                    routeData.setTrainNumber(jsonObject.getString("TrainNumber"));
                    routeData.setTrainType(jsonObject.getString("TrainType"));
                    routeData.setTrainGroup(jsonObject.getString("TrainGroup"));
                    routeData.setSpecialInfo(jsonObject.getString("SpecialInfo"));
                    routeData.setRunsOn(jsonObject.getString("RunsOn"));
                    routeData.setSourceStation(jsonObject.getString("SourceStation"));
                    routeData.setSourceStationCode(jsonObject.getString("SourceStationCode"));
                    routeData.setDestinationStation(jsonObject.getString("DestinationStation"));
                    routeData.setDestinationStationCode(jsonObject.getString("DestinationStationCode"));
                    routeData.setDepartureTime(jsonObject.getString("DepartureTime"));
                    routeData.setArrivalTime(jsonObject.getString("ArrivalTime"));
                    routeData.setTotalTime(jsonObject.getString("TotalTime"));
                    routeData.setDistance(jsonObject.getString("Distance"));
                    routeData.setSpeed(jsonObject.getString("Speed"));
                    routeData.setPantry(jsonObject.getString("Pantry"));
                    routeData.setBoardCatering(jsonObject.getString("BoardCatering"));
                    routeData.setECatering(jsonObject.getString("ECatering"));
                    routeData.setCoaches(jsonObject.getString("Coaches"));
                    routeData.setRunsday(jsonObject.getString("Runsday"));

                    JSONArray jsonArray = jsonObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> routeListDatas = new ArrayList<RouteListData>();

                    // Stops are added in the order the server lists them.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        RouteListData routeListData = new RouteListData();

                        routeListData.setStationName(jsonObject1.getString("StationName"));
                        routeListData.setStationCode(jsonObject1.getString("StationCode"));
                        routeListData.setSerialNumber(jsonObject1.getString("SerialNumber"));
                        routeListData.setArrivalTime(jsonObject1.getString("ArrivalTime"));
                        routeListData.setDepartureTime(jsonObject1.getString("DepartureTime"));
                        routeListData.setHaltTime(jsonObject1.getString("HaltTime"));
                        routeListData.setDistance(jsonObject1.getString("Distance"));
                        routeListData.setPlatForm(jsonObject1.getString("PlatForm"));
                        routeListData.setAvgDelay(jsonObject1.getString("AvgDelay"));
                        routeListData.setDays(jsonObject1.getString("Days"));
                        routeListData.setLongitude(jsonObject1.getString("Longitude"));
                        routeListData.setLattitude(jsonObject1.getString("Lattitude"));

                        routeListDatas.add(routeListData);
                    }

                    routeData.setRouteListDatas(routeListDatas);

                    Intent intent = new Intent(mContext, LiveStatusActivity.class);
                    // The route travels through a static setter rather than Intent extras, so it
                    // must be set before startActivityForResult.
                    LiveStatusActivity.setData(routeData);
                    // Request code 3 comes back to mContext's onActivityResult when
                    // LiveStatusActivity finishes.
                    mContext.startActivityForResult(intent, 3);

                } else {
                    // When Status is false, the server's "Message" text is shown as a toast.
                    Toast.makeText(mContext, responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure the loader is dismissed here as well as in onFinish, and no message is
            // shown.
            mView.cancelDialogue();
        }
    }

    /**
     * Looks up the row views once per inflated row so binding only sets text and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainName;
        TextView tvDep;
        TextView tvArr;
        ImageView ivDelete;
        LinearLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrainName = itemView.findViewById(R.id.tvTrainName);
            tvDep = itemView.findViewById(R.id.tvDep);
            tvArr = itemView.findViewById(R.id.tvArr);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            lout_main = itemView.findViewById(R.id.lout_main);
        }
    }
}
