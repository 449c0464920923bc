/*
 * A navigation menu entry that extends BasicMenuItem with an update count, favorite and selected
 * flags, and an optional info map. It adapts to DefaultInfoList by reporting the image id as the
 * icon, the name as the title and no icon URL. The constructors differ only in which BasicMenuItem
 * constructor they call and whether they also set totalUpdates or dicInfo.
 */
package br.com.belrevik.censi.activity.menu;

import android.os.Bundle;

import java.util.Map;

import belrevik.mrplibrary.android.components.util.DefaultInfoList;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.menu.BasicMenuItem;

public class DrawerMenuItem extends BasicMenuItem implements DefaultInfoList {

	private int totalUpdates;
	private boolean favorite;
	/**
	 * Starts true, so a new item counts as selected until setSelected(false) is called.
	 */
	private boolean selected = true;
	/**
	 * A raw Map; it stays null unless the Map constructor or setDicInfo supplies one.
	 */
	private Map dicInfo = null;

	public DrawerMenuItem() {
	}

	public DrawerMenuItem(String name, int drawableId) {
		super(name, drawableId);
	}


	public DrawerMenuItem(String name, int drawableId, Class<? extends AbstractFragment> fragmentClass) {
		super(name, drawableId, fragmentClass);
	}

	public DrawerMenuItem(String name, int drawableId, Class<? extends AbstractFragment> fragmentClass, int totalUpdates) {
		super(name, drawableId, fragmentClass);
		this.totalUpdates = totalUpdates;
	}

	public DrawerMenuItem(String name, int drawableId, Class<? extends AbstractFragment> fragmentClass, long
			itemId, int totalUpdates) {
		// itemId is boxed into a Long before being passed to the superclass constructor.
		super(name, drawableId, fragmentClass, Long.valueOf(itemId));
		this.totalUpdates = totalUpdates;
	}

	public DrawerMenuItem(String name, int drawableId, Class<? extends AbstractFragment> fragmentClass, Bundle
			parameters, int totalUpdates) {
		super(name, drawableId, fragmentClass, parameters);
		this.totalUpdates = totalUpdates;
	}

	public DrawerMenuItem(String name, int drawableId, Class<? extends AbstractFragment> fragmentClass,
			String itemUniqueId, int totalUpdates) {
		super(name, drawableId, fragmentClass, itemUniqueId);
		this.totalUpdates = totalUpdates;
	}

	/**
	 * totalUpdates stays 0 with this constructor; only the info map is set.
	 */
	public DrawerMenuItem(String name, int drawableId, Class<? extends AbstractFragment> fragmentClass, Map dicInfo) {
		super(name, drawableId, fragmentClass);
		this.dicInfo = dicInfo;
	}

	@Override
	public int getIconId() {
		// The icon always comes from the drawable resource given at construction.
		return getImageId();
	}

	@Override
	public String getIconUrl() {
		// Always null, so consumers of DefaultInfoList get no remote icon for menu items.
		return null;
	}

	@Override
	public String getTitle() {
		return getName();
	}

	@Override
	public int getTotalUpdates() {
		return totalUpdates;
	}

	public void setTotalUpdates(int totalUpdates) {
		this.totalUpdates = totalUpdates;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Map getDicInfo() {
		return dicInfo;
	}

	public void setDicInfo(Map dicInfo) {
		this.dicInfo = dicInfo;
	}

}
