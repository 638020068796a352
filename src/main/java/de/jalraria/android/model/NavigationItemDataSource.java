/*
 * Reads the NAVIGATION table into NavigationItem objects. Before any query, open() from the base
 * class must have been called, because getDatabase returns the database that open() sets.
 * getAsList reads every row, and the inherited find looks up one row by its _id.
 */
package de.jalraria.android.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NavigationItemDataSource extends AbstractDataSource<NavigationItem> {
	
	private static final String TABLENAME = "NAVIGATION";
	
	public static final String COLUMN_TYPE = "type";
	
	public static final String COLUMN_POSITION = "position";
	
	public static final String COLUMN_STRING_REF = "string_ref";
	
	public static final String COLUMN_IMAGE_REF = "image_ref";

	/**
	 * toModel reads the columns by position, so this order has to match the indexes 0 to 4 used
	 * there.
	 */
	private static final String[] ALL_COLUMNS = new String[]{ COLUMN_ID, COLUMN_TYPE, COLUMN_POSITION, COLUMN_STRING_REF, COLUMN_IMAGE_REF };

	public List<NavigationItem> getAsList() {
		List<NavigationItem> result = new ArrayList<NavigationItem>();
		
		// With no selection and no ordering, all rows come back in whatever order SQLite returns
		// them.
		Cursor c = getDatabase().query(TABLENAME, ALL_COLUMNS, null, null, null, null, null);
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
		// runs and an empty list is returned.
		c.moveToFirst();
		while(!c.isAfterLast()) {
			result.add(toModel(c));
			c.moveToNext();
		}
		c.close();
		return result;
	}

	@Override
	protected NavigationItem toModel(Cursor cursor) {
		NavigationItem item = new NavigationItem();
		// Column 1 becomes the int type and column 2 the long position, for example a row (3, 1,
		// 5, ...) gives id 3, type 1 and position 5.
		item.setId(cursor.getLong(0));
		item.setType(cursor.getInt(1));
		item.setPosition(cursor.getLong(2));
		item.setStringRef(cursor.getString(3));
		item.setImageFile(cursor.getString(4));
		return item;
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
