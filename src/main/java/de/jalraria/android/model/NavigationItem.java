/*
 * Holds one drawer row's id, type, position, string resource name and image file name.
 */
package de.jalraria.android.model;

/**
 * A row of the navigation drawer; the type decides what selecting it launches.
 */
public class NavigationItem extends BaseModelItem {

	private int type;

	private long position;

	/**
	 * NavigationListAdapter passes this to ResourceUtils.i18n to get the row text.
	 */
	private String stringRef;

	/**
	 * This is turned into the row icon through ResourceUtils.getImageResourceId.
	 */
	private String imageFile;

	public NavigationItem() {
	}

	public NavigationItem(long id) {
		setId(id);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getStringRef() {
		return stringRef;
	}

	public void setStringRef(String stringRef) {
		this.stringRef = stringRef;
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

}
