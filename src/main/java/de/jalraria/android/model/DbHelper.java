package de.jalraria.android.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbHelper extends SQLiteOpenHelper {
	
	private static String DB_PATH;
	
	/** database name */
	private static final String DB_NAME = "nri3t.sql";
	
	/** context to read database */
	private final Context ctx;
	
	public DbHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the schema and data come entirely from the
		// asset file.
		super(context, DB_NAME, null, 1);
		this.ctx = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * initialize the database from the assets unless it can already be opened
	 */
	public void init() {
		if(this.isInitialized()) {
			return;
		}
		
		// Opening once lets SQLiteOpenHelper create the databases directory and an empty file,
		// which the asset copy then overwrites. Closed again, so the next open reads the copy.
		this.getReadableDatabase().close();
		
		try {
			this.copyDatabase();
		} catch (IOException e) {
			throw new Error("Error initializing database");
		}
	}
	
	/**
	 * copy the asset database to the databases directory
	 *
	 */
	private void copyDatabase() throws IOException {
		InputStream myInput = ctx.getAssets().open(DB_NAME);
		
		OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME);
		
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; data moves in chunks of up to
		// 1024 bytes.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	
	/**
	 * try to open the sqlite database to check if the initialization was successful
	 */
	private boolean isInitialized() {
		try {
			// A missing or unreadable file throws here, which counts as not yet initialized.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			if(db != null) {
				db.close();
				return true;
			} else {
				return false;
			}
		} catch(Exception e) {
			return false;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
    	// do nothing
    }
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// do nothing
    }

}
