/*
 * Reads the WEB_DESCRIPTOR table into WebDescriptor objects, either all rows or the first row that
 * belongs to a navigation id. The database comes from the base class, so open() must be called
 * before any query. Every read maps rows through toModel and closes its cursor before returning.
 */
package de.jalraria.android.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class WebDescriptorDataSource extends AbstractDataSource<WebDescriptor> {
	
	private static final String TABLENAME = "WEB_DESCRIPTOR";
	
	public static final String COLUMN_NAVIGATION_ID = "navigation_id";
	
	public static final String COLUMN_TITLE_REF = "title_ref";
	
	public static final String COLUMN_TITLE_URI = "title_uri";
	
	public static final String COLUMN_PAGE_ASSET = "page_asset";
	
	public static final String COLUMN_I18N = "i18n";

	/**
	 * The positions in this array are the indexes toModel reads, from 0 for _id up to 5 for i18n.
	 */
	private static final String[] ALL_COLUMNS = new String[]{ COLUMN_ID, COLUMN_NAVIGATION_ID, COLUMN_TITLE_REF, COLUMN_TITLE_URI, COLUMN_PAGE_ASSET, COLUMN_I18N };
	
	/**
	 * find the web descriptor for a navigation item with the given id
	 * @param navigationId
	 * @return
	 */
	public WebDescriptor findByNavigationId(long navigationId) {
		// Only the first matching row is turned into a model; further rows with the same
		// navigation id are ignored. Without a matching row the result is null.
		Cursor c = getDatabase().query(TABLENAME, ALL_COLUMNS, COLUMN_NAVIGATION_ID + "=?", new String[]{String.valueOf(navigationId)}, null, null, null);
    	// A null cursor gives a null result in the same way as a query with no match.
    	if(c != null) {
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                return toModel(c);
            } finally {
                // The finally block closes the cursor on both the null return and the model
                // return.
                c.close();
            }
    	} else {
    		return null;
    	}
	}
	
	public List<WebDescriptor> getAsList() {
		List<WebDescriptor> result = new ArrayList<WebDescriptor>();
		
		Cursor c = getDatabase().query(TABLENAME, ALL_COLUMNS, null, null, null, null, null);
		
		// An empty table skips the loop and returns an empty list, but the cursor is still closed
		// below.
		if(c.getCount() > 0) {
			c.moveToFirst();
			while(!c.isAfterLast()) {
				result.add(toModel(c));
				c.moveToNext();
			}
		}
		
		c.close();
		return result;
	}

	@Override
	protected WebDescriptor toModel(Cursor cursor) {
		WebDescriptor d = new WebDescriptor();
		d.setId(cursor.getLong(0));
		d.setNavigationId(cursor.getLong(1));
		d.setTitleRef(cursor.getString(2));
		d.setTitleUri(cursor.getString(3));
		d.setPageAsset(cursor.getString(4));
		// Only the value 1 counts as localized, so 0, 2 or a NULL column all give false.
		d.setLocalized(cursor.getInt(5) == 1);
		return d;
	}

	@Override
	protected String[] getAllColumns() {
		return ALL_COLUMNS;
	}

	@Override
	protected String getTablename() {
		return TABLENAME;
	}	

}
