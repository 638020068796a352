/*
 * Model for one row of the WEB_DESCRIPTOR table, tying a navigation item to a page asset and a
 * title. It is filled by WebDescriptorDataSource and handed to WebFragment as a Serializable
 * argument.
 */
package de.jalraria.android.model;

public class WebDescriptor extends BaseModelItem {
	
	private long navigationId;
	
	private String titleRef;
	
	private String titleUri;
	
	private String pageAsset;
	
	/**
	 * True only when the i18n column of the row holds exactly 1.
	 */
	private boolean localized;

	public boolean isLocalized() {
		return localized;
	}

	public void setLocalized(boolean localized) {
		this.localized = localized;
	}

	public long getNavigationId() {
		return navigationId;
	}

	public void setNavigationId(long navigationId) {
		this.navigationId = navigationId;
	}

	public String getTitleRef() {
		return titleRef;
	}

	public void setTitleRef(String titleRef) {
		this.titleRef = titleRef;
	}

	public String getTitleUri() {
		return titleUri;
	}

	public void setTitleUri(String titleUri) {
		this.titleUri = titleUri;
	}
	
	public String getPageAsset() {
		return pageAsset;
	}
	
	public void setPageAsset(String pageAsset) {
		this.pageAsset = pageAsset;
	}

}
