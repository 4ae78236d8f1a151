package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.Portal;
import in.gov.dalvirix.e_sampark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of all centres shows each one's driving distance from the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DistanceTest {

    @Test
    public void rowsOfAllCentresShowTheirDistances() throws Exception {
        Portal.up();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.7333);
        here.setLongitude(76.7794);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SamparkListActivity activity = Robolectric.buildActivity(SamparkListActivity.class,
                new Intent().putExtra("sentFrom", R.id.txtSearch)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // the rows on screen: Sector 22 where the user stands, Sector 40 and Village Kaimbwala
        Portal.await(() -> list.getChildCount() > 0 && !distances(list).contains(""));
        assertEquals(Arrays.asList("0.0 km", "3.4 km", "5.9 km"), distances(list));
    }

    private static List<String> distances(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.txtDistance)).getText().toString());
        return shown;
    }
}
