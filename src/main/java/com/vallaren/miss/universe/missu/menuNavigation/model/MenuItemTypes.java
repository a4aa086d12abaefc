/*
 * Integer codes for each kind of navigation menu entry; they are stored in MenuItemData and passed
 * to click listeners. The adapter compares them with == to pick row layouts and to find entries by
 * type, so each value must stay distinct.
 */
package com.vallaren.miss.universe.missu.menuNavigation.model;

public class MenuItemTypes {

    public static final int HEADER = 0;
    public static final int HOME = 1;
    public static final int MY_LIKES = 2;
    public static final int MISS_UNIVERSE = 3;
    public static final int MISS_USA = 4;
    public static final int MISS_TEEN_USA = 5;
    public static final int CONTESTANTS = 6;
    public static final int TALENT = 7;
    public static final int CALENDAR_OF_EVENTS = 8;
    public static final int LIVE_STREAM = 9;
    public static final int VOTE = 10;
    public static final int CHAT = 11;
    public static final int FUN = 12;
    public static final int USER_PROFILE = 13;
    public static final int SIGN_IN_LOG_OUT = 14;
    public static final int ABOUT = 15;
    public static final int DIVIDER = 16;
    public static final int YOURMOJI = 17;
}
