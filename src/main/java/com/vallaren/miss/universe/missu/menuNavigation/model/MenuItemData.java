/*
 * Holds one menu entry: its MenuItemTypes value, label, icon resource, and selectable and
 * checkable flags, all fixed at construction. Only the checked flag can change, through
 * setChecked. The adapter uses it to keep the highlighted entry in step with its own selection
 * index.
 */
package com.vallaren.miss.universe.missu.menuNavigation.model;

public class MenuItemData {
    private final int mMenuItemType;
    private final String menuItemText;
    private final int iconItemRes;
    private final boolean mSelectable;
    private final boolean mCheckable;
    private boolean mChecked;

    public MenuItemData(int menuItemType, String menuItemText, int iconItemRes, boolean selectable, boolean checkable, boolean checked) {
        this.mMenuItemType = menuItemType;
        this.menuItemText = menuItemText;
        this.iconItemRes = iconItemRes;
        this.mSelectable = selectable;
        this.mCheckable = checkable;
        this.mChecked = checked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public int getMenuItemType() {
        return mMenuItemType;
    }

    public String getMenuItemText() {
        return menuItemText;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public boolean isCheckable() {
        return mCheckable;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public int getIconItemRes() {
        return iconItemRes;
    }


}
