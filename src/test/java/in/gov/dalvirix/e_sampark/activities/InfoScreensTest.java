/*
 * Robolectric tests that open the services, timings, about and feedback screens, then check what
 * they show and what each tap starts. A tap's intent is read back from the activity's shadow with
 * started(), and the next screen is built from that intent. texts() collects visible TextView
 * texts under a view, so checks need no id for each line. The timings test briefly inserts two
 * holidays into the shared Holidays.LIST and removes them in a finally block.
 */
package in.gov.dalvirix.e_sampark.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.Holidays;
import in.gov.dalvirix.e_sampark.model.Holiday;
import in.gov.dalvirix.e_sampark.model.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The services, timings, about and feedback screens that the home ribbon opens.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Pops the oldest started intent not yet read, so each call matches one earlier tap; it gives
     * null when nothing was started.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void servicesListOpensDetailsWithTheDocumentsAsBulletRows() {
        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Four services are expected from the database, with the residence certificate first.
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("Residence Certificate", listView.getAdapter().getItem(0));

        shadowOf(listView).performItemClick(0);
        Intent intent = started(list);
        assertEquals("Residence Certificate", ((Service) intent.getSerializableExtra(ServiceDetailsActivity.ARG_SERVICE)).getName());
        // The details screen is built from the very intent the list started, so the Service
        // travels as a Serializable extra.
        ActivityController<ServiceDetailsActivity> shown = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup();
        ServiceDetailsActivity details = shown.get();
        assertEquals("Residence Certificate", details.getTitle().toString());
        // turned, the screen shows the same service
        assertEquals("Residence Certificate", shown.recreate().get().getTitle().toString());
        assertEquals("DC Office", ((TextView) details.findViewById(R.id.txtDeptt)).getText().toString());
        ViewGroup documents = (ViewGroup) details.findViewById(R.id.mgrDocuments);
        // Each document becomes one inflated row. The bare "or" row at index 2 hides its bullet,
        // while the others show one.
        String[] texts = {"Application form", "Proof of residence", "or", "Voter ID card", "Two photographs"};
        assertEquals(texts.length, documents.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            View row = documents.getChildAt(i);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.bullet).getVisibility());
        }

        // The second service needs no documents, so its screen shows a single unbulleted row
        // saying so.
        shadowOf(listView).performItemClick(1);
        details = Robolectric.buildActivity(ServiceDetailsActivity.class, started(list)).setup().get();
        documents = (ViewGroup) details.findViewById(R.id.mgrDocuments);
        assertEquals(1, documents.getChildCount());
        assertEquals("No documents required", ((TextView) documents.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, documents.getChildAt(0).findViewById(R.id.bullet).getVisibility());
    }

    /**
     * Depth-first walk that appends texts in view order. Only a TextView's own visibility is
     * checked, so a ViewGroup is walked whatever its visibility, and visible text inside a GONE
     * container is still collected.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    @Test
    public void timingsScreenShowsTheTimingsAndHolidaysUnderMonthHeaders() {
        TimingsActivity activity = Robolectric.buildActivity(TimingsActivity.class).setup().get();
        // android.R.id.content is the root of the activity's own layout, so both the fixed timings
        // lines and the list rows are searched.
        List<String> shown = texts(activity.findViewById(android.R.id.content), new ArrayList<String>());
        assertTrue(shown.contains("e-Sampark Centres: 8 AM to 8 PM"));
        assertTrue(shown.contains("Gram Sampark Centres: 9 AM to 6 PM"));
        assertTrue(shown.contains("e-Sampark Kiosks: 9 AM to 6 PM"));
        assertTrue(shown.contains("Republic Day"));
        assertTrue(shown.contains("26 January"));
        assertTrue(shown.contains("January"));

        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.listView);
        // Holi and Good Friday fall in March, under one header; April's holidays under another.
        assertEquals(list.getAdapter().getHeaderId(2), list.getAdapter().getHeaderId(4));
        // Header ids are compared rather than header texts; index 5 must sit under a different
        // header from the March rows.
        assertTrue(list.getAdapter().getHeaderId(4) != list.getAdapter().getHeaderId(5));

        // June and July share their first letters, not a header
        Holidays.LIST.add(8, new Holiday("Kabir Jayanti", Calendar.JUNE, 11));
        // Holiday takes a Calendar month, so JUNE and JULY give 5 and 6; inserting at 8 and 9 puts
        // the two rows next to each other.
        Holidays.LIST.add(9, new Holiday("Rath Yatra", Calendar.JULY, 7));
        try {
            assertTrue(list.getAdapter().getHeaderId(8) != list.getAdapter().getHeaderId(9));
        } finally {
            // Removing 9 before 8 matters. Removing 8 first would shift the July holiday down to
            // 8, and the second remove would then take an original entry.
            Holidays.LIST.remove(9);
            Holidays.LIST.remove(8);
        }
    }

    @Test
    public void eachAboutEntryOpensItsOwnPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The three arrays line up by index: tapping entries[i] must open a page titled titles[i]
        // whose text includes pages[i].
        int[] entries = {R.id.txtAboutSampark, R.id.txtVision, R.id.txtCenters, R.id.txtWifi, R.id.txtLicense};
        int[] titles = {R.string.about_esamp, R.string.about_vision, R.string.about_center, R.string.about_wifi, R.string.about_license};
        int[] pages = {R.string.about_esamp_text, R.string.about_vision_text, R.string.about_center_text, R.string.about_wifi_text, R.string.about_license_text};
        AboutFragmentActivity page = null;
        for (int i = 0; i < entries.length; i++) {
            about.findViewById(entries[i]).performClick();
            page = Robolectric.buildActivity(AboutFragmentActivity.class, started(about)).setup().get();
            assertEquals(about.getString(titles[i]), page.getTitle().toString());
            assertTrue(texts(page.findViewById(R.id.container), new ArrayList<String>()).contains(about.getString(pages[i])));
        }

        // These checks run on the last page opened in the loop, the license one, which holds both
        // the dialog entry and the link.
        page.findViewById(R.id.txtGoogle).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The link is found by its tag, which equals the address it opens. Tapping it must start
        // an ACTION_VIEW intent for that same address.
        View link = page.findViewById(R.id.container).findViewWithTag("https://www.apache.org/licenses/LICENSE-2.0");
        link.performClick();
        Intent view = started(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", view.getDataString());
    }

    @Test
    public void feedbackEntriesStartTheirScreens() {
        // Each tap starts one screen, and started() reads them back in order to check each
        // component's class.
        GrievanceDetailsActivity activity = Robolectric.buildActivity(GrievanceDetailsActivity.class).setup().get();
        activity.findViewById(R.id.txtInstantFeedback).performClick();
        assertEquals(InstantFeedbackActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.txtApplicationStatus).performClick();
        assertEquals(DcOfficeActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
