/*
 * Checks MainActivity's ribbon: each of eight views, paired by index with a screen class, must be
 * visible and must start that screen when clicked.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import in.gov.dalvirix.e_sampark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void ribbonStartsTheScreenItNames() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ribbon and screens must keep the same length and order, since the loop pairs them by
        // index.
        int[] ribbon = {R.id.txtProperty, R.id.btnCenters, R.id.btnFind, R.id.btnServices, R.id.btnBill,
                R.id.txtHolidays, R.id.txtAbout, R.id.txtFeedback};
        Class<?>[] screens = {PropertyTaxCalculatorActivity.class, SamparkCentersActivity.class, SamparkLocatorActivity.class,
                ServiceListActivity.class, ElecWaterBillActivity.class, TimingsActivity.class, AboutActivity.class,
                GrievanceDetailsActivity.class};
        for (int i = 0; i < ribbon.length; i++) {
            View entry = activity.findViewById(ribbon[i]);
            assertEquals(View.VISIBLE, entry.getVisibility());
            entry.performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the one its own
            // click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
