/*
 * Model base that keeps the row id of a database item.
 */
package de.jalraria.android.model;

public abstract class BaseModelItem implements ModelType {
	
	private long _id;

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        this._id = id;
    }
	
}
