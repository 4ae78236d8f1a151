/*
 * Menu of ways to find a Sampark centre. Option and search clicks open SamparkListActivity with
 * the clicked view's id as the "sentFrom" extra, and the find-nearest click opens
 * SamparkLocatorActivity.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.gov.dalvirix.e_sampark.R;

public class SamparkCentersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampark_centers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void onOptionClick(View v)
    {
        Intent intent = new Intent(SamparkCentersActivity.this, SamparkListActivity.class);
        // The list screen receives the raw resource id of the clicked view under "sentFrom", so
        // these ids must match what that screen checks for.
        intent.putExtra("sentFrom",v.getId());
        startActivity(intent);
    }

    /**
     * Clicks whose view id is neither txtSearch nor txtFindNearest do nothing.
     */
    public void onSearchClick(View v){
        switch (v.getId())
        {
            case R.id.txtSearch:
                Intent intent = new Intent(SamparkCentersActivity.this, SamparkListActivity.class);
                intent.putExtra("sentFrom",v.getId());
                startActivity(intent);
                break;
            case R.id.txtFindNearest:
                startActivity(new Intent(SamparkCentersActivity.this, SamparkLocatorActivity.class));
                break;
        }
    }
}
