/*
 * Shows one Service's name, department, charges and timeline and builds a column of bullet rows
 * from its required-documents text. On first creation the Service comes from the intent extras
 * under ARG_SERVICE. onSaveInstanceState writes it back under the same key, and later creations
 * read it from there. So onCreate needs one of the two to hold it.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.model.Service;

public class ServiceDetailsActivity extends AppCompatActivity {

    /**
     * Key shared by the launching intent extra and the saved instance state.
     */
    protected static final String ARG_SERVICE = "service";

    private Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // savedInstanceState is null only on first creation. Then the extras must exist and hold
        // the service, since every later line dereferences it.
        if(savedInstanceState==null)
            service=(Service)getIntent().getExtras().getSerializable(ARG_SERVICE);
        else
            service=(Service)savedInstanceState.getSerializable(ARG_SERVICE);

        ((TextView)findViewById(R.id.txtName)).setText(service.getName());
        ((TextView)findViewById(R.id.txtDeptt)).setText(service.getDepartment());
        ((TextView)findViewById(R.id.txtCharges)).setText(service.getCharges());
        ((TextView)findViewById(R.id.txtTimeline)).setText(service.getTimeline());

        setTitle(service.getName());

        LinearLayout documents=(LinearLayout)findViewById(R.id.mgrDocuments);
        String linesep=System.getProperty("line.separator");
        // The stored text marks line breaks with a literal backslash followed by n. They become
        // the platform separator so split can cut on them. For example, "Photo\nor\nID proof"
        // yields three rows.
        String svc=service.getDocumentsReqd().replace("\\n", linesep);
        String temp[]=svc.split(linesep);
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(String part:temp) {
            View v=inflater.inflate(R.layout.entry_bullet_text, null);
            // Empty lines, "no documents required" and "or" (in any case) get no bullet but keep
            // their text. The match uses the untrimmed part, so " or " with spaces keeps its
            // bullet.
            if(part.length()==0 || "no documents required".equals(part.toLowerCase()) || "or".equals(part.toLowerCase()))
                v.findViewById(R.id.bullet).setVisibility(View.GONE);
            ((TextView)v.findViewById(R.id.text)).setText(part.trim());
            documents.addView(v);
        }
    }

    /**
     * Stores the service so onCreate can restore it under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ARG_SERVICE, service);
        super.onSaveInstanceState(outState);
    }

}
