/*
 * Lets the user pick a train from a bundled suggestion list, posts its number to a train search
 * endpoint and opens the results screen with what comes back. Picking a suggestion stores its text
 * in TrainNumber and locks the field. The clear icon and resetfield are what empty TrainNumber
 * again. A search tap either shows a loaded interstitial, whose close handler then runs the
 * search, or searches at once through getTrainListByName. getTrainResponseHandler shows a loader
 * while the request runs. It parses each train into SearchTrainData, works out each train's next
 * run date for the trainopt string, and hands the list to SearchedTrainListActivity through its
 * static setData before starting it.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.ClassListData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;

public class TrainDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    CustomDialogueClass mView;
    ConnectionDetector cd;
    Handler second;
    ClickDrawableAutoCompleteTextView etTrainName;
    /**
     * Text of the picked suggestion, or empty when nothing is picked; only its first
     * space-separated word is sent to the server.
     */
    String TrainNumber = "";
    Boolean isInternetPresent = false;
    /**
     * Suggestion entries loaded from the list_of_train array resource; they back the auto-complete
     * adapter.
     */
    String[] mTrainStrings;
    ArrayList<SearchTrainData> searchTrainDatas;
    TextView tvSearch;
    /**
     * Holds one encoded record per train from the latest successful search; it is passed to the
     * results screen as the "trainopt" extra.
     */
    String trainopt = "";
    /**
     * Created in onCreate whatever the ad flag says, because the search click always calls
     * isLoaded on it and so needs a non-null object.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Starts loading an interstitial. It is called once at startup and again after each close, so
     * the next search tap can show a fresh ad.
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
        setContentView(R.layout.activity_train_detail);
        // Built before the flag check so mInterstitialAd is set even when ads are off.
        mInterstitialAd = new InterstitialAd(this);

        // Only with the flag on does the ad get a unit id and listener and start loading;
        // otherwise isLoaded stays false and every tap searches directly.
        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            // When an ad was shown, the search waits until the user dismisses it. This handler
            // repeats the click's checks but shows no toast when offline.
            mInterstitialAd.setAdListener(new AdListener() {
                                              @SuppressLint("WrongConstant")
                                              @Override
                                              public void onAdClosed() {
                                                  if (TrainNumber.equals("")) {
                                                      Toast.makeText(getApplicationContext(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                                                  } else {
                                                      isInternetPresent = cd.isConnectingToInternet();
                                                      if (isInternetPresent) {
                                                          getTrainListByName(TrainNumber);
                                                      }
                                                  }
                                                  // Reloads after every close, whether or not a search
                                                  // was started.
                                                  requestNewInterstitial();
                                              }

                                              @Override
                                              public void onAdLoaded() {

                                              }
                                          }
            );

            requestNewInterstitial();
        }

        // Runs after the ad setup. cd and mView are created here, and the ad listener only uses cd
        // after a close, which needs a prior click on a view set up by init.
        init();
    }

    /**
     * Builds the dialog helper and connection checker, styles the toolbar and wires the train
     * field and search button. It must run before any click, since the listeners use mView and cd.
     */
    public void init() {
        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The Up arrow returns RESULT_OK to the caller and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar TextView whose text equals the activity title and gives it the light
        // font at 18sp, stopping at the first match. It runs before setTitle below, so it matches
        // against the activity's own title. If no child matches, nothing is restyled.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Train Detail");

        // Must be loaded before setAutoCompleteTextview, which builds its adapter from this array.
        mTrainStrings = getResources().getStringArray(R.array.list_of_train);

        etTrainName = (ClickDrawableAutoCompleteTextView) findViewById(R.id.etTrainName);
        etTrainName.setTypeface(Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_light)));
        tvSearch = (TextView) findViewById(R.id.tvSearch);

        setAutoCompleteTextview();
        clickEvent();

    }

    /**
     * Wires the search button. Ad display, the pick check and the connectivity check all happen on
     * each tap.
     */
    public void clickEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // A ready ad is shown and the search is left to onAdClosed; without one the search
                // runs right here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // TrainNumber is set only by picking a suggestion, so typed text that was
                    // never picked counts as empty.
                    if (TrainNumber.equals("")) {
                        Toast.makeText(getApplicationContext(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Connectivity is checked again at tap time instead of reusing the value
                        // read in init.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            getTrainListByName(TrainNumber);
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a hidden 25×25 dp clear icon at the end of the field, an adapter over mTrainStrings,
     * and listeners for picking and for clearing.
     */
    public void setAutoCompleteTextview() {
        Drawable iconFalseCheckmark = ContextCompat.getDrawable(this, R.drawable.iv_close);

        CsDrawable endDrawableFalseCheckmark = new CsDrawable.Builder(this,
                iconFalseCheckmark)
                .setDrawableDpSize(25, 25)
                .setVisibility(false)
                .build();

        etTrainName.addEndCsDrawable(endDrawableFalseCheckmark);

        // Final so the pick listener can read it. getItem(position) reads from the currently
        // filtered suggestions, matching the row the user tapped.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mTrainStrings);
        etTrainName.setAdapter(adapter);
        etTrainName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a suggestion locks the field and shows the clear icon. The icon is the
                // only way to unlock it and empty TrainNumber.
                TrainNumber = adapter.getItem(position);
                etTrainName.showEndCsDrawable(true);
                etTrainName.disableFocusOnText(true, true);
            }
        });

        etTrainName.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {
                // Only an END icon is added to this field, so other positions fall through and do
                // nothing.
                switch (drawablePosition) {
                    case END:
                        etTrainName.showEndCsDrawable(false);
                        etTrainName.enableFocusOnText(true);
                        etTrainName.setText("");
                        // With TrainNumber emptied, the next search tap shows the selection toast
                        // until a new suggestion is picked.
                        TrainNumber = "";
                        break;
                }
            }
        });
    }

    /**
     * Clears the text field and TrainNumber, so tapping search again asks for a new pick.
     */
    public void resetfield() {
        etTrainName.setText("");
        etTrainName.showEndCsDrawable(false);
        etTrainName.enableFocusOnText(true);
        TrainNumber = "";
    }

    /**
     * Sends only the first space-separated word of the picked text as trnno. For example, "12345
     * Some Express" is sent as "12345". Text without spaces is sent whole.
     */
    public void getTrainListByName(String trainName) {
        String[] splitPlatform = trainName.split(" ");
        // The device's ANDROID_ID goes out as DeviceId, together with the fixed DeviceType "1".
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", "" + splitPlatform[0]);
        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 ms, that is 60 seconds.
        client.setTimeout(60000);
        // The call returns at once; the outcome arrives on the getTrainResponseHandler callbacks.
        client.post(Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the search response. onStart shows the loader, onFinish closes it, and onSuccess
     * builds the train list and opens the results screen.
     */
    public class getTrainResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // Closes the loader whatever the outcome was.
            mView.cancelDialogue();
            super.onFinish();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                JSONObject jsonObject = new JSONObject(new String(responseBody));
                boolean Status = jsonObject.getBoolean("Status");

                // With Status false the server's Message is shown, and the field keeps its pick so
                // the user can tap search again.
                if (!Status) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                } else {
                    // On a good answer the field is cleared first, so a return from the results
                    // screen starts with an empty pick.
                    resetfield();
                    searchTrainDatas = new ArrayList<>();
                    trainopt = "";
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Each Data entry becomes one SearchTrainData. A missing key throws
                    // JSONException, which the outer catch swallows, so then no results screen
                    // opens for the whole response.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SearchTrainData data = new SearchTrainData();
                        data.setTrainNumber(object.getString("TrainNumber"));
                        data.setTrainName(object.getString("TrainName"));
                        data.setFrom(object.getString("From"));
                        data.setDepartureTime(object.getString("DepartureTime"));
                        data.setTo(object.getString("To"));
                        data.setArrivalTime(object.getString("ArrivalTime"));
                        data.setTravelTime(object.getString("TravelTime"));
                        data.setRunsOn(object.getString("RunsOn"));
                        data.setSourceStationCode(object.getString("SourceStationCode"));
                        data.setDestinationStationCode(object.getString("DestinationStationCode"));
                        data.setTrainAvailableClasses(object.getString("TrainAvailableClasses"));
                        data.setTrainCode(object.getString("TrainCode"));
                        data.setTrainType(object.getString("TrainType"));
                        data.setSpecialInfo(object.getString("SpecialInfo"));
                        data.setRunsday(object.getString("Runsday"));
                        data.setDistance(object.getString("Distance"));
                        data.setSpeed(object.getString("Speed"));
                        // Every train starts at position 0.
                        data.setPos(0);
                        data.setPantry(object.getString("Pantry"));
                        data.setBoardCatering(object.getString("BoardCatering"));
                        data.setECatering(object.getString("ECatering"));
                        data.setDay(object.getString("Day"));
                        data.setIsOnlyPassenger(object.getString("IsOnlyPassenger"));
                        data.setFareFinder(object.getString("FareFinder"));
                        data.setTrainclassesnum(object.getString("Trainclassesnum"));

                        JSONArray jsonArray1 = object.getJSONArray("ClassList");
                        ArrayList<ClassListData> classListDatas = new ArrayList<>();

                        // Comma-separated class codes; for example, "1A,2A" becomes ["1A","2A"].
                        String[] splitClass = object.getString("TrainAvailableClasses").split(",");

                        // Starts from today's date. day1, month1 and year are later replaced by
                        // the train's next run date when the class list is non-empty.
                        Calendar todaysCalendar = Calendar.getInstance();
                        String year = String.valueOf(todaysCalendar.get(Calendar.YEAR));
                        String month1 = String.valueOf(todaysCalendar.get(Calendar.MONTH) + 1);
                        String day1 = String.valueOf(todaysCalendar.get(Calendar.DAY_OF_MONTH));

                        // The run-date search only happens when classes are listed; otherwise
                        // today's date stays in the record.
                        if (!object.getString("TrainAvailableClasses").equals("")) {
                            final String NEW_FORMAT = "dd-MM-yyyy HH:mm:ss";
                            SimpleDateFormat formatter = new SimpleDateFormat(NEW_FORMAT);
                            Calendar cal = Calendar.getInstance();
                            cal.setFirstDayOfWeek(Calendar.MONDAY);
                            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day1));
                            cal.set(Calendar.MONTH, Integer.parseInt(month1) - 1);
                            cal.set(Calendar.YEAR, Integer.parseInt(year));
                            // Converts Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7 (Sunday
                            // gives 0, which becomes 7, and Monday gives 1). RunsOn is therefore
                            // read as Monday-first flags, and index day-1 is today.
                            int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
                            if (day == 0) {
                                day = 7;
                            }
                            String[] splitRuns = object.getString("RunsOn").split(",");
                            // If the train does not run today, the loop looks ahead this week. For
                            // example, with today Wednesday (day 3) and RunsOn "N,N,N,N,Y,N,N":
                            // index 3 gives futurecount 1 with "N", index 4 gives futurecount 2
                            // with "Y", so the date is today+2, a Friday.
                            if (!splitRuns[day - 1].equals("Y")) {
                                int futurecount = 0;
                                boolean isStatus = false;
                                loop:
                                for (int p = 0; p < splitRuns.length; p++) {
                                    // Only indexes after today count, so futurecount equals
                                    // p-(day-1), the number of days ahead.
                                    if (p > day - 1) {
                                        futurecount += 1;
                                        if (splitRuns[p].equals("Y")) {
                                            isStatus = true;
                                            Calendar cal1 = Calendar.getInstance();
                                            cal1.add(cal1.DATE, futurecount);
                                            Log.e("todate", "" + formatter.format(cal1.getTime()));
                                            day1 = String.valueOf(cal1.get(Calendar.DAY_OF_MONTH));
                                            month1 = String.valueOf(cal1.get(Calendar.MONTH) + 1);
                                            year = String.valueOf(cal1.get(Calendar.YEAR));
                                            break loop;
                                        }
                                    } else {
                                        isStatus = false;
                                    }
                                }

                                // No run day is left this week. Walk from Monday to the earliest
                                // earlier "Y", then add 7 days to land on that weekday next week.
                                if (!isStatus) {
                                    int pastcount = 0;
                                    for (int p = 0; p < splitRuns.length; p++) {
                                        if (p < day - 1) {
                                            // For example, with today Friday (day 5) and RunsOn
                                            // "N,Y,N,N,N,N,N": index 1 gives pastcount 3, going
                                            // back 3 days reaches Tuesday, and adding 7 gives the
                                            // coming Tuesday, 4 days ahead.
                                            pastcount = (day - 1) - p;
                                            if (splitRuns[p].equals("Y")) {
                                                Log.e("ispassed", "" + pastcount);
                                                isStatus = true;
                                                String currentDate = "", todate = "";
                                                Calendar cal1 = Calendar.getInstance();
                                                currentDate = formatter.format(cal1.getTime());
                                                cal1.add(cal1.DATE, -pastcount);
                                                // The earlier date is formatted and parsed back with
                                                // the same pattern, time of day included, and is
                                                // then moved forward a week.
                                                String dateBefore = formatter.format(cal1.getTime());
                                                Date d1 = null;

                                                try {
                                                    d1 = formatter.parse(dateBefore);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                cal1 = Calendar.getInstance();
                                                cal1.setTime(d1);
                                                cal1.add(cal1.DATE, 7);
                                                todate = formatter.format(cal1.getTime());

                                                day1 = String.valueOf(cal1.get(Calendar.DAY_OF_MONTH));
                                                month1 = String.valueOf(cal1.get(Calendar.MONTH) + 1);
                                                year = String.valueOf(cal1.get(Calendar.YEAR));

                                                Log.e("todate", "" + todate);
                                                break;
                                            } else {
                                                isStatus = false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The train runs today, so today's date is used.
                                day1 = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                                month1 = String.valueOf(cal.get(Calendar.MONTH) + 1);
                                year = String.valueOf(cal.get(Calendar.YEAR));
                            }
                        }

                        // Joins the classes with a trailing '^' after each, so ["1A","2A"] gives
                        // "1A^2A^". An empty class string splits to one empty item and gives "^".
                        String classlist = "";
                        for (String status : splitClass) {
                            classlist = classlist + status + "^";
                        }

                        // Appends one record per train: number_source_dest_day_month_classes~,
                        // e.g. "123_AAA_BBB_5_3_1A^2A^~". The year is not included. trainopt is
                        // emptied above, so it holds this search's records only.
                        trainopt = trainopt + object.getString("TrainNumber") + "_" + object.getString("SourceStationCode") + "_" + object.getString("DestinationStationCode") + "_" + day1 + "_" + month1 + "_" + classlist + "~";

                        // Each ClassList entry keeps its fare, seat availability and class code as
                        // one ClassListData.
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject arrayobject = jsonArray1.getJSONObject(k);
                            ClassListData classListData = new ClassListData();
                            classListData.setFare(arrayobject.getString("Fare"));
                            classListData.setSeatAvail(arrayobject.getString("SeatAvail"));
                            classListData.setTrainAvailableClasses(arrayobject.getString("TrainAvailableClasses"));
                            classListDatas.add(classListData);
                        }
                        data.setClassListDatas(classListDatas);
                        // Every train gets the response-level SyncDate rather than a date of its
                        // own.
                        data.setSyncDate(jsonObject.getString("SyncDate"));
                        searchTrainDatas.add(data);
                    }
                    // An empty Data array opens nothing, but the field has already been cleared.
                    if (searchTrainDatas.size() > 0) {
                        final String NEW_FORMAT = "dd-MM-yyyy HH:mm:ss";
                        SimpleDateFormat formatter = new SimpleDateFormat(NEW_FORMAT);
                        Calendar cal = Calendar.getInstance();
                        // The day, month and year extras come from SyncDate in dd-MM-yyyy
                        // HH:mm:ss, not from the per-train dates. A SyncDate in another pattern
                        // throws ParseException, and then no screen opens.
                        cal.setTime(formatter.parse(jsonObject.getString("SyncDate")));
                        Intent intent = new Intent(TrainDetailActivity.this.getApplicationContext(), SearchedTrainListActivity.class);
                        // The list goes in through a static setter before the start, so the
                        // results screen reads it from there. "from" and "to" come from the first
                        // train only.
                        SearchedTrainListActivity.setData(searchTrainDatas);
                        intent.putExtra("day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                        intent.putExtra("month", String.valueOf(cal.get(Calendar.MONTH) + 1));
                        intent.putExtra("year", String.valueOf(cal.get(Calendar.YEAR)));
                        intent.putExtra("trainopt", trainopt);
                        intent.putExtra("from", "" + searchTrainDatas.get(0).getSourceStationCode());
                        intent.putExtra("to", "" + searchTrainDatas.get(0).getDestinationStationCode());
                        startActivityForResult(intent, 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure only the loader is closed; the user sees no message.
            mView.cancelDialogue();
        }
    }

}
