package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;

import obrimex.indianrailway.pnrstatus.fragment.SearchFragment;
import obrimex.indianrailway.pnrstatus.fragment.SeatHistoryFrgment;

/**
 * Train search (the way to a train's seat availability) above the saved seat searches.
 */
public class SeatCalendarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragments("Seat Availability", new SearchFragment(), new SeatHistoryFrgment());
    }
}
