/*
 * Shows a train's stops as a vertical list with dividers. The route comes from the static
 * routeData, which a caller must set through setData before this screen starts, because init reads
 * it at once. init copies the stops into routeListDatas with an empty RouteListData in front, then
 * gives that list and routeData to TrainRouteAdapter.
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

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.TrainRouteAdapter;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class TrainRouteActivity extends AppCompatActivity {
    TrainRouteAdapter trainRouteAdapter;
    Toolbar toolbar;
    /**
     * Shared across instances and read in init. It must not be null when onCreate runs, or
     * getRouteListDatas throws.
     */
    public static RouteData routeData;
    RecyclerView routeList;
    Handler second;
    public static void setData(RouteData data) {
        routeData = data;
    }

    ArrayList<RouteData> routeDatas;
    ArrayList<RouteListData> routeListDatas;

    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route);

        init();
    }

    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Restyles the toolbar TextView showing the activity title with the light font at 18sp,
        // before the title changes to "Train Route".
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
        getSupportActionBar().setTitle("Train Route");
        // Up returns RESULT_OK to the caller and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        routeList = (RecyclerView) findViewById(R.id.routeList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        routeList.addItemDecoration(new SimpleDividerItemDecoration(this));
        routeList.setLayoutManager(mLayoutManager);
        routeListDatas = new ArrayList<>();
        // An empty row is put in front on the first pass, so three stops give four rows with row 0
        // blank. When there are no stops, no blank row is added and the list stays empty.
        for (int i = 0; i < routeData.getRouteListDatas().size(); i++) {
            if (i == 0) {
                RouteListData routeListData = new RouteListData();
                routeListDatas.add(0, routeListData);
            }
            routeListDatas.add(routeData.getRouteListDatas().get(i));
        }
        // The adapter gets both the padded row list and the whole route object.
        trainRouteAdapter = new TrainRouteAdapter(this, routeListDatas, routeData);
        routeList.setAdapter(trainRouteAdapter);
    }

}
