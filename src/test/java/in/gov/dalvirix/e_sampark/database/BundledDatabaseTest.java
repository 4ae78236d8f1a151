/*
 * Robolectric tests run with Portal.down before each one, so the centres list and the feedback
 * spinner fill from SamparkDB. list builds SamparkListActivity with a sentFrom id and hands
 * Portal.await a condition on a non-empty adapter before returning the ListView. One test holds
 * the portal's port open without answering, to check that a search typed before the list loads
 * does not filter the list that arrives later.
 */
package in.gov.dalvirix.e_sampark.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;

import in.gov.dalvirix.e_sampark.Portal;
import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.activities.InstantFeedbackActivity;
import in.gov.dalvirix.e_sampark.activities.SamparkListActivity;
import in.gov.dalvirix.e_sampark.model.Sampark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

/**
 * With the portal unreachable, the screens fall back to the bundled database SamparkDB.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledDatabaseTest {

    @Before
    public void portalDown() {
        Portal.down();
    }

    /**
     * sentFrom chooses which centres the list shows: txtKiosk gives the kiosks and txtSearch gives
     * all of them.
     */
    private ListView list(int sentFrom) throws Exception {
        SamparkListActivity activity = Robolectric.buildActivity(SamparkListActivity.class,
                new Intent().putExtra("sentFrom", sentFrom)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        Portal.await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void centresListsComeFromTheDatabase() throws Exception {
        ListView kiosks = list(R.id.txtKiosk);
        // Two kiosks are listed, each of TYPE_KIOSK.
        assertEquals(2, kiosks.getAdapter().getCount());
        for (int i = 0; i < 2; i++)
            assertEquals(Sampark.TYPE_KIOSK, ((Sampark) kiosks.getAdapter().getItem(i)).getType());

        ListView all = list(R.id.txtSearch);
        // Seven centres in all, the same count the locator map marks when the portal is down.
        assertEquals(7, all.getAdapter().getCount());
        Sampark first = (Sampark) all.getAdapter().getItem(0);
        assertEquals("Sector 10", first.getName());
        assertEquals("Asha Verma", first.getContactName());
        assertEquals(30.7525, first.getLatLng()[0], 1e-9);
        assertEquals(76.7870, first.getLatLng()[1], 1e-9);
    }

    @Test
    public void searchingBeforeTheListLoadsLeavesItAloneThenFilters() throws Exception {
        // the portal has taken the request and not answered yet
        ServerSocket silent = new ServerSocket(URI.create(System.getProperty("esampark.portal")).getPort(), 50, InetAddress.getByName("127.0.0.1"));
        SamparkListActivity activity = Robolectric.buildActivity(SamparkListActivity.class,
                new Intent().putExtra("sentFrom", R.id.txtSearch)).setup().get();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        // The query is typed and the search closed while the list is empty, and the list must not
        // keep this filter.
        search.setQuery("village", false);
        item.collapseActionView();
        // Closing the socket ends the wait, and the list then loads from the database.
        silent.close();

        final ListView list = (ListView) activity.findViewById(R.id.listView);
        Portal.await(() -> list.getAdapter().getCount() > 0);
        // All seven rows show, so the early query left no filter behind.
        assertEquals(7, list.getAdapter().getCount());
        item.expandActionView();
        search.setQuery("village", false);
        // A query typed after loading filters the list down to the two village centres.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void feedbackSpinnerFillsFromTheDatabaseAfterItsPlaceholder() throws Exception {
        InstantFeedbackActivity form = Robolectric.buildActivity(InstantFeedbackActivity.class).setup().get();
        final Spinner centres = (Spinner) form.findViewById(R.id.txtSampark);
        Portal.await(() -> centres.getAdapter() != null);
        // Eight entries: the placeholder first, then the seven centres.
        assertEquals(8, centres.getAdapter().getCount());
        assertEquals("Select Sampark Centre (eSampark)", centres.getAdapter().getItem(0).toString());
        // Position 4 is the fourth centre after the placeholder.
        assertTrue(centres.getAdapter().getItem(4).toString().startsWith("Village Maloya"));
    }
}
