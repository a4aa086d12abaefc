/*
 * Declares the actions handed to a navigation handler: swapping the shown fragment, opening
 * screens, showing messages, logging out, starting a live stream and prompting sign-in for a menu
 * item.
 */
package com.vallaren.miss.universe.missu.menuNavigation.interfaces;

import android.support.v4.app.Fragment;

import com.vallaren.miss.universe.missu.enums.PageantTypes;

public interface NavigationHandlerListener {

    void replaceFragment(Fragment fragment);

    void openWinnerContestantProfile(PageantTypes pageantType);

    void gotToAbout();

    void showFeatureNotSupportedMessage();

    void onLogoutClick();

    void openYourmoji();

    void startLiveStream();

    void promptSignInDialog(int menuItemType);
}
