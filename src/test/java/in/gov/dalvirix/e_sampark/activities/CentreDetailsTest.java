/*
 * Robolectric tests of the centre details screen, each opened with a Sampark extra after the
 * portal server is started. They cover the title, address, open or closed state, timings text and
 * map marker, the call dialog and its permission flow, and the fallback contact when the portal
 * cannot answer. They also check a late reply after the screen is destroyed and the navigation
 * intent or its toast.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import in.gov.dalvirix.e_sampark.Portal;
import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.Holidays;
import in.gov.dalvirix.e_sampark.model.Sampark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A centre's details: its state and map, Call and Navigate.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreDetailsTest {

    /** A centre as the portal lists it, with id 101. */
    private static final Sampark PORTAL_CENTRE = new Sampark("101", "Sector 22", 1, "Shastri Market, Sector 22",
            "+91-172-555-1099", "Desk", "", new double[]{30.7333, 76.7794});

    /**
     * Portal.up returns at once when this JVM's server is already running, so a test that took the
     * portal down gets it back before the next test.
     */
    @Before
    public void portalUp() throws Exception {
        Portal.up();
    }

    private static SamparkDetailsActivity open(Sampark sampark) {
        Intent intent = new Intent().putExtra(SamparkDetailsActivity.ARG_KEY_SAMPARK, sampark);
        return Robolectric.buildActivity(SamparkDetailsActivity.class, intent).setup().get();
    }

    /**
     * getMapAsync hands over the map through a callback that runs when the main looper is idled.
     * The one-element array lets the lambda pass the map out, and null is returned if the callback
     * has not run.
     */
    static GoogleMap map(android.support.v4.app.FragmentActivity activity, int id) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void detailsShowTheCentreItsStateAndOneMarker() {
        SamparkDetailsActivity activity = open(PORTAL_CENTRE);
        assertEquals("Sector 22", activity.getTitle().toString());
        assertEquals("Shastri Market, Sector 22", ((TextView) activity.findViewById(R.id.txtAddress)).getText().toString());
        // The expected state is derived at run time as open only when Holidays.isOpen(1) holds and
        // today is not a holiday. This lets the assertion hold whatever day or hour the test runs.
        boolean open = Holidays.isOpen(1) && !Holidays.isTodayHoliday();
        TextView state = (TextView) activity.findViewById(R.id.txtState);
        assertEquals(activity.getString(open ? R.string.details_open : R.string.details_closed), state.getText().toString());
        assertEquals(activity.getResources().getColor(open ? R.color.open : R.color.closed), state.getCurrentTextColor());
        assertEquals(activity.getString(R.string.holiday_esamptime), ((TextView) activity.findViewById(R.id.txtTimings)).getText().toString());

        GoogleMap map = map(activity, R.id.map);
        assertEquals(1, map.getMarkers().size());
        assertEquals(30.7333, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(76.7794, map.getCameraTarget().longitude, 1e-9);

        // A centre built with null coordinates hides the whole map container. Passing 3 in place
        // of 1 switches the timings text to the kiosk one.
        SamparkDetailsActivity noPlace = open(new Sampark("Kiosk", 3, "Somewhere", "1", "A", "B", null));
        assertEquals(View.GONE, noPlace.findViewById(R.id.mapContainer).getVisibility());
        assertEquals(activity.getString(R.string.holiday_kiosktime), ((TextView) noPlace.findViewById(R.id.txtTimings)).getText().toString());
    }

    /**
     * Resets the shadow's dialog record first, so the wait cannot be satisfied by a dialog left
     * from an earlier click. The contact comes from the portal, so the main looper is run until an
     * AlertDialog appears.
     */
    private static AlertDialog callDialog(SamparkDetailsActivity activity) throws Exception {
        ShadowDialog.reset();
        activity.findViewById(R.id.txtCall).performClick();
        Portal.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the first child of the dialog's custom view, which holds name, role and number on
     * three lines.
     */
    private static String shownText(AlertDialog dialog) {
        return ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getText().toString();
    }

    @Test
    public void callTakesThePortalsContactAndDialsOnceTheCallPermissionIsGranted() throws Exception {
        SamparkDetailsActivity activity = open(PORTAL_CENTRE);
        AlertDialog dialog = callDialog(activity);
        assertEquals("Sunita Bansal\nCentre Manager\n+91-172-555-1022", shownText(dialog));

        // The positive button asks for CALL_PHONE. A denied result must start nothing, and only
        // after the permission is really granted does the same result start an ACTION_CALL to the
        // portal's number.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Pops the intent the shadow records for the permission request, so the next read sees
        // only what the result handler starts.
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        String[] call = {Manifest.permission.CALL_PHONE};
        activity.onRequestPermissionsResult(979, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(979, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+91-172-555-1022", dial.getDataString());
    }

    @Test
    public void callFallsBackToTheCentresOwnContact() throws Exception {
        // With the portal down, the dialog falls back to the fields stored on the centre. The
        // blank middle line comes from that centre's empty field.
        Portal.down();
        assertEquals("Desk\n\n+91-172-555-1099", shownText(callDialog(open(PORTAL_CENTRE))));
        Portal.up();
        Sampark noId = new Sampark("Sector 10", 1, "Sector 10", "+91-172-555-0110", "Asha Verma", "Centre Manager", null);
        assertEquals("Asha Verma\nCentre Manager\n+91-172-555-0110", shownText(callDialog(open(noId))));
        // Fields holding the text "null" are not used as a fallback. An id the portal knows still
        // yields the portal's contact, while an unknown id shows the error text.
        Sampark knownIdOnly = new Sampark("201", "Village", 2, "V", "null", "null", "null", null);
        Sampark unknownId = new Sampark("999", "Village", 2, "V", "null", "null", "null", null);
        assertEquals("Error fetching details. Please check your internet connection.", shownText(callDialog(open(unknownId))));
        assertTrue(shownText(callDialog(open(knownIdOnly))).startsWith("Gurmeet Singh"));
    }

    @Test
    public void aContactReplyAfterTheScreenIsGoneShowsNoDialog() throws Exception {
        // Taps Call so a contact request is in flight, then destroys the screen before the reply
        // arrives.
        ActivityController<SamparkDetailsActivity> gone = Robolectric.buildActivity(SamparkDetailsActivity.class,
                new Intent().putExtra(SamparkDetailsActivity.ARG_KEY_SAMPARK, PORTAL_CENTRE)).setup();
        gone.get().findViewById(R.id.txtCall).performClick();
        // turned while the contact is asked for
        gone.pause().stop().destroy();
        // Waiting for a second screen's dialog also gives the first request time to answer. Only
        // one AlertDialog may be shown, so the destroyed screen's late reply must show none.
        callDialog(open(PORTAL_CENTRE));
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            shown += dialog instanceof AlertDialog ? 1 : 0;
        assertEquals(1, shown);
    }

    @Test
    public void navigateStartsNavigationOrSaysNoAppCanTakeIt() {
        SamparkDetailsActivity activity = open(PORTAL_CENTRE);
        activity.findViewById(R.id.txtNavigate).performClick();
        assertEquals("google.navigation:q=30.7333,76.7794", shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which drives the screen to show its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.txtNavigate).performClick();
        assertEquals("Google Maps is not installed or is disabled.", ShadowToast.getTextOfLatestToast());
    }
}
