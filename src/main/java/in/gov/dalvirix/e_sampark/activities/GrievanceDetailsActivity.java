/*
 * Shows the feedback menu and, through the tap handler named in the layout, starts either the
 * instant-feedback screen or the application-status screen, depending on which entry was tapped.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.gov.dalvirix.e_sampark.R;

/**
 * Entry screen for instant feedback and the application status check.
 */
public class GrievanceDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Called from the layout's click attribute with the tapped view. Any id other than the two
     * entries falls through the switch and starts nothing.
     */
    public void onOptionClick(View v) {
        switch (v.getId()) {
            case R.id.txtInstantFeedback:
                startActivity(new Intent(GrievanceDetailsActivity.this, InstantFeedbackActivity.class));
                break;
            case R.id.txtApplicationStatus:
                startActivity(new Intent(GrievanceDetailsActivity.this, DcOfficeActivity.class));
                break;
        }
    }
}
