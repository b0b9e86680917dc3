/*
 * Lets the user pick a class and quota for one train, posts a seat-availability query, saves the
 * result at the head of a stored history, and opens SeatAvailabilityActivity with it. The caller
 * must hand over the train through the static setclassData before launching, because onCreate runs
 * init only when that data is present. init fills the spinners, using getTrainClass to build
 * labels and the matching codes. A click shows a loaded interstitial, whose closing starts the
 * query, or else queries at once. getSeatAvilableList sends the request, and
 * getSeatAvilableResponseHandler parses the reply, updates the history in PrefUtils, and passes
 * the rows on through SeatAvailabilityActivity's static setters and intent extras.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.objects.SeatAvailableData;
import obrimex.indianrailway.pnrstatus.objects.SeatData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class Syn_SeatQuotaActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and kept between launches until setclassData
     * replaces it.
     */
    public static SearchTrainData searchTrainData;
    Spinner spClass, spQuota;
    TextView tvGetFare;
    Toolbar toolbar;
    CustomDialogueClass mView;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Parallel lists: TrainClass holds spinner labels and classCodes holds the class code at the
     * same index.
     */
    ArrayList<String> TrainClass, classCodes;
    /**
     * Filled from the "Data" object of a successful reply, then stored in the record and forwarded
     * as extras.
     */
    String ClassOne, ClassTwo, TrainNumber, TrainQuota;
    /**
     * The whole saved history read back from preferences, plus the new record at index 0.
     */
    ArrayList<SeatData> seatDatas;
    /**
     * Always created in onCreate, but it gets an ad unit and a listener only when
     * Obrimex_Const.isActive_adMob is true. With ads off nothing is ever loaded, so isLoaded()
     * stays false and a click queries directly.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Called once in onCreate and again after every close, so a fresh ad can be ready for the next
     * click.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Must run before this activity starts; onCreate reads the field and skips init when it is
     * null.
     */
    public static void setclassData(SearchTrainData data) {
        searchTrainData = data;
    }

    /**
     * Taken from the "day", "month" and "year" extras; only day and month go to the server, and
     * all three are saved and forwarded.
     */
    String day, month, year;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_quota);

        mInterstitialAd = new InterstitialAd(this);

        // Turning this flag off skips the interstitial setup.
        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            mInterstitialAd.setAdListener(new AdListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onAdClosed() {
                    // Connectivity is checked again here because time has passed since the click
                    // that showed the ad.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getSeatAvilableList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                    // Loads the next ad so that a later click can show one again.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {

                }
            });
            requestNewInterstitial();
        }

        // init() runs, with ads on or off, once setclassData has supplied searchTrainData. Until
        // it runs, cd, mView and the spinners stay null.
        if (searchTrainData != null) {
            init();
        }
    }

    public void init() {


        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        // Only the starting value; every query path checks connectivity again first.
        isInternetPresent = cd.isConnectingToInternet();

        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar TextView whose text equals the activity title at this moment and
        // restyles it. The loop runs before setTitle below, and the break stops it after the first
        // match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {

            View view = toolbar.getChildAt(i);

            if (view instanceof TextView) {

                TextView tv = (TextView) view;

                // The typeface is loaded from assets again for each TextView child checked.
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));

                if (tv.getText().equals(getTitle())) {

                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);

                    break;

                }

            }

        }

        getSupportActionBar().setTitle("Seat Availability");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });

        tvGetFare = (TextView) findViewById(R.id.tvGetFare);
        spClass = (Spinner) findViewById(R.id.spClass);
        spQuota = (Spinner) findViewById(R.id.spQuota);
        // Must run before any query, because it also rebuilds classCodes, which
        // getSeatAvilableList indexes by spinner position.
        TrainClass = getTrainClass();

        ArrayAdapter<String> classDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TrainClass);
        classDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(classDataAdapter);

        // Quota labels come from Constant.seatAvailquota; getSeatAvilableList maps them to
        // seatAvailquotaCode by the same index.
        ArrayAdapter<String> quotaDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constant.seatAvailquota);
        quotaDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuota.setAdapter(quotaDataAdapter);

        tvGetFare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // When an ad is shown, the query is not sent here but from onAdClosed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getSeatAvilableList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    Handler second;
    /**
     * Describes List<SeatData> for Gson, so the stored JSON history comes back as typed SeatData
     * objects.
     */
    final Type type = new TypeToken<List<SeatData>>() {
    }.getType();

    public void getSeatAvilableList() {
        String seatQuota = "", deviceID = "";
        // a train with none of the seven classes leaves the class spinner empty
        if (spClass.getSelectedItemPosition() < 0) {
            Toast.makeText(getApplicationContext(), "This train has no class to check.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The device's ANDROID_ID, sent as DeviceId.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Turns the selected quota label into its code. With no match, seatQuota stays "" and an
        // empty quota is sent; there is no break, so the last matching index wins.
        for (int i = 0; i < Constant.seatAvailquota.length; i++) {
            if (Constant.seatAvailquota[i].equals(spQuota.getSelectedItem())) {
                seatQuota = Constant.seatAvailquotaCode[i];
            }
        }

        RequestParams params = new RequestParams();
        params.put("mode", "seatavailability");
        params.put("DeviceId", deviceID);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        // classCodes holds the code of the label at each spinner position.
        params.put("classopt", "" + classCodes.get(spClass.getSelectedItemPosition()));
        params.put("quota", "" + seatQuota);
        params.put("trnno", searchTrainData.getTrainNumber());
        // The same class code is sent a second time under another key.
        params.put("frclass1", "" + classCodes.get(spClass.getSelectedItemPosition()));
        // The age and concession sent are fixed values, not user input.
        params.put("age", "24");
        params.put("conc", "NONE");
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);

        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // Sets a 60 000 ms timeout for the request.
        client.setTimeout(60 * 1000);
        // Asynchronous: the method returns at once, and the reply arrives in
        // getSeatAvilableResponseHandler.
        client.post(Constant.SEARCH_TRAIN, params, new getSeatAvilableResponseHandler());
    }

    /**
     * Shows the loader for the whole request and closes it in onFinish, so the dialog closes on
     * success and on failure.
     */
    public class getSeatAvilableResponseHandler extends AsyncHttpResponseHandler {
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
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {

                // Decodes with the platform default charset.
                String response = new String(responseBody);
                Log.e("seat", "" + response);

                JSONObject jo = new JSONObject(response);

                // A false "Status" shows the server's "Message" as a toast and leaves the history
                // unchanged.
                if (jo.getBoolean("Status")) {


                    // An empty stored string means no history yet; otherwise the stored JSON array
                    // is parsed with type.
                    if (PrefUtils.getTrainSeatInfo(getApplicationContext()).equals("")) {
                        seatDatas = new ArrayList<>();
                    } else {
                        seatDatas = new Gson().fromJson(PrefUtils.getTrainSeatInfo(getApplicationContext()), type);
                    }

                    SeatData data = new SeatData();
                    JSONObject dataJsonObject = jo.getJSONObject("Data");

                    TrainNumber = dataJsonObject.getString("TrainNumber");
                    TrainQuota = dataJsonObject.getString("TrainQuota");
                    ClassOne = dataJsonObject.getString("ClassOne");
                    ClassTwo = dataJsonObject.getString("ClassTwo");


                    data.setTrainNumber(TrainNumber);
                    data.setSource(dataJsonObject.getString("Source"));
                    data.setDestination(dataJsonObject.getString("Destination"));

                    // Each element becomes one SeatAvailableData with four string fields. A
                    // missing key throws a JSONException and aborts the whole record before
                    // anything is saved or opened.
                    JSONArray jsonArray = dataJsonObject.getJSONArray("availabilityListObjects");
                    ArrayList<SeatAvailableData> seatAvailableData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        SeatAvailableData availableData = new SeatAvailableData();
                        availableData.setTrainSerialNumber(jsonObject.getString("TrainSerialNumber"));
                        availableData.setTrainDateOfDeparture(jsonObject.getString("TrainDateOfDeparture"));
                        availableData.setTrainStatus(jsonObject.getString("TrainStatus"));
                        availableData.setSecondTrainStatus(jsonObject.getString("SecondTrainStatus"));

                        seatAvailableData.add(availableData);
                    }

                    data.setSeatAvailableDatas(seatAvailableData);

                    // Stores the spinner labels, not the codes sent to the server.
                    data.setTrainQuota(String.valueOf(spQuota.getSelectedItem()));
                    data.setTrainClass(String.valueOf(spClass.getSelectedItem()));
                    data.setDay(day);
                    data.setMonth(month);
                    data.setYear(year);
                    data.setClassOne(ClassOne);
                    data.setClassTwo(ClassTwo);

                    // The newest result goes first, and the whole list, old entries included, is
                    // written back as one JSON string.
                    seatDatas.add(0, data);
                    PrefUtils.setTrainSeatInfo(getApplicationContext(), new Gson().toJson(seatDatas));

                    Intent intent = new Intent(Syn_SeatQuotaActivity.this, SeatAvailabilityActivity.class);
                    // The static setters must run before startActivityForResult so the next screen
                    // finds its data.
                    SeatAvailabilityActivity.setclassData(searchTrainData);
                    SeatAvailabilityActivity.setseatData(seatAvailableData);
                    intent.putExtra("quota", "" + spQuota.getSelectedItem());
                    intent.putExtra("trainclass", "" + spClass.getSelectedItem());
                    intent.putExtra("ClassOne", "" + ClassOne);
                    intent.putExtra("ClassTwo", "" + ClassTwo);
                    intent.putExtra("TrainNumber", "" + TrainNumber);

                    intent.putExtra("day", "" + day);
                    intent.putExtra("month", "" + month);
                    intent.putExtra("year", "" + year);

                    startActivityForResult(intent, 3);

                } else {
                    Toast.makeText(getApplicationContext(), jo.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Closes the loader without telling the user that the request failed.
            mView.cancelDialogue();
        }
    }

    /**
     * Builds the class spinner labels in the same order as the class list. Only the seven codes
     * listed are mapped, and any other code adds no label. classCodes gets the code of each label
     * at the label's index.
     */
    public ArrayList<String> getTrainClass() {
        ArrayList<String> TrainClass = new ArrayList<>();
        // Reset on each call, so the codes always match the labels returned.
        classCodes = new ArrayList<>();

        /*
         FC FIRST CLASS
         1A FIRST AC
         2A SECOND AC
         3A THIRD AC
         CC AC CHAIR CAR
         2S SECOND SEATING
         SL SLEEPER CLASS
         Other codes are skipped.
         */

        for (int i = 0; i < searchTrainData.getClassListDatas().size(); i++) {
            // Each call re-reads the class list and re-fetches the code for every comparison.
            if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("1A")) {
                TrainClass.add("FIRST AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2A")) {
                TrainClass.add("SECOND AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("3A")) {
                TrainClass.add("THIRD AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("SL")) {
                TrainClass.add("SLEEPER CLASS");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2S")) {
                TrainClass.add("SECOND SEATING");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("CC")) {
                TrainClass.add("AC CHAIR CAR");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("FC")) {
                TrainClass.add("FIRST CLASS");
            }
            // The list sizes differ only when this pass added a label, so an unmapped code is
            // skipped in both lists and the indexes stay aligned.
            if (TrainClass.size() > classCodes.size()) {
                classCodes.add(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses());
            }
        }
        // Can be empty when no class code matches; getSeatAvilableList checks for that case.
        return TrainClass;
    }
}
