/*
 * Reads every SERVICES row into a new list of Service objects on each call. It opens the bundled
 * database and closes the cursor and database before returning. With no rows, the list comes back
 * empty.
 */
package in.gov.dalvirix.e_sampark.database;

import android.database.Cursor;

import in.gov.dalvirix.e_sampark.application.SamparkApplication;
import in.gov.dalvirix.e_sampark.model.Service;

import java.util.ArrayList;

public class ServicesDbWrapper {

	public static ArrayList<Service> getAllServices() {
        ArrayList<Service> list=new ArrayList<Service>();
        Database db=new Database(SamparkApplication.getContext());
        db.open();
        Cursor cursor=db.getAllServices();
        cursor.moveToFirst();
        if(cursor.moveToFirst()){
            do{
                String name=cursor.getString(0);
                String department=cursor.getString(1);
                String charges=cursor.getString(2);
                String timeline=cursor.getString(3);
                String documents=cursor.getString(4);
                // Column indexes follow the order requested in Database.getAllServices: name,
                // department, charges, timeline, documents.
                Service service=new Service(name, department, charges, timeline, documents);
                list.add(service);
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
	}
}
