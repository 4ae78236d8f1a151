/*
 * Home screen that opens the other screens. It shows a closed notice when
 * Holidays.isTodayHoliday() returns true, routes each ribbon or button click to an activity by the
 * view's id, and adds a help menu item that opens a video in a viewer app.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.Holidays;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The closed notice is only ever made visible here, never hidden, so it keeps the
        // visibility the layout gives it on other days.
        if(Holidays.isTodayHoliday())
            findViewById(R.id.txtClosed).setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View so it can serve as a click handler for several views. It picks the target
     * activity by the clicked view's id, and any id not listed does nothing.
     */
    public void onRibbonClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtProperty:
                startActivity(new Intent(this,PropertyTaxCalculatorActivity.class));
                break;
            case R.id.btnCenters:
                startActivity(new Intent(this,SamparkCentersActivity.class));
                break;
            case R.id.btnFind:
                startActivity(new Intent(this,SamparkLocatorActivity.class));
                break;
            case R.id.btnServices:
                startActivity(new Intent(this,ServiceListActivity.class));
                break;
            case R.id.btnBill:
                startActivity(new Intent(this,ElecWaterBillActivity.class));
                break;
            case R.id.txtHolidays:
                startActivity(new Intent(this,TimingsActivity.class));
                break;
            case R.id.txtAbout:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            // The feedback entry opens GrievanceDetailsActivity, not InstantFeedbackActivity.
            case R.id.txtFeedback:
                startActivity(new Intent(MainActivity.this, GrievanceDetailsActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        // The help item opens its link through ACTION_VIEW, so any installed app that handles the
        // link can show it. All other items go to the default handling.
        if(item.getItemId()==R.id.action_help)
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/Rg_2B0u8GWU"));
            startActivity(browserIntent);
            consumed = true;
        }
        else{
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
