/*
 * Collects a rating, comments, name and mobile number for one Sampark centre and sends them as
 * feedback. onCreate fills the centre spinner from the web list, or from the local database if
 * that fetch fails. onItemSelected records the chosen spinner position, and onSubmitFeedback
 * validates the form before passing it to NicWebService.sendFeedback. The OkHttp callback runs off
 * the main thread, so every outcome goes through runOnUiThread. Success or an already-registered
 * reply shows a dialog that closes the screen; any failure shows a toast and leaves the form as it
 * is.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.squareup.okhttp.Request;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.SamparkDbWrapper;
import in.gov.dalvirix.e_sampark.model.Sampark;
import in.gov.dalvirix.e_sampark.web.api.NicWebService;
import in.gov.dalvirix.e_sampark.web.api.SamparkRestClient;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkListPOJO;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkPOJO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InstantFeedbackActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener{
    private Spinner txtSampark;
    private RatingBar txtRating;
    private EditText txtComments, txtName, txtMobile;
    /**
     * Spinner positions index straight into this list, because the adapter is built over it with
     * the placeholder at index 0.
     */
    private ArrayList<Sampark> samparkList;
    private ArrayAdapter<Sampark> adapter;

    /**
     * Starts at -1, meaning nothing is chosen yet. Position 0 is the placeholder, so only values
     * of 1 or more name a real centre.
     */
    private int SelectedSampark = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtSampark = (Spinner)findViewById(R.id.txtSampark);
        txtRating = (RatingBar)findViewById(R.id.txtRating);
        txtComments = (EditText)findViewById(R.id.txtComments);
        txtName = (EditText)findViewById(R.id.txtName);
        txtMobile = (EditText)findViewById(R.id.txtMobile);

        // Tints the rating stars in place with the card colour. SRC_ATOP keeps each star's shape
        // and replaces only its colour.
        Drawable stars = txtRating.getProgressDrawable();
        stars.setColorFilter(ContextCompat.getColor(this, R.color.card_blue_click), PorterDuff.Mode.SRC_ATOP);
        txtSampark.setOnItemSelectedListener(this);

        samparkList = new ArrayList<Sampark>();
        // The placeholder entry sits at index 0 so the spinner opens on a prompt. It has id -1 and
        // no real data.
        samparkList.add(new Sampark("Select Sampark Centre", -1, "", "", "", "", null));

        // Falls back to the locally stored centres when the list can't be fetched
        SamparkRestClient.getSamparkList(0, new retrofit.Callback<List<SamparkPOJO>>() {
            @Override
            public void success(List<SamparkPOJO> samparkPOJO, Response response) {
                // The fetched centres are appended after the placeholder. The adapter is only
                // created in this callback or in failure, so the spinner stays empty until one of
                // them runs.
                samparkList.addAll(SamparkListPOJO.convert(samparkPOJO));
                adapter = new ArrayAdapter<Sampark>(InstantFeedbackActivity.this, android.R.layout.simple_spinner_item, samparkList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                txtSampark.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                samparkList.addAll(SamparkDbWrapper.getAllSamparks());
                adapter = new ArrayAdapter<Sampark>(InstantFeedbackActivity.this, android.R.layout.simple_spinner_item, samparkList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                txtSampark.setAdapter(adapter);
            }
        });
    }

    /**
     * Takes a View so it can serve as the submit button's click handler.
     */
    public void onSubmitFeedback(View v)
    {
        // Checks run in order and show only the first failing rule. A centre must be chosen, the
        // rating must be non-zero, and comments and name must be non-empty. The mobile field needs
        // at least 10 characters: 9 are rejected and 10 or more pass, with no check on what the
        // characters are.
        if(SelectedSampark<=0)
            Toast.makeText(this,"Select a Sampark Centre",Toast.LENGTH_SHORT).show();
        else if(txtRating.getRating()==0)
            Toast.makeText(this, "Select rating for Sampark Centre", Toast.LENGTH_SHORT).show();
        else if(txtComments.getText().toString().length()<=0)
            Toast.makeText(this, "Enter your comments", Toast.LENGTH_SHORT).show();
        else if(txtName.getText().toString().length()<=0)
            Toast.makeText(this, "Enter your name", Toast.LENGTH_SHORT).show();
        else if(txtMobile.getText().toString().length()<=9)
            Toast.makeText(this, "Enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
        else{
            // The rating is cast to int before it is sent, so 3.5 stars goes as "3". The centre is
            // looked up by the stored spinner position.
            NicWebService.sendFeedback(String.valueOf(samparkList.get(SelectedSampark).getName()),
                    String.valueOf((int) txtRating.getRating()),
                    txtComments.getText().toString(),
                    txtName.getText().toString(),
                    txtMobile.getText().toString(),
                    new com.squareup.okhttp.Callback() {
                        // Called when the request could not be completed at all, for example when
                        // there is no network.
                        @Override
                        public void onFailure(Request request, IOException e) {
                            feedbackFail();
                        }

                        @Override
                        public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                            if(response.isSuccessful())
                            {
                                // string() reads the whole body and closes it, so this branch
                                // needs no separate close.
                                String responseStr = response.body().string();
                                // The body is compared with the quote marks included. A body of
                                // "1" in quotes means registered, "-1" in quotes means already
                                // registered, and any other text counts as a failure.
                                if(responseStr.equals("\"1\""))
                                {
                                    feedbackSuccess();
                                }
                                else if(responseStr.equals("\"-1\""))
                                {
                                    feedbackRepeat();
                                }
                                else{
                                    feedbackFail();
                                }
                            }
                            else {
                                // An unsuccessful response is never read, so its body is closed
                                // here to release the connection.
                                response.body().close();
                                feedbackFail();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the success dialog on the UI thread. Closing the dialog in any way finishes the
     * activity.
     */
    private void feedbackSuccess()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A form destroyed meanwhile, e.g. by a rotation, has no window left for the dialog.
                if (getSupportFragmentManager().isDestroyed())
                    return;
                AlertDialog dialog = new AlertDialog.Builder(InstantFeedbackActivity.this)
                        .setMessage("Feedback Registered Successfully! Thank you for your valuable comments!")
                        .setNeutralButton("OK", null)
                        .create();
                dialog.show();
                // The dismiss listener fires for the OK button and for back or an outside tap, so
                // the screen always closes after the message.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InstantFeedbackActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Same flow as feedbackSuccess, but with the already-registered message. It also skips the
     * dialog if the activity has been destroyed in the meantime.
     */
    private void feedbackRepeat()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().isDestroyed())
                    return;
                AlertDialog dialog = new AlertDialog.Builder(InstantFeedbackActivity.this)
                        .setMessage("Your Feedback Was Already Registered! Thank you for your valuable comments!")
                        .setNeutralButton("OK", null)
                        .create();
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InstantFeedbackActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Shows only a toast and does not finish the activity, so the entered values stay for a retry.
     */
    private void feedbackFail()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InstantFeedbackActivity.this,"An error occured. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the centre spinner has this listener, but the id check keeps other adapters from
        // overwriting the selection.
        if(adapterView.getId()==R.id.txtSampark)
        {
            SelectedSampark = adapterView.getSelectedItemPosition();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
