package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.gov.dalvirix.e_sampark.R;

/**
 * Entries of the about pages.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * This is every entry's click handler, bound from the layout rather than in code. It must stay
     * public, return void and take a single View.
     */
    public void onOptionClick(View v) {
        // The id of the tapped entry is passed as "sentFrom" so AboutFragmentActivity can tell
        // which page to show.
        Intent intent = new Intent(AboutActivity.this, AboutFragmentActivity.class);
        // The receiving screen gets the raw view id, so renaming an entry's id changes which page
        // it opens.
        intent.putExtra("sentFrom", v.getId());
        startActivity(intent);
    }
}
