/*
 * Searches for trains either between two stations on a chosen date or by a train number. It then
 * opens a list screen with the results. The user picks stations, a train and a date from
 * autocomplete suggestions and a date dialog, and the picks are stored in fields. Either search
 * button checks those fields and the network, sets searchByTrain and posts to the same endpoint
 * with one shared response handler. That handler reads searchByTrain to pick the date logic,
 * builds SearchTrainData objects and a "~"-separated trainopt string, and clears the inputs. It
 * hands the list to SearchedTrainListActivity through a static setter and the other values as
 * intent extras.
 */
package obrimex.indianrailway.pnrstatus.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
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
import obrimex.indianrailway.pnrstatus.activity.SearchedTrainListActivity;
import obrimex.indianrailway.pnrstatus.objects.ClassListData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;

public class SearchFragment extends Fragment {
    View view;
    /**
     * Set only when a suggestion is picked and cleared by the close icon or after a search, so an
     * empty string means no valid pick and the search buttons refuse to run.
     */
    String ToStation = "", TrainNumber = "";
    ClickDrawableAutoCompleteTextView etSourceStation, etDestiStation, etTrainNAme;
    TextView tvShowTrain, tvShowTrainbyName, etDate;
    /**
     * cal is captured once in init and supplies the date dialog's initial date; cal1 is rebuilt on
     * every dialog open to compute the upper limit.
     */
    Calendar cal, cal1;
    /**
     * day, month and year hold unpadded numbers as text with a 1-based month. The date dialog sets
     * them, and a train-number search overwrites them for each train it parses.
     */
    String day = "", fromStation = "";
    Date date;
    ConnectionDetector cd;
    /**
     * Refreshed right before each search request, so the value from init only matters until the
     * first click.
     */
    Boolean isInternetPresent = false;
    String month = "";
    /**
     * Indexed by the dialog's 0-based month and used only for the visible label; the request gets
     * the numeric month instead.
     */
    String[] monthstring = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Set just before each request so the shared response handler knows which search produced the
     * reply.
     */
    boolean searchByTrain = false;
    /**
     * Shared loader dialog: shown in onStart and dismissed in onFinish and in onFailure.
     */
    CustomDialogueClass mView;
    /**
     * Rebuilt from scratch on every response whose Status is true, then passed to the list screen
     * through its static setData.
     */
    ArrayList<SearchTrainData> searchTrainDatas;
    /**
     * Each result train appends one entry ending in "~"; each successful search starts it empty.
     */
    String trainopt = "";
    String year = "";
    /**
     * Suggestion strings from resources. A picked entry is stored whole, and the requests later
     * split it into parts.
     */
    String[] mStaStrings;
    String[] mTraintring;
    String title;
    long maxDate;
    Handler second;
    private AdView mAdView;
    Toolbar toolbar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because init looks up every widget through it, so it must be
        // assigned before init runs.
        view = inflater.inflate(R.layout.fragment_search_train, container, false);
        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        // Only an initial reading; both search buttons check the connection again when clicked.
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(getActivity());
        mStaStrings = getResources().getStringArray(R.array.list_of_stations);
        mTraintring = getResources().getStringArray(R.array.list_of_train);
        etSourceStation = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etSourceStation);
        etDestiStation = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etDestiStation);
        etTrainNAme = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etTrainNAme);
        // The font path is read from a string resource and applied to the three autocomplete
        // inputs.
        Typeface lightFont = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_light));
        etSourceStation.setTypeface(lightFont);
        etDestiStation.setTypeface(lightFont);
        etTrainNAme.setTypeface(lightFont);

        tvShowTrain = (TextView) view.findViewById(R.id.tvShowTrain);
        tvShowTrainbyName = (TextView) view.findViewById(R.id.tvShowTrainbyName);
        etDate = (TextView) view.findViewById(R.id.etDate);

        // Must run after the three inputs are found, because it attaches drawables, adapters and
        // listeners to them.
        setAutoCompleteTextview();
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();

        clickEvent();
    }

    public void clickEvent() {
        etDate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The selected values are stored as text. For example, 0-based month 2 and day 5
                // give the label "5 - Mar - " plus the year, with month "3" and day "5".
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etDate.setText(selectedday + " - " + monthstring[selectedmonth] + " - " + selectedyear);
                        month = String.valueOf(selectedmonth + 1);
                        day = String.valueOf(selectedday);
                        year = String.valueOf(selectedyear);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

                // Today is the earliest selectable date, so past dates cannot be picked.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                // latest selectable date is four months from today
                cal1 = Calendar.getInstance();
                cal1.add(Calendar.MONTH, 4);
                mDatePicker.getDatePicker().setMaxDate(cal1.getTimeInMillis());

                mDatePicker.show();
            }
        });

        tvShowTrain.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Stations count only when chosen from suggestions. Text typed into the field
                // without picking leaves fromStation or ToStation empty, and these messages
                // appear.
                if (fromStation.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                } else if (ToStation.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid destination station.", Toast.LENGTH_SHORT).show();
                } else {
                    // The check uses the label text, not the day field. Once resetfield clears the
                    // label, a new date must be picked even though day and month still hold old
                    // values.
                    if (etDate.getText().length() != 0) {


                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            // Must be false before the request so the handler uses the picked date
                            // instead of computing one per train.
                            searchByTrain = false;
                            // The year is not sent; only day and month go to the server.
                            getTrainList(fromStation, ToStation, day, month);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(getActivity(), "Please enter Date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tvShowTrainbyName.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // TrainNumber holds the whole picked suggestion; getTrainListByName sends only its
                // first word.
                if (TrainNumber.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid TrainNumber.", Toast.LENGTH_SHORT).show();
                }
                else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Tells the handler to compute each train's next running date instead of
                        // using a picked date.
                        searchByTrain = true;
                        getTrainListByName(TrainNumber);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    /**
     * Clears the three inputs and the date label, hides their close icons and makes them editable
     * again, and clears TrainNumber. fromStation and ToStation keep their values until onSuccess
     * has split them for the list screen, and are cleared there.
     */
    public void resetfield() {
        etDestiStation.setText("");
        etSourceStation.setText("");
        // The date label is cleared, but day, month and year are not, so stale values stay until a
        // new date is picked or a train search overwrites them.
        etDate.setText("");
        etTrainNAme.setText("");
        etSourceStation.showEndCsDrawable(false);
        etSourceStation.enableFocusOnText(true);
        etDestiStation.showEndCsDrawable(false);
        etDestiStation.enableFocusOnText(true);
        etTrainNAme.showEndCsDrawable(false);
        etTrainNAme.enableFocusOnText(true);
        TrainNumber = "";
    }

    public void setAutoCompleteTextview() {

        // One close icon image is wrapped in three separate CsDrawables, one per input, each 25 by
        // 25 dp and hidden until a suggestion is picked.
        Drawable circleCloseDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.iv_close);
        final CsDrawable endCircleCloseDrawable = new CsDrawable.Builder(getActivity(), circleCloseDrawable)
                .setDrawableDpSize(25, 25).setVisibility(false).build();
        final CsDrawable endCircleCloseDrawable1 = new CsDrawable.Builder(getActivity(), circleCloseDrawable)
                .setDrawableDpSize(25, 25).setVisibility(false).build();
        final CsDrawable endCircleCloseDrawable2 = new CsDrawable.Builder(getActivity(), circleCloseDrawable)
                .setDrawableDpSize(25, 25).setVisibility(false).build();
        etSourceStation.addEndCsDrawable(endCircleCloseDrawable);
        etDestiStation.addEndCsDrawable(endCircleCloseDrawable1);
        etTrainNAme.addEndCsDrawable(endCircleCloseDrawable2);
        // Source and destination share one station adapter, so both offer the same list; the train
        // input has its own adapter.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mStaStrings);
        final ArrayAdapter<String> trainAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTraintring);

        //=========set the list
        etSourceStation.setAdapter(adapter);
        etDestiStation.setAdapter(adapter);
        etTrainNAme.setAdapter(trainAdapter);

        //===============store the chosen suggestion and lock the field
        etSourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Stores the clicked suggestion's full text, shows the close icon and locks the
                // text so the stored pick and the visible text stay in step.
                fromStation = adapter.getItem(i);
                etSourceStation.showEndCsDrawable(true);
                etSourceStation.disableFocusOnText(true, true);

            }
        });

        etDestiStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Same locking as the source field, but the pick goes to ToStation.
                ToStation = adapter.getItem(i);
                etDestiStation.showEndCsDrawable(true);
                etDestiStation.disableFocusOnText(true, true);
            }
        });

        etTrainNAme.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // The whole suggestion line is stored; the request later keeps only the part
                // before the first space.
                TrainNumber = trainAdapter.getItem(i);
                etTrainNAme.showEndCsDrawable(true);
                etTrainNAme.disableFocusOnText(true, true);
            }
        });

        etSourceStation.setOnDrawableClickListener(new OnDrawableClickListener() {

            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {

                // Only an end drawable is added to this input, so the END case is the close icon.
                // It unlocks the field and clears the text and the stored pick.
                switch (drawablePosition) {
                    case END:
                        etSourceStation.showEndCsDrawable(false);
                        etSourceStation.enableFocusOnText(true);
                        etSourceStation.setText("");
                        // With the pick emptied, the station search shows its validation message
                        // until a new suggestion is chosen.
                        fromStation = "";
                        break;
                    default:
                        break;
                }

            }
        });

        etDestiStation.setOnDrawableClickListener(new OnDrawableClickListener() {

            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {

                switch (drawablePosition) {
                    case END:
                        etDestiStation.showEndCsDrawable(false);
                        etDestiStation.enableFocusOnText(true);
                        etDestiStation.setText("");
                        // Clearing ToStation makes the destination check fail until another
                        // suggestion is picked.
                        ToStation = "";
                        break;
                    default:
                        break;
                }

            }
        });


        etTrainNAme.setOnDrawableClickListener(new OnDrawableClickListener() {

            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {

                switch (drawablePosition) {
                    case END:
                        etTrainNAme.showEndCsDrawable(false);
                        etTrainNAme.enableFocusOnText(true);
                        etTrainNAme.setText("");
                        // After this the train-number search refuses to run until a train is
                        // picked again.
                        TrainNumber = "";
                        break;
                    default:
                        break;
                }

            }
        });
    }

    public void getTrainListByName(String trainNumber) {
        /*train number is the part before the first space*/
        String[] trainNo = trainNumber.split(" ");
        // The device's ANDROID_ID is sent with every request in both search modes.
        String deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams mParams = new RequestParams();
        mParams.put("mode", "findtrain");
        mParams.put("DeviceId", deviceid);
        mParams.put("DeviceType", "1");
        // For a pick such as "11111 Some Name", split(" ") gives "11111". A pick with no space is
        // sent whole.
        mParams.put("trnno",  ""+trainNo[0]);

        Log.e("params", "" + mParams);
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient takes milliseconds, so 60 * 1000 is a 60-second timeout.
        client.setTimeout(60 * 1000);
        // Both searches post to the same endpoint with mode "findtrain" and are told apart by the
        // parameters they send.
        client.post(Constant.SEARCH_TRAIN, mParams, new getTrainResponseHandler());
    }

    public void getTrainList(String fromstation, String tostation, String day, String month) {
        // Each station pick needs at least one "-" so that index 1 exists; for "Name-ABC", from[1]
        // is "ABC". A pick without a dash throws here, before any request is made.
        String[] from = fromstation.split("-");
        String[] to = tostation.split("-");
        String deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams mParams = new RequestParams();
        mParams.put("mode", "findtrain");
        mParams.put("DeviceId", deviceid);
        mParams.put("DeviceType", "1");
        mParams.put("src_stncode", "" + from[1]);
        mParams.put("dstn_stncode", "" + to[1]);
        mParams.put("classopt", "ZZ");
        // These come from the date dialog; the year is not included in this request.
        mParams.put("day", day);
        mParams.put("month", month);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, mParams, new getTrainResponseHandler());
    }


    /**
     * Shared by both searches. Its progress dialog brackets every request, and onSuccess branches
     * on searchByTrain.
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

        @Override
        @SuppressLint("WrongConstant")
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("search train", "" + response);
                JSONObject obj = new JSONObject(response);
                // Status decides between building results and showing the server's Message; a
                // missing Status key throws and is caught below.
                boolean status = obj.getBoolean("Status");
                if (status) {
                    // The inputs are cleared as soon as Status is true, before any entry is
                    // parsed, so they stay cleared even if parsing fails later.
                    resetfield();
                    searchTrainDatas = new ArrayList<>();
                    // Starting empty keeps earlier searches' records out of the string sent to the
                    // list screen.
                    trainopt = "";
                    JSONArray dataArray = obj.getJSONArray("Data");
                    // Each entry must have every key read below; getString throws on a missing one
                    // and the caught exception discards the whole list.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        SearchTrainData data = new SearchTrainData();
                        data.setTrainNumber(dataObj.getString("TrainNumber"));
                        data.setTrainName(dataObj.getString("TrainName"));
                        data.setFrom(dataObj.getString("From"));
                        data.setDepartureTime(dataObj.getString("DepartureTime"));
                        data.setTo(dataObj.getString("To"));
                        data.setArrivalTime(dataObj.getString("ArrivalTime"));
                        data.setTravelTime(dataObj.getString("TravelTime"));
                        data.setRunsOn(dataObj.getString("RunsOn"));
                        data.setSourceStationCode(dataObj.getString("SourceStationCode"));
                        data.setDestinationStationCode(dataObj.getString("DestinationStationCode"));
                        data.setTrainAvailableClasses(dataObj.getString("TrainAvailableClasses"));
                        data.setTrainCode(dataObj.getString("TrainCode"));
                        data.setTrainType(dataObj.getString("TrainType"));
                        data.setSpecialInfo(dataObj.getString("SpecialInfo"));
                        data.setRunsday(dataObj.getString("Runsday"));
                        data.setDistance(dataObj.getString("Distance"));
                        data.setSpeed(dataObj.getString("Speed"));
                        data.setPos(0);
                        data.setPantry(dataObj.getString("Pantry"));
                        data.setBoardCatering(dataObj.getString("BoardCatering"));
                        data.setECatering(dataObj.getString("ECatering"));
                        data.setDay(dataObj.getString("Day"));
                        data.setIsOnlyPassenger(dataObj.getString("IsOnlyPassenger"));
                        data.setFareFinder(dataObj.getString("FareFinder"));
                        data.setTrainclassesnum(dataObj.getString("Trainclassesnum"));

                        // Read before the date logic so its entries can be copied into
                        // ClassListData after trainopt is built.
                        JSONArray classListArray = dataObj.getJSONArray("ClassList");

                        if (searchByTrain) {

                            String[] availableClase = dataObj.getString("TrainAvailableClasses").split(",");
                            Calendar c = Calendar.getInstance();
                            // Every train starts from today's date; the code below may move it
                            // forward to that train's next running day.
                            year = String.valueOf(c.get(Calendar.YEAR));
                            month = String.valueOf(c.get(Calendar.MONTH) + 1);
                            day = String.valueOf(c.get(Calendar.DATE));
                            // With an empty class list, the day-of-week logic is skipped and the
                            // train keeps today's date. Splitting "" gives one empty class, so the
                            // class part becomes just "^".
                            if (!dataObj.getString("TrainAvailableClasses").equals("")) {

                                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                // This local calendar hides the field cal, and it is set to
                                // today's own day, month and year, so it still holds today.
                                Calendar cal = Calendar.getInstance();
                                cal.setFirstDayOfWeek(Calendar.MONDAY);
                                cal.set(Calendar.DATE, Integer.parseInt(day));
                                cal.set(Calendar.MONTH, Integer.parseInt(month)-1);
                                cal.set(Calendar.YEAR, Integer.parseInt(year));
                                // 1 = Monday ... 7 = Sunday, matching the RunsOn flags
                                int todaydate = cal.get(Calendar.DAY_OF_WEEK) - 1;
                                // Calendar counts Sunday as 1, which becomes 0 here; mapping it to
                                // 7 puts Sunday last. On a Sunday, for example, RunsOn index 6 is
                                // checked.
                                if (todaydate == 0) {
                                    todaydate = 7;
                                }
                                // RunsOn is read as comma-separated flags with Monday first and
                                // needs all seven, because index todaydate - 1 can reach 6. A flag
                                // equal to "Y" means the train runs that day.
                                String[] runson = dataObj.getString("RunsOn").split(",");
                                if (!runson[todaydate - 1].equals("Y")) {
                                    // not running today: take the next running day this week,
                                    // otherwise the earliest running day of the following week
                                    boolean isNext = false;
                                    // Counts how many days after today index j is.
                                    int index = 0;
                                    for (int j = 0; j < runson.length; j++) {
                                        // Only days after today are scanned. On a Wednesday
                                        // (todaydate 3), j = 3 is Thursday with index 1, and j = 4
                                        // is Friday with index 2.
                                        if (j > todaydate - 1) {
                                            index++;
                                            if (runson[j].equals("Y")) {
                                                Calendar itemdate = Calendar.getInstance();
                                                // The running day's date is today plus index days,
                                                // and it replaces this train's day, month and year.
                                                itemdate.add(Calendar.DATE, index);
                                                String todate = inputFormat.format(itemdate.getTime());
                                                Log.e("todate", "" + todate);
                                                day = String.valueOf(itemdate.get(itemdate.DATE));
                                                month = String.valueOf(itemdate.get(Calendar.MONTH) + 1);
                                                year = String.valueOf(itemdate.get(Calendar.YEAR));
                                                isNext = true;
                                                break;
                                            }
                                        }
                                    }

                                    // Reached when no later day this week runs, so the earliest
                                    // running day is taken and moved a week ahead. If no flag is
                                    // "Y" at all, neither loop finds one and today's date stays.
                                    if (!isNext) {
                                        index = 0;
                                        // Walking from Monday, index = (todaydate - 1) - j, the days
                                        // since that earlier running day. On a Wednesday with only
                                        // Monday set, index is 2, so the date is today minus 2
                                        // plus 7, five days ahead.
                                        for (int j = 0; j < runson.length; j++) {
                                            if (j < todaydate - 1) {
                                                index = (todaydate - 1) - j;
                                                if (runson[j].equals("Y")) {
                                                    Log.e("ispassed", "" + index);
                                                    Calendar itemdate = Calendar.getInstance();
                                                    String currrentDate = inputFormat.format(itemdate.getTime());
                                                    itemdate.add(Calendar.DATE, -index);
                                                    Date itemDate = null;
                                                    try {
                                                        // Formatting and parsing again at one-second
                                                        // precision drops the milliseconds; the date itself
                                                        // is unchanged.
                                                        itemDate = inputFormat.parse(inputFormat.format(itemdate.getTime()));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }


                                                    Calendar calendar = Calendar.getInstance();
                                                    //Assign the date to calendar
                                                    calendar.setTime(itemDate);
                                                    // Moving the earlier running day seven days ahead
                                                    // lands on its date in the next week.
                                                    calendar.add(Calendar.DATE, 7);
                                                    String todate = inputFormat.format(calendar.getTime());

                                                    day = String.valueOf(calendar.get(calendar.DATE));
                                                    month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                                                    year = String.valueOf(calendar.get(Calendar.YEAR));
                                                    Log.e("todate", "" + todate);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The train runs today, so today's date from the local
                                    // calendar is used.
                                    day = String.valueOf(cal.get(Calendar.DATE));
                                    month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                                    year = String.valueOf(cal.get(Calendar.YEAR));
                                }
                            }

                            // Each class is followed by "^". For example, "A,B" becomes "A^B^".
                            String classname = "";
                            for (String s : availableClase) {
                                classname = classname + s + "^";
                            }
                            // One record per train. Train "N" from "S" to "D" on day 5 of month 3
                            // with classes "A^B^" appends "N_S_D_5_3_A^B^~". The year is not part
                            // of the record.
                            trainopt = trainopt + dataObj.getString("TrainNumber") + "_" +
                                    dataObj.getString("SourceStationCode") + "_" + dataObj.getString("DestinationStationCode") + "_" +
                                    day + "_" + month + "_" + classname + "~";
                        } else {
                            // Station search: every train gets the same picked day and month, with
                            // no day-of-week adjustment.
                            String[] availableClase = dataObj.getString("TrainAvailableClasses").split(",");
                            String classname = "";
                            for (String s : availableClase) {
                                classname = classname + s + "^";

                            }
                            trainopt = trainopt + dataObj.getString("TrainNumber") + "_" +
                                    dataObj.getString("SourceStationCode") + "_" + dataObj.getString("DestinationStationCode") + "_" +
                                    day + "_" + month + "_" + classname + "~";
                        }


                        ArrayList<ClassListData> listData = new ArrayList<>();
                        for (int j = 0; j < classListArray.length(); j++) {
                            JSONObject classListObj = classListArray.getJSONObject(j);
                            ClassListData classListData = new ClassListData();
                            classListData.setFare(classListObj.getString("Fare"));
                            classListData.setSeatAvail(classListObj.getString("SeatAvail"));
                            classListData.setTrainAvailableClasses(classListObj.getString("TrainAvailableClasses"));
                            listData.add(classListData);
                        }
                        data.setClassListDatas(listData);
                        // The sync date is unpadded. Day 5 and month 3 give "5-3-" followed by the
                        // year.
                        data.setSyncDate(day + "-" + month + "-" + year);
                        searchTrainDatas.add(data);
                    }

                    // If Data is empty, nothing opens and no message is shown, although the inputs
                    // were already cleared above.
                    if (searchTrainDatas.size() > 0) {
                        Intent mIntent = new Intent(getActivity(), SearchedTrainListActivity.class);
                        // The list goes through a static setter, not the intent, so it must be set
                        // before the activity reads it.
                        SearchedTrainListActivity.setData(searchTrainDatas);
                        if (searchByTrain) {
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            Calendar calendarDAte = Calendar.getInstance();
                            // In train mode, the intent's date is the response's top-level
                            // SyncDate, not the per-train dates in trainopt. An unparsable value
                            // throws, and the catch below stops the launch.
                            calendarDAte.setTime(inputFormat.parse(obj.getString("SyncDate")));

                            mIntent.putExtra("day", String.valueOf(calendarDAte.get(calendarDAte.DATE)));
                            mIntent.putExtra("month", String.valueOf(calendarDAte.get(Calendar.MONTH) + 1));
                            mIntent.putExtra("year", String.valueOf(calendarDAte.get(Calendar.YEAR)));
                            mIntent.putExtra("trainopt", trainopt);
                            // The first train's From and To label the train-mode results.
                            mIntent.putExtra("from", "" + searchTrainDatas.get(0).getFrom());
                            mIntent.putExtra("to", "" + searchTrainDatas.get(0).getTo());
                            mIntent.putExtra("searchByTrain", searchByTrain);

                        } else {
                            mIntent.putExtra("day", day);
                            mIntent.putExtra("month", month);
                            mIntent.putExtra("year", year);
                            mIntent.putExtra("trainopt", trainopt);
                            // Station mode labels the results with the part before the first dash
                            // of each picked station.
                            String[] from = fromStation.split("-");
                            String[] to = ToStation.split("-");
                            mIntent.putExtra("from", "" + from[0]);
                            mIntent.putExtra("to", "" + to[0]);
                            mIntent.putExtra("searchByTrain", searchByTrain);
                        }
                        // The cleared fields ask for new picks
                        fromStation = "";
                        ToStation = "";
                        // Launched with request code 1 only after every extra is set and both
                        // station picks are cleared.
                        startActivityForResult(mIntent, 1);
                    }
                } else {
                    // On a false Status, the server's Message is shown and the inputs keep their
                    // values, since resetfield ran only in the true branch.
                    String message = obj.getString("Message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The loader is closed without any message, so a failed request ends silently.
            mView.cancelDialogue();
        }
    }


}
