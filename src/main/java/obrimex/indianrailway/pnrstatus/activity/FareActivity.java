/*
 * Collects fare-enquiry choices for one train, posts them to a server, and opens the fare detail
 * screen with the parsed reply. A caller must store the train through the static setclassData
 * before the activity starts, because onCreate builds the screen only when that train is present.
 * Tapping the Get Fare view shows an interstitial ad if one is loaded, and the ad's close callback
 * then runs getFareList; with no loaded ad, getFareList runs directly. getFareList turns spinner
 * positions into codes and posts them. getFareListResponseHandler parses the JSON reply, builds a
 * FareData and hands it, with the chosen options, to FareDetailActivity.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.FareData;
import obrimex.indianrailway.pnrstatus.objects.FareListData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;

public class FareActivity extends AppCompatActivity {
    CustomDialogueClass mView;
    ConnectionDetector cd;
    Toolbar toolbar;
    Boolean isInternetPresent = false;
    TextView tvGetFare;
    Spinner spClass, spQuota, spConcession, spAge;
    String month, day, year;
    /**
     * Static so a caller can set it before starting this screen. It is read in onCreate,
     * getTrainClass and getFareList, and it is passed on to FareDetailActivity.
     */
    public static SearchTrainData searchTrainData;
    /**
     * TrainClass holds the spinner labels and classCodes holds the matching class codes at the
     * same index; getTrainClass fills both.
     */
    ArrayList<String> TrainClass, classCodes;
    Handler second;
    /**
     * Created in every onCreate, but it gets an ad unit and listener only when
     * Obrimex_Const.isActive_adMob is set. Otherwise no ad is loaded, isLoaded stays false in the
     * click handler, and the fare request goes out directly.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Loads the next ad. It is called once at setup and again after each close, so a later tap can
     * show an ad again.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static void setclassData(SearchTrainData trainstatus) {
        searchTrainData = trainstatus;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare);

        mInterstitialAd = new InterstitialAd(this);
        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @SuppressLint("WrongConstant")
                public void onAdClosed() {
                    // Runs after the user dismisses the ad shown by the Get Fare tap, so the fare
                    // request still happens. cd is already set, because the ad is shown only from
                    // the click handler that init installs.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getFareList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                    requestNewInterstitial();
                }

                public void onAdLoaded() {
                }
            });
            requestNewInterstitial();
        }

        // Without a stored train the layout is shown, but no toolbar, spinners or click handler
        // are set up.
        if (searchTrainData != null) {
            init();
        }

    }

    public void init() {
        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // day, month and year come from the starting intent as strings. Only day and month are
        // sent in the request, and all three are passed on to the detail screen.
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // Finds the toolbar's title TextView by matching its text to the activity title, then
        // restyles it; the loop stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Fare Enquiry");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
        tvGetFare = findViewById(R.id.tvGetFare);
        spClass = findViewById(R.id.spClass);
        spQuota = findViewById(R.id.spQuota);
        spAge = findViewById(R.id.spAge);
        spConcession = findViewById(R.id.spConcession);
        // getFareList sends classCodes at the spinner position: the code of the label shown there.
        TrainClass = getTrainClass();
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, TrainClass);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(adp);
        // The quota, age and concession spinners show Constant label arrays. getFareList and the
        // response handler look up codes at the selected position in the matching Constant code
        // arrays, so each label array and its code array must keep the same order and length.
        ArrayAdapter<String> QuotaAdp = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constant.quota);
        QuotaAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuota.setAdapter(QuotaAdp);
        ArrayAdapter<String> ageAdp = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constant.age);
        ageAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAge.setAdapter(ageAdp);
        ArrayAdapter<String> conSpAdp = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, Constant.concession);
        conSpAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spConcession.setAdapter(conSpAdp);
        tvGetFare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // If an ad is loaded it is shown first and the request waits for onAdClosed.
                // Otherwise connectivity is checked here, and the request goes out at once or a
                // toast reports that there is no data connection.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getFareList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Callback for the fare POST: it shows the loader when the request starts and dismisses it
     * when the request ends.
     */
    public class getFareListResponseHandler extends AsyncHttpResponseHandler {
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
                // Decodes the body with the platform default charset and logs it before parsing.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A true Status means Data holds the fare; otherwise the server's Message is shown
                // as a toast.
                if (jsonObject.getBoolean("Status"))

                {
                    JSONObject data = jsonObject.getJSONObject("Data");
                    FareData fareData = new FareData();
                    fareData.setTrainNumber(data.getString("TrainNumber"));
                    fareData.setSource(data.getString("Source"));
                    fareData.setDestination(data.getString("Destination"));
                    fareData.setDistance(data.getString("Distance"));
                    fareData.setQuotaCode(data.getString("QuotaCode"));
                    JSONArray List = data.getJSONArray("List");
                    ArrayList<FareListData> fareListDatas = new ArrayList<>();
                    // Each List entry becomes one FareListData holding its LeftPart and RightPart
                    // strings, kept in server order.
                    for (int i = 0; i < List.length(); i++) {
                        JSONObject c = List.getJSONObject(i);
                        FareListData fareListData = new FareListData();
                        fareListData.setLeftPart(c.getString("LeftPart"));
                        fareListData.setRightPart(c.getString("RightPart"));
                        fareListDatas.add(fareListData);
                    }
                    fareData.setFareListDatas(fareListDatas);
                    Intent intent = new Intent(FareActivity.this, FareDetailActivity.class);
                    // The train goes through the detail screen's static setter, and the fare
                    // object and selections go through extras. quota and trainclass carry the
                    // shown labels, while conc and age carry codes. The detail screen is started
                    // with request code 3.
                    FareDetailActivity.setclassData(searchTrainData);
                    intent.putExtra("data", fareData);
                    intent.putExtra("quota", "" + spQuota.getSelectedItem());
                    intent.putExtra("trainclass", "" + spClass.getSelectedItem());
                    intent.putExtra("day", "" + day);
                    intent.putExtra("month", "" + month);
                    intent.putExtra("year", "" + year);
                    intent.putExtra("conc", "" + Constant.concessionCode[spConcession.getSelectedItemPosition()]);
                    intent.putExtra("age", "" + Constant.ageCode[spAge.getSelectedItemPosition()]);
                    startActivityForResult(intent, 3);
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only the loader is dismissed; no error is shown to the user.
            mView.cancelDialogue();
        }
    }

    public void getFareList() {
        // a train with none of the seven classes leaves the class spinner empty
        if (spClass.getSelectedItemPosition() < 0) {
            Toast.makeText(getApplicationContext(), "This train has no class to check.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each request identifies the device by its ANDROID_ID and sends DeviceType 1.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams parameters = new RequestParams();
        parameters.put("mode", "fareenq");
        parameters.put("DeviceId", android_id);
        parameters.put("DeviceType", "1");
        parameters.put("srccode", searchTrainData.getSourceStationCode());
        parameters.put("dstncode", searchTrainData.getDestinationStationCode());
        // classopt and frclass1 both send the code at the class spinner's position. For example,
        // with classCodes ["3A", "SL"], choosing SLEEPER CLASS at position 1 sends SL.
        parameters.put("classopt", classCodes.get(spClass.getSelectedItemPosition()));
        parameters.put("quota", "" + Constant.quotaCode[spQuota.getSelectedItemPosition()]);
        parameters.put("trnno", searchTrainData.getTrainNumber());
        parameters.put("frclass1", classCodes.get(spClass.getSelectedItemPosition()));
        parameters.put("age", "" + Constant.ageCode[spAge.getSelectedItemPosition()]);
        parameters.put("conc", "" + Constant.concessionCode[spConcession.getSelectedItemPosition()]);
        parameters.put("local", "1");
        parameters.put("day", day);
        parameters.put("month", month);

        Log.e("params", "" + parameters);
        AsyncHttpClient client = new AsyncHttpClient();
        // Waits up to 60 * 1000 = 60000 ms.
        client.setTimeout(60 * 1000);
        // Returns at once; the reply arrives through the handler callbacks.
        client.post(Constant.SEARCH_TRAIN, parameters, new getFareListResponseHandler());
    }

    /**
     * Maps class codes to display labels in list order. For example, ["3A", "SL"] gives ["THIRD
     * AC", "SLEEPER CLASS"]. Any other code is left out, and an empty class list gives an empty
     * spinner. classCodes gets the code of each label at the label's index.
     */
    public ArrayList<String> getTrainClass() {
        ArrayList<String> classData = new ArrayList<>();
        classCodes = new ArrayList<>();
        for (int i = 0; i < searchTrainData.getClassListDatas().size(); i++) {
            if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("1A")) {
                classData.add("FIRST AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2A")) {
                classData.add("SECOND AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("3A")) {
                classData.add("THIRD AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("SL")) {
                classData.add("SLEEPER CLASS");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2S")) {
                classData.add("SECOND SEATING");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("CC")) {
                classData.add("AC CHAIR CAR");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("FC")) {
                classData.add("FIRST CLASS");
            }
            // classData grew only if this code matched a label, so the code is added only then and
            // both lists stay index-aligned. For example, codes ["3A", "XX", "SL"] give labels
            // [THIRD AC, SLEEPER CLASS] and classCodes [3A, SL], and XX is skipped.
            if (classData.size() > classCodes.size()) {
                classCodes.add(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses());
            }
        }
        return classData;
    }
}
