/*
 * Lists the entries of Constant.seatMap in a divided RecyclerView under the shared toolbar;
 * SeatMapListAdapter gets this activity as its context and handles the rows.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.SeatMapListAdapter;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

/**
 * Lists the coach layouts of Constant.seatMap; a row opens its image.
 */
public class SeatMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_map);
        setToolbar("Seat Map");
        RecyclerView seatMapList = (RecyclerView) findViewById(R.id.seatMapList);
        // A vertical LinearLayoutManager that is not reversed lays the entries out top to bottom
        // in Constant.seatMap's order.
        seatMapList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        seatMapList.addItemDecoration(new SimpleDividerItemDecoration(this));
        seatMapList.setAdapter(new SeatMapListAdapter(this, Constant.seatMap));
    }
}
