/*
 * Lists a train's route as a header row followed by station rows, and from the header opens the
 * route map, saves the route locally, or fetches a fresh route for live status. The header binds
 * from routeData while station rows read data at the same adapter position, with position 0
 * reserved for the header. Map and live status screens receive their data through static setters
 * before being started with request code 3. The live status path posts the train number to the
 * search service, rebuilds a RouteData and its station list from the JSON reply, and keeps a
 * loader dialog up while the request runs.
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
import obrimex.indianrailway.pnrstatus.activity.MapActivity;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class TrainRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<RouteListData> data;
    Activity mContext;
    RouteData routeData;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    CustomDialogueClass mView;
    /**
     * One letter per weekday starting Monday; the RunsOn flags are matched to it by index.
     */
    String[] daystring={"M","T","W","T","F","S","S"};
    /**
     * Captured generic type so Gson can read the saved routes back as a list of RouteData.
     */
    final Type type = new TypeToken<List<RouteData>>() {}.getType();

    public TrainRouteAdapter(Activity mContext, ArrayList<RouteListData> data,RouteData routeData) {
        this.data = data;
        this.routeData=routeData;
        this.mContext = mContext;
        // The connectivity helper and loader dialog are built once here against the activity and
        // reused by every live status request.
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        mView=new CustomDialogueClass(mContext);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {

            return new VHItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_route, parent, false));

        } else if (viewType == TYPE_HEADER) {

            return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.lout_route_header, parent, false));

        }
        // getItemViewType only returns the two constants above, so this is reached only if another
        // type value is ever produced.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHItem) {
            VHItem VHitem = (VHItem) holder;
            // Rows read data at their own adapter position, so data entry 0 lies under the header
            // and is never drawn as a station.
            VHitem.tvStationName.setText(data.get(position).getStationName()+"("+data.get(position).getStationCode()+")");
            VHitem.tvArrival.setText(data.get(position).getArrivalTime());
            VHitem.tvDeparture.setText(data.get(position).getDepartureTime());
            VHitem.tvHalt.setText(data.get(position).getHaltTime());
            VHitem.tvDistance.setText(data.get(position).getDistance());

            // position 0 is the header, so the first station sits at position 1
            if(position==1){
                VHitem.ivStartFlag.setVisibility(View.VISIBLE);
            }else{
                VHitem.ivStartFlag.setVisibility(View.GONE);
            }

            // Both flags are set in each branch because recycled holders keep the state of the row
            // they last showed; the last adapter position, data.size() - 1, is the final station.
            if(position==data.size()-1){
                VHitem.ivEndFlagFlag.setVisibility(View.VISIBLE);
            }else{
                VHitem.ivEndFlagFlag.setVisibility(View.GONE);
            }

        } else if (holder instanceof VHHeader) {
            VHHeader VHheader = (VHHeader) holder;
            VHheader.tvTrainName.setText(routeData.getTrainName());

            // RunsOn is a comma list of flags, one per day: "Y,N,Y,N,N,N,Y" yields " M W S", each
            // kept day prefixed by a space.
            String[] runson=routeData.getRunsOn().split(",");
            String day="";
            for(int i=0;i<runson.length;i++){
                if(runson[i].equals("Y")){
                    day=day+" "+daystring[i];
                }
            }
            // With no "Y" flag the text view is left as it was, not cleared.
            if(!day.equals("")){
                VHheader.tvRunsOn.setText(day);
            }
            VHheader.lout_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, MapActivity.class);
                    // The map screen gets the station list through a static setter, so it is set
                    // before the activity is started.
                    MapActivity.setData(routeData.getRouteListDatas());
                    mContext.startActivityForResult(intent, 3);
                }
            });

            VHheader.lout_save_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved routes open from the train list, fare detail and station status
                    // without a request; RouteData.equals keeps one copy per train.
                    ArrayList<RouteData> routeDatas = PrefUtils.getRouteListInfo(mContext).equals("") ? new ArrayList<RouteData>() : new Gson().fromJson(PrefUtils.getRouteListInfo(mContext), type);
                    if (!routeDatas.contains(routeData)) {
                        routeDatas.add(0, routeData);
                        PrefUtils.setRouteListInfo(mContext, new Gson().toJson(routeDatas));
                    }
                    // The toast appears even when the route was already saved and nothing was
                    // written.
                    Toast.makeText(mContext, "Route saved.", Toast.LENGTH_SHORT).show();
                }
            });

            VHheader.lout_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at tap time; without a connection no request
                    // is made and only a toast is shown.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getRouteList();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // The header is not added on top of the count: the item count is data.size(), and position
        // 0 is the header.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    class VHHeader extends RecyclerView.ViewHolder{
        TextView tvTrainName,tvRunsOn;
        LinearLayout lout_save_route,lout_map,lout_live_status;

        public VHHeader(View itemView) {
            super(itemView);
            tvTrainName=(TextView)itemView.findViewById(R.id.tvTrainName);
            tvRunsOn=(TextView)itemView.findViewById(R.id.tvRunsOn);
            lout_map=(LinearLayout)itemView.findViewById(R.id.lout_map);
            lout_save_route=(LinearLayout)itemView.findViewById(R.id.lout_save_route);
            lout_live_status=(LinearLayout)itemView.findViewById(R.id.lout_live_status);
        }
    }

    class VHItem extends RecyclerView.ViewHolder{
        TextView tvStationName,tvArrival,tvDeparture,tvHalt,tvDistance;
        ImageView ivStartFlag,ivEndFlagFlag;

        public VHItem(View itemView) {
            super(itemView);
            tvStationName=(TextView)itemView.findViewById(R.id.tvStationName);
            tvArrival=(TextView)itemView.findViewById(R.id.tvArrival);
            tvDeparture=(TextView)itemView.findViewById(R.id.tvDeparture);
            tvHalt=(TextView)itemView.findViewById(R.id.tvHalt);
            tvDistance=(TextView)itemView.findViewById(R.id.tvDistance);
            ivStartFlag=(ImageView)itemView.findViewById(R.id.ivStartFlag);
            ivEndFlagFlag=(ImageView)itemView.findViewById(R.id.ivEndFlagFlag);
        }
    }

    /**
     * Sends a form-encoded POST with mode routebynumber, this device's ANDROID_ID, device type 1
     * and the header's train number; the reply is handled asynchronously by
     * getRouteListResponseHandler.
     */
    public void getRouteList(){
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", routeData.getTrainNumber());

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60 * 1000 = 60000 milliseconds.
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());

    }


    /**
     * Its callbacks bracket the request with the loader dialog: shown in onStart, dismissed in
     * onFinish, and also dismissed in onFailure.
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
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Decoded with the platform default charset, then parsed as one JSON object whose
                // Status flag chooses between building the route and showing Message.
                String responseString = new String(responseBody);
                Log.e("fare", "" + responseString);
                JSONObject jobj = new JSONObject(responseString);

                boolean status = jobj.getBoolean("Status");
                if (status) {

                    // Each field is read with getString, so a missing key throws into the catch
                    // below, which only logs; no screen opens and no message shows.
                    JSONObject jsonObject=jobj.getJSONObject("Data");
                    // This local RouteData shadows the adapter field, which keeps the route the
                    // header was bound to.
                    RouteData routeData=new RouteData();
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

                    // jsonObject is reused for each station, so every top-level field has to be
                    // read before this loop overwrites it.
                    JSONArray jsonArray=jsonObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> data=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        RouteListData routeListData = new RouteListData();

                        routeListData.setStationName(jsonObject.getString("StationName"));
                        routeListData.setStationCode(jsonObject.getString("StationCode"));
                        routeListData.setSerialNumber(jsonObject.getString("SerialNumber"));
                        routeListData.setArrivalTime(jsonObject.getString("ArrivalTime"));
                        routeListData.setDepartureTime(jsonObject.getString("DepartureTime"));
                        routeListData.setHaltTime(jsonObject.getString("HaltTime"));
                        routeListData.setDistance(jsonObject.getString("Distance"));
                        routeListData.setPlatForm(jsonObject.getString("PlatForm"));
                        routeListData.setAvgDelay(jsonObject.getString("AvgDelay"));
                        routeListData.setDays(jsonObject.getString("Days"));
                        routeListData.setLongitude(jsonObject.getString("Longitude"));
                        routeListData.setLattitude(jsonObject.getString("Lattitude"));
                        data.add(routeListData);
                    }

                    // The station list is attached after the loop so LiveStatusActivity receives
                    // the complete route.
                    routeData.setRouteListDatas(data);

                    Intent intent=new Intent(mContext, LiveStatusActivity.class);
                    // Passed through a static setter before the start call, since the intent
                    // carries no extras.
                    LiveStatusActivity.setData(routeData);
                    mContext.startActivityForResult(intent, 3);
                } else {
                    // A false Status shows the server's Message text as a toast.
                    Toast.makeText(mContext, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // Only the loader is closed here; the user sees no message for a network or HTTP
            // failure.
            mView.cancelDialogue();
        }
    }
}
