/*
 * Reads a receipt number and opens DcOfficeResultActivity with it, trimmed, as the "receiptNo"
 * extra.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import in.gov.dalvirix.e_sampark.R;

public class DcOfficeActivity extends AppCompatActivity {
    private EditText txtReceipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_office);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtReceipt = (EditText) findViewById(R.id.txtReceipt);
    }

    /**
     * The text is not checked, so an empty box sends an empty string to the result screen.
     */
    public void onSubmit(View v) {
        Intent intent = new Intent(this, DcOfficeResultActivity.class);
        intent.putExtra("receiptNo", txtReceipt.getText().toString().trim());
        startActivity(intent);
    }
}
