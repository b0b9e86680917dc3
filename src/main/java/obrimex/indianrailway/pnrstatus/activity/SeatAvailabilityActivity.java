/*
 * Shows seat availability for one train and lets the user change quota, class and travel date. A
 * caller must hand in the train summary and a first list of rows through the static setters before
 * the activity starts. onCreate runs init only when that summary is set, and init reads quota,
 * class, date and column headers from the Intent, then fills the views and binds the list.
 * Choosing a quota or class triggers getSeatAvilableList, and its response handler parses the JSON
 * reply and swaps in a new adapter.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.SeatAvailableListAdapter;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.objects.SeatAvailableData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class SeatAvailabilityActivity extends AppCompatActivity {
    CustomDialogueClass mView;
    Toolbar toolbar;
    ConnectionDetector cd;
    /**
     * Refreshed from the ConnectionDetector before each request, so it reflects the state at that
     * moment rather than at startup.
     */
    Boolean isInternetPresent = false;
    TextView etDate;
    LinearLayout lout_quota, lout_class;
    TextView tvClass, tvQuota, tvTrainName, tvFromTo;
    Calendar cal, cal1;
    /**
     * day, month and year are kept as strings as they arrive in the Intent; month is one-based,
     * for example "3" for March, which is why it is indexed into monthstring as month minus one.
     */
    String day;
    String month;
    String year;

    String quota;
    String trainclass;
    /**
     * Zero-based month names, so DatePicker months index it directly and Intent months need one
     * subtracted.
     */
    String[] monthstring = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Static, so the value set by setclassData outlives this instance and is shared by every
     * instance of the activity.
     */
    public static SearchTrainData searchTrainData;
    /**
     * Static first list of rows; each successful response replaces it with the newly parsed list.
     */
    public static ArrayList<SeatAvailableData> seatAvailableDatas;
    /**
     * Stays null when ads are disabled, which is why the quota click checks it before use.
     */
    private InterstitialAd mInterstitialAd;

    LinearLayoutManager mLayoutManager;
    RecyclerView seatList;
    SeatAvailableListAdapter seatAvailableListAdapter;

    /**
     * Column headers passed to the adapter; they come from the Intent at first and are overwritten
     * by each successful response.
     */
    String ClassOne;
    String ClassTwo;

    String TrainNumber;
    String TrainQuota;

    Handler second;

    /**
     * Loads the next interstitial; it is called at creation and again after every close, so an ad
     * can be ready for the following quota tap.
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
        setContentView(R.layout.activity_seat_available);

        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // The quota tap showed the ad instead of the dialog, so the dialog opens here
                    // once the ad is dismissed.
                    displayQuotaList();
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }


        // init dereferences searchTrainData for the header and class list, so without it the views
        // are never wired and no listeners are set.
        if (searchTrainData != null) {
            init();
        }
    }

    /**
     * Must be called before the activity is started, because onCreate reads the static field.
     */
    public static void setclassData(SearchTrainData searchTrainData1) {
        searchTrainData = searchTrainData1;
    }

    public static void setseatData(ArrayList<SeatAvailableData> seatData) {
        seatAvailableDatas = seatData;
    }

    /**
     * Creates mView and cd first because the dialogs and response handler use them, then binds
     * views, shows the starting values and finally attaches click listeners.
     */
    public void init() {
        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        quota = getIntent().getStringExtra("quota");
        trainclass = getIntent().getStringExtra("trainclass");
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");

        TrainNumber = getIntent().getStringExtra("TrainNumber");
        ClassOne = getIntent().getStringExtra("ClassOne");
        ClassTwo = getIntent().getStringExtra("ClassTwo");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar title TextView by matching its text against the activity title and
        // gives it the light font; this runs before the title is changed to "Seat Availability",
        // so it matches the original title, and the loop stops at the first match.
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View child = toolbar.getChildAt(index);
            if (child instanceof TextView) {
                TextView titleView = (TextView) child;
                Typeface myCustomFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (titleView.getText().equals(getTitle())) {
                    titleView.setTypeface(myCustomFont);
                    titleView.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Seat Availability");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK to the caller when the up arrow is pressed.
                setResult(RESULT_OK);
                finish();
            }
        });

        etDate = (TextView) findViewById(R.id.etDate);
        lout_quota = (LinearLayout) findViewById(R.id.lout_quota);
        lout_class = (LinearLayout) findViewById(R.id.lout_class);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvQuota = (TextView) findViewById(R.id.tvQuota);

        tvTrainName = (TextView) findViewById(R.id.tvTrainName);
        tvFromTo = (TextView) findViewById(R.id.tvFromTo);
        tvQuota.setText(quota);
        tvClass.setText(trainclass);
        // With day "5" and month "3" this shows "5 - March - " followed by the year; a month that
        // is not a number throws NumberFormatException, and one outside 1 to 12 throws
        // ArrayIndexOutOfBoundsException.
        etDate.setText(day + " - " + monthstring[Integer.parseInt(month) - 1] + " - " + year);

        tvTrainName.setText(TrainNumber);
        tvFromTo.setText(searchTrainData.getFrom() + " - " + searchTrainData.getTo());

        // cal sets the picker's starting date to the current day; cal1 is rebuilt on every click
        // to compute the upper bound.
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();

        seatList = (RecyclerView) findViewById(R.id.seatList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seatList.addItemDecoration(new SimpleDividerItemDecoration(this));
        seatList.setLayoutManager(mLayoutManager);
        // The first adapter shows the static list handed in before launch, using the Intent's
        // column headers.
        seatAvailableListAdapter = new SeatAvailableListAdapter(this, seatAvailableDatas, ClassOne, ClassTwo);
        seatList.setAdapter(seatAvailableListAdapter);

        clickEvent();
    }

    public void clickEvent() {
        etDate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SeatAvailabilityActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // selectedmonth is zero-based, so selectedmonth 2 shows "March" and stores
                        // month "3", matching the one-based form used elsewhere. Picking a date
                        // sends no request; the new day and month are sent with the next quota or
                        // class choice.
                        etDate.setText(selectedyear + "-" + monthstring[selectedmonth] + "-" + selectedday);
                        month = String.valueOf(selectedmonth + 1);
                        day = String.valueOf(selectedday);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                // Dates before now cannot be picked. The upper bound is four months from today.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                // Recreated on each click so the four-month limit counts from the moment the
                // picker opens, not from when the activity started.
                cal1 = Calendar.getInstance();
                cal1.add(Calendar.MONTH, 4);
                mDatePicker.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                mDatePicker.show();
            }//end onclick
        });//end etDate onclick

        lout_quota.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The interstitial only exists when ads are enabled
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    // The quota dialog is not shown here; onAdClosed opens it after the ad.
                    mInterstitialAd.show();
                } else {
                    displayQuotaList();
                }
            }
        });

        lout_class.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                displayClassList();
            }
        });

    }

    /**
     * Lists the quota display names; the chosen name is stored in quota, and getSeatAvilableList
     * later maps it back to its code.
     */
    public void displayQuotaList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SeatAvailabilityActivity.this);
        builder.setTitle("Quota");

        builder.setItems(Constant.seatAvailquota, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                quota = Constant.seatAvailquota[which];
                tvQuota.setText(Constant.seatAvailquota[which]);
                // Connectivity is checked again on each choice; offline, the label still changes
                // but nothing is fetched.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getSeatAvilableList();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Offers only the classes this train lists, using the readable names from getTrainClass.
     */
    public void displayClassList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SeatAvailabilityActivity.this);
        builder.setTitle("Class");

        ArrayList<String> trainClasses = getTrainClass();
        // Copied into a final array so the click listener can look up the chosen name by index.
        final String[] stringArray = trainClasses.toArray(new String[trainClasses.size()]);

        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                trainclass = stringArray[which];
                tvClass.setText(stringArray[which]);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getSeatAvilableList();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Turns the train's class codes into display names in their original order; any code outside
     * the seven known ones is skipped, so ["SL", "XX", "3A"] gives ["SLEEPER CLASS", "THIRD AC"].
     */
    public ArrayList<String> getTrainClass() {
        ArrayList<String> allClassList = new ArrayList<>();
        for (int i = 0; i < searchTrainData.getClassListDatas().size(); i++) {
            if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("1A"))
                allClassList.add("FIRST AC");
            else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2A"))
                allClassList.add("SECOND AC");
            else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("3A"))
                allClassList.add("THIRD AC");
            else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("SL"))
                allClassList.add("SLEEPER CLASS");
            else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2S"))
                allClassList.add("SECOND SEATING");
            else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("CC"))
                allClassList.add("AC CHAIR CAR");
            else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("FC"))
                allClassList.add("FIRST CLASS");
        }
        return allClassList;
    }

    /**
     * Reverses getTrainClass; a name outside the seven known ones returns an empty string, and a
     * null trainclass throws NullPointerException.
     */
    public String getTrainClassCode() {
        String className = "";
        if (trainclass.equals("FIRST AC"))
            className = "1A";
        else if (trainclass.equals("SECOND AC"))
            className = "2A";
        else if (trainclass.equals("THIRD AC"))
            className = "3A";
        else if (trainclass.equals("SLEEPER CLASS"))
            className = "SL";
        else if (trainclass.equals("SECOND SEATING"))
            className = "2S";
        else if (trainclass.equals("AC CHAIR CAR"))
            className = "CC";
        else if (trainclass.equals("FIRST CLASS"))
            className = "FC";
        return className;
    }

    /**
     * Builds and posts the availability request from the current quota, class, day and month
     * together with the station codes and train number from searchTrainData.
     */
    public void getSeatAvilableList() {
        String quotaCode = "";
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // seatAvailquota and seatAvailquotaCode are parallel arrays; an unmatched name leaves
        // quotaCode empty, and with duplicate names the last match wins.
        for (int i = 0; i < Constant.seatAvailquota.length; i++) {
            if (Constant.seatAvailquota[i].equals(quota)) {
                quotaCode = Constant.seatAvailquotaCode[i];
            }
        }
        RequestParams params = new RequestParams();
        params.put("mode", "seatavailability");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());

        // classopt and frclass1 both carry the same class code; age, conc and local are fixed
        // values.
        params.put("classopt", "" + getTrainClassCode());
        params.put("quota", "" + quotaCode);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", "" + getTrainClassCode());
        params.put("age", "24");
        params.put("conc", "NONE");
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);

        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // Sets a 60-second timeout, written as 60 * 1000 milliseconds.
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, params, new getSeatAvilableResponseHandler());
    }

    /**
     * Inner class so it can update the activity's fields and list; onStart shows the loader and
     * onFinish hides it, bracketing each request.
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
                String response = new String(responseBody);
                Log.e("seat", "" + response);
                JSONObject object = new JSONObject(response);
                // When Status is true, rows are read from Data; when it is false, the server's
                // Message is shown in a toast and the list is left as it was.
                boolean status = object.getBoolean("Status");
                if (status) {
                    JSONObject jObject = object.getJSONObject("Data");

                    TrainNumber = jObject.getString("TrainNumber");
                    TrainQuota = jObject.getString("TrainQuota");
                    ClassOne = jObject.getString("ClassOne");
                    ClassTwo = jObject.getString("ClassTwo");

                    JSONArray jArray = jObject.getJSONArray("availabilityListObjects");
                    // The static list is replaced before parsing, so an error partway leaves a
                    // partial static list while the screen keeps the old adapter.
                    seatAvailableDatas = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jitem = jArray.getJSONObject(i);

                        SeatAvailableData seatAvailableData = new SeatAvailableData();
                        seatAvailableData.setTrainSerialNumber(jitem.getString("TrainSerialNumber"));
                        seatAvailableData.setTrainDateOfDeparture(jitem.getString("TrainDateOfDeparture"));
                        seatAvailableData.setTrainStatus(jitem.getString("TrainStatus"));
                        seatAvailableData.setSecondTrainStatus(jitem.getString("SecondTrainStatus"));

                        seatAvailableDatas.add(seatAvailableData);
                    }

                    // A new adapter is built each time so the new column headers and rows are
                    // applied together.
                    seatAvailableListAdapter = new SeatAvailableListAdapter(SeatAvailabilityActivity.this, seatAvailableDatas, ClassOne, ClassTwo);
                    seatList.setAdapter(seatAvailableListAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A non-JSON body or a missing key ends up here; the trace is only printed and the
                // user sees no message.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            // onFinish also cancels the dialogue after a failure, so the loader is closed twice on
            // this path.
            mView.cancelDialogue();
        }
    }
}
