/*
 * Shows the fare breakdown for one train and lets the user re-query fares, check seat
 * availability, or open the train's route. Before the activity starts, a caller must put the train
 * into the static searchTrainData through setclassData and pass the selected fare, quota, class,
 * date and passenger details as intent extras. init fills the header and list from those inputs,
 * then clickButton wires the four tappable rows. Fare, availability and route requests are all
 * posted to Constant.SEARCH_TRAIN with a different "mode" value. Their response handlers share the
 * activity's loader dialog and fields, and either rebuild the fare list or open a follow-up
 * screen.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import obrimex.indianrailway.pnrstatus.adapter.FareListAdapter;
import obrimex.indianrailway.pnrstatus.objects.FareData;
import obrimex.indianrailway.pnrstatus.objects.FareListData;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.objects.SeatAvailableData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class FareDetailActivity extends AppCompatActivity {

    TextView tvTrainName,tvQuota,tvClass,tvFrom,tvTo,tvDistance;
    RecyclerView fareList;
    LinearLayoutManager mLayoutManager;
    FareListAdapter fareListAdapter;
    /**
     * Re-read from the ConnectionDetector right before each network request, so the value set in
     * init only reflects connectivity at creation time.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Handler second;
    CustomDialogueClass mView;
    Toolbar toolbar;
    LinearLayout lout_availability,lout_train_route,lout_quota,lout_class;

    /**
     * quota and trainclass hold display labels, not codes: quota is matched against the Constant
     * quota arrays and trainclass against the names in getTrainClassCode. Both change when the
     * user picks from the dialogs.
     */
    String trainclass, quota , year ,month ,day;
    /**
     * Passenger age and concession from the intent, sent only by getFareList; the availability
     * request uses fixed values instead.
     */
    String age,conc;

    /**
     * Filled by the seat-availability handler from the response and forwarded as extras to
     * SeatAvailabilityActivity.
     */
    String TrainNumber,TrainQuota,ClassOne,ClassTwo;
    /**
     * Reassigned on every route tap from the JSON cached in preferences.
     */
    ArrayList<RouteData> routeListDatas;
    /**
     * Static and shared by every instance of this activity, so it outlives a single screen and
     * must be set through setclassData before the activity is launched.
     */
    public static SearchTrainData searchTrainData;
    /**
     * Gson needs a TypeToken to deserialize a generic List<RouteData>, since the element type is
     * erased at runtime.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_detail);
        // When no train was handed in, init is skipped: the layout shows without data and no click
        // listeners are attached.
        if (searchTrainData != null) {
            init();
        }
    }

    public static void setclassData(SearchTrainData data) {
        searchTrainData = data;
    }
    /**
     * Order matters here: mView and cd are created first because the click listeners and response
     * handlers use them, and clickButton runs last because it needs the views looked up below.
     */
    public void init(){

        mView = new CustomDialogueClass(FareDetailActivity.this);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        quota = getIntent().getStringExtra("quota");
        trainclass= getIntent().getStringExtra("trainclass");
        day = getIntent().getStringExtra("day");
        month= getIntent().getStringExtra("month");
        year= getIntent().getStringExtra("year");
        conc= getIntent().getStringExtra("conc");
        age= getIntent().getStringExtra("age");

        // Serializable fare result from the previous screen, supplying the train number, distance
        // and initial fare rows; it is read without a null check.
        FareData fareData = (FareData) getIntent().getSerializableExtra("data");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Walks the toolbar's children to find the TextView whose text equals the activity title,
        // then restyles it. This runs before setTitle replaces the title, so the comparison uses
        // the original title text.
        for (int j = 0; j < toolbar.getChildCount(); ++j) {
            View outerView = toolbar.getChildAt(j);
            if (outerView instanceof TextView) {
                TextView tv = (TextView) outerView;
                Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(myCustomFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle("Fare Details");
        // Back arrow reports RESULT_OK to the caller before closing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tvTrainName=(TextView)findViewById(R.id.tvTrainName);
        tvTrainName.setText(fareData.getTrainNumber());

        lout_availability=(LinearLayout)findViewById(R.id.lout_availability);
        lout_train_route=(LinearLayout)findViewById(R.id.lout_train_route);
        lout_quota=(LinearLayout)findViewById(R.id.lout_quota);
        lout_class=(LinearLayout)findViewById(R.id.lout_class);

        tvQuota=(TextView)findViewById(R.id.tvQuota);
        tvClass=(TextView)findViewById(R.id.tvClass);
        tvQuota.setText(quota);
        tvClass.setText(trainclass);

        tvFrom=(TextView)findViewById(R.id.tvFrom);
        tvTo=(TextView)findViewById(R.id.tvTo);
        tvDistance=(TextView)findViewById(R.id.tvDistance);


        // Station codes come from the static train data, not from the fare object.
        tvFrom.setText("From : "+searchTrainData.getSourceStationCode());
        tvTo.setText("To : "+searchTrainData.getDestinationStationCode());
        tvDistance.setText(fareData.getDistance());


        //----------------------------Fare List
        fareList = (RecyclerView) findViewById(R.id.fareList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        fareList.addItemDecoration(new SimpleDividerItemDecoration(this));
        fareList.setLayoutManager(mLayoutManager);
        // The initial rows come from the intent's fare object; a later fare reload replaces this
        // adapter rather than updating it.
        fareListAdapter = new FareListAdapter(FareDetailActivity.this,fareData.getFareListDatas());
        fareList.setAdapter(fareListAdapter);


        clickButton();

    }


    /**
     * Attaches the click handlers for the availability, route, quota and class rows; it depends on
     * init having created cd and the layouts.
     */
    public void clickButton(){
        lout_availability.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time; offline taps only show a toast.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getSeatAvilableList();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });

        lout_train_route.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // An empty preference string means no cached routes yet and gives an empty list;
                // otherwise the stored JSON is parsed with the list TypeToken. The probe below
                // carries only the train number, so a cache hit depends on how RouteData.equals
                // treats it.
                routeListDatas = PrefUtils.getRouteListInfo(getApplicationContext()).equals("") ? new ArrayList<RouteData>() : new Gson().fromJson(PrefUtils.getRouteListInfo(getApplicationContext()), type);
                RouteData routeData = new RouteData();
                routeData.setTrainNumber(searchTrainData.getTrainNumber());
                if (routeListDatas.contains(routeData)) {
                    int index = routeListDatas.indexOf(routeData);
                    Intent intent = new Intent(FareDetailActivity.this, TrainRouteActivity.class);
                    TrainRouteActivity.setData(routeListDatas.get(index));
                    // Request code 3 is used for every child screen started from this activity.
                    startActivityForResult(intent, 3);
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // On a cache miss the route is fetched, and the response handler opens
                        // TrainRouteActivity itself.
                        getRouteList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


        lout_quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayQuotaList();
            }
        });
        lout_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayClassList();
            }
        });

    }

    /**
     * Picking a quota updates the label and immediately reloads fares with the current class. The
     * new quota is kept even if the reload is skipped for lack of a connection.
     */
    public void displayQuotaList(){
        AlertDialog.Builder builder = new AlertDialog.Builder(FareDetailActivity.this);
        builder.setTitle("Quota");
        builder.setItems(Constant.quota, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                quota = Constant.quota[which];
                tvQuota.setText(Constant.quota[which]);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getFareList();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * The class options come from the train's own available classes. Because stringArray is built
     * from classlist in the same order, the dialog's which index maps directly back to the chosen
     * label.
     */
    public void displayClassList(){
        AlertDialog.Builder builder = new AlertDialog.Builder(FareDetailActivity.this);
        builder.setTitle("Class");
        final ArrayList<String> classlist=getTrainClass();
        final String[] stringArray = classlist.toArray(new String[classlist.size()]);
        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                trainclass=stringArray[which];
                tvClass.setText(stringArray[which]);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getFareList();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Translates each available class code into its display label, one label per recognised code
     * in input order. Unrecognised codes are dropped, so the list can be shorter than the class
     * data. For example, codes SL, XX, 3A give SLEEPER CLASS, THIRD AC.
     */
    public ArrayList<String> getTrainClass(){
        ArrayList<String> classlist=new ArrayList<>();
        for(int i=0;i<searchTrainData.getClassListDatas().size();i++){
            if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("1A")){
                classlist.add("FIRST AC");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2A")){
                classlist.add("SECOND AC");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("3A")){
                classlist.add("THIRD AC");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("SL")){
                classlist.add("SLEEPER CLASS");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2S")){
                classlist.add("SECOND SEATING");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("CC")){
                classlist.add("AC CHAIR CAR");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("FC")){
                classlist.add("FIRST CLASS");
            }
        }
        return classlist;
    }

    /**
     * Inverse of getTrainClass for the currently selected label. Any label not in the list, such
     * as one passed in the intent in another form, yields an empty code string that is sent to the
     * server as is.
     */
    public String getTrainClassCode(){
        String code="";
        if(trainclass.equals("FIRST AC")){
            code="1A";
        }else if(trainclass.equals("SECOND AC")){
            code="2A";
        }else if(trainclass.equals("THIRD AC")){
            code="3A";
        }else if(trainclass.equals("SLEEPER CLASS")){
            code="SL";
        }else if(trainclass.equals("SECOND SEATING")){
            code="2S";
        }else if(trainclass.equals("AC CHAIR CAR")){
            code="CC";
        }else if(trainclass.equals("FIRST CLASS")){
            code="FC";
        }
        return code;
    }

    /**
     * Requests the full route for the selected train with mode "routebynumber". The device's
     * ANDROID_ID and DeviceType "1" identify the caller. Each call builds a fresh client with a
     * 60-second timeout.
     */
    public void getRouteList() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", searchTrainData.getTrainNumber());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * Maps the quota label to its code through the parallel arrays Constant.quota and
     * Constant.quotaCode, which must share order and length. The loop does not break, so the last
     * matching index wins, and no match sends an empty quota. The same class code is sent as both
     * classopt and frclass1.
     */
    public void getFareList(){
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String quotaCode="";
        for(int i=0;i<Constant.quota.length;i++){
            if(Constant.quota[i].equals(quota)){
                quotaCode= Constant.quotaCode[i];
            }
        }
        RequestParams params = new RequestParams();
        params.put("mode", "fareenq");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        params.put("classopt", "" + getTrainClassCode());
        params.put("quota", "" + quotaCode);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", "" + getTrainClassCode());
        params.put("age", ""+age);
        params.put("conc", ""+conc);
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);
        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getFareListResponseHandler());
    }

    /**
     * Uses the separate seatAvailquota arrays. A quota label picked from the fare quota list is
     * therefore sent only if it also appears here, otherwise the quota goes out empty. Age and
     * concession are fixed for this request rather than taken from the intent.
     */
    public void getSeatAvilableList(){
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String quotaCode="";
        for(int i=0;i<Constant.seatAvailquota.length;i++){
            if(Constant.seatAvailquota[i].equals(quota)){
                quotaCode= Constant.seatAvailquotaCode[i];
            }
        }
        RequestParams params = new RequestParams();

        params.put("mode", "seatavailability");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        params.put("classopt", "" + getTrainClassCode());
        params.put("quota", "" + quotaCode);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", "" + getTrainClassCode());
        params.put("age", ""+"24");
        params.put("conc", ""+"NONE");
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);
        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getSeatAvilableResponseHandler());
    }


    /**
     * Route responses: onStart shows the shared loader and onFinish hides it; onFailure hides it
     * as well.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        public getRouteListResponseHandler() {
        }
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
        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

            // Every getString and getJSONArray call requires its key. A missing or malformed field
            // throws, the catch below only logs it, and no screen opens and no message is shown.
            try {
                String response = new String(_response);
                Log.e("fare",""+response);
                JSONObject rootObj = new JSONObject(response);
                boolean status = rootObj.getBoolean("Status");
                if (status) {
                    JSONObject infoObj = rootObj.getJSONObject("Data");

                    RouteData routeData=new RouteData();
                    routeData.setTrainName(infoObj.getString("TrainName"));
                    routeData.setTrainNumber(infoObj.getString("TrainNumber"));
                    routeData.setTrainType(infoObj.getString("TrainType"));
                    routeData.setTrainGroup(infoObj.getString("TrainGroup"));
                    routeData.setSpecialInfo(infoObj.getString("SpecialInfo"));
                    routeData.setRunsOn(infoObj.getString("RunsOn"));
                    routeData.setSourceStation(infoObj.getString("SourceStation"));
                    routeData.setSourceStationCode(infoObj.getString("SourceStationCode"));
                    routeData.setDestinationStation(infoObj.getString("DestinationStation"));
                    routeData.setDestinationStationCode(infoObj.getString("DestinationStationCode"));
                    routeData.setDepartureTime(infoObj.getString("DepartureTime"));
                    routeData.setArrivalTime(infoObj.getString("ArrivalTime"));
                    routeData.setTotalTime(infoObj.getString("TotalTime"));
                    routeData.setDistance(infoObj.getString("Distance"));
                    routeData.setSpeed(infoObj.getString("Speed"));
                    routeData.setPantry(infoObj.getString("Pantry"));
                    routeData.setBoardCatering(infoObj.getString("BoardCatering"));
                    routeData.setECatering(infoObj.getString("ECatering"));
                    routeData.setCoaches(infoObj.getString("Coaches"));
                    routeData.setRunsday(infoObj.getString("Runsday"));

                    // Each entry becomes one RouteListData stop, kept in server order.
                    JSONArray routeDataArray = infoObj.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> routeListDatas = new ArrayList<>();
                    for (int i = 0; i < routeDataArray.length(); i++) {
                        JSONObject obj = routeDataArray.getJSONObject(i);
                        RouteListData routeListData = new RouteListData();
                        routeListData.setStationName(obj.getString("StationName"));
                        routeListData.setStationCode(obj.getString("StationCode"));
                        routeListData.setSerialNumber(obj.getString("SerialNumber"));
                        routeListData.setArrivalTime(obj.getString("ArrivalTime"));
                        routeListData.setDepartureTime(obj.getString("DepartureTime"));
                        routeListData.setHaltTime(obj.getString("HaltTime"));
                        routeListData.setDistance(obj.getString("Distance"));
                        routeListData.setPlatForm(obj.getString("PlatForm"));
                        routeListData.setAvgDelay(obj.getString("AvgDelay"));
                        routeListData.setDays(obj.getString("Days"));
                        routeListData.setLongitude(obj.getString("Longitude"));
                        routeListData.setLattitude(obj.getString("Lattitude"));
                        routeListDatas.add(routeListData);
                    }
                    routeData.setRouteListDatas(routeListDatas);

                    // The parsed route is handed over through TrainRouteActivity's static setter
                    // before the intent starts, not as an extra, and it is not written back to the
                    // preference cache here.
                    Intent intent = new Intent(FareDetailActivity.this, TrainRouteActivity.class);
                    TrainRouteActivity.setData(routeData);
                    startActivityForResult(intent, 3);

                } else {
                    // A false Status shows the server's Message text instead.
                    Toast.makeText(getApplicationContext(), rootObj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] _response, Throwable e) {
            mView.cancelDialogue();
        }
    }

    /**
     * Fare responses share the same loader lifecycle as the route handler and rebuild the fare
     * list on success.
     */
    public class getFareListResponseHandler extends AsyncHttpResponseHandler {
        public getFareListResponseHandler() {
        }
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
        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] _response) {

            try {
                String response = new String(_response);
                Log.e("fare",""+response);
                JSONObject rootObj = new JSONObject(response);
                boolean status = rootObj.getBoolean("Status");
                if (status) {
                    JSONObject infoObj = rootObj.getJSONObject("Data");
                    // Each row is a LeftPart/RightPart pair shown by FareListAdapter.
                    JSONArray fareArray = infoObj.getJSONArray("List");
                    ArrayList<FareListData> fareListData= new ArrayList<>();
                    for (int i = 0; i < fareArray.length(); i++) {
                        JSONObject obj = fareArray.getJSONObject(i);
                        FareListData fareData=new FareListData();
                        fareData.setLeftPart(obj.getString("LeftPart"));
                        fareData.setRightPart(obj.getString("RightPart"));
                        fareListData.add(fareData);
                    }
                    // A new adapter replaces the old one, so the list shows only the latest quota
                    // and class combination.
                    fareListAdapter = new FareListAdapter(FareDetailActivity.this,fareListData);
                    fareList.setAdapter(fareListAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), rootObj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] _response, Throwable e) {
            mView.cancelDialogue();
        }
    }

    /**
     * Availability responses parse the per-date statuses and open SeatAvailabilityActivity with
     * them.
     */
    public class getSeatAvilableResponseHandler extends AsyncHttpResponseHandler {
        public getSeatAvilableResponseHandler() {
        }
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
        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] _response) {
            try {
                String response = new String(_response);
                Log.e("seat",""+response);
                JSONObject rootObj = new JSONObject(response);
                boolean status = rootObj.getBoolean("Status");
                if (status) {
                    JSONObject infoObj = rootObj.getJSONObject("Data");
                    // Stored on the activity so they can be forwarded below; the response's values
                    // are kept even if later parsing fails.
                    TrainNumber=infoObj.getString("TrainNumber");
                    TrainQuota=infoObj.getString("TrainQuota");
                    ClassOne=infoObj.getString("ClassOne");
                    ClassTwo=infoObj.getString("ClassTwo");


                    JSONArray fareArray = infoObj.getJSONArray("availabilityListObjects");
                    ArrayList<SeatAvailableData> seatAvailableDatas= new ArrayList<>();
                    for (int i = 0; i < fareArray.length(); i++) {
                        JSONObject obj = fareArray.getJSONObject(i);
                        SeatAvailableData seatAvailableData=new SeatAvailableData();
                        seatAvailableData.setTrainSerialNumber(obj.getString("TrainSerialNumber"));
                        seatAvailableData.setTrainDateOfDeparture(obj.getString("TrainDateOfDeparture"));
                        seatAvailableData.setTrainStatus(obj.getString("TrainStatus"));
                        seatAvailableData.setSecondTrainStatus(obj.getString("SecondTrainStatus"));
                        seatAvailableDatas.add(seatAvailableData);
                    }

                    // The train and the parsed status list are passed through
                    // SeatAvailabilityActivity's static setters, and the rest as string extras.
                    // The "" + prefix turns a null field into the text "null" rather than a
                    // missing extra.
                    Intent intent=new Intent(FareDetailActivity.this,SeatAvailabilityActivity.class);
                    SeatAvailabilityActivity.setclassData(searchTrainData);
                    SeatAvailabilityActivity.setseatData(seatAvailableDatas);
                    intent.putExtra("quota",""+quota);
                    intent.putExtra("trainclass",""+trainclass);
                    intent.putExtra("ClassOne",""+ClassOne);
                    intent.putExtra("ClassTwo",""+ClassTwo);
                    intent.putExtra("TrainNumber",""+TrainNumber);
                    intent.putExtra("day",""+day);
                    intent.putExtra("month",""+month);
                    intent.putExtra("year",""+year);

                    startActivityForResult(intent, 3);



                } else {
                    Toast.makeText(getApplicationContext(), rootObj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] _response, Throwable e) {
            mView.cancelDialogue();
        }
    }
}
