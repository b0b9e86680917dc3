/*
 * Binds train search results into RecyclerView rows and routes taps on each row to fare, seat
 * availability, route and live status screens. onBindViewHolder fills the row, colours seven
 * weekday markers from the comma-separated RunsOn flags and inflates one sub-row per class, and
 * its click listeners capture the row position. The fare tap moves the adapter's travel date to
 * the train's next running day before passing it on, while the availability tap passes the date
 * unchanged. Route and live status taps check connectivity at tap time and post a request through
 * AsyncHttpClient. The two response handlers share the loader dialog, parse the same JSON shape
 * into RouteData and open their screen, and only the live status handler saves the result to a
 * list cached in preferences.
 */
package obrimex.indianrailway.pnrstatus.adapter;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.FareActivity;
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Syn_SeatQuotaActivity;
import obrimex.indianrailway.pnrstatus.activity.TrainRouteActivity;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.utils.CircularTextView;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

/**
 * Keeps the list's travel date as the three strings given to the constructor. Month is 1-based,
 * since the fare tap subtracts 1 before handing it to Calendar, and all three must parse as
 * integers for that tap to work.
 */
public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {
    LayoutInflater inflater;
    Activity ctx;
    ArrayList<SearchTrainData> data;
    String[] day_of_week = new String[]{"M", "T", "W", "T", "F", "S", "S"};
    String day,month,year;
    ConnectionDetector cd;
    CustomDialogueClass mView;
    /**
     * Set again at each route or live status tap, because the value taken in the constructor can
     * be out of date by the time a row is tapped.
     */
    Boolean isInternetPresent = false;
    /**
     * Both are replaced on each use: routeListDatas with the cached route list read at a route
     * tap, and routeDatas with the cached live status list read inside the live status handler.
     */
    ArrayList<RouteData> routeListDatas,routeDatas;
    /**
     * Gson needs this TypeToken to rebuild List<RouteData> from the cached JSON, because the
     * element type is erased at run time. Both cache reads share it.
     */
    final Type type = new TypeToken<List<RouteData>>() {}.getType();

    /**
     * Reads connectivity once for the initial value and creates the loader dialog that both
     * response handlers show and dismiss. ctx has to be an Activity because every tap calls
     * startActivityForResult on it.
     */
    public TrainListAdapter(Activity ctx, ArrayList<SearchTrainData> data,String day,String month,String year) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
        this.data = data;
        this.day=day;
        this.month=month;
        this.year=year;
        cd = new ConnectionDetector(ctx);
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(ctx);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row layout's own parameters are kept, with
        // attachToRoot false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_train_list, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Runs each time a row is recycled, so every view, listener and sub-row is set again here. The
     * listeners capture position, which stays correct for the row because the next bind replaces
     * them. The whole bind sits in one try, so an exception, such as a null field in
     * SearchTrainData, stops binding and leaves the row partly filled.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        try {

            viewHolder.tvTrainDis.setText(data.get(position).getDistance());
            viewHolder.tvTrainTime.setText(data.get(position).getTravelTime());
            viewHolder.tvTrainSpeed.setText(data.get(position).getSpeed());
            viewHolder.tvTrainNumber.setText(data.get(position).getTrainNumber());
            viewHolder.tvTrainName.setText(data.get(position).getTrainName());
            viewHolder.tvDepartureTime.setText("  ------>  " + data.get(position).getDepartureTime() + " " + data.get(position).getFrom());
            viewHolder.tvArrivalTime.setText("  ------>  " + data.get(position).getArrivalTime() + " " + data.get(position).getTo());
            // An empty class string shows tvAvailabilityDis in place of tvAvailability, and the
            // fare tap below also does nothing in that case.
            if (data.get(position).getTrainAvailableClasses().equals("")) {
                viewHolder.tvAvailabilityDis.setVisibility(View.VISIBLE);

                viewHolder.tvAvailability.setVisibility(View.GONE);
            } else {

                viewHolder.tvAvailability.setVisibility(View.VISIBLE);
                viewHolder.tvAvailabilityDis.setVisibility(View.GONE);
            }

            // All seven markers are reset to grey first because a recycled row still carries the
            // colours of the train it showed before.
            viewHolder.tv1.setStrokeWidth(1);
            viewHolder.tv1.setStrokeColor("#909090");
            viewHolder.tv1.setSolidColor("#909090");

            viewHolder.tv2.setStrokeWidth(1);
            viewHolder.tv2.setStrokeColor("#909090");
            viewHolder.tv2.setSolidColor("#909090");

            viewHolder.tv3.setStrokeWidth(1);
            viewHolder.tv3.setStrokeColor("#909090");
            viewHolder.tv3.setSolidColor("#909090");

            viewHolder.tv4.setStrokeWidth(1);
            viewHolder.tv4.setStrokeColor("#909090");
            viewHolder.tv4.setSolidColor("#909090");

            viewHolder.tv5.setStrokeWidth(1);
            viewHolder.tv5.setStrokeColor("#909090");
            viewHolder.tv5.setSolidColor("#909090");

            viewHolder.tv6.setStrokeWidth(1);
            viewHolder.tv6.setStrokeColor("#909090");
            viewHolder.tv6.setSolidColor("#909090");

            viewHolder.tv7.setStrokeWidth(1);
            viewHolder.tv7.setStrokeColor("#909090");
            viewHolder.tv7.setSolidColor("#909090");

            // RunsOn is read as comma-separated flags with index 0 for Monday, the same order the
            // fare tap uses. Only an exact "Y" colours a marker, and entries past the seventh are
            // ignored. For example, "N,Y,N,Y,N,N,Y" darkens tv2, tv4 and tv7.
            String[] runsOn = data.get(position).getRunsOn().split(",");
            for (int k = 0; k < runsOn.length; k++) {
                if (runsOn[k].equals("Y")) {
                    if (k == 0) {
                        viewHolder.tv1.setStrokeColor("#3D193A");
                        viewHolder.tv1.setSolidColor("#3D193A");
                    } else if (k == 1) {
                        viewHolder.tv2.setStrokeColor("#3D193A");
                        viewHolder.tv2.setSolidColor("#3D193A");
                    } else if (k == 2) {
                        viewHolder.tv3.setStrokeColor("#3D193A");
                        viewHolder.tv3.setSolidColor("#3D193A");
                    } else if (k == 3) {
                        viewHolder.tv4.setStrokeColor("#3D193A");
                        viewHolder.tv4.setSolidColor("#3D193A");
                    } else if (k == 4) {
                        viewHolder.tv5.setStrokeColor("#3D193A");
                        viewHolder.tv5.setSolidColor("#3D193A");
                    } else if (k == 5) {
                        viewHolder.tv6.setStrokeColor("#3D193A");
                        viewHolder.tv6.setSolidColor("#3D193A");
                    } else if (k == 6) {
                        viewHolder.tv7.setStrokeColor("#3D193A");
                        viewHolder.tv7.setSolidColor("#3D193A");
                    }
                }
            }

            // Cleared because a recycled row still holds the class sub-rows of its previous train.
            // Without this step the rows would pile up.
            viewHolder.lout_Class_List.removeAllViews();
            LayoutInflater inalInflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            for(int j=0;j<data.get(position).getClassListDatas().size();j++) {
                // Inflating with a null parent drops the layout's own width and height, which is
                // why explicit LayoutParams are set before the row is added.
                View rowView = inalInflater.inflate(R.layout.lout_trainclass_list, null);
                TextView tvClass = (TextView) rowView.findViewById(R.id.tvClass);
                TextView tvMoney = (TextView) rowView.findViewById(R.id.tvMoney);
                TextView tvSeat = (TextView) rowView.findViewById(R.id.tvSeat);
                tvClass.setText(data.get(position).getClassListDatas().get(j).getTrainAvailableClasses());
                tvMoney.setText("\u20B9 "+data.get(position).getClassListDatas().get(j).getFare());
                // The seat view is hidden only when the value is the text "null". A Java null here
                // would throw and end the bind.
                if(data.get(position).getClassListDatas().get(j).getSeatAvail().equals("null")){
                    tvSeat.setVisibility(View.GONE);
                }else{
                    tvSeat.setVisibility(View.VISIBLE);
                    tvSeat.setText(data.get(position).getClassListDatas().get(j).getSeatAvail());
                }
                rowView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                viewHolder.lout_Class_List.addView(rowView);
            }

            viewHolder.lout_fare_enquiry.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onClick(View view) {
                    // Nothing happens for a train with no available classes. Otherwise the tap
                    // works out which date to send: the list's date when the train runs on that
                    // weekday, or else the next running day. It then opens FareActivity.
                    if(!data.get(position).getTrainAvailableClasses().equals("")) {
                        // Local copies: the moved date goes to this Fare tap only, and the list's date stays
                        String day = TrainListAdapter.this.day, month = TrainListAdapter.this.month, year = TrainListAdapter.this.year;
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // getInstance starts at the current moment, so the time of day is kept and
                        // only the date fields are replaced. Calendar is lenient by default, so a
                        // day past the month's end rolls over: for example, day 31 with month 4
                        // becomes day 1 of month 5.
                        Calendar c = Calendar.getInstance();
                        // setFirstDayOfWeek does not change what DAY_OF_WEEK returns. The
                        // Monday-first numbering comes from the shift below.
                        c.setFirstDayOfWeek(Calendar.MONDAY);
                        c.set(Calendar.DATE, Integer.parseInt(day));
                        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        c.set(Calendar.YEAR, Integer.parseInt(year));
                        // Day of week with Monday = 1 ... Sunday = 7
                        int mDay = c.get(Calendar.DAY_OF_WEEK);
                        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 1 gives
                        // Monday 1 through Saturday 6 and Sunday 0, which is then mapped to 7. For
                        // example, a Sunday goes 1, then 0, then 7.
                        mDay -= 1;
                        if (mDay == 0) {
                            mDay = 7;
                        }
                        // Index mDay - 1 picks the flag for the chosen weekday, so RunsOn needs an
                        // entry for every weekday up to that one.
                        String[] runsOn = data.get(position).getRunsOn().split(",");
                        if (!runsOn[mDay - 1].equals("Y")) {
                            // Train does not run that day: pick the next running day this week,
                            // otherwise the earliest running day of the following week
                            int future = 0, past = 0, daysToNextRun = 0, daysAhead = 0;
                            // daysAhead counts the days forward from the chosen weekday, and
                            // daysToNextRun keeps that count at the first later "Y". For example, with
                            // mDay = 3 (Wednesday) and RunsOn "N,N,N,N,Y,N,N", k = 3 gives 1 and k = 4
                            // gives 2, so daysToNextRun = 2 (Friday).
                            for (int k = 0; k < runsOn.length; k++) {
                                if (k > (mDay - 1)) {
                                    daysAhead++;
                                    if (runsOn[k].equals("Y")) {
                                        daysToNextRun = daysAhead;
                                        break;
                                    }
                                }
                            }
                            // A daysToNextRun of 0 means no running day falls after the chosen weekday
                            // in the same week, because a found day always counts at least 1.
                            if (daysToNextRun != 0) {
                                // Works on a copy so c keeps the chosen date. Adding days crosses
                                // month and year ends the way Calendar does: for example, day 30
                                // of month 4 plus 2 gives day 2 of month 5.
                                Calendar c1 = (Calendar) c.clone();
                                c1.add(Calendar.DATE, daysToNextRun);
                                String tomorrow = df.format(c1.getTime());
                                Log.e("todate", tomorrow + "");
                                // The values are unpadded and the month goes back to 1-based, so
                                // that example gives "2" and "5".
                                day = String.valueOf(c1.get(Calendar.DAY_OF_MONTH));
                                month = String.valueOf(c1.get(Calendar.MONTH) + 1);
                                year = String.valueOf(c1.get(Calendar.YEAR));
                            } else {
                                Date date = null;
                                // The scan runs from Monday over the days before the chosen one,
                                // so the first "Y" it meets is the earliest running day of the
                                // week. past is how many days back it lies. For example, mDay = 5
                                // (Friday) with "Y" only on Monday gives past = 4, and 7 - 4 = 3
                                // days ahead lands on the next Monday.
                                for (int k = 0; k < runsOn.length; k++) {
                                    if (k < (mDay - 1)) {
                                        // future is the distance back from the chosen weekday to
                                        // day k and is recomputed on each pass. past keeps that
                                        // value once k is a running day.
                                        future = (mDay - 1) - k;

                                        if (runsOn[k].equals("Y")) {
                                            past = future;
                                            Log.e("ispassed", past + "");
                                            Calendar c1 = (Calendar) c.clone();
                                            String tomorrow = df.format(c1.getTime());
                                            c1.add(Calendar.DATE, -past);
                                            try {
                                                // Formatting and then parsing through dd-MM-yyyy
                                                // HH:mm:ss keeps the same date and time to whole
                                                // seconds, and milliseconds are dropped.
                                                date = df.parse(df.format(c1.getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // This Calendar starts at the current moment, but
                                            // setTime replaces that with the parsed date before
                                            // the seven days are added.
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date);

                                            calendar.add(Calendar.DATE, 7);
                                            tomorrow = df.format(calendar.getTime());
                                            day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                                            month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                                            year = String.valueOf(calendar.get(Calendar.YEAR));
                                            Log.e("todate", tomorrow + "");
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // The date already runs on a "Y" day, so the values are only
                            // normalised through the Calendar, for example "05" becomes "5". If
                            // RunsOn has no "Y" at all, neither branch above assigns, and the
                            // list's date is sent.
                            day = String.valueOf(c.get(Calendar.DATE));
                            month = String.valueOf(c.get(Calendar.MONTH) + 1);
                            year = String.valueOf(c.get(Calendar.YEAR));
                        }
                        // The train row is handed over through FareActivity's static setter, and
                        // only the date travels as extras. Request code 2 is shared with the
                        // availability tap, while the route and live status screens use 3.
                        Intent intent = new Intent(ctx, FareActivity.class);
                        FareActivity.setclassData(data.get(position));
                        intent.putExtra("day", day);
                        intent.putExtra("month", month);
                        intent.putExtra("year", year);
                        ctx.startActivityForResult(intent, 2);
                    }
                }
            });
            // tvAvailability is only visible when the class string is non-empty, so this tap needs
            // no check of its own. The adapter's date is sent as given, with no move to a running
            // day.
            viewHolder.tvAvailability.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, Syn_SeatQuotaActivity.class);
                    Syn_SeatQuotaActivity.setclassData(data.get(position));
                    intent.putExtra("day", day);
                    intent.putExtra("month", month);
                    intent.putExtra("year", year);
                    ctx.startActivityForResult(intent, 2);
                }
            });
            // Opens the route from the cached list when the train is already in it. Otherwise it
            // fetches the route, showing the data_connection message when offline.
            viewHolder.lout_train_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty preference means nothing is cached yet, so the list starts empty.
                    // Otherwise Gson rebuilds it, creating an ArrayList for the List type, which
                    // the field assignment relies on.
                    if(PrefUtils.getRouteListInfo(ctx).equals("")){
                        routeListDatas=new ArrayList<RouteData>();
                    }else{
                        String todoitems =  PrefUtils.getRouteListInfo(ctx);
                        routeListDatas = new Gson().fromJson(todoitems, type);
                    }

                    // This object has only the train number set. contains and indexOf find a
                    // cached entry through RouteData.equals, so whether a match is found depends
                    // on how that method compares.
                    final RouteData data2=new RouteData();
                    data2.setTrainNumber(data.get(position).getTrainNumber());
                    if(!routeListDatas.contains(data2)){
                        isInternetPresent = cd.isConnectingToInternet();
                        if(isInternetPresent){
                            getRouteList(data.get(position).getTrainNumber());
                        }else{
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                        }
                    }else{

                        // ArrayList.contains is defined as indexOf(o) >= 0, so on this path the
                        // index is found and the cached RouteData opens directly, with no request.
                        if(routeListDatas.indexOf(data2)!=-1){
                            int i=routeListDatas.indexOf(data2);
                            Intent intent = new Intent(ctx, TrainRouteActivity.class);
                            TrainRouteActivity.setData(routeListDatas.get(i));
                            ctx.startActivityForResult(intent, 3);
                        }else{
                            isInternetPresent = cd.isConnectingToInternet();
                            if(isInternetPresent){
                                getRouteList(data.get(position).getTrainNumber());
                            }else{
                                Toast.makeText(ctx, ctx.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }


                }
            });
            // Always goes to the network, with no cache lookup, and checks connectivity again at
            // tap time.
            viewHolder.lout_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isInternetPresent = cd.isConnectingToInternet();
                    if(isInternetPresent){
                        getLiveStatus(data.get(position).getTrainNumber());
                    }else{
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values on the
     * stored references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lout_main,lout_train_route,lout_availability,lout_Class_List,lout_runson,lout_fare_enquiry,lout_live_status;
        TextView tvAvailabilityDis,tvTrainTime,tvTrainSpeed,tvTrainDis,tvTrainNumber,tvTrainName,tvDepartureTime,tvArrivalTime,tvAvailability;
        CircularTextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrainNumber = (TextView) itemView.findViewById(R.id.tvTrainNumber);
            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            tvDepartureTime = (TextView) itemView.findViewById(R.id.tvDepartureTime);
            tvArrivalTime = (TextView) itemView.findViewById(R.id.tvArrivalTime);
            tvAvailability = (TextView) itemView.findViewById(R.id.tvAvailability);
            tvAvailabilityDis = (TextView) itemView.findViewById(R.id.tvAvailabilityDis);
            lout_runson = (LinearLayout) itemView.findViewById(R.id.lout_runson);
            lout_Class_List = (LinearLayout) itemView.findViewById(R.id.lout_Class_List);
            lout_availability = (LinearLayout) itemView.findViewById(R.id.lout_availability);
            lout_train_route = (LinearLayout) itemView.findViewById(R.id.lout_train_route);
            lout_fare_enquiry = (LinearLayout) itemView.findViewById(R.id.lout_fare_enquiry);
            lout_live_status = (LinearLayout) itemView.findViewById(R.id.lout_live_status);
            tvTrainDis = (TextView) itemView.findViewById(R.id.tvTrainDis);
            tvTrainSpeed = (TextView) itemView.findViewById(R.id.tvTrainSpeed);
            tvTrainTime = (TextView) itemView.findViewById(R.id.tvTrainTime);
            tv1 = (CircularTextView) itemView.findViewById(R.id.tv1);
            tv2 = (CircularTextView) itemView.findViewById(R.id.tv2);
            tv3 = (CircularTextView) itemView.findViewById(R.id.tv3);
            tv4 = (CircularTextView) itemView.findViewById(R.id.tv4);
            tv5 = (CircularTextView) itemView.findViewById(R.id.tv5);
            tv6 = (CircularTextView) itemView.findViewById(R.id.tv6);
            tv7 = (CircularTextView) itemView.findViewById(R.id.tv7);


        }
    }

    /**
     * Posts the route request asynchronously and returns at once. The loader, the parsing and the
     * screen change all happen in getRouteListResponseHandler.
     */
    public void getRouteList(String trainnumber) {

        // Sent as DeviceId together with DeviceType "1" in each request.
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams requestParams = new RequestParams();
        requestParams.put("mode", "routebynumber");
        requestParams.put("DeviceId", deviceId);
        requestParams.put("DeviceType", "1");
        requestParams.put("trnno",trainnumber);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so this is 60 seconds.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, requestParams, new getRouteListResponseHandler());

    }

    /**
     * Sends the same mode, fields and endpoint as getRouteList. Only the response handler differs:
     * it also saves the result and opens the live status screen.
     */
    public void getLiveStatus(String trainnumber) {

        String deviceId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams requestParams = new RequestParams();
        requestParams.put("mode", "routebynumber");
        requestParams.put("DeviceId", deviceId);
        requestParams.put("DeviceType", "1");
        requestParams.put("trnno",trainnumber);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, requestParams, new getLiveStatusResponseHandler());

    }

    /**
     * The loader opens in onStart and closes in onFinish. onFailure closes it as well, and a
     * failed request shows no message.
     */
    public class getLiveStatusResponseHandler extends AsyncHttpResponseHandler {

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
                // Decodes the body with the platform's default charset.
                String response = new String(responseBody);

                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A missing Status or Data key throws a JSONException that the catch below only
                // prints, so no screen opens. The loader still closes in onFinish.
                boolean Status = jsonObject.getBoolean("Status");

                if (Status) {

                    // The cached live list is read again on every success, and an empty preference
                    // means nothing has been saved yet.
                    if(PrefUtils.getLiveTrainInfo(ctx).equals("")){
                        routeDatas=new ArrayList<RouteData>();
                    }else{
                        String todoitems =  PrefUtils.getLiveTrainInfo(ctx);
                        routeDatas = new Gson().fromJson(todoitems, type);
                    }

                    JSONObject jobj = jsonObject.getJSONObject("Data");
                    // Fields are copied one by one. Any missing key throws, while a JSON null
                    // comes back from getString as the text "null".
                    RouteData data = new RouteData();
                    data.setTrainName(jobj.getString("TrainName"));
                    data.setTrainNumber(jobj.getString("TrainNumber"));
                    data.setTrainType(jobj.getString("TrainType"));
                    data.setTrainGroup(jobj.getString("TrainGroup"));
                    data.setSpecialInfo(jobj.getString("SpecialInfo"));
                    data.setRunsOn(jobj.getString("RunsOn"));
                    data.setSourceStation(jobj.getString("SourceStation"));
                    data.setSourceStationCode(jobj.getString("SourceStationCode"));
                    data.setDestinationStation(jobj.getString("DestinationStation"));
                    data.setDestinationStationCode(jobj.getString("DestinationStationCode"));
                    data.setDepartureTime(jobj.getString("DepartureTime"));
                    data.setArrivalTime(jobj.getString("ArrivalTime"));
                    data.setTotalTime(jobj.getString("TotalTime"));
                    data.setDistance(jobj.getString("Distance"));
                    data.setSpeed(jobj.getString("Speed"));
                    data.setPantry(jobj.getString("Pantry"));
                    data.setBoardCatering(jobj.getString("BoardCatering"));
                    data.setECatering(jobj.getString("ECatering"));
                    data.setCoaches(jobj.getString("Coaches"));
                    data.setRunsday(jobj.getString("Runsday"));
                    // Each station in the route becomes one RouteListData, kept in the order the
                    // server sends.
                    JSONArray routeListObjectsList = jobj.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> tempSubChargeAmenities = new ArrayList<RouteListData>();
                    for (int i = 0; i < routeListObjectsList.length(); i++) {
                        JSONObject jobj2 = routeListObjectsList.getJSONObject(i);
                        RouteListData route = new RouteListData();
                        route.setStationName(jobj2.getString("StationName"));
                        route.setStationCode(jobj2.getString("StationCode"));
                        route.setSerialNumber(jobj2.getString("SerialNumber"));
                        route.setArrivalTime(jobj2.getString("ArrivalTime"));
                        route.setDepartureTime(jobj2.getString("DepartureTime"));
                        route.setHaltTime(jobj2.getString("HaltTime"));
                        route.setDistance(jobj2.getString("Distance"));
                        route.setPlatForm(jobj2.getString("PlatForm"));
                        route.setAvgDelay(jobj2.getString("AvgDelay"));
                        route.setDays(jobj2.getString("Days"));
                        route.setLongitude(jobj2.getString("Longitude"));
                        route.setLattitude(jobj2.getString("Lattitude"));

                        tempSubChargeAmenities.add(route);
                    }
                    data.setRouteListDatas(tempSubChargeAmenities);
                    // The newest result goes to the front. The list is not searched for the same
                    // train first, so repeated lookups keep every copy.
                    routeDatas.add(0,data);
                    // The whole list is written back as JSON, replacing the stored string.
                    PrefUtils.setLiveTrainInfo(ctx, new Gson().toJson(routeDatas));
                    Intent intent = new Intent(ctx, LiveStatusActivity.class);
                    // The parsed train is handed over through the static setter, not through the
                    // Intent.
                    LiveStatusActivity.setData(data);
                    ctx.startActivityForResult(intent, 3);

                } else {
                    // When Status is false, the server's Message is shown as a toast.
                    Toast.makeText(ctx, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
              mView.cancelDialogue();
        }
    }

    /**
     * Parses the same JSON shape as the live status handler but keeps the result only in memory
     * and hands it straight to TrainRouteActivity. Nothing here writes the route cache that the
     * route tap reads.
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
                String response = new String(responseBody);
                 Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                boolean Status = jsonObject.getBoolean("Status");

                if (Status) {



                    // Same field-by-field copy as in the live status handler. A missing key throws
                    // and is caught below, so no screen opens.
                    JSONObject jobj = jsonObject.getJSONObject("Data");
                    RouteData data=new RouteData();
                    data.setTrainName(jobj.getString("TrainName"));
                    data.setTrainNumber(jobj.getString("TrainNumber"));
                    data.setTrainType(jobj.getString("TrainType"));
                    data.setTrainGroup(jobj.getString("TrainGroup"));
                    data.setSpecialInfo(jobj.getString("SpecialInfo"));
                    data.setRunsOn(jobj.getString("RunsOn"));
                    data.setSourceStation(jobj.getString("SourceStation"));
                    data.setSourceStationCode(jobj.getString("SourceStationCode"));
                    data.setDestinationStation(jobj.getString("DestinationStation"));
                    data.setDestinationStationCode(jobj.getString("DestinationStationCode"));
                    data.setDepartureTime(jobj.getString("DepartureTime"));
                    data.setArrivalTime(jobj.getString("ArrivalTime"));
                    data.setTotalTime(jobj.getString("TotalTime"));
                    data.setDistance(jobj.getString("Distance"));
                    data.setSpeed(jobj.getString("Speed"));
                    data.setPantry(jobj.getString("Pantry"));
                    data.setBoardCatering(jobj.getString("BoardCatering"));
                    data.setECatering(jobj.getString("ECatering"));
                    data.setCoaches(jobj.getString("Coaches"));
                    data.setRunsday(jobj.getString("Runsday"));
                    JSONArray routeListObjectsList = jobj.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> tempSubChargeAmenities = new ArrayList<RouteListData>();
                    for (int i = 0; i < routeListObjectsList.length(); i++) {
                        JSONObject jobj2 = routeListObjectsList.getJSONObject(i);
                        RouteListData route=new RouteListData();
                        route.setStationName(jobj2.getString("StationName"));
                        route.setStationCode(jobj2.getString("StationCode"));
                        route.setSerialNumber(jobj2.getString("SerialNumber"));
                        route.setArrivalTime(jobj2.getString("ArrivalTime"));
                        route.setDepartureTime(jobj2.getString("DepartureTime"));
                        route.setHaltTime(jobj2.getString("HaltTime"));
                        route.setDistance(jobj2.getString("Distance"));
                        route.setPlatForm(jobj2.getString("PlatForm"));
                        route.setAvgDelay(jobj2.getString("AvgDelay"));
                        route.setDays(jobj2.getString("Days"));
                        route.setLongitude(jobj2.getString("Longitude"));
                        route.setLattitude(jobj2.getString("Lattitude"));


                        tempSubChargeAmenities.add(route);
                    }
                    data.setRouteListDatas(tempSubChargeAmenities);

                    Intent intent = new Intent(ctx, TrainRouteActivity.class);
                    TrainRouteActivity.setData(data);
                    // Uses request code 3, the same code as the cached-route and live status
                    // paths.
                    ctx.startActivityForResult(intent, 3);

                 } else {
                    Toast.makeText(ctx, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // The exception is only printed, and onFinish still closes the loader.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Dismisses the loader without any message, so the user only sees the dialog close.
            mView.cancelDialogue();
        }
    }

}
