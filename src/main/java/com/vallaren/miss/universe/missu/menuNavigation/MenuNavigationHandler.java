/*
 * Connects the drawer menu to screen navigation. The constructor registers a click callback on the
 * menu view. That callback sends analytics first and then skips re-selection of the current item.
 * It blocks guests from items that need sign-in, and otherwise routes the item type through
 * chooseMenuItem to the NavigationHandlerListener. The handler remembers the last selected
 * checkable type and the position of an item a guest was refused, so the host can restore
 * selection after the sign-in flow. setNavigationHandlerListener must be called before any menu
 * click or programmatic navigation, because every route calls the listener.
 */
package com.vallaren.miss.universe.missu.menuNavigation;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.vallaren.miss.universe.missu.activities.BaseFragmentTransactionSupportedActivity;
import com.vallaren.miss.universe.missu.calendarofevents.CalendarOfEventsFragment;
import com.vallaren.miss.universe.missu.contestants.fragments.ContestantsFragment;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.fragments.PlayFragment;
import com.vallaren.miss.universe.missu.fragments.VoteFragment;
import com.vallaren.miss.universe.missu.home.fragments.HomeFragment;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.menuNavigation.interfaces.NavigationHandlerListener;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;
import com.vallaren.miss.universe.missu.menuNavigation.model.ViewHolderType;
import com.vallaren.miss.universe.missu.views.MenuHeaderBaseView;

public class MenuNavigationHandler {

    /**
     * The value matches the position of the HOME entry, which MenuNavigationView adds second,
     * after the header at position 0.
     */
    public static final int DEFAULT_ITEM_POSITION = 1;

    private final MenuNavigationView mMenuNavigationLayout;
    private final DrawerLayout mDrawerLayout;
    private NavigationHandlerListener mNavigationHandlerListener;
    /**
     * Holds the type of the current screen's menu item. It starts at 0, so the first click on any
     * item never counts as a re-selection.
     */
    private int mCurrentSelectedItemType = 0;
    /**
     * Position of the last item a guest was refused. setSelectedItem reselects this position, and
     * onActivityResult resets it to the default once the user is logged in.
     */
    private int mUnPermittedItemPosition = DEFAULT_ITEM_POSITION;

    public MenuNavigationHandler(MenuNavigationView viewMenuNavigationLayout, DrawerLayout drawerLayout, final BaseFragmentTransactionSupportedActivity activity, MenuHeaderBaseView.OnHeaderViewClickListener onHeaderViewClickListener) {

        mMenuNavigationLayout = viewMenuNavigationLayout;
        mDrawerLayout = drawerLayout;

        if (mMenuNavigationLayout != null) {
            mMenuNavigationLayout.setOnMenuItemClickListener(new MenuNavigationView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int selectedMenuItem, int selectedMenuType) {

                    // Analytics fires before any checks, so taps that only close the drawer or
                    // that trigger a sign-in prompt are still counted.
                    setTapMenuAnalytics(selectedMenuType);

                    // Tapping the checkable item already on screen just closes the drawer, which
                    // avoids rebuilding the same fragment.
                    if (mCurrentSelectedItemType == selectedMenuType && mMenuNavigationLayout.isCheckableItem(selectedMenuItem)) {
                        closeMenu();
                        return;
                    }

                    // For a guest tapping play, live stream or vote, the handler records the
                    // position and asks the listener to prompt sign-in. The drawer stays open, and
                    // the current selection type does not change.
                    if (notAvailbleInGuestMode(selectedMenuType)) {
                        mUnPermittedItemPosition = selectedMenuItem;

                        mNavigationHandlerListener.promptSignInDialog(selectedMenuType);

                        return;
                    }

                    // Only checkable items become the current type. Items that open something
                    // else, such as a winner profile, can be tapped again without hitting the
                    // early return above.
                    if (mMenuNavigationLayout.isCheckableItem(selectedMenuItem)) {
                        mCurrentSelectedItemType = selectedMenuType;
                    }

                    chooseMenuItem(selectedMenuType, null);

                    closeMenu();
                }

            });

            mMenuNavigationLayout.setOnHeaderViewClickListener(onHeaderViewClickListener);
        }
    }

    /**
     * Must be set before the first click or navigateToScreen call, because the click callback and
     * chooseMenuItem call the listener without a null check.
     */
    public void setNavigationHandlerListener(NavigationHandlerListener navigationHandlerListener) {
        this.mNavigationHandlerListener = navigationHandlerListener;
    }

    /**
     * True only when the item needs sign-in and the account is a guest. A signed-in user, or an
     * item that needs no sign-in, gives false.
     */
    private boolean notAvailbleInGuestMode(int menuItemType) {

        return isLogInNeeded(menuItemType) && isGuestUser();
    }

    private boolean isGuestUser() {

        return AccountManager.getInstance().isGuestUser();
    }

    // play, live stream and vote require a signed-in user
    private boolean isLogInNeeded(int menuItemType) {

        return (menuItemType == MenuItemTypes.FUN ||
                menuItemType == MenuItemTypes.LIVE_STREAM ||
                menuItemType == MenuItemTypes.VOTE);
    }

    /**
     * Used for navigation from code. The menu highlight is set by type without firing the click
     * callback, so no tap analytics is sent and the guest check is skipped.
     */
    public void navigateToScreen(int menuItemType) {

        mCurrentSelectedItemType = menuItemType;

        mMenuNavigationLayout.setSelectedItemByTypeWithoutCallback(menuItemType);

        chooseMenuItem(menuItemType, null);

        closeMenu();
    }

    /**
     * Variant that forwards pageant data to chooseMenuItem, where only CONTESTANTS uses it. It
     * passes menuItemType to getItemClickType and setSelectedItem, both of which the view forwards
     * to the adapter as a position.
     */
    public void navigateToScreen(int menuItemType, PageantTypes data) {

        mCurrentSelectedItemType = menuItemType;

        int type = mMenuNavigationLayout.getItemClickType(menuItemType);

        if (type == ViewHolderType.CHECKABLE) {
            mMenuNavigationLayout.setSelectedItem(menuItemType);
        }
        chooseMenuItem(menuItemType, data);

        closeMenu();
    }

    /**
     * A checkable position puts the highlight back on mUnPermittedItemPosition, for example HOME
     * at 1 after a guest dismisses the sign-in prompt. A selectable position navigates to the type
     * stored at that position. Any other click type does nothing.
     */
    public void setSelectedItem(int position) {
        int type = mMenuNavigationLayout.getItemClickType(position);

        if (type == ViewHolderType.CHECKABLE) {
            mMenuNavigationLayout.setSelectedItem(mUnPermittedItemPosition);
        } else if (type == ViewHolderType.SELECTABLE) {
            navigateToScreen(mMenuNavigationLayout.getItemType(position));
        }
    }

    public void setSelectedItemDeepLiking(int selectedMenuType) {
        mMenuNavigationLayout.setSelectedItemDeepLink(selectedMenuType);
    }

    /**
     * Sends the item type to exactly one listener action. Header, my likes, talent, chat and user
     * profile show a not-supported message. Types with no branch, such as DIVIDER, fall through
     * and do nothing. data is read only for CONTESTANTS and may be null.
     */
    private void chooseMenuItem(int menuItemType, PageantTypes data) {

        if (menuItemType == MenuItemTypes.HEADER) {
            mNavigationHandlerListener.showFeatureNotSupportedMessage();
            return;
        }

        if (menuItemType == MenuItemTypes.HOME) {
            mNavigationHandlerListener.replaceFragment(HomeFragment.newInstance());
            return;
        }

        if (menuItemType == MenuItemTypes.MY_LIKES) {
            mNavigationHandlerListener.showFeatureNotSupportedMessage();
            return;
        }

        if (menuItemType == MenuItemTypes.MISS_UNIVERSE) {
            mNavigationHandlerListener.openWinnerContestantProfile(PageantTypes.MISS_UNIVERSE);
            return;
        }

        if (menuItemType == MenuItemTypes.MISS_USA) {
            mNavigationHandlerListener.openWinnerContestantProfile(PageantTypes.MISS_USA);
            return;
        }

        if (menuItemType == MenuItemTypes.MISS_TEEN_USA) {
            mNavigationHandlerListener.openWinnerContestantProfile(PageantTypes.MISS_TEEN_USA);
            return;
        }

        if (menuItemType == MenuItemTypes.CONTESTANTS) {
            mNavigationHandlerListener.replaceFragment(ContestantsFragment.newInstance(data));
            return;
        }

        if (menuItemType == MenuItemTypes.TALENT) {
            mNavigationHandlerListener.showFeatureNotSupportedMessage();
            return;
        }

        if (menuItemType == MenuItemTypes.CALENDAR_OF_EVENTS) {
            mNavigationHandlerListener.replaceFragment(CalendarOfEventsFragment.newInstance());
            return;
        }

        if (menuItemType == MenuItemTypes.LIVE_STREAM) {
            mNavigationHandlerListener.startLiveStream();
            return;
        }

        if (menuItemType == MenuItemTypes.VOTE) {
            mNavigationHandlerListener.replaceFragment(VoteFragment.newInstance());
            return;
        }

        if (menuItemType == MenuItemTypes.YOURMOJI) {
            mNavigationHandlerListener.openYourmoji();
            return;
        }

        if (menuItemType == MenuItemTypes.CHAT) {
            mNavigationHandlerListener.showFeatureNotSupportedMessage();
            return;
        }

        if (menuItemType == MenuItemTypes.FUN) {
            // userId stays null when no user model is available, and PlayFragment receives that
            // null.
            String userId = null;

            IUserModel userModel = AccountManager.getInstance().getUserModel();

            if (userModel != null) {
                userId = userModel.getUserId();
            }

            mNavigationHandlerListener.replaceFragment(PlayFragment.newInstance(userId));
            return;
        }

        if (menuItemType == MenuItemTypes.USER_PROFILE) {
            mNavigationHandlerListener.showFeatureNotSupportedMessage();
            return;
        }

        // The menu adds this item only while a user is logged in, and it shows the log-out label.
        if (menuItemType == MenuItemTypes.SIGN_IN_LOG_OUT) {

            mNavigationHandlerListener.onLogoutClick();

            return;
        }

        if (menuItemType == MenuItemTypes.ABOUT) {
            goToAbout();
        }
    }

    private void goToAbout() {
        mNavigationHandlerListener.gotToAbout();
    }

    private void setTapMenuAnalytics(int selectedMenuType){

        AnalyticsManager.getInstance().sendTapMenuItemAnalytics(selectedMenuType);

    }

    /**
     * Safe to call without a drawer. The menu is assumed to sit on the start edge.
     */
    public void closeMenu() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * If sign-in succeeded, the refused position goes back to HOME so a later setSelectedItem does
     * not reselect the blocked item. If the user is still a guest, the position is kept.
     */
    public void onActivityResult() {

        if (AccountManager.getInstance().isUserLoggedIn()) {
            mUnPermittedItemPosition = DEFAULT_ITEM_POSITION;
        }
    }

    public int getUnPermittedItemPosition() {
        return mUnPermittedItemPosition;
    }

}
