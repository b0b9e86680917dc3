package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.fragment.PNRStatusFragment;
import obrimex.indianrailway.pnrstatus.fragment.PnrHistoryFrgment;

/**
 * PNR lookup above the saved PNR history.
 */
public class PNRActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragments("PNR Status", new PNRStatusFragment(), new PnrHistoryFrgment());
    }

    /**
     * Called by PNRStatusFragment when the detail screen returns: a new history fragment reads the
     * stored list again.
     */
    public void RefreshHistoryList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_bottom, new PnrHistoryFrgment()).commit();
    }
}
