/*
 * Gives read access to a prebuilt SQLite database shipped as the asset SamparkDB, with queries on
 * the SAMPARKS and SERVICES tables. open() copies the asset over the file in the app's databases
 * directory, opens it read-write and keeps the handle in db. Queries need open() first, and
 * callers close their cursors before close(). The helper's onCreate and onUpgrade do nothing
 * because schema and data come from the copied file.
 */
package in.gov.dalvirix.e_sampark.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import in.gov.dalvirix.e_sampark.application.SamparkApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Database {
	public static final String KEY_ROWID = "_id";
	public static final String Key_Sampark_name = "name";
	public static final String Key_Sampark_type = "type";
	public static final String Key_Sampark_location = "location";
	public static final String Key_Sampark_contactName = "contactName";
	public static final String Key_Sampark_contactNo = "contactNo";
	public static final String Key_Sampark_designation = "designation";
	public static final String Key_Sampark_latitude = "latitude";
	public static final String Key_Sampark_longitude = "longitude"; 

	public static final String Key_Service_name = "name";
	public static final String Key_Service_dept  = "department";
	public static final String Key_Service_charges = "charges";
	public static final String Key_Service_timeline = "timeline";
	public static final String Key_Service_documents = "documents";

	private static final String TAG = "Database";

	private static final String DATABASE_NAME = "SamparkDB";
	private static final String SAMPARK_TABLE = "SAMPARKS";
	private static final String SERVICES_TABLE = "SERVICES";

	/**
	 * Given to SQLiteOpenHelper and written to preferences as "dbVer" after each copy.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * The files-directory path with "/files" replaced by "/databases/", for example
	 * /data/data/<pkg>/files becomes /data/data/<pkg>/databases/. It is computed at class load, so
	 * the application context must already be available.
	 */
	private static final String DB_PATH = SamparkApplication.getContext().getFilesDir().getPath().replace("/files","/databases/");

	private SQLiteDatabase db;

	private DatabaseHelper DBHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		AssetManager assets;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			assets=context.getAssets();
		}

		// Always copies the bundled database from assets
		private void createDataBase() {
			// Opening through the helper first creates the databases directory, so the
			// FileOutputStream below has a folder to write into. A copy failure then surfaces as
			// an Error rather than an IOException.
			this.getReadableDatabase();
			try {
				copyDataBase();
				SharedPreferences prefs= SamparkApplication.getContext().getSharedPreferences(Database.class.getName(), Context.MODE_PRIVATE);
				prefs.edit().putInt("dbVer", DATABASE_VERSION).apply();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

		//Check if the database already exists
		private boolean checkDataBase() {
			boolean found=false;
			SQLiteDatabase checkDB = null;
			// A missing "dbVer" key defaults to the current version, so a fresh install passes the
			// version test. The result then depends only on whether the file opens read-only.
			int dbVer=SamparkApplication.getContext().getSharedPreferences(Database.class.getName(), Context.MODE_PRIVATE).getInt("dbVer",DATABASE_VERSION);
			if(dbVer==DATABASE_VERSION) {
				try {
					checkDB = SQLiteDatabase.openDatabase(DB_PATH+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
				} catch (SQLiteException e) {
					//database doesn't exist yet.
				}
				if (checkDB != null)
					checkDB.close();
				found = checkDB != null;
			}
			return found;
		}

		//Copy the database from assets
		private void copyDataBase() throws IOException     {
			// Copies in 1 KB chunks until read returns -1, overwriting whatever file is at the
			// target path.
			InputStream myInput = assets.open(DATABASE_NAME);
			String outFileName = DB_PATH + DATABASE_NAME;

			FileOutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer))>0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		public SQLiteDatabase openDataBase() throws SQLException {
			// Opens the copied file by path rather than through the helper, which is why close()
			// shuts both.
			return SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}

		@Override
		public void onCreate(SQLiteDatabase db) { }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	}

	//Constructor - takes the context to allow the database to be opened/created
	//@param ctx the Context within which to work
	public Database(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	/**
	 * Every call recopies the asset, so any changes written through db are replaced on the next
	 * open.
	 */
	public Database open() throws SQLException {
		DBHelper.createDataBase();
		db = DBHelper.openDataBase();
		return this;
	}

	/**
	 * Closes the db handle opened by openDataBase, then the helper.
	 */
	public void close() {
		db.close();
		DBHelper.close();
	}

	public Cursor getAllSamparks() {
		// Columns come back in this order, indexes 0 to 7, which SamparkDbWrapper reads by
		// position.
		return db.query(SAMPARK_TABLE, new String[] {Key_Sampark_name, Key_Sampark_type,
				Key_Sampark_location, Key_Sampark_contactName, Key_Sampark_contactNo,
				Key_Sampark_designation,Key_Sampark_latitude, Key_Sampark_longitude},null, null, null, null, null);
	}

	/**
	 * The type is bound as a string argument, so 2 becomes "2" in the "type=?" clause.
	 */
	public Cursor getSamparkByType(int samparkType) {
		return db.query(SAMPARK_TABLE, new String[] {Key_Sampark_name, Key_Sampark_type,
				Key_Sampark_location, Key_Sampark_contactName, Key_Sampark_contactNo,
				Key_Sampark_designation,Key_Sampark_latitude, Key_Sampark_longitude},
				Key_Sampark_type+"=?", new String[]{samparkType+""}, null, null, null);
	}

	/**
	 * Columns come back as name, department, charges, timeline and documents, in index order 0 to
	 * 4.
	 */
	public Cursor getAllServices() {
		return db.query(SERVICES_TABLE,  new String[] {Key_Service_name, Key_Service_dept, Key_Service_charges,
				Key_Service_timeline, Key_Service_documents},null, null, null, null, null);
	}
}
