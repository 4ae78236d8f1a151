/*
 * Loads every service from the database wrapper once in onCreate and shows the names in a plain
 * list. A tap passes the matching Service object to the details screen as an intent extra.
 */
package in.gov.dalvirix.e_sampark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.ServicesDbWrapper;
import in.gov.dalvirix.e_sampark.model.Service;

import java.util.ArrayList;

/**
 * Lists every service by name; a tap opens its details.
 */
public class ServiceListActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listener can map a row position back to the same Service whose
     * name fills that row.
     */
    private ArrayList<Service> services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        services = ServicesDbWrapper.getAllServices();
        // Names are copied in the same order as services, so adapter position i is
        // services.get(i). Reordering one list without the other would open the wrong service.
        ArrayList<String> names = new ArrayList<String>();
        for (Service service : services)
            names.add(service.getName());

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceListActivity.this, ServiceDetailsActivity.class);
                intent.putExtra(ServiceDetailsActivity.ARG_SERVICE, services.get(position));
                startActivity(intent);
            }
        });
    }
}
