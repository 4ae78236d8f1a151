/*
 * Shows every Sampark center as a marker on a map, and opens SamparkDetailsActivity when a
 * marker's info window is tapped. Once the map is ready it checks that location services are on,
 * then location permission, and then turns on the my-location layer. On a fresh start the camera
 * moves once to the first location fix. Centers come from the server, with the local database as
 * fallback, and markerSamparkHashMap links each marker back to its center. Declining at the
 * settings or permission prompts finishes the activity, and returning from Settings re-runs the
 * check through fromSettings in onResume.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.Utils;
import in.gov.dalvirix.e_sampark.application.SamparkApplication;
import in.gov.dalvirix.e_sampark.database.SamparkDbWrapper;
import in.gov.dalvirix.e_sampark.model.Sampark;
import in.gov.dalvirix.e_sampark.web.api.SamparkRestClient;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkListPOJO;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkPOJO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SamparkLocatorActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Filled by updateMarkers; the info window listener looks up the tapped marker's center here.
     */
    private HashMap<Marker, Sampark> markerSamparkHashMap;
    private ArrayList<Sampark> samparkList;
    /**
     * Bundle key under which onSaveInstanceState stores samparkList.
     */
    private static String ARG_SAMPARK_LIST = "samparkList";
    private static final int PERMISSION_REQUEST_LOCATION = 998;
    /**
     * True when recreated from saved state; onMapReady then skips the one-time camera move and the
     * hint toast.
     */
    private boolean stateSaved;
    /**
     * Set when Enable sends the user to location settings, so onResume checks location again once
     * on return.
     */
    private boolean fromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampark_locator);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLocator);
        boolean network = ((SamparkApplication) getApplication()).isNetworkAvailable();

        markerSamparkHashMap = new HashMap<>();

        // The map fragment is retained only on first creation; a recreated instance just records
        // that state was saved.
        if (savedInstanceState == null)
            mapFragment.setRetainInstance(true);
        else stateSaved = true;

        // Without network onMapReady never runs, so no markers load and no location prompts
        // appear.
        if (network)
            mapFragment.getMapAsync(this);

        else {
            findViewById(R.id.mapContainer).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // samparkList is still null if the state is saved before the fetch completes.
        outState.putSerializable(ARG_SAMPARK_LIST, samparkList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Clears markers a retained map may still hold, since the fetch below adds all of them
        // again.
        mMap.clear();

        // The location check runs every time the map becomes ready, including after recreation.
        startLocationRequest();

        mMap.getUiSettings().setZoomControlsEnabled(true);

        if (!stateSaved) {

            //When user's location is available, move the camera to that location
            mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Zoom 15, the same level the details screen uses for a single center.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));

                    //Unregister listener since we only need one location update
                    mMap.setOnMyLocationChangeListener(null);
                }
            });

            //Inform the user
            Toast.makeText(this, "Tap on a marker for more information", Toast.LENGTH_LONG).show();
        }

        //Fetch all the samparks from the server
        SamparkRestClient.getSamparkList(0, new Callback<List<SamparkPOJO>>() {

            @Override
            public void success(List<SamparkPOJO> samparkPOJO, Response response) {
                samparkList = SamparkListPOJO.convert(samparkPOJO);
                updateMarkers();
            }

            @Override
            public void failure(RetrofitError error) {
                // Offline fallback to every center stored locally.
                samparkList = SamparkDbWrapper.getAllSamparks();
                updateMarkers();
            }
        });
    }

    /**
     * Also called from onResume after the user returns from Settings. If location is still off,
     * the same dialog appears again.
     */
    public void startLocationRequest() {
        if (!Utils.isLocationEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("GPS has not been enabled");
            builder.setMessage("Press \"Enable\" to go to settings and enable GPS");
            builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Flagged before leaving so that onResume re-checks when the user comes back.
                    fromSettings = true;
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            builder.create().show();
        }
        else requestPermissions();
    }

    /**
     * Either permission suffices; both are requested only when neither is held. With one held, the
     * my-location layer goes on and feeds the one-time camera move set up in onMapReady.
     */
    private void requestPermissions() {

        //Check for permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            return;
        }
        // mMap is set at this point, because every path here starts from onMapReady.
        mMap.setMyLocationEnabled(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            // Both requested permissions must be granted; requestPermissions then finds them and
            // enables the layer. Any other result, a partial grant included, shows the rationale
            // dialog.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                requestPermissions();

            else {
                //Request for permission again
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Location Permission Required");
                builder.setMessage("Location permission is required for displaying the driving distance to Sampark Centres. Please allow the app permission for location.");
                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Re-runs the check, which asks again for whatever is still missing.
                        requestPermissions();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                builder.create().show();
            }
        }
    }

    /**
     * Adds one marker per center at its stored coordinates, with the name as title and a tap
     * prompt as snippet.
     */
    private void updateMarkers() {
        //Iterate through all samparks and add markers with onclick events
        for (int i = 0; i < samparkList.size(); i++) {
            Sampark sampark = samparkList.get(i);
            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(sampark.getLatLng()[0], sampark.getLatLng()[1])).title(sampark.getName()).draggable(false).snippet("Tap here for details >"));
            // The info window listener resolves a tapped marker through this map.
            markerSamparkHashMap.put(marker, sampark);
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    Sampark sampark = markerSamparkHashMap.get(marker);

                    Intent intent = new Intent(SamparkLocatorActivity.this, SamparkDetailsActivity.class);
                    intent.putExtra(SamparkDetailsActivity.ARG_KEY_SAMPARK, sampark);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Cleared before re-checking so that later resumes do not repeat the check; only a return
        // from the Enable button triggers it.
        if(fromSettings){
            fromSettings = false;
            startLocationRequest();
        }

        super.onResume();
    }
}
