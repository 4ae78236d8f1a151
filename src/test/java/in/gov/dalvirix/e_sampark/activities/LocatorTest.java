/*
 * Robolectric tests for the map of centres in SamparkLocatorActivity. Each test builds the
 * activity through setup, reaches its GoogleMap through CentreDetailsTest.map, and then drives
 * that map by hand. SupportMapFragment hands over the map, and GoogleMap delivers location
 * readings, by posting to the main looper, so the tests drain that looper with idle, or hand
 * Portal.await a condition, before they assert. setUp fixes one last known GPS location, and the
 * camera checks come from it. Only the tests that call grantLocation start with location
 * permission; Portal.up or Portal.down decides whether the markers come from the portal or from
 * the database.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.gov.dalvirix.e_sampark.Portal;
import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.model.Sampark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The map of centres: its markers, and the location dialogs and permission.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    /**
     * Shadow of the application's LocationManager. setUp turns location on through it, and the GPS
     * dialog test turns every provider off through it before opening the activity.
     */
    private ShadowLocationManager location;

    @Before
    public void setUp() throws Exception {
        Portal.up();
        location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.7400);
        here.setLongitude(76.7800);
        // GoogleMap passes this reading to its my-location listener, so 30.7400 latitude and
        // 76.7800 longitude are the values the camera assertions expect.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static void grantLocation() {
        // Grants both fine and coarse location. The tests call it before open, so the activity
        // finds the permission already held; the permission test grants only after a denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static SamparkLocatorActivity open() {
        // Robolectric's setup runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(SamparkLocatorActivity.class).setup().get();
    }

    private static void idle() {
        // Runs everything posted to the main looper, where SupportMapFragment delivers the map and
        // GoogleMap delivers location readings.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markersLeadToTheirCentresAndTheCameraGoesToTheUserOnce() throws Exception {
        grantLocation();
        SamparkLocatorActivity activity = open();
        final GoogleMap map = CentreDetailsTest.map(activity, R.id.mapLocator);
        // The markers arrive after setup, so the test waits on their count; four come from the
        // portal.
        Portal.await(() -> map.getMarkers().size() == 4);
        assertTrue(map.isMyLocationEnabled());
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        // The camera already sits on the setUp latitude, so the first reading moved it.
        assertEquals(30.7400, map.getCameraTarget().latitude, 1e-9);

        // Index 2 follows the order the markers were added in, and the title check pins that
        // order.
        Marker kaimbwala = map.getMarkers().get(2);
        assertEquals("Village Kaimbwala", kaimbwala.getTitle());
        // A tap on the info window must start a screen that carries that marker's Sampark.
        map.clickInfoWindow(kaimbwala);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Village Kaimbwala", ((Sampark) details.getSerializableExtra(SamparkDetailsActivity.ARG_KEY_SAMPARK)).getName());

        // a later fix does not pull the camera back
        map.setMyLocationEnabled(false);
        // Moves the camera to the marker by hand. newLatLngZoom keeps only the target, so the zoom
        // of 15 plays no part.
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(kaimbwala.getPosition(), 15));
        // Turning my-location back on makes GoogleMap post the same last known reading to the
        // listener again, and idle delivers it before the camera check.
        map.setMyLocationEnabled(true);
        idle();
        assertEquals(kaimbwala.getPosition().latitude, map.getCameraTarget().latitude, 1e-9);
    }

    @Test
    public void withoutThePortalTheMarkersComeFromTheDatabase() throws Exception {
        // With the portal down there are seven markers from the database, with Sector 10 added
        // first.
        Portal.down();
        grantLocation();
        final GoogleMap map = CentreDetailsTest.map(open(), R.id.mapLocator);
        Portal.await(() -> map.getMarkers().size() == 7);
        assertEquals("Sector 10", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void locationOffShowsTheGpsDialog() {
        // With location and both providers off, open raises the GPS dialog.
        location.setLocationEnabled(false);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SamparkLocatorActivity activity = open();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must open the location source settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second activity tests the negative button; getLatestDialog now returns this activity's
        // dialog, not the first one.
        SamparkLocatorActivity cancelled = open();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void locationPermissionIsAskedAgainOnADenialAndUsedOnceGranted() {
        // Without grantLocation the activity has to ask for permission when it opens.
        SamparkLocatorActivity activity = open();
        idle();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // 998 is the request code the activity asks with, and the results passed in below reuse
        // it.
        assertEquals(998, first.requestCode);
        String[] asked = first.requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Denying both permissions brings up an explanation dialog whose positive button asks
        // again, which gives a new request record.
        activity.onRequestPermissionsResult(998, asked, denied);
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        GoogleMap map = CentreDetailsTest.map(activity, R.id.mapLocator);
        // The map exists, but my-location stays off while permission is missing.
        assertFalse(map.isMyLocationEnabled());
        // Grants first, so the app's own permission state agrees with the granted result passed in
        // next.
        grantLocation();
        activity.onRequestPermissionsResult(998, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(map.isMyLocationEnabled());
        // The longitude comes from the setUp reading, which arrives once my-location is on and the
        // looper idles.
        assertEquals(76.7800, map.getCameraTarget().longitude, 1e-9);
    }
}
