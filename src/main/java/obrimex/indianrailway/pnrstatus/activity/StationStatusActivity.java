/*
 * Lets the user pick a station from a suggestion list, fetches its live train status from a
 * server, and shows the trains in a list. Picking a suggestion sets the shared Station field, and
 * the clear icon or a successful fetch empties it again. Pressing Go either shows a loaded
 * interstitial ad, whose close callback then runs the fetch, or fetches at once. getTrainList
 * posts the request, and getTrainResponseHandler parses the JSON reply into StationStatusData
 * items for a new StationStatusAdapter. init must run before Go can be pressed or an ad can close,
 * because both paths use cd, mView and the views it binds.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.StationStatusAdapter;
import obrimex.indianrailway.pnrstatus.objects.StationStatusData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class StationStatusActivity extends AppCompatActivity {

    ClickDrawableAutoCompleteTextView etStation;
    TextView tvMessage, tvGo;
    Handler second;
    CustomDialogueClass mView;
    String[] mStaStrings;
    /**
     * Full text of the chosen suggestion, or "" when nothing is chosen. Go treats "" as no pick,
     * and getTrainList splits a non-empty value on "-", so only the item click listener should put
     * text here.
     */
    String Station ="";
    /**
     * Re-read from cd just before each fetch, so the value set in init only reflects the state at
     * start-up.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    LinearLayoutManager mLayoutManager;
    RecyclerView StationStatusList;
    StationStatusAdapter stationStatusAdapter;
    Toolbar toolbar;
    ArrayList<StationStatusData> statusDataArrayList;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Loads a fresh ad into mInterstitialAd. It is called once at start and again after every
     * close, so the next Go can show an ad again.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_station_status);

        // Created even when ads are off, because Go always calls isLoaded on it. With no ad unit
        // set it never loads, so Go falls through to a direct fetch.
        mInterstitialAd = new InterstitialAd(this);

        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onAdClosed() {
                    // The fetch for the chosen station is deferred until the user dismisses the
                    // ad. The connection is checked here rather than when Go was pressed.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getTrainList(Station);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                }
            });
            requestNewInterstitial();
        }
        // Called after the ad setup. The ad listener only runs after an ad is shown from Go, which
        // needs the views and cd that init prepares.
        init();
    }

    public void init() {
        mView = new CustomDialogueClass(StationStatusActivity.this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Station Status");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes with RESULT_OK rather than going through onBackPressed.
                setResult(RESULT_OK);
                finish();
            }
        });
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvGo = (TextView) findViewById(R.id.tvGo);
        // The station names must be loaded before setAutoCompleteTextview builds its adapter from
        // them.
        mStaStrings = getResources().getStringArray(R.array.list_of_stations);
        etStation = (ClickDrawableAutoCompleteTextView) findViewById(R.id.etStation);
        etStation.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light)));
        setAutoCompleteTextview();
        clickEvent();
        StationStatusList = (RecyclerView) findViewById(R.id.StationStatusList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        StationStatusList.addItemDecoration(new SimpleDividerItemDecoration(this));
        StationStatusList.setLayoutManager(mLayoutManager);
    }

    /**
     * Go has three outcomes. With no pick it shows a toast. With a loaded ad it shows the ad and
     * lets onAdClosed fetch. Otherwise it fetches immediately if online.
     */
    public void clickEvent() {
        tvGo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                if (Station.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getTrainList(Station);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void setAutoCompleteTextview() {

        Drawable myDrawables = ContextCompat.getDrawable(this, R.drawable.iv_close);
        // The clear icon starts hidden and appears only once a suggestion has been picked.
        etStation.addEndCsDrawable(new CsDrawable.Builder(this, myDrawables).setDrawableDpSize(25, 25).setVisibility(false).build());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStaStrings);
        etStation.setAdapter(adapter);
        etStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Station takes the exact suggestion text. Typing that matches no suggestion
                // leaves Station unchanged, so Go keeps rejecting the input until an item is
                // picked.
                Station = adapter.getItem(pos);
                etStation.showEndCsDrawable(true);
                // Text focus is disabled while a pick is held, so the field has to be cleared
                // through the end icon before another station can be chosen.
                etStation.disableFocusOnText(true, true);
            }
        });
        etStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View clickView, DrawablePosition position) {
                // Only an END drawable is added, so this is the one case handled. It undoes what
                // the item click did and sets Station back to "".
                switch (position) {
                    case END:
                        etStation.showEndCsDrawable(false);
                        etStation.enableFocusOnText(true);
                        etStation.setText("");
                        Station="";
                        break;
                }

            }
        });
    }

    /**
     * Clears the view and Station, so pressing Go again asks for a new pick.
     */
    public void resetfield() {
        etStation.setText("");
        etStation.showEndCsDrawable(false);
        etStation.enableFocusOnText(true);
        Station = "";
    }

    /**
     * Takes the station code as the part after the first "-", trimmed. For example, "Alpha
     * Junction - ALJ" splits into "Alpha Junction " and " ALJ", and the code sent is "ALJ".
     */
    public void getTrainList(String Source) {
        String StationCode [] = Source.split("-");
        // The device's ANDROID_ID is sent with every request as deviceid.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams requestParams = new RequestParams();
        requestParams.put("mode", "stationstatus");
        requestParams.put("deviceid", android_id);
        requestParams.put("devicetype", "1");
        // Requires that Source contain a "-". Without one, StationCode has a single element and
        // index 1 throws before any request is sent.
        requestParams.put("jFromStationInput", "" + StationCode[1].trim());

        requestParams.put("html", "Error");
        Log.e("param", "" + requestParams);
        AsyncHttpClient client = new AsyncHttpClient();
        // A 60 * 1000 ms timeout, so a reply can take up to one minute.
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, requestParams, new getTrainResponseHandler());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The loader shown in onStart is closed in onFinish, and also in onFailure.
     */
    public class getTrainResponseHandler extends AsyncHttpResponseHandler {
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
                // Expects an object with a boolean Status. Any parse or missing-key error is
                // caught and printed, and the previous list stays on screen.
                JSONObject jsonObj = new JSONObject(new String(responseBody));
                if (jsonObj.getBoolean("Status")) {
                    // The field is cleared before the data is read, so even a later parse error
                    // leaves no station selected.
                    resetfield();
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    tvMessage.setText(jsonObj.getString("Result"));
                    statusDataArrayList = new ArrayList<StationStatusData>();
                    // Each element of Data becomes one StationStatusData. A missing key in any
                    // element aborts the whole list through the catch below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        StationStatusData stationStatusData = new StationStatusData();
                        stationStatusData.setTrainName(data.getString("TrainName"));
                        stationStatusData.setTrainNumber(data.getString("TrainNumber"));
                        stationStatusData.setSrcDstn(data.getString("SrcDstn"));
                        stationStatusData.setArrDelay(data.getString("ArrDelay"));
                        stationStatusData.setSchArr(data.getString("SchArr"));
                        stationStatusData.setExpArr(data.getString("ExpArr"));
                        stationStatusData.setDepDelay(data.getString("DepDelay"));
                        stationStatusData.setSchDep(data.getString("SchDep"));
                        stationStatusData.setExpDep(data.getString("ExpDep"));
                        statusDataArrayList.add(stationStatusData);
                    }
                    // A new adapter replaces the old one on every successful fetch rather than
                    // appending to it.
                    stationStatusAdapter = new StationStatusAdapter(StationStatusActivity.this, statusDataArrayList);
                    StationStatusList.setAdapter(stationStatusAdapter);
                } else {
                    // When Status is false, the server's Message text is shown as a toast and the
                    // list is left as it was.
                    Toast.makeText(getApplicationContext(), jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request only closes the loader, and no message reaches the user.
            mView.cancelDialogue();
        }
    }
}
