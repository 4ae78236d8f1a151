/*
 * Takes an account number typed across three boxes and opens ElecWaterResultActivity with it. Text
 * watchers move focus forward when the first box reaches three characters and the second reaches
 * four, and back to the previous box when the second or third is emptied, so typing and deleting
 * flow across the boxes as if they were one field. onSubmit joins the three texts and passes the
 * result as the "acctNo" extra.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import in.gov.dalvirix.e_sampark.R;

public class ElecWaterBillActivity extends AppCompatActivity {

    private EditText txtAccNo1;
    private EditText txtAccNo2;
    private EditText txtAccNo3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_water_bill);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtAccNo1 = (EditText) findViewById(R.id.txtAccNo1);
        txtAccNo2 = (EditText) findViewById(R.id.txtAccNo2);
        txtAccNo3 = (EditText) findViewById(R.id.txtAccNo3);

        txtAccNo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three characters fill the first box, so focus moves to the second.
                if (txtAccNo1.getText().length() >= 3) {
                    txtAccNo2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        txtAccNo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four characters fill the second box; emptying it, e.g. by deleting back past its
                // first character, returns focus to the first box.
                if (txtAccNo2.getText().length() >= 4) {
                    txtAccNo3.requestFocus();
                } else if (txtAccNo2.getText().length() == 0) {
                    txtAccNo1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtAccNo3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box never moves focus forward; emptying it returns focus to the second
                // box.
                if (txtAccNo3.getText().length() == 0) {
                    txtAccNo2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onSubmit(View v) {
        // The three boxes together make up the number sent.
        String accNo = txtAccNo1.getText().toString() + txtAccNo2.getText().toString() + txtAccNo3.getText().toString();
        Intent intent = new Intent(this, ElecWaterResultActivity.class);
        intent.putExtra("acctNo", accNo);
        startActivity(intent);
    }
}
