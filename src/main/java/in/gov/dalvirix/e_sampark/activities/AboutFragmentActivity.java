/*
 * Shows one of several static "about" pages inside a single activity. The launching screen passes
 * the id of the tapped view as "sentFrom", and onCreate maps that id both to a layout, handed to
 * PlaceholderFragment through its arguments, and to the toolbar title. The activity and the
 * fragment each save their chosen value, so after recreation the same page and title come back
 * without a second fragment being added. onMoreClick handles taps inside the pages: one view opens
 * the Play services license text in a dialog, and any other view opens the URL held in its tag.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;

import in.gov.dalvirix.e_sampark.R;

public class AboutFragmentActivity extends AppCompatActivity {
    private int sentFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // Bundle.getInt returns 0 when the key is missing, and 0 matches none of the cases, so
            // such a launch gets the general page below.
            sentFrom = getIntent().getExtras().getInt("sentFrom");
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            switch (sentFrom) {
                case R.id.txtVision:
                    args.putInt("layout", R.layout.fragment_about_vision);
                    break;
                case R.id.txtCenters:
                    args.putInt("layout", R.layout.fragment_about_centers);
                    break;
                case R.id.txtWifi:
                    args.putInt("layout", R.layout.fragment_about_wifi);
                    break;
                case R.id.txtLicense:
                    args.putInt("layout", R.layout.fragment_about_license);
                    break;
                // Any id not listed here shows the general about page.
                default:
                    args.putInt("layout", R.layout.fragment_about_sampark);
                    break;
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            // Restored from onSaveInstanceState so the title chosen below matches the fragment the
            // manager restored.
            sentFrom = savedInstanceState.getInt("sentFrom");
        }

        // The title is set on every creation with the same mapping as the layout switch above, so
        // a new page needs a case in both switches.
        switch (sentFrom) {
            case R.id.txtVision:
                setTitle(getResources().getString(R.string.about_vision));
                break;
            case R.id.txtCenters:
                setTitle(getResources().getString(R.string.about_center));
                break;
            case R.id.txtWifi:
                setTitle(getResources().getString(R.string.about_wifi));
                break;
            case R.id.txtLicense:
                setTitle(getResources().getString(R.string.about_license));
                break;
            default:
                setTitle(getResources().getString(R.string.about_esamp));
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("sentFrom", sentFrom);
        super.onSaveInstanceState(outState);
    }


    /**
     * Inflates whatever layout resource id it receives under "layout" and has no other behaviour.
     */
    public static class PlaceholderFragment extends Fragment {
        private int layout;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                // The key is removed right after it is read, so from then on the saved state is
                // the only source of the layout id.
                layout = getArguments().getInt("layout");
                getArguments().remove("layout");
            } else {
                layout = savedInstanceState.getInt("layout");
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(layout, container, false);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("layout", layout);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Click handler for views inside the about pages; every view other than txtGoogle must carry a
     * URL string as its tag, which is opened with ACTION_VIEW.
     */
    public void onMoreClick(View v) {

        switch (v.getId()) {
            case R.id.txtGoogle:

                String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);
                AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(this);
                LicenseDialog.setTitle("Google Play Services License");
                // When Play services returns no license text, no dialog is shown at all.
                if (LicenseInfo != null) {
                    LicenseDialog.setMessage(LicenseInfo);
                    LicenseDialog.show();
                }
                break;
            default:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag()));
                startActivity(browserIntent);
                break;
        }

    }
}
