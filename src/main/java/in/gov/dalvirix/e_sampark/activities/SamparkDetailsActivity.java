/*
 * Shows one Sampark center: its name as the title, its address, an open or closed state and
 * timings from Holidays, and a map marker when the network is up and the center has coordinates.
 * The center arrives as a serializable extra on first launch and comes back from the saved bundle
 * after recreation. Call asks the server for the contact by center ID, falls back to the contact
 * fields stored on the Sampark, and shows them in a dialog. The dialog's Call button dials through
 * numberToCall, which the permission callback also reads once CALL_PHONE is granted. Navigate
 * hands the coordinates to a google.navigation intent.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.application.SamparkApplication;
import in.gov.dalvirix.e_sampark.database.Holidays;
import in.gov.dalvirix.e_sampark.fragments.CorrectedMapFragment;
import in.gov.dalvirix.e_sampark.model.Sampark;
import in.gov.dalvirix.e_sampark.web.api.SamparkRestClient;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SamparkDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Request code that onRequestPermissionsResult matches so that a CALL_PHONE grant resumes the
     * pending call.
     */
    private static final int PERMISSION_REQUEST_CALL = 979;
    /**
     * Key for the center in the launching intent and in the saved bundle; SamparkListActivity and
     * SamparkLocatorActivity use it to pass the center in.
     */
    protected static final String ARG_KEY_SAMPARK = "sampark";

    private Sampark sampark;
    /**
     * Set only when the center has coordinates; onMapReady reads it, and the map is requested only
     * in that case.
     */
    private LatLng position;
    private NestedScrollView mScroll;
    /**
     * Number from the most recent dialog that offered a Call button, kept in a field so callNumber
     * can dial it again after the permission prompt returns.
     */
    private String numberToCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sampark_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mScroll = (NestedScrollView) findViewById(R.id.mainContainer);

        CorrectedMapFragment mapFragment = (CorrectedMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // After a recreation the center comes from the saved bundle, so the intent is read only on
        // first launch and must carry the extra then.
        if (savedInstanceState != null) {
            sampark = (Sampark) savedInstanceState.getSerializable(ARG_KEY_SAMPARK);
        } else {
            sampark = (Sampark) getIntent().getExtras().getSerializable(ARG_KEY_SAMPARK);
            // Keeps the map fragment across configuration changes; this is done only on first
            // creation.
            mapFragment.setRetainInstance(true);
        }

        // The map needs both connectivity and coordinates; failing either, the map container is
        // hidden below.
        boolean showMap = (((SamparkApplication) getApplication()).isNetworkAvailable() && sampark.getLatLng() != null);

        //Update UI
        setTitle(sampark.getName());
        ((TextView) findViewById(R.id.txtAddress)).setText(sampark.getLocation());
        if (sampark.getLatLng() != null) {
            position = new LatLng(sampark.getLatLng()[0], sampark.getLatLng()[1]);
        }

        // Center ID "200" gets Gram Sampark hours and open state, whatever its stored type.
        int type = sampark.getCenterID().equals("200") ? Sampark.TYPE_GSAMP : sampark.getType();
        // Open only when Holidays reports the type open now and today is not a holiday; either
        // check failing shows the closed text and colour.
        boolean open = Holidays.isOpen(type) && !Holidays.isTodayHoliday();

        ((TextView) findViewById(R.id.txtState)).setText(open ? R.string.details_open : R.string.details_closed);
        ((TextView) findViewById(R.id.txtState)).setTextColor(open ? getResources().getColor(R.color.open) : getResources().getColor(R.color.closed));

        ((TextView) findViewById(R.id.txtTimings)).setText(Holidays.getTimings(type));

        if (showMap) {
            // A touch on the map tells the scroll view not to intercept, so a drag pans the map
            // instead of scrolling the page.
            mapFragment.setListener(new CorrectedMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    mScroll.requestDisallowInterceptTouchEvent(true);
                }
            });
            mapFragment.getMapAsync(this);
        } else {
            findViewById(R.id.mapContainer).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so that onCreate can restore the center from the bundle.
        outState.putSerializable(ARG_KEY_SAMPARK, sampark);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Centers at zoom 15 on the position built in onCreate; the marker shows the name as title
        // and the address as snippet.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        googleMap.addMarker(new MarkerOptions().position(position).title(sampark.getName()).snippet(sampark.getLocation()));
    }

    /**
     * Public with a View argument so it can act as a click handler; views with other IDs are
     * ignored.
     */
    public void onAction(View v) {

        //Handle action from "Navigate" and "Call" buttons
        switch (v.getId()) {

            case R.id.txtCall:
                call();
                break;

            case R.id.txtNavigate:
                navigate();
                break;
        }
    }

    private void call() {

        // Indeterminate dialog that covers the wait for contact details; each path that goes on to
        // show the contact dialog dismisses it first.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true);

        // An empty center ID skips the server and goes straight to the stored contact fields.
        if(sampark.getCenterID().length()!=0) {
            //Fetch details from server
            SamparkRestClient.getContact(sampark.getCenterID(), new Callback<List<SamparkPOJO>>() {
                @Override
                public void success(List<SamparkPOJO> samparkPOJOs, Response response) {
                    // A screen destroyed meanwhile, e.g. by a rotation, has no window left for
                    // the dialogs.
                    if (getSupportFragmentManager().isDestroyed())
                        return;
                    dialog.dismiss();
                    // A null or empty reply is handled like a failure and uses the stored fields.
                    if (samparkPOJOs == null || samparkPOJOs.isEmpty()) {
                        populateDialog(getFromExisting());
                        return;
                    }
                    // Only the first contact returned is used; deets[0] is the three-line text
                    // (name, designation, mobile), and deets[1] is the number to dial.
                    SamparkPOJO pojo = samparkPOJOs.get(0);
                    String deets[] = new String[2];
                    deets[0] = pojo.getEmpName() + "\n" + pojo.getDesignationId() + "\n" + pojo.getMobile();
                    deets[1] = pojo.getMobile();
                    populateDialog(deets);

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getSupportFragmentManager().isDestroyed())
                        return;
                    dialog.dismiss();
                    String deets[] = getFromExisting();
                    populateDialog(deets);
                }
            });
        }
        else {
            dialog.dismiss();
            //Get the details from existing data in the sampark object.
            String deets[] = getFromExisting();
            populateDialog(deets);
        }
    }

    /**
     * A two-element array means a number is known and gets Call and Cancel buttons. A one-element
     * array, the error text from getFromExisting, shows the text alone.
     */
    private void populateDialog(String[] deets){
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Call").create();

        //If there are two strings in deets, we have the contact number as the second one. Add "Call" and "Cancel" buttons.
        if(deets.length==2){
            numberToCall = deets[1];
            DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons share this listener; only the positive one dials, and Cancel
                    // just closes the dialog.
                    if(which == DialogInterface.BUTTON_POSITIVE)
                        callNumber();
                }
            };
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Call", lis);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", lis);
        }

        // A plain centered TextView in medium text replaces the message area, so the multi-line
        // details keep their line breaks.
        TextView txt = new TextView(this);
        txt.setText(deets[0]);
        //noinspection ResourceType
        txt.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setView(txt);
        dialog.show();
    }

    /**
     * Without CALL_PHONE this only asks for it, and onRequestPermissionsResult calls back in here
     * after a grant. With the permission it dials numberToCall straight away using ACTION_CALL.
     */
    private void callNumber(){
        //Check for permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CALL);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + numberToCall));
            startActivity(intent);
        }
    }

    /**
     * Builds the same two-element shape as the server path from the Sampark's stored fields. If
     * any of name, designation or number is the literal string "null", the single error message is
     * returned, and the dialog then offers no Call button.
     */
    private String[] getFromExisting() {

        //Check for null strings
        if(!(sampark.getContactName().equals("null") || sampark.getDesignation().equals("null") || sampark.getContactNo().equals("null"))){
            String deets[] = new String[2];
            deets[0] = sampark.getContactName() + "\n" + sampark.getDesignation() + "\n" + sampark.getContactNo();
            deets[1] = sampark.getContactNo();
            return deets;
        }
        else
            return new String[]{"Error fetching details. Please check your internet connection."};
    }

    private void navigate() {
        try {
            // Builds a "lat,lng" query, for example "google.navigation:q=28.6,77.2"; if no
            // installed app handles it, the catch shows a toast.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + sampark.getLatLng()[0] + "," + sampark.getLatLng()[1]));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Google Maps is not installed or is disabled.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Dials only when exactly one result came back and it is a grant; a denial does nothing
        // further.
        if(requestCode==PERMISSION_REQUEST_CALL)
            if(grantResults.length==1)
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    callNumber();
    }
}
