/*
 * Shows one PNR booking, handed in through the static setData before the screen starts. From it
 * the user can open a train route, live status, refund rules or an alarm screen. Each of the three
 * network lookups posts form parameters with AsyncHttpClient to Constant.SEARCH_TRAIN. An inner
 * handler then shows the shared loader on start and closes it on finish or failure, parses the
 * JSON reply and opens the next screen. The live status handler also keeps a list of looked-up
 * routes, saved as JSON through PrefUtils, with the newest first.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.objects.StationStatusData;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class PNRDetailActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    /**
     * Static so the calling screen can pass the booking with setData instead of through the
     * Intent. It stays set after this screen finishes, and every click handler below reads it.
     */
    public static PNRData pnrData;
    TextView tvPnr, tvTrainName, tvSoureStation, tvDestinationStation, tvSoureCode, tvDestinationCode, tvSoureDate,
            tvDestinationDate, tvSoureHalt, tvDestinationHalt, tvFare, tvDisance, tvClass, tvPantry, tvBooking,
            tvCurrent, tvSeat, tvChart, tvCoach;
    LinearLayout lout_route, lout_live_status, lout_refund_rules, lout_alarm;

    public static void setData(PNRData data) {
        pnrData = data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_detail);
        mContext = this;

        // With no data set the layout still shows, but no view is filled, no listener is attached
        // and mView stays null.
        if (pnrData != null) {
            init();
        }
    }

    /**
     * Loader dialog shared by all three response handlers. It is created in init, so it only
     * exists once pnrData was set.
     */
    CustomDialogueClass mView;

    public void init() {
        mView = new CustomDialogueClass(PNRDetailActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow reports RESULT_OK before closing, the same as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Finds the toolbar's own title TextView by comparing its text with the activity title,
        // then gives it the light font at 18sp. The loop stops at the first match. This runs
        // before setTitle below, so the match is against the title the activity had when it
        // started.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle("PNR Results");

        tvPnr = (TextView) findViewById(R.id.tvPnr);
        tvTrainName = (TextView) findViewById(R.id.tvTrainName);
        tvSoureStation = (TextView) findViewById(R.id.tvSoureStation);
        tvDestinationStation = (TextView) findViewById(R.id.tvDestinationStation);
        tvSoureCode = (TextView) findViewById(R.id.tvSoureCode);
        tvDestinationCode = (TextView) findViewById(R.id.tvDestinationCode);
        tvSoureDate = (TextView) findViewById(R.id.tvSoureDate);
        tvDestinationDate = (TextView) findViewById(R.id.tvDestinationDate);
        tvSoureHalt = (TextView) findViewById(R.id.tvSoureHalt);
        tvDestinationHalt = (TextView) findViewById(R.id.tvDestinationHalt);
        tvFare = (TextView) findViewById(R.id.tvFare);
        tvDisance = (TextView) findViewById(R.id.tvDisance);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvPantry = (TextView) findViewById(R.id.tvPantry);
        tvBooking = (TextView) findViewById(R.id.tvBooking);
        tvCurrent = (TextView) findViewById(R.id.tvCurrent);
        tvSeat = (TextView) findViewById(R.id.tvSeat);
        tvChart = (TextView) findViewById(R.id.tvChart);
        tvCoach = (TextView) findViewById(R.id.tvCoach);

        // Fills every text view straight from pnrData, with fixed labels in front of some values,
        // such as "PNR # " or "Class ".
        tvPnr.setText("PNR # " + pnrData.getPnr());

        tvTrainName.setText(pnrData.getNumber() + " " + pnrData.getTrainName());
        tvSoureStation.setText(pnrData.getBoardingName());
        tvDestinationStation.setText(pnrData.getDestinationName());
        tvSoureCode.setText(pnrData.getFromStation());
        tvDestinationCode.setText(pnrData.getToStation());
        tvSoureDate.setText(pnrData.getBoardingDate() + " " + pnrData.getBoardingTime());
        tvDestinationDate.setText(pnrData.getArrivalDate() + " " + pnrData.getArrivalTime());
        tvSoureHalt.setText(pnrData.getDepartureHaltTime());
        tvDestinationHalt.setText(pnrData.getArrivalHaltTime());
        tvFare.setText("Fare $ " + pnrData.getTotalFare());
        tvDisance.setText("Dist : " + pnrData.getTravelDistance());
        tvClass.setText("Class " + pnrData.getClasss());
        // Only the exact string "0" shows "Pantry No"; any other value, including an empty one,
        // shows "Pantry Yes".
        if (pnrData.getPantry().equals("0"))
            tvPantry.setText("Pantry No");
        else tvPantry.setText("Pantry Yes");
        // Only the first entry of the status list is shown, so init expects the booking to hold at
        // least one status entry.
        tvBooking.setText(pnrData.getPnrStatusDatas().get(0).getBookingStatus());
        tvCurrent.setText(pnrData.getPnrStatusDatas().get(0).getStatus());
        tvSeat.setText(pnrData.getPnrStatusDatas().get(0).getDetail());
        tvChart.setText(pnrData.getChartPrepair());
        tvCoach.setText("Coach " + pnrData.getCoachPosition());

        lout_route = (LinearLayout) findViewById(R.id.lout_route);
        lout_live_status = (LinearLayout) findViewById(R.id.lout_live_status);
        lout_refund_rules = (LinearLayout) findViewById(R.id.lout_refund_rules);
        lout_alarm = (LinearLayout) findViewById(R.id.lout_alarm);

        // Listeners are attached last, after every layout field has been found by id.
        ClickEvent();
    }

    /**
     * Wires the four action rows. Three of them start network lookups whose handlers open the next
     * screen; the alarm row opens its screen directly.
     */
    public void ClickEvent() {
        lout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouteList();
            }
        });

        lout_live_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiveStatusList();
            }
        });

        lout_refund_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRefundRulesList();
            }
        });

        lout_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm screen also gets the booking through a static setData. It is called
                // before startActivity, so the data is in place when that screen is created.
                Intent i = new Intent(PNRDetailActivity.this, AlarmActivity.class);
                AlarmActivity.setData(pnrData);
                startActivity(i);
            }
        });
    }

    /**
     * Requests the full route of the booked train by its number. getRouteListResponseHandler turns
     * the reply into a RouteData and opens TrainRouteActivity.
     */
    public void getRouteList() {

        // The device's ANDROID_ID setting is sent as DeviceId, with DeviceType fixed at "1".
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", pnrData.getNumber());
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so 60000 gives the server 60 seconds.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params,
                new getRouteListResponseHandler());
    }

    /**
     * Sends exactly the same parameters as getRouteList. Only the handler differs: it also stores
     * the parsed route in the saved history and opens LiveStatusActivity.
     */
    public void getLiveStatusList() {

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", pnrData.getNumber());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params,
                new getLiveResponseHandler());
    }

    /**
     * Asks for the "setting" reply, which holds the refund rules file. Its keys are lowercase
     * deviceid and devicetype, unlike the two train requests, and no train number is sent.
     */
    public void getRefundRulesList() {

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "setting");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params,
                new getRefundRulesResponseHandler());
    }

    /**
     * Turns a route reply into a RouteData with its list of stops and opens the route screen.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The loader opens when the request starts. onFinish closes it after either success or
            // failure.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] bytes) {
            try {
                // The bytes are decoded with the platform default charset.
                String response = new String(bytes);

                Log.e("fare", "" + response);

                JSONObject jObject = new JSONObject(response);
                // When Status is false, the reply's Message is shown as a toast and no Data is
                // read. A missing key throws JSONException, which the catch below only logs.
                boolean _status = jObject.getBoolean("Status");
                if (_status) {
                    JSONObject Data = jObject.getJSONObject("Data");
                    RouteData routeData = new RouteData();

                    // Every getString throws if its key is absent, so one missing field drops the
                    // whole reply and no screen opens.
                    routeData.setTrainName(Data.getString("TrainName"));
                    routeData.setTrainNumber(Data.getString("TrainNumber"));
                    routeData.setTrainType(Data.getString("TrainType"));
                    routeData.setTrainGroup(Data.getString("TrainGroup"));
                    routeData.setSpecialInfo(Data.getString("SpecialInfo"));
                    routeData.setRunsOn(Data.getString("RunsOn"));
                    routeData.setSourceStation(Data.getString("SourceStation"));
                    routeData.setSourceStationCode(Data.getString("SourceStationCode"));
                    routeData.setDestinationStation(Data.getString("DestinationStation"));
                    routeData.setDestinationStationCode(Data.getString("DestinationStationCode"));
                    routeData.setDepartureTime(Data.getString("DepartureTime"));
                    routeData.setArrivalTime(Data.getString("ArrivalTime"));
                    routeData.setTotalTime(Data.getString("TotalTime"));
                    routeData.setDistance(Data.getString("Distance"));
                    routeData.setSpeed(Data.getString("Speed"));
                    routeData.setPantry(Data.getString("Pantry"));
                    routeData.setBoardCatering(Data.getString("BoardCatering"));
                    routeData.setECatering(Data.getString("ECatering"));
                    routeData.setCoaches(Data.getString("Coaches"));
                    routeData.setRunsday(Data.getString("Runsday"));

                    JSONArray array = Data.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> rData = new ArrayList<>();
                    // Stops are kept in the reply's array order. An empty array gives a route with
                    // no stops and still opens the screen.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        RouteListData data = new RouteListData();

                        data.setStationName(obj.getString("StationName"));
                        data.setStationCode(obj.getString("StationCode"));
                        data.setSerialNumber(obj.getString("SerialNumber"));
                        data.setArrivalTime(obj.getString("ArrivalTime"));
                        data.setDepartureTime(obj.getString("DepartureTime"));
                        data.setHaltTime(obj.getString("HaltTime"));
                        data.setDistance(obj.getString("Distance"));
                        data.setPlatForm(obj.getString("PlatForm"));
                        data.setAvgDelay(obj.getString("AvgDelay"));
                        data.setDays(obj.getString("Days"));
                        data.setLongitude(obj.getString("Longitude"));
                        data.setLattitude(obj.getString("Lattitude"));
                        rData.add(data);
                    }

                    routeData.setRouteListDatas(rData);
                    Intent i = new Intent(PNRDetailActivity.this, TrainRouteActivity.class);
                    TrainRouteActivity.setData(routeData);
                    // Started for a result with request code 3, the same code the live status
                    // handler uses.
                    startActivityForResult(i, 3);

                } else {
                    Toast.makeText(getApplicationContext(), jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
            // Closes the loader on an HTTP or network failure. onFinish then calls cancelDialogue
            // again, so that call must cope with an already closed dialog.
            mView.cancelDialogue();
        }
    }

    /**
     * Parses the same route reply as getRouteListResponseHandler. It then prepends the route to
     * the saved live-train history and opens the live status screen.
     */
    public class getLiveResponseHandler extends AsyncHttpResponseHandler {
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
        public void onSuccess(int status, Header[] headers, byte[] bytes) {
            try {
                String response = new String(bytes);

                Log.e("fare", "" + response);

                JSONObject jObject = new JSONObject(response);
                boolean _status = jObject.getBoolean("Status");
                if (_status) {
                    // An empty saved string means there is no history yet. Otherwise the saved
                    // JSON is read back into the routeDatas field, using the type token declared
                    // below.
                    if (PrefUtils.getLiveTrainInfo(PNRDetailActivity.this).equals("")) {
                        routeDatas = new ArrayList<>();
                    } else {
                        Gson gson = new Gson();
                        routeDatas = gson.fromJson(PrefUtils.getLiveTrainInfo(PNRDetailActivity.this), type);
                    }

                    JSONObject Data = jObject.getJSONObject("Data");
                    RouteData routeData = new RouteData();

                    routeData.setTrainName(Data.getString("TrainName"));
                    routeData.setTrainNumber(Data.getString("TrainNumber"));
                    routeData.setTrainType(Data.getString("TrainType"));
                    routeData.setTrainGroup(Data.getString("TrainGroup"));
                    routeData.setSpecialInfo(Data.getString("SpecialInfo"));
                    routeData.setRunsOn(Data.getString("RunsOn"));
                    routeData.setSourceStation(Data.getString("SourceStation"));
                    routeData.setSourceStationCode(Data.getString("SourceStationCode"));
                    routeData.setDestinationStation(Data.getString("DestinationStation"));
                    routeData.setDestinationStationCode(Data.getString("DestinationStationCode"));
                    routeData.setDepartureTime(Data.getString("DepartureTime"));
                    routeData.setArrivalTime(Data.getString("ArrivalTime"));
                    routeData.setTotalTime(Data.getString("TotalTime"));
                    routeData.setDistance(Data.getString("Distance"));
                    routeData.setSpeed(Data.getString("Speed"));
                    routeData.setPantry(Data.getString("Pantry"));
                    routeData.setBoardCatering(Data.getString("BoardCatering"));
                    routeData.setECatering(Data.getString("ECatering"));
                    routeData.setCoaches(Data.getString("Coaches"));
                    routeData.setRunsday(Data.getString("Runsday"));

                    JSONArray array = Data.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> rData = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        RouteListData data = new RouteListData();

                        data.setStationName(obj.getString("StationName"));
                        data.setStationCode(obj.getString("StationCode"));
                        data.setSerialNumber(obj.getString("SerialNumber"));
                        data.setArrivalTime(obj.getString("ArrivalTime"));
                        data.setDepartureTime(obj.getString("DepartureTime"));
                        data.setHaltTime(obj.getString("HaltTime"));
                        data.setDistance(obj.getString("Distance"));
                        data.setPlatForm(obj.getString("PlatForm"));
                        data.setAvgDelay(obj.getString("AvgDelay"));
                        data.setDays(obj.getString("Days"));
                        data.setLongitude(obj.getString("Longitude"));
                        data.setLattitude(obj.getString("Lattitude"));

                        rData.add(data);
                    }

                    routeData.setRouteListDatas(rData);

                    // The new route goes to index 0 and the whole list is written back, duplicates
                    // included. For example, a saved list of 2 routes becomes 3 after another
                    // lookup of the same train.
                    routeDatas.add(0, routeData);
                    PrefUtils.setLiveTrainInfo(PNRDetailActivity.this, new Gson().toJson(routeDatas));

                    Intent i = new Intent(PNRDetailActivity.this, LiveStatusActivity.class);
                    // The route is handed over through the screen's static setData before it
                    // starts.
                    LiveStatusActivity.setData(routeData);
                    startActivityForResult(i, 3);

                } else {
                    Toast.makeText(PNRDetailActivity.this, jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
            mView.cancelDialogue();
        }
    }

    /**
     * Reads the refund rules file address from the settings reply and opens it in
     * RefunRulesActivity.
     */
    public class getRefundRulesResponseHandler extends AsyncHttpResponseHandler {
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
        public void onSuccess(int status, Header[] headers, byte[] bytes) {
            try {
                String response = new String(bytes);
                Log.e("station train", "" + response);

                JSONObject jObject = new JSONObject(response);

                // The data's array must hold at least one entry. Only the File_Url of the first is
                // used, and an empty array throws into the catch below, so no screen opens.
                if (jObject.getBoolean("Status")) {
                    JSONObject data = jObject.getJSONObject("Data");
                    JSONArray array = data.getJSONArray("RefundRulesData");
                    JSONObject obj = array.getJSONObject(0);

                    Intent i = new Intent(PNRDetailActivity.this, RefunRulesActivity.class);
                    // The address reaches the next screen as the "url" Intent extra rather than
                    // through a static setter.
                    i.putExtra("url", obj.getString("File_Url"));
                    startActivity(i);

                } else {
                    Toast.makeText(getApplicationContext(), jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
            mView.cancelDialogue();
        }
    }

    /**
     * Carries the generic List<RouteData> type to Gson, which cannot read it from a plain class
     * literal.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();
    ArrayList<RouteData> routeDatas;
    ArrayList<StationStatusData> statusDataArrayList;
    Handler second;

    /**
     * Returns RESULT_OK on back, the same as the toolbar's up arrow, without calling super.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
