/*
 * Pairs the live-status lookup fragment with its history fragment through
 * BaseActivity.setFragments, which sets the layout, the toolbar and both frames.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;

import obrimex.indianrailway.pnrstatus.fragment.LiveTrainHistoryFrgment;
import obrimex.indianrailway.pnrstatus.fragment.TrainLiveStatusFragment;

/**
 * Running-status lookup above the live-status history.
 */
public class RunningStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate builds new fragments and replaces whatever sits in the two frames.
        setFragments("Running Status", new TrainLiveStatusFragment(), new LiveTrainHistoryFrgment());
    }
}
