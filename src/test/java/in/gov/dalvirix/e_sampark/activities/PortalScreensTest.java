/*
 * Robolectric tests of the screens that fetch from the portal: the centres list of one type, the
 * bill form and bill result, the application status form and result, and the feedback form.
 * portalUp calls Portal.up before each test. Each screen is built through setup, and the test
 * hands Portal.await a condition, most often the progress bar going GONE, before it reads views.
 * The text and shown helpers read a TextView's text and a view's visibility, while bill, status
 * and feedbackForm bring a screen to the point its test needs.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.Portal;
import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.model.Sampark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that ask the portal, with its stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalScreensTest {

    @Before
    public void portalUp() throws Exception {
        Portal.up();
    }

    @Test
    public void centresListOfOneTypeShowsThePortalsCentresOfThatType() throws Exception {
        // sentFrom carries the id of the view that opened the list, here txtGSamp, and that id
        // chooses the centre type.
        Intent intent = new Intent().putExtra("sentFrom", R.id.txtGSamp);
        final SamparkListActivity activity = Robolectric.buildActivity(SamparkListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        Portal.await(() -> list.getAdapter().getCount() > 0);
        // Exactly one centre of that type is listed.
        assertEquals(1, list.getAdapter().getCount());
        Sampark centre = (Sampark) list.getAdapter().getItem(0);
        assertEquals("Village Kaimbwala", centre.getName());
        assertEquals(Sampark.TYPE_GSAMP, centre.getType());
        // latitude first, as every reader of getLatLng takes it
        assertEquals(30.7770, centre.getLatLng()[0], 1e-9);
        assertEquals(76.8150, centre.getLatLng()[1], 1e-9);
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    private ElecWaterResultActivity bill(String account) throws Exception {
        // acctNo is the extra the bill form sends, as billFormSendsAllThreeBoxes checks.
        final ElecWaterResultActivity activity = Robolectric.buildActivity(ElecWaterResultActivity.class,
                new Intent().putExtra("acctNo", account)).setup().get();
        // A GONE progress bar marks a finished request, whether or not a bill was found.
        Portal.await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void billScreenShowsPaidAndUnpaidBillsAndRefusesAnUnknownAccount() throws Exception {
        // 1001234567 gives a paid electricity bill: the received amount shows and the bill amount
        // is hidden.
        ElecWaterResultActivity paid = bill("1001234567");
        assertEquals("Electricity Bill", text(paid, R.id.txtTitle));
        assertEquals("1580", text(paid, R.id.txtReceivedAmount));
        assertTrue(shown(paid, R.id.txtReceivedAmount));
        assertTrue(!shown(paid, R.id.txtBillAmt));

        // 2007654321 gives an unpaid water bill: the amount and both due dates show, and the
        // received amount is hidden.
        ElecWaterResultActivity unpaid = bill("2007654321");
        assertEquals("Water Bill", text(unpaid, R.id.txtTitle));
        assertEquals("655", text(unpaid, R.id.txtBillAmt));
        assertEquals("24-12-2026", text(unpaid, R.id.txtDueCheque));
        assertEquals("26-12-2026", text(unpaid, R.id.txtDueCash));
        assertTrue(shown(unpaid, R.id.txtBillAmt) && !shown(unpaid, R.id.txtReceivedAmount));

        // An unknown account puts the invalid-account string in the title and hides the account
        // number.
        ElecWaterResultActivity unknown = bill("9999999999");
        assertEquals(paid.getString(R.string.elecwater_errinvalid), text(unknown, R.id.txtTitle));
        assertTrue(!shown(unknown, R.id.txtAccNo));
    }

    @Test
    public void billFormSendsAllThreeBoxes() {
        ElecWaterBillActivity form = Robolectric.buildActivity(ElecWaterBillActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.txtAccNo1)).setText("100");
        ((EditText) form.findViewById(R.id.txtAccNo2)).setText("1234");
        ((EditText) form.findViewById(R.id.txtAccNo3)).setText("567");
        // Calls the submit handler directly with a null View instead of a click.
        form.onSubmit(null);
        Intent started = shadowOf(form).getNextStartedActivity();
        // The three boxes 100, 1234 and 567 are joined in order with nothing between them, giving
        // 1001234567.
        assertEquals("1001234567", started.getStringExtra("acctNo"));
    }

    private DcOfficeResultActivity status(String receipt) throws Exception {
        DcOfficeActivity form = Robolectric.buildActivity(DcOfficeActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.txtReceipt)).setText(" " + receipt + " ");
        // The receipt is padded with a space on each side, yet txtReceiptNo shows the bare 1001,
        // so the spaces are dropped on the way.
        form.onSubmit(null);
        // The result screen is built from the intent the form started, so it gets whatever extras
        // the form put in.
        final DcOfficeResultActivity activity = Robolectric.buildActivity(DcOfficeResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        Portal.await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void statusScreenShowsTheParsedApplicationAndRefusesAnUnknownReceipt() throws Exception {
        // Receipt 1001 has a full record, and each field of the reply lands in its own TextView.
        DcOfficeResultActivity known = status("1001");
        assertEquals("Residence Certificate", text(known, R.id.txtAppFor));
        assertEquals("1001", text(known, R.id.txtReceiptNo));
        assertEquals("01-12-2026", text(known, R.id.txtDated));
        assertEquals("01-12-2026", text(known, R.id.txtSubmitted));
        assertEquals("e-Sampark Centre, Sector 22", text(known, R.id.txtReceived));
        assertEquals("Sent to Tehsildar on 03-12-2026", text(known, R.id.txtObjectionOn));
        assertEquals("None", text(known, R.id.txtObjection));
        assertTrue(shown(known, R.id.txtObjection));

        // Receipt 1002 shows a dash for where it was received.
        assertEquals("-", text(status("1002"), R.id.txtReceived));

        // 4242 is unknown: the invalid-receipt string shows in txt1 and the application fields are
        // hidden.
        DcOfficeResultActivity unknown = status("4242");
        assertEquals(known.getString(R.string.dcoffice_errinvalid), text(unknown, R.id.txt1));
        assertTrue(!shown(unknown, R.id.txtAppFor));

        // turned before the reply came: the state saved then holds no error and no response
        Bundle saved = new Bundle();
        saved.putInt("error", 0);
        // setup(saved) passes the Bundle in as restored state; txtAppFor still fills with the
        // reply for 1001, so the screen must send its request again.
        final DcOfficeResultActivity turned = Robolectric.buildActivity(DcOfficeResultActivity.class,
                new Intent().putExtra("receiptNo", "1001")).setup(saved).get();
        Portal.await(() -> turned.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Residence Certificate", text(turned, R.id.txtAppFor));
    }

    /**
     * Gives a fresh feedback form with everything filled in except the comment.
     */
    private InstantFeedbackActivity feedbackForm() throws Exception {
        return feedbackForm(Robolectric.buildActivity(InstantFeedbackActivity.class).setup().get());
    }

    private InstantFeedbackActivity feedbackForm(final InstantFeedbackActivity form) throws Exception {
        final Spinner centres = (Spinner) form.findViewById(R.id.txtSampark);
        // The spinner gets its adapter only after the centres arrive.
        Portal.await(() -> centres.getAdapter() != null);
        // Position 1 is the first centre, past the placeholder at position 0 that
        // BundledDatabaseTest checks.
        centres.setSelection(1);
        // Spinner selection is reported through the main looper, and idle delivers it before the
        // other fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((RatingBar) form.findViewById(R.id.txtRating)).setRating(4);
        ((EditText) form.findViewById(R.id.txtName)).setText("Test User");
        ((EditText) form.findViewById(R.id.txtMobile)).setText("9000000001");
        return form;
    }

    @Test
    public void feedbackRefusesAnEmptyCommentThenRegistersOnceOnly() throws Exception {
        InstantFeedbackActivity form = feedbackForm();
        // A submit with no comment is refused with a toast.
        form.onSubmitFeedback(null);
        assertEquals("Enter your comments", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.txtComments)).setText("Quick service");
        form.onSubmitFeedback(null);
        // The reply comes back as a dialog, so the wait ends when one exists.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Feedback Registered Successfully! Thank you for your valuable comments!", message.getText().toString());
        // Dismissing the success dialog, then idling, finishes the form.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());

        // a form turned while its feedback is sent shows no dialog
        ActivityController<InstantFeedbackActivity> turned = Robolectric.buildActivity(InstantFeedbackActivity.class).setup();
        ((EditText) feedbackForm(turned.get()).findViewById(R.id.txtComments)).setText("Quick service");
        ((EditText) turned.get().findViewById(R.id.txtMobile)).setText("9000000002");
        // Clears the record of dialogs, so the count at the end covers only the forms submitted
        // after this point.
        ShadowDialog.reset();
        turned.get().onSubmitFeedback(null);
        // The form is destroyed straight after submitting, before any reply. Its mobile number
        // 9000000002 keeps it apart from the first registration.
        turned.pause().stop().destroy();

        // Same name, mobile 9000000001 and comment as the first form, so the portal answers that
        // it is already registered.
        InstantFeedbackActivity again = feedbackForm();
        ((EditText) again.findViewById(R.id.txtComments)).setText("Quick service");
        again.onSubmitFeedback(null);
        final String repeated = "Your Feedback Was Already Registered! Thank you for your valuable comments!";
        Portal.await(() -> ShadowDialog.getLatestDialog() != null
                && repeated.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // One dialog since the reset, the repeat's own, so the destroyed form showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
