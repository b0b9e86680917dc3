package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;

import obrimex.indianrailway.pnrstatus.fragment.AlarmHistoryFragment;
import obrimex.indianrailway.pnrstatus.fragment.ReminderFragment;
import obrimex.indianrailway.pnrstatus.objects.PNRData;

/**
 * Reminder offsets for one PNR above that PNR's reminders.
 */
public class AlarmActivity extends BaseActivity {

    /**
     * Must run before the activity starts: both fragments read the PNR when their views are made.
     */
    public static void setData(PNRData pnrData) {
        ReminderFragment.setData(pnrData);
        AlarmHistoryFragment.setData(pnrData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragments("Reminder", new ReminderFragment(), new AlarmHistoryFragment());
    }
}
