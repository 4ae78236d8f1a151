/*
 * Lists Sampark centers of one type, chosen by the "sentFrom" extra. The centers load from the
 * server, and on failure from the local database filtered the same way. The adapter is given
 * either the full samparkList or the filtered searchedSamparks, and searchMode records which, so a
 * tapped row is looked up in the list on screen and opened in SamparkDetailsActivity. For the
 * all-centers list (type 0), the adapter also gets the last known location and a scroll listener
 * from MapsRestClient. Queued distance requests are purged in onDestroy when a location was handed
 * over.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiClient;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.adapters.SamparkListAdapter;
import in.gov.dalvirix.e_sampark.database.SamparkDbWrapper;
import in.gov.dalvirix.e_sampark.model.Sampark;
import in.gov.dalvirix.e_sampark.web.api.MapsRestClient;
import in.gov.dalvirix.e_sampark.web.api.SamparkRestClient;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkListPOJO;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkPOJO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SamparkListActivity extends AppCompatActivity {

    /**
     * Starts empty so the ListView has an adapter while the fetch is still in flight.
     */
    private SamparkListAdapter adapter;
    private ArrayList<Sampark> samparkList;
    /**
     * Reused for every query: cleared and refilled on each non-empty search text.
     */
    private ArrayList<Sampark> searchedSamparks = new ArrayList<>();
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * 0 stands for all centers; otherwise one of the Sampark.TYPE_ constants, used both for the
     * server request and for the database fallback.
     */
    private int samparkType;
    /**
     * True while the adapter shows searchedSamparks; the click listener relies on it to index the
     * same list as the rows.
     */
    private boolean searchMode = false;
    private Location lastLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set only when a location was given to the adapter, so onDestroy purges MapsRestClient's
     * queue only then.
     */
    private boolean queued = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sampark_list);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The extra holds the ID of the view tapped on the launching screen; any ID not listed
        // falls to eSampark centers.
        switch (getIntent().getExtras().getInt("sentFrom")) {
            case R.id.txtGSamp:
                setTitle("Gram Sampark Centers");
                samparkType = Sampark.TYPE_GSAMP;
                break;

            case R.id.txtKiosk:
                setTitle("eSampark Kiosks");
                samparkType = Sampark.TYPE_KIOSK;
                break;

            case R.id.txtSearch:
                setTitle("All Sampark Centers");
                samparkType = 0;
                break;

            default:
                setTitle("eSampark Centers");
                samparkType = Sampark.TYPE_ESAMP;
        }

        adapter = new SamparkListAdapter(this, new ArrayList<Sampark>());

        listView = (ListView) findViewById(R.id.listView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sampark sampark;

                // position counts rows of the list currently in the adapter, so the same flag
                // picks which list to read.
                if (searchMode)
                    sampark = searchedSamparks.get(position);
                else
                    sampark = samparkList.get(position);

                Intent intent = new Intent(SamparkListActivity.this, SamparkDetailsActivity.class);
                intent.putExtra(SamparkDetailsActivity.ARG_KEY_SAMPARK, sampark);
                startActivity(intent);
            }
        });


        // Until this callback runs samparkList is null, so the search bar leaves the list alone
        // before then.
        SamparkRestClient.getSamparkList(samparkType, new Callback<List<SamparkPOJO>>() {
            @Override
            public void success(List<SamparkPOJO> samparkPOJO, Response response) {
                // The server reply becomes Sampark objects; the failure path below reads the
                // database with the same type filter.
                samparkList = SamparkListPOJO.convert(samparkPOJO);
                updateUI();
            }

            @Override
            public void failure(RetrofitError error) {
                // Offline fallback: type 0 reads every stored center, any other type only that
                // type.
                samparkList = samparkType == 0 ? SamparkDbWrapper.getAllSamparks() : SamparkDbWrapper.getSamparkByType(samparkType);
                updateUI();
            }
        });

        //The list of all centers gets its scroll listener from MapsRestClient
        if (samparkType == 0) listView.setOnScrollListener(MapsRestClient.getScrollListener());

    }

    /**
     * Runs once per fetch, from success or failure; after this samparkList is set and the search
     * listeners start filtering.
     */
    private void updateUI() {
        progressBar.setVisibility(View.GONE);
        adapter.setSamparkList(samparkList);
        // The list of all centers shows each one's driving distance once a location is known.
        if (samparkType == 0) {
            lastLocation = getLastLocation();
            adapter.setLocation(lastLocation);
            // Stays false when no location is known, since nothing was handed over that needs
            // purging.
            queued = lastLocation != null;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The device's last known location (GPS, else network), or null without a location
     * permission; this screen asks for none.
     */
    private Location getLastLocation() {
        // Either fine or coarse location permission is enough; with neither, null is returned and
        // the list shows no distances.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix is preferred, and the network fix is used when GPS has none; both can be null.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onDestroy() {
        // Distance requests still queued for this list are dropped with it.
        if (queued)
            MapsRestClient.purgeQueue();
        super.onDestroy();
    }

    //Add search bar to action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Expanding is allowed as is; collapsing leaves search mode and puts the full list back.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchMode = false;
                // Before the list has loaded there is nothing to restore.
                if (samparkList == null)
                    return true;
                adapter.setSamparkList(samparkList);
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit adds nothing, because filtering already happens on every text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (samparkList == null)
                    return true;

                // Clearing the text behaves like collapsing: full list, search mode off.
                if (s.length() == 0) {
                    searchMode = false;
                    adapter.setSamparkList(samparkList);
                    adapter.notifyDataSetChanged();
                }

                else {
                    // Pattern.quote makes the lowercased query literal, so characters such as "."
                    // or "(" match themselves, and find() matches anywhere in the text.
                    Pattern pattern = Pattern.compile(Pattern.quote(s.toLowerCase()));

                    //Matching similar words and ignoring word boundaries
                    searchedSamparks.clear();
                    for (int i = 0; i < samparkList.size(); i++) {
                        Sampark sampark = samparkList.get(i);
                        // Case-insensitive because both sides are lowercased; for example "pur"
                        // keeps a center named "Jaipur Kiosk" or one whose location contains
                        // "Kanpur".
                        if (pattern.matcher(sampark.getName().toLowerCase()).find() || pattern.matcher(sampark.getLocation().toLowerCase()).find())
                            searchedSamparks.add(sampark);
                    }
                    searchMode = true;
                    adapter.setSamparkList(searchedSamparks);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
