/*
 * Looks up the status of an application by the receipt number passed as the "receiptNo" extra.
 * onCreate starts an OkHttp request through NicWebService; a 200 reply is turned from HTML into
 * plain text, parseResponse splits that text by lines into an Application, and updateUi posts the
 * result to the UI thread. The fields error and response are shared by all of these: error 0 means
 * success with the text in response, and any other value is a string resource id shown in txt1.
 * Both are saved, so recreation rebuilds the screen from the saved text instead of asking the
 * server again.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.web.api.NicWebService;

import java.io.IOException;

public class DcOfficeResultActivity extends AppCompatActivity {

    private TextView txtSubmitted, txtReceived, txtObjectionOn, txtObjection, txtAppFor, txtDated, txtReceiptNo;
    private TextView txt1, txt3, txt4, txt5, txt6, txt7, txt8, txt9;
    private ProgressBar progBar;
    /**
     * Filled only by parseResponse and read by updateUi when error is 0.
     */
    private Application application;
    /**
     * 0 means no error; any other value is a string resource id for the message.
     */
    private int error = 0;
    /**
     * Plain text of a 200 reply; stays null until one arrives and is the only form of the result
     * kept across recreation.
     */
    private String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_office_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progBar = (ProgressBar) findViewById(R.id.progressBar);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt5 = (TextView) findViewById(R.id.txt5);
        txt6 = (TextView) findViewById(R.id.txt6);
        txt7 = (TextView) findViewById(R.id.txt7);
        txt8 = (TextView) findViewById(R.id.txt8);
        txt9 = (TextView) findViewById(R.id.txt9);
        txtAppFor = (TextView) findViewById(R.id.txtAppFor);
        txtReceiptNo = (TextView) findViewById(R.id.txtReceiptNo);
        txtDated = (TextView) findViewById(R.id.txtDated);
        txtObjection = (TextView) findViewById(R.id.txtObjection);
        txtObjectionOn = (TextView) findViewById(R.id.txtObjectionOn);
        txtReceived = (TextView) findViewById(R.id.txtReceived);
        txtSubmitted = (TextView) findViewById(R.id.txtSubmitted);

        // A state saved before the reply came holds neither an error nor a response, so the request
        // is made again.
        if (savedInstanceState == null || (savedInstanceState.getInt("error") == 0 && savedInstanceState.getString("response") == null)) {
            String receiptNo = getIntent().getExtras().getString("receiptNo");
            // updateUi posts its work to the UI thread, so these callbacks may run on any thread.
            NicWebService.getDcOfficeStatus(receiptNo, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A network failure reuses the internet error text of the electricity and
                    // water screens.
                    error = R.string.elecwater_errinternet;
                    updateUi();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    switch (response.code()) {
                        case 200:
                            // string() reads the whole body into memory.
                            String raw = response.body().string();
                            // the server text misspells "objection"
                            DcOfficeResultActivity.this.response = Html.fromHtml(raw.replace("ojection", "objection")).toString();
                            parseResponse();
                            updateUi();
                            break;

                        case 404:
                            // The unread body is closed so the connection is released.
                            response.body().close();
                            // A 404 is shown as an invalid receipt number.
                            error = R.string.dcoffice_errinvalid;
                            updateUi();
                            break;
                        default:
                            response.body().close();
                            error = R.string.elecwater_errunknown;
                            updateUi();
                            break;
                    }
                }

            });
        } else {
            // Application is not saved, so on success the saved text is parsed again to rebuild
            // it.
            error = savedInstanceState.getInt("error");
            if (error == 0) {
                response = savedInstanceState.getString("response");
                parseResponse();
            }
            updateUi();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("error", error);
        outState.putString("response", response);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks each line of the reply against prefixes in order, and only the first branch that
     * matches fills a field; a field with no matching line stays null. Lines starting "Your" must
     * contain "application for", and the receipt line must contain both "receipt no: " and "dated
     * ", or the [1] index fails.
     */
    private void parseResponse() {
        application = new Application();
        String[] parts = response.split("\n");
        for (String part : parts) {
            if (part.trim().startsWith("Dear")) {
                application.name = part.split("Dear")[1].trim();
            } else if (part.trim().startsWith("Your")) {
                application.appFor = part.split("application for")[1].trim();
            } else if (part.contains("receipt no")) {
                // The receipt number is the first word after "receipt no: " and the date is
                // everything after "dated "; e.g. "... receipt no: 4521 dated X" gives "4521" and
                // "X".
                application.receiptNo = part.trim().split("receipt no: ")[1].split(" ")[0];
                application.dated = part.split("dated ")[1];
            } else if (part.startsWith("Application")) {
                // From here on the prefix is tested on the untrimmed line, so a line with leading
                // spaces does not match these branches.
                application.submitted = part.trim().split(":")[1].trim();
            } else if (part.startsWith("Received from")) {
                String[] tempstr = part.trim().split(":");
                // "Received from:" with nothing after the colon splits into one part because split
                // drops trailing empty strings, so the field becomes "-".
                application.receivedFrom = tempstr.length == 1 ? "-" : tempstr[1].trim();
            } else if (part.startsWith("Certificate/File")) {
                String[] tempstr = part.trim().split(":");
                application.objectionOn = tempstr.length == 1 ? "-" : tempstr[1].trim();
            } else if (part.startsWith("Objection")) {
                String[] tempstr = part.trim().split(":");
                application.objection = tempstr.length == 1 ? "-" : tempstr[1].trim();
            }
        }
    }

    private void updateUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progBar.setVisibility(View.GONE);
                // On success every detail row and its label is filled and shown; txt1 is shown in
                // both cases, holding either its layout text or the error message.
                if (error == 0) {
                    txtSubmitted.setText(application.submitted);
                    txtReceived.setText(application.receivedFrom);
                    txtObjectionOn.setText(application.objectionOn);
                    txtObjection.setText(application.objection);
                    txtAppFor.setText(application.appFor);
                    txtDated.setText(application.dated);
                    txtReceiptNo.setText(application.receiptNo);
                    txtSubmitted.setVisibility(View.VISIBLE);
                    txtReceived.setVisibility(View.VISIBLE);
                    txtObjectionOn.setVisibility(View.VISIBLE);
                    txtObjection.setVisibility(View.VISIBLE);
                    txtAppFor.setVisibility(View.VISIBLE);
                    txtDated.setVisibility(View.VISIBLE);
                    txtReceiptNo.setVisibility(View.VISIBLE);
                    txt3.setVisibility(View.VISIBLE);
                    txt4.setVisibility(View.VISIBLE);
                    txt5.setVisibility(View.VISIBLE);
                    txt6.setVisibility(View.VISIBLE);
                    txt7.setVisibility(View.VISIBLE);
                    txt8.setVisibility(View.VISIBLE);
                    txt9.setVisibility(View.VISIBLE);
                } else {
                    // error is a resource id, so the setText(int) overload loads the string.
                    txt1.setText(error);
                }
                txt1.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plain holder for the parsed reply; each field is null unless a line of the reply matched.
     */
    class Application {
        String name, appFor, dated, receiptNo, submitted, receivedFrom, objectionOn, objection;
    }
}
