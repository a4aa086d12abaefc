/*
 * View type codes that the adapter returns from getItemViewType and branches on when creating and
 * binding rows, so each value must differ.
 */
package com.vallaren.miss.universe.missu.menuNavigation.model;

public class ViewHolderType {
    public static int CHECKABLE = 0;
    public static int DIVIDER = 1;
    public static int SELECTABLE = 2;
    public static int LOGGED_IN_HEADER = 3;
    public static int GUEST_HEADER = 4;
    public static int INFO = 5;
    public static int SIGN_IN_LOG_OUT = 6;
}
