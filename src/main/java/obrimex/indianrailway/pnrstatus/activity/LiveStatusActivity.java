/*
 * Shows the route of one train as a vertical list, with the train's name above it. A caller stores
 * the route through the static setData before starting the activity, and onCreate builds the
 * screen only when a route is stored. init sets up the toolbar, the title text and the list, then
 * attaches LiveStatuslistAdapter with the route's stop list and the whole RouteData.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.content.Context;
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

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.LiveStatuslistAdapter;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class LiveStatusActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Static, so it keeps the last route set through setData until init reads it.
     */
    public static RouteData routeData;
    LiveStatuslistAdapter liveStatuslistAdapter;
    RecyclerView live_Status_List;
    TextView tvTrainName;
    LinearLayoutManager mLayoutManager;
    ArrayList<RouteListData> routeListDatas;
   Handler second;
    Context mContext;
    public static void setData(RouteData Data) {
        routeData = Data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);
        mContext = this;
        // With no stored route only the bare layout is shown.
        if (routeData != null) {
            init();
        }

    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // The title font's file name comes from a string resource rather than a fixed
                // asset name.
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Train Route");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK to the caller, then closes.
                setResult(RESULT_OK);
                finish();
            }
        });
        tvTrainName = findViewById(R.id.tvTrainName);
        tvTrainName.setText(routeData.getTrainName());
        live_Status_List = findViewById(R.id.LiveStatusList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        live_Status_List.addItemDecoration(new SimpleDividerItemDecoration(this));
        live_Status_List.setLayoutManager(mLayoutManager);
        routeListDatas = routeData.getRouteListDatas();
        // A null or empty stop list leaves the RecyclerView without an adapter, so it shows no
        // rows.
        if (routeListDatas != null && routeListDatas.size() > 0) {
            liveStatuslistAdapter = new LiveStatuslistAdapter(this, routeListDatas, routeData);
            live_Status_List.setAdapter(liveStatuslistAdapter);
        }
    }

}
