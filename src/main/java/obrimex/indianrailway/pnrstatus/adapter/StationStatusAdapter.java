/*
 * Shows the trains at a station with their scheduled and expected times and delays, and opens a
 * train's route when a row is tapped. On a tap it first looks for the train in the route list
 * cached as JSON through PrefUtils. A hit opens TrainRouteActivity at once; a miss checks
 * connectivity and posts a route request. The response handler shows a loader while the request
 * runs, parses the JSON into a RouteData with its stops, hands it to TrainRouteActivity through a
 * static setter and starts it for a result. Both paths pass the route the same way.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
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
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.objects.StationStatusData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class StationStatusAdapter extends RecyclerView.Adapter<StationStatusAdapter.ViewHolder>{

    ArrayList<StationStatusData> data;
    /**
     * Rebuilt from preferences on every row tap; when nothing is stored it becomes an empty list,
     * so the lookup below simply misses.
     */
    ArrayList<RouteData> routeListDatas;

    Activity mContext;

    /**
     * Read once here but checked again on each tap, so a connection that drops or returns after
     * construction is taken into account.
     */
    Boolean isInternetPresent=false;
    ConnectionDetector cd;
    CustomDialogueClass mView;

    /**
     * Gson needs this captured generic type to parse the cached JSON into a list of RouteData.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();



    public StationStatusAdapter(Activity context, ArrayList<StationStatusData> data) {
        this.data = data;
        this.mContext = context;

        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();

        mView = new CustomDialogueClass(mContext);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_station_status, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTrainName.setText(data.get(position).getTrainName());
        // Only this field gets a fixed label in front of its value; the time and delay fields show
        // the raw strings.
        holder.tvsrc_dest.setText("Src - Dstn "+data.get(position).getSrcDstn());
        holder.tvArDelay.setText(data.get(position).getArrDelay());
        holder.tvDeDelay.setText(data.get(position).getDepDelay());
        holder.tvArSch.setText(data.get(position).getSchArr());
        holder.tvDeSch.setText(data.get(position).getSchDep());
        holder.tvArExp.setText(data.get(position).getExpArr());
        holder.tvDeExp.setText(data.get(position).getExpDep());

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getRouteListInfo(mContext).equals("")) {
                    routeListDatas = new ArrayList<RouteData>();
                }else{
                    routeListDatas = new Gson().fromJson (PrefUtils.getRouteListInfo(mContext), type);
                }

                // A RouteData carrying only the train number serves as the search key, so whether
                // contains and indexOf find a cached entry depends on how RouteData.equals
                // compares entries.
                RouteData routeData = new RouteData();
                routeData.setTrainNumber(data.get(position).getTrainNumber());


                if (routeListDatas.contains(routeData)){
                    int posi = routeListDatas.indexOf(routeData);
                    Intent intent = new Intent(mContext, TrainRouteActivity.class);
                    TrainRouteActivity.setData(routeListDatas.get(posi));
                    // Request code 3 returns the result to the hosting activity's
                    // onActivityResult.
                    mContext.startActivityForResult(intent, 3);
                }else {

                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getRouteList(data.get(position).getTrainNumber());
                    } else {
                        // Without a connection the user only sees a toast and nothing is fetched.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainName,tvsrc_dest,tvArDelay,tvDeDelay,tvArSch,tvDeSch,tvArExp,tvDeExp;
        LinearLayout lout_main;


        public ViewHolder(View view) {
            super(view);
            tvTrainName = (TextView) view.findViewById(R.id.tvTrainName);
            tvsrc_dest = (TextView) view.findViewById(R.id.tvsrc_dest);
            tvArDelay = (TextView) view.findViewById(R.id.tvArDelay);
            tvDeDelay = (TextView) view.findViewById(R.id.tvDeDelay);
            tvArSch = (TextView) view.findViewById(R.id.tvArSch);
            tvDeSch = (TextView) view.findViewById(R.id.tvDeSch);
            tvArExp = (TextView) view.findViewById(R.id.tvArExp);
            tvDeExp = (TextView) view.findViewById(R.id.tvDeExp);
            lout_main=(LinearLayout)view.findViewById(R.id.lout_main);

        }
    }

    public void getRouteList(String number) {




        // ANDROID_ID identifies the device to the server; it is posted along with a fixed device
        // type and the train number.
        String unique_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", unique_id);
        params.put("DeviceType", "1");
        params.put("trnno", number);

        AsyncHttpClient client = new AsyncHttpClient();
        // Waits up to 60 seconds (60 * 1000 milliseconds) before the request is treated as failed.
        client.setTimeout(60 * 1000);
        // The request runs asynchronously, and its outcome arrives in the handler class below.
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());

    }

    /**
     * Ties the loader dialog to the request: it is shown in onStart and dismissed in onFinish, and
     * also in onFailure.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            try {
                // Decodes the body with the platform default charset.
                String response = new String(bytes);
                Log.e("fare", response + "");

                JSONObject jsonObject = new JSONObject(response);
                // getBoolean throws if Status is missing or not a boolean; the catch below
                // swallows that, so no route opens and no message shows.
                boolean status = jsonObject.getBoolean("Status");
                if (status) {

                    // Every field is read with getString, which throws on a missing key; a single
                    // missing field aborts the whole parse through the catch, so a partly filled
                    // route is never shown.
                    JSONObject myJObject = jsonObject.getJSONObject("Data");

                    RouteData routeData = new RouteData();
                    routeData.setTrainName(myJObject.getString("TrainName"));
                    routeData.setTrainNumber(myJObject.getString("TrainNumber"));
                    routeData.setTrainType(myJObject.getString("TrainType"));
                    routeData.setTrainGroup(myJObject.getString("TrainGroup"));
                    routeData.setSpecialInfo(myJObject.getString("SpecialInfo"));
                    routeData.setRunsOn(myJObject.getString("RunsOn"));
                    routeData.setSourceStation(myJObject.getString("SourceStation"));
                    routeData.setSourceStationCode(myJObject.getString("SourceStationCode"));
                    routeData.setDestinationStation(myJObject.getString("DestinationStation"));
                    routeData.setDestinationStationCode(myJObject.getString("DestinationStationCode"));
                    routeData.setDepartureTime(myJObject.getString("DepartureTime"));
                    routeData.setArrivalTime(myJObject.getString("ArrivalTime"));
                    routeData.setTotalTime(myJObject.getString("TotalTime"));
                    routeData.setDistance(myJObject.getString("Distance"));
                    routeData.setSpeed(myJObject.getString("Speed"));
                    routeData.setPantry(myJObject.getString("Pantry"));
                    routeData.setBoardCatering(myJObject.getString("BoardCatering"));
                    routeData.setECatering(myJObject.getString("ECatering"));
                    routeData.setCoaches(myJObject.getString("Coaches"));
                    routeData.setRunsday(myJObject.getString("Runsday"));

                    JSONArray secondJSONArray = myJObject.getJSONArray("RouteListObjectsList");

                    ArrayList<RouteListData> secondList = new ArrayList<RouteListData>();
                    // Each element of RouteListObjectsList becomes one stop, kept in the order the
                    // server sent them.
                    for (int s = 0; s < secondJSONArray.length(); s++) {
                        JSONObject myJObject2 = secondJSONArray.getJSONObject(s);

                        RouteListData secondObj = new RouteListData();
                        secondObj.setStationName(myJObject2.getString("StationName"));
                        secondObj.setStationCode(myJObject2.getString("StationCode"));
                        secondObj.setSerialNumber(myJObject2.getString("SerialNumber"));
                        secondObj.setArrivalTime(myJObject2.getString("ArrivalTime"));
                        secondObj.setDepartureTime(myJObject2.getString("DepartureTime"));
                        secondObj.setHaltTime(myJObject2.getString("HaltTime"));
                        secondObj.setDistance(myJObject2.getString("Distance"));
                        secondObj.setPlatForm(myJObject2.getString("PlatForm"));
                        secondObj.setAvgDelay(myJObject2.getString("AvgDelay"));
                        secondObj.setDays(myJObject2.getString("Days"));
                        secondObj.setLongitude(myJObject2.getString("Longitude"));
                        secondObj.setLattitude(myJObject2.getString("Lattitude"));

                        secondList.add(secondObj);
                    }

                    routeData.setRouteListDatas(secondList);

                    Intent intent = new Intent(mContext, TrainRouteActivity.class);

                    // Same hand-off as the cached path: the route is set statically before the
                    // activity is started.
                    TrainRouteActivity.setData(routeData);


                    mContext.startActivityForResult(intent, 3);



                } else {
                    // When Status is false, the server's Message text is shown to the user instead
                    // of a route.
                    Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // A failed request shows no message to the user; only the loader is dismissed.
            mView.cancelDialogue();
        }
    }

}
