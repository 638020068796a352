package de.jalraria.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.jalraria.android.Nri3tApplication;

import java.util.List;

/**
 * Base for table readers; open() must run before any query, since the database stays null until
 * then.
 */
public abstract class AbstractDataSource<M extends ModelType> {
	
	private DbHelper dbHelper;
	
	private SQLiteDatabase database;
	
	public static final String COLUMN_ID = "_id";
	
	public AbstractDataSource() {
		// All data sources share the one helper held by the application.
		dbHelper = Nri3tApplication.getInstance().getDbHelper();
	}
	
	/**
	 * open the database for use
	 */
	public void open() {
		this.database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * get the underlying sqlite database
	 * @return
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	/**
	 * get a list of all elements of the model type
	 * @return
	 */
	public abstract List<M> getAsList();
	
	/**
	 * return a model item for the cursor set to the current position
	 * @param cursor
	 * @return
	 */
	protected abstract M toModel(Cursor cursor);
	
	/**
	 * get the name of the table to be used
	 * @return
	 */
	protected abstract String getTablename();
	
	/**
	 * get an array of all columns to be queried
	 * @return
	 */
	protected abstract String[] getAllColumns();

	
	 /**
     * return the model item with the given id or null if not found
     * @param id
     * @return the model
     */
    public M find(long id) {
    	// Matches on _id and returns null when no row fits; the cursor is closed on every path.
    	Cursor c = getDatabase().query(getTablename(), getAllColumns(), COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
    	if(c != null) {
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                return toModel(c);
            } finally {
                c.close();
            }
    	} else {
    		return null;
    	}
    }
	
}
