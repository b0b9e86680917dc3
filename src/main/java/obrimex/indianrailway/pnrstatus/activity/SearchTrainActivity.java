/*
 * Puts the train search form over the saved train-search history, using the shared two-frame
 * layout from BaseActivity.setFragments.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;

import obrimex.indianrailway.pnrstatus.fragment.HistoryFrgment;
import obrimex.indianrailway.pnrstatus.fragment.SearchFragment;

/**
 * Train search above the saved train searches.
 */
public class SearchTrainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragments("Train Search", new SearchFragment(), new HistoryFrgment());
    }
}
