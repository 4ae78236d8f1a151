/*
 * Shows the timings screen from its layout and fills the sticky-header list with a HolidayAdapter,
 * which supplies the holiday rows and their month header ids.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.adapters.HolidayAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The centres' timings, given in the layout, above the holidays under month headers.
 */
public class TimingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.listView);
        // The adapter gets only this activity as its context; no holiday data is passed in here.
        listView.setAdapter(new HolidayAdapter(this));
    }
}
