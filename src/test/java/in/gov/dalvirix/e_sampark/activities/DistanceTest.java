/*
 * Robolectric tests of the all-centres list. With a known GPS fix, each visible row fills in its
 * driving distance. A second test runs its own directions server to check that a reply lands only
 * on the centre that asked, even after the row view has been reused for another centre.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import in.gov.dalvirix.e_sampark.Portal;
import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.adapters.SamparkListAdapter;
import in.gov.dalvirix.e_sampark.model.Sampark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The list of all centres shows each one's driving distance from the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DistanceTest {

    private static Location here() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.7333);
        here.setLongitude(76.7794);
        return here;
    }

    private static ListView allCentres() {
        // The sentFrom extra carries the search entry's id, which opens the list of all centres.
        SamparkListActivity activity = Robolectric.buildActivity(SamparkListActivity.class,
                new Intent().putExtra("sentFrom", R.id.txtSearch)).setup().get();
        return (ListView) activity.findViewById(R.id.listView);
    }

    @Test
    public void rowsOfAllCentresShowTheirDistances() throws Exception {
        Portal.up();
        // Granting fine location and planting a last known GPS fix lets the list read the user's
        // position without a real provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here());

        final ListView list = allCentres();
        // the rows on screen: Sector 22 where the user stands, Sector 40 and Village Kaimbwala
        Portal.await(() -> list.getChildCount() > 0 && !distances(list).contains(""));
        assertEquals(Arrays.asList("0.0 km", "3.4 km", "5.9 km"), distances(list));
    }

    @Test
    public void aReplyLandsOnlyOnItsOwnCentreAndNoRouteIsAskedAgain() throws Exception {
        Portal.down();
        final AtomicInteger asked = new AtomicInteger();
        // Binds on the port of the esampark.maps property, so the app's directions requests reach
        // this handler.
        HttpServer maps = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("esampark.maps")).getPort()), 0);
        maps.createContext("/maps/api/directions/json", e -> {
            // The first request gets an empty routes list and every later one a 4.2 km leg, so
            // which centre got which reply can be seen.
            byte[] reply = (asked.getAndIncrement() == 0 ? "{\"routes\":[],\"status\":\"ZERO_RESULTS\"}"
                    : "{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"4.2 km\",\"value\":4200}}]}],\"status\":\"OK\"}").getBytes();
            e.sendResponseHeaders(200, reply.length);
            e.getResponseBody().write(reply);
            e.close();
        });
        maps.start();
        try {
            // the centres come from the bundled database; no location is known yet
            final ListView list = allCentres();
            final SamparkListAdapter adapter = (SamparkListAdapter) list.getAdapter();
            Portal.await(() -> adapter.getCount() > 2);
            // The location is set only after the list is filled. Item 1 is given its distance by
            // hand, so drawing it sends no request and the reply order stays first, then third.
            adapter.setLocation(here());
            final Sampark first = (Sampark) adapter.getItem(0), third = (Sampark) adapter.getItem(2);
            ((Sampark) adapter.getItem(1)).setCalculatedDistance("3.4 km");

            View row = adapter.getView(0, null, list);
            // scrolled on before the first centre's reply (no route) comes, the row shows the second
            adapter.getView(1, row, list);
            // A fresh row for the third centre sends the second request, which gets 4.2 km.
            // Waiting for it also gives the first centre's empty reply time to arrive.
            adapter.getView(2, null, list);
            Portal.await(() -> third.getCalculatedDistance().length() > 0);
            // The reused row still shows the second centre's 3.4 km, so the first centre's late
            // reply did not write into a view that now belongs to another centre.
            assertEquals("3.4 km", distance(row));

            // Binding the row to the first centre again sends a new request, and this one gets 4.2
            // km.
            adapter.getView(0, row, list);
            Portal.await(() -> first.getCalculatedDistance().length() > 0);
            assertEquals("4.2 km", distance(row));
        } finally {
            maps.stop(0);
        }
    }

    private static String distance(View row) {
        return ((TextView) row.findViewById(R.id.txtDistance)).getText().toString();
    }

    private static List<String> distances(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(distance(list.getChildAt(i)));
        return shown;
    }
}
