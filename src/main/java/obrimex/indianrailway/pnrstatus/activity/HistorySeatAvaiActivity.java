/*
 * Shows a stored list of seat availability results for one train as a vertical list. Before
 * starting it, a caller stores the results through the static setseatData and passes the route,
 * train number and two class values as intent extras. onCreate builds the screen only when results
 * are present. init reads the extras, sets up the toolbar and the route label, and hands the list
 * to SeatAvailableHistoryListAdapter with a blank first entry added.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.SeatAvailableHistoryListAdapter;
import obrimex.indianrailway.pnrstatus.objects.SeatAvailableData;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class HistorySeatAvaiActivity extends AppCompatActivity {
    String destination, source, quota, trainclass, TrainNumber, ClassOne, ClassTwo, TrainQuota;
    String month, day;
    LinearLayoutManager mLayoutManager;
    Toolbar toolbar;
    /**
     * Static so the results can be set before the activity starts; init reads it once.
     */
    public static ArrayList<SeatAvailableData> seatAvailableDatas;
    /**
     * The list actually given to the adapter; each new instance starts with it empty.
     */
    ArrayList<SeatAvailableData> seatAvailableDatasad = new ArrayList<>();
    SeatAvailableHistoryListAdapter seatAvailableListAdapter;
    RecyclerView seatList;
    TextView tvFromTo;
    Calendar cal, cal1;
    Handler second;
String year;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_seat);
        // With no stored results the plain layout is shown and nothing else is set up.
        if (seatAvailableDatas != null) {
            init();
        }

    }


    public static void setseatData(ArrayList<SeatAvailableData> seatData) {
        seatAvailableDatas = seatData;
    }

    public void init() {
        // Of these extras, only source, destination, TrainNumber, ClassOne and ClassTwo are used
        // below.
        quota = getIntent().getStringExtra("quota");
        trainclass = getIntent().getStringExtra("trainclass");
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        source = getIntent().getStringExtra("source");
        destination = getIntent().getStringExtra("destination");
        year = getIntent().getStringExtra("year");
        TrainNumber = getIntent().getStringExtra("TrainNumber");
        ClassOne = getIntent().getStringExtra("ClassOne");
        ClassTwo = getIntent().getStringExtra("ClassTwo");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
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
        getSupportActionBar().setTitle("Seat Availability");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tvFromTo = findViewById(R.id.tvFromTo);
        // For example, source "X" and destination "Y" show "X - Y".
        tvFromTo.setText(source + " - " + destination);
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();
        seatList = findViewById(R.id.seatList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seatList.addItemDecoration(new SimpleDividerItemDecoration(this));
        seatList.setLayoutManager(mLayoutManager);
        // Copies the stored results and inserts one blank SeatAvailableData before the first. [a,
        // b] becomes [blank, a, b], while an empty list stays empty, so whenever there is data the
        // adapter sees the blank entry at index 0.
        for (int i = 0; i < seatAvailableDatas.size(); i++) {
            if (i == 0) {
                SeatAvailableData seatAvailableData = new SeatAvailableData();
                seatAvailableDatasad.add(seatAvailableData);
                seatAvailableDatasad.add(seatAvailableDatas.get(i));
            } else {
                seatAvailableDatasad.add(seatAvailableDatas.get(i));
            }

        }
        // The adapter also receives the two class values and the train number from the extras.
        seatAvailableListAdapter = new SeatAvailableHistoryListAdapter(this, seatAvailableDatasad, ClassOne, ClassTwo, TrainNumber);
        seatList.setAdapter(seatAvailableListAdapter);

    }

}
