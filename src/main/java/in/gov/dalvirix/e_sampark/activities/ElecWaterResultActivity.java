/*
 * Fetches an electricity or water bill for the account number passed as the "acctNo" extra, using
 * a Retrofit callback from SamparkRestClient. When the reply holds exactly one record, parseBill
 * turns it into a Bill and updateBillDetails shows the rows that have values; otherwise
 * updateError shows an error text in the title. Both update methods post to the UI thread. Nothing
 * is saved in onSaveInstanceState, so recreation makes the request again.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.web.api.SamparkRestClient;
import in.gov.dalvirix.e_sampark.web.pojos.BillResponsePOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ElecWaterResultActivity extends AppCompatActivity {

    private TextView txtTitle, txtBillAmt, txtDueCheque, txtDueCash, txtAccNo, txtReceivedAmount, txtReceivedDate;
    private TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7;
    private ProgressBar progBar;
    /**
     * 0 means no error; any other value is a string resource id.
     */
    private int error = 0;
    private Bill bill;

    /**
     * Both due dates keep only the text before the first space, e.g. "A B" becomes "A". A status
     * of "Y" sets the received amount and leaves payable null, so the received row shows; any
     * other status sets payable to the net total and the amount due row shows instead.
     */
    private static Bill parseBill(BillResponsePOJO response) {
        Bill bill = new Bill();
        bill.accNo = response.getAccount_number();
        bill.billAmt = response.getTOTAL_NET();
        bill.dueCash = response.getDUE_DT_CASH().split(" ")[0];
        bill.dueCheque = response.getDUE_DT_CHEQUE().split(" ")[0];
        bill.type = response.getACCOUNTTYPE();
        if (response.getStatus().equals("Y")) {
            bill.receivedAmt = response.getTxn_amount();
        } else {
            bill.payable = response.getTOTAL_NET();
        }
        return bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_water_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progBar = (ProgressBar) findViewById(R.id.progressBar);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtBillAmt = (TextView) findViewById(R.id.txtBillAmt);
        txtDueCheque = (TextView) findViewById(R.id.txtDueCheque);
        txtDueCash = (TextView) findViewById(R.id.txtDueCash);
        txtAccNo = (TextView) findViewById(R.id.txtAccNo);
        txtReceivedAmount = (TextView) findViewById(R.id.txtReceivedAmount);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt5 = (TextView) findViewById(R.id.txt5);
        txt6 = (TextView) findViewById(R.id.txt6);

        String accNo = getIntent().getExtras().getString("acctNo");
        SamparkRestClient.getBill(accNo, new Callback<List<BillResponsePOJO>>() {

            @Override
            public void success(List<BillResponsePOJO> billResponsePOJOs, Response response) {
                // Only a 200 status is handled in this callback.
                if (response.getStatus() == 200) {
                    // Zero records, or more than one, are reported as an invalid account.
                    if (billResponsePOJOs.size() != 1) {
                        error = R.string.elecwater_errinvalid;
                        updateError();
                    } else {
                        bill = parseBill(billResponsePOJOs.get(0));
                        updateBillDetails();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Qualified because the parameter named error hides the field.
                ElecWaterResultActivity.this.error = R.string.elecwater_errinternet;
                updateError();
            }
        });
    }

    private void updateError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progBar.setVisibility(View.GONE);
                // error is a resource id, so the setText(int) overload loads the string.
                txtTitle.setText(error);
                txtTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateBillDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progBar.setVisibility(View.GONE);
                txt1.setText(txt1.getText().toString());
                // The bill type goes in front of the title's existing text, e.g. "Water " followed
                // by the layout's title.
                txtTitle.setText(bill.type + txtTitle.getText().toString());
                txtAccNo.setText(bill.accNo);
                txtTitle.setVisibility(View.VISIBLE);
                txtAccNo.setVisibility(View.VISIBLE);
                // Each optional row and its label appear only when the value is non-null; the txt4
                // and txt5 labels always appear.
                if (bill.dueCash != null) {
                    txtDueCash.setText(bill.dueCash);
                    txtDueCash.setVisibility(View.VISIBLE);
                    txt3.setVisibility(View.VISIBLE);
                }
                if (bill.payable != null) {
                    txtBillAmt.setText(bill.payable);
                    txtBillAmt.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.VISIBLE);
                }
                if (bill.dueCheque != null) {
                    txtDueCheque.setText(bill.dueCheque);
                    txtDueCheque.setVisibility(View.VISIBLE);
                    txt2.setVisibility(View.VISIBLE);
                }
                if (bill.receivedAmt != null) {
                    txtReceivedAmount.setText(bill.receivedAmt);
                    txtReceivedAmount.setVisibility(View.VISIBLE);
                    txt6.setVisibility(View.VISIBLE);
                }
                if (bill.receivedDate != null) {
                    txtReceivedDate.setText(bill.receivedDate);
                    txtReceivedDate.setVisibility(View.VISIBLE);
                    txt7.setVisibility(View.VISIBLE);
                }
                txt4.setVisibility(View.VISIBLE);
                txt5.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Holder for one bill; type defaults to the electricity prefix until parseBill overwrites it
     * with the reply's account type.
     */
    static class Bill {
        static final String TYPE_ELECTRICITY = "Electricity ";
        static final String TYPE_WATER = "Water ";
        String type = TYPE_ELECTRICITY;
        String accNo, billAmt, dueCheque, dueCash, payable, receivedAmt, receivedDate;

        Bill() {
        }

        /**
         * Field order must match getAsArray's.
         */
        Bill(String[] fields) {
            // The array must hold at least eight entries, with type at index 7.
            accNo = fields[0];
            billAmt = fields[1];
            dueCheque = fields[2];
            dueCash = fields[3];
            payable = fields[4];
            receivedAmt = fields[5];
            receivedDate = fields[6];
            type = fields[7];
        }

        /**
         * Passing this array to the array constructor gives a Bill with the same eight fields.
         */
        public String[] getAsArray() {
            return new String[]{accNo, billAmt, dueCheque, dueCash, payable, receivedAmt, receivedDate, type};
        }

    }
}
