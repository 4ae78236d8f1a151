/*
 * Turns rows of the SAMPARKS table into Sampark objects, opening a new Database for each read and
 * closing it afterwards. getAllSamparks keeps the full list in a static field, so later calls
 * return the same ArrayList and objects, including distances cached on them. fetchFromDb builds a
 * new list on each call. getSamparkByType reads the filtered rows each time and leaves the stored
 * list alone.
 */
package in.gov.dalvirix.e_sampark.database;

import android.database.Cursor;

import in.gov.dalvirix.e_sampark.application.SamparkApplication;
import in.gov.dalvirix.e_sampark.model.Sampark;

import java.util.ArrayList;

public class SamparkDbWrapper {
	/**
	 * Filled on the first getAllSamparks call and kept for the life of the process; callers share
	 * and can change it.
	 */
	private static ArrayList<Sampark> list;
	
	public static ArrayList<Sampark> getAllSamparks() {
        if(list==null) {
            list=fetchFromDb();
        }
		return list;
	}

    public static ArrayList<Sampark> fetchFromDb() {
        ArrayList<Sampark> list=new ArrayList<Sampark>();
        Database db=new Database(SamparkApplication.getContext());
        db.open();
        Cursor cursor=db.getAllSamparks();
        cursor.moveToFirst();
        // moveToFirst returns false for an empty result, so the loop is skipped and an empty list
        // is returned.
        if(cursor.moveToFirst()){
            do{
                String name=cursor.getString(0);
                String type=cursor.getString(1);
                String location=cursor.getString(2);
                String contactName=cursor.getString(3);
                String contactNo=cursor.getString(4);
                String designation=cursor.getString(5);
                String latitude=cursor.getString(6);
                String longitude=cursor.getString(7);
                // Type and coordinates are stored as text and parsed here, so a null or
                // non-numeric value throws. The constructor takes contactNo before contactName,
                // the reverse of the column order.
                Sampark sampark=new Sampark(name, Integer.parseInt(type), location, contactNo, contactName, designation, new double[]{Double.parseDouble(latitude),Double.parseDouble(longitude)});
                list.add(sampark);
            }while(cursor.moveToNext());
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();
        return list;
    }

    public static ArrayList<Sampark> getSamparkByType(int samparkType) {
        ArrayList<Sampark> list=new ArrayList<Sampark>();
        Database db=new Database(SamparkApplication.getContext());
        db.open();
        Cursor cursor=db.getSamparkByType(samparkType);
        cursor.moveToFirst();
        // Same row mapping as fetchFromDb, limited to rows whose type equals samparkType.
        if(cursor.moveToFirst()){
            do{
                String name=cursor.getString(0);
                String type=cursor.getString(1);
                String location=cursor.getString(2);
                String contactName=cursor.getString(3);
                String contactNo=cursor.getString(4);
                String designation=cursor.getString(5);
                String latitude=cursor.getString(6);
                String longitude=cursor.getString(7);
                Sampark sampark=new Sampark(name, Integer.parseInt(type), location, contactNo, contactName, designation, new double[]{Double.parseDouble(latitude),Double.parseDouble(longitude)});
                list.add(sampark);
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
}
