/*
 * Lists seat-availability results under a header row for one train, and the header can load that
 * train's route. Position 0 is always bound as the header (TYPE_HEADER) and every later position
 * as a row that reads data.get(position). The Route button sends a form POST through
 * AsyncHttpClient. Its handler shows a loader, parses the JSON into RouteData with RouteListData
 * stops and hands it to TrainRouteActivity through a static setter before starting that screen.
 * The ticket button opens WebViewActivity.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.activity.WebViewActivity;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.objects.SeatAvailableData;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;

public class SeatAvailableHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1 and Saturday as
     * 7.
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
     * Indexed by the numeric month from the date string minus one, so "03" maps to "March".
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
    /**
     * TrainNumber holds the header text; getRouteList takes its first space-separated token as the
     * train number.
     */
    String classOne, classTwo, TrainNumber;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    CustomDialogueClass mView;

    public SeatAvailableHistoryListAdapter(Activity ctx, ArrayList<SeatAvailableData> data, String classOne,
                                           String classTwo, String trainNo) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
        this.data = data;
        this.classOne = classOne;
        this.classTwo = classTwo;
        TrainNumber = trainNo;
        // The dialogue helper is shared by every route request from this adapter, shown on start
        // and cancelled on finish or failure.
        mView = new CustomDialogueClass(this.ctx);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new VHItem(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_seat_available, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new VHHeader(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lout_history_seat_header, parent, false));
        }
        // getItemViewType only returns TYPE_HEADER or TYPE_ITEM, so this branch runs only if
        // another view type is introduced.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            Date date = null;
            try {
                // Departure dates must be "dd-MM-yyyy"; on a parse failure the trace is printed
                // and date stays null.
                date = new SimpleDateFormat("dd-MM-yyyy").parse(data.get(position).getTrainDateOfDeparture());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            System.out.println("day of week: " + cal.get(Calendar.DAY_OF_WEEK));
            String date1 = data.get(position).getTrainDateOfDeparture();
            String[] dateParts = date1.split("-");
            VHItem item= (VHItem) holder;
            // The weekday comes from the parsed Calendar, while day, month and year come from
            // splitting the raw string on "-". For example, DAY_OF_WEEK 1 and month part "03" give
            // "Sunday dd - March - yyyy".
            item.tvDate.setText(daystring[cal.get(Calendar.DAY_OF_WEEK)-1]+" "+dateParts[0] + " - "
                    + monthstring[Integer.parseInt(dateParts[1].trim()) - 1] + " - " + dateParts[2]);
            // Both class labels are the same for every row; only the two status texts come from
            // the item.
            item.tvclassOne.setText(classOne);
            item.tvClassTwo.setText(classTwo);
            item.tvTrainStatus.setText(data.get(position).getTrainStatus());
            item.tvSecondTrainStatus.setText(data.get(position).getSecondTrainStatus());
        } else if (holder instanceof VHHeader) {
            VHHeader header=(VHHeader) holder;
            // Rebinding the header reattaches fresh listeners, which is harmless because each
            // click handler only reads adapter fields.
            header.tvTrainName.setText(TrainNumber);
            header.lout_fare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            header.lout_Route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is asynchronous; the route screen opens later from the response
                    // handler, not from this click.
                    getRouteList(TrainNumber);
                }
            });
            header.lout_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras, so the web screen decides on its own what to
                    // load.
                    Intent intent=new Intent(ctx,WebViewActivity.class);
                    ctx.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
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
    class VHHeader extends RecyclerView.ViewHolder {
        TextView tvTrainName;
        LinearLayout lout_fare,lout_Route,lout_ticket;
        public VHHeader(View itemView) {
            super(itemView);
            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            lout_Route=(LinearLayout)itemView.findViewById(R.id.lout_Route);
            lout_fare=(LinearLayout)itemView.findViewById(R.id.lout_fare);
            lout_ticket=(LinearLayout)itemView.findViewById(R.id.lout_ticket);

        }
    }

    public class VHItem extends RecyclerView.ViewHolder {
        TextView tvDate, tvclassOne, tvTrainStatus, tvClassTwo, tvSecondTrainStatus;
        LinearLayout lout_main;

        public VHItem(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvclassOne = (TextView) itemView.findViewById(R.id.tvclassOne);
            tvTrainStatus = (TextView) itemView.findViewById(R.id.tvTrainStatus);
            tvClassTwo = (TextView) itemView.findViewById(R.id.tvClassTwo);
            tvSecondTrainStatus = (TextView) itemView.findViewById(R.id.tvSecondTrainStatus);
            lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
        }
    }

    /**
     * Only the part before the first space is sent as trnno, e.g. "12345 Some Express" sends
     * "12345"; a name without spaces is sent whole.
     */
    public void getRouteList(String trainName){
        String[] trainNo=trainName.split(" ");
        // The device's ANDROID_ID and DeviceType "1" accompany every request alongside mode
        // "routebynumber".
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", deviceId);
        params.put("DeviceType", "1");
        params.put("trnno", trainNo[0]);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 ms, one minute, before the client gives up and onFailure runs.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());

    }
    /**
     * Callbacks run in the library's order: onStart first, then onSuccess or onFailure, then
     * onFinish, so the loader is hidden in both outcomes.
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
                // The body is decoded with the platform default charset before JSON parsing.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A false Status skips all parsing and shows the server's Message text as a toast
                // instead.
                boolean isSuccess = jsonObject.getBoolean("Status");
                if (isSuccess) {
                    // Every key is read with getString or getJSONArray, so any missing key throws;
                    // the outer catch then prints it and no screen opens.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                    RouteData mRouteData = new RouteData();
                    mRouteData.setTrainName(jsonObject1.getString("TrainName"));
                    mRouteData.setTrainNumber(jsonObject1.getString("TrainNumber"));
                    mRouteData.setTrainType(jsonObject1.getString("TrainType"));
                    mRouteData.setTrainGroup(jsonObject1.getString("TrainGroup"));
                    mRouteData.setSpecialInfo(jsonObject1.getString("SpecialInfo"));
                    mRouteData.setRunsOn(jsonObject1.getString("RunsOn"));
                    mRouteData.setSourceStation(jsonObject1.getString("SourceStation"));
                    mRouteData.setSourceStationCode(jsonObject1.getString("SourceStationCode"));
                    mRouteData.setDestinationStation(jsonObject1.getString("DestinationStation"));
                    mRouteData.setDestinationStationCode(jsonObject1.getString("DestinationStationCode"));
                    mRouteData.setDepartureTime(jsonObject1.getString("DepartureTime"));
                    mRouteData.setArrivalTime(jsonObject1.getString("ArrivalTime"));
                    mRouteData.setTotalTime(jsonObject1.getString("TotalTime"));
                    mRouteData.setDistance(jsonObject1.getString("Distance"));
                    mRouteData.setSpeed(jsonObject1.getString("Speed"));
                    mRouteData.setPantry(jsonObject1.getString("Pantry"));
                    mRouteData.setBoardCatering(jsonObject1.getString("BoardCatering"));
                    mRouteData.setECatering(jsonObject1.getString("ECatering"));
                    mRouteData.setCoaches(jsonObject1.getString("Coaches"));
                    mRouteData.setRunsday(jsonObject1.getString("Runsday"));
                    JSONArray jsonArray = jsonObject1.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> datas = new ArrayList<RouteListData>();
                    // Stops are appended in array order, so the route list keeps the server's
                    // sequence.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        RouteListData mRouteListData = new RouteListData();
                        mRouteListData.setStationName(jsonObject2.getString("StationName"));
                        mRouteListData.setStationCode(jsonObject2.getString("StationCode"));
                        mRouteListData.setSerialNumber(jsonObject2.getString("SerialNumber"));
                        mRouteListData.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                        mRouteListData.setDepartureTime(jsonObject2.getString("DepartureTime"));
                        mRouteListData.setHaltTime(jsonObject2.getString("HaltTime"));
                        mRouteListData.setDistance(jsonObject2.getString("Distance"));
                        mRouteListData.setPlatForm(jsonObject2.getString("PlatForm"));
                        mRouteListData.setAvgDelay(jsonObject2.getString("AvgDelay"));
                        mRouteListData.setDays(jsonObject2.getString("Days"));
                        mRouteListData.setLongitude(jsonObject2.getString("Longitude"));
                        mRouteListData.setLattitude(jsonObject2.getString("Lattitude"));
                        datas.add(mRouteListData);

                    }
                    mRouteData.setRouteListDatas(datas);
                    Intent intent = new Intent(ctx, TrainRouteActivity.class);
                    // The route is handed over through a static setter before the activity starts,
                    // because the intent itself carries no data; request code 3 identifies the
                    // result back in the calling activity.
                    TrainRouteActivity.setData(mRouteData);
                    ctx.startActivityForResult(intent, 3);

                } else {
                    Toast.makeText(ctx, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The loader is cancelled here too; onFinish also cancels it, so the dialogue helper
            // is asked to close twice on failure.
            mView.cancelDialogue();
        }
    }
}
