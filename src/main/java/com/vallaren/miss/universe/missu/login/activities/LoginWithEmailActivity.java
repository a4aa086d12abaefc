/*
 * Hosts the email sign-up and log-in screens as two fragments, switched by a two-tab TabLayout in
 * the toolbar. While ForgotPasswordFragment is showing, the tabs are swapped for a plain title.
 * onCreate must call initToolBar first, because showLoginTitle and the first replaceFragment use
 * the title view and tab layout that it sets up. The two overridden navigation methods keep the
 * toolbar in step with the fragment just shown, and onBackPressed restores the tabs after popping
 * the back stack. A progress overlay is shown and hidden through IProgressViewHolder, and it is
 * hidden again whenever a tab is selected.
 */
package com.vallaren.miss.universe.missu.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.BaseFragmentTransactionSupportedActivity;
import com.vallaren.miss.universe.missu.activities.TabLayoutHandler;
import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;
import com.vallaren.miss.universe.missu.login.fragments.loginWithEmail.ForgotPasswordFragment;
import com.vallaren.miss.universe.missu.login.fragments.loginWithEmail.LoginWithEmailFragment;
import com.vallaren.miss.universe.missu.login.fragments.loginWithEmail.RegisterWithEmailFragment;
import com.vallaren.miss.universe.missu.utils.SoftKeyboardUtil;

/**
 * Handles user's registration with his email and allows login for existing users.
 */

public class LoginWithEmailActivity extends BaseFragmentTransactionSupportedActivity implements IProgressViewHolder {

    public static final String EMAIL_EXTRA = "EMAIL_EXTRA";
    public static final String PASSWORD_EXTRA = "PASSWORD_EXTRA";
    public static final String USER_ID_EXTRA = "USER_ID_EXTRA";

    /**
     * Has the same value as GuestLoginActivity.SESSION_TOKEN_EXTRA, so a caller can read a session
     * token from either activity's result with one key.
     */
    public static final String SESSION_TOKEN_EXTRA = "SESSION_TOKEN_EXTRA";

    /**
     * These positions match the order in which initTabLayout adds the tabs: sign-up first at 0,
     * log-in second at 1.
     */
    public static final int SIGN_UP_TAB_POSITION = 0;
    public static final int LOG_IN_TAB_POSITION = 1;
    /**
     * Passed to TabLayoutHandler as the gap between the tabs in dp; FONT_SIZE_SP is the tab label
     * size in sp.
     */
    public static final int SPACE_BETWEEN_TABS_DP = 86;

    public static final int FONT_SIZE_SP = 20;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private TextView mForgotPasswordTitle;
    /**
     * Created lazily by getSignUpFragment and getLoginFragment and then reused, so switching tabs
     * shows the same fragment instance each time.
     */
    private RegisterWithEmailFragment mSignUpFragment;
    private LoginWithEmailFragment mLogInFragment;
    private FrameLayout mCircularProgressViewContainer;


    public static Intent getIntent(FragmentActivity callingActivity) {
        return new Intent(callingActivity, LoginWithEmailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_email);
        initToolBar();
        showLoginTitle();
        // Sign-up is shown first and kept off the back stack; the overridden replaceFragment also
        // calls showLoginTitle for it.
        replaceFragment(getSignUpFragment(), false);
        // Looks up the overlay and hides it, so the overlay starts invisible.
        initProgressView(null);
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.login_with_email_toolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_selector);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The tab layout is built only when an action bar exists after setSupportActionBar.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            initTabLayout();
        }
        // Looked up here so that both views showLoginTitle toggles exist when onCreate calls it
        // next.
        mForgotPasswordTitle = (TextView) findViewById(R.id.forgot_password_title);
    }

    private void initTabLayout() {
        mTabLayout = getTabLayout();
        // The order of these two addTab calls defines SIGN_UP_TAB_POSITION and
        // LOG_IN_TAB_POSITION.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.register_with_email_sign_up_text)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.login_with_email_login_text)));

        // Add a tab selected listener so that correct fragment is shown
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any overlay left by the previous tab's request is hidden and the keyboard is
                // closed before the other fragment comes in.
                hideProgressView();
                SoftKeyboardUtil.hideKeyboard(LoginWithEmailActivity.this);
                switch (tab.getPosition()) {
                    case SIGN_UP_TAB_POSITION:
                        // Sign-up is the left tab and log-in the right, so the slide direction
                        // follows the tab position; neither switch is added to the back stack.
                        navigateToFragmentFromLeft(getSignUpFragment(), false);
                        break;
                    case LOG_IN_TAB_POSITION:
                        navigateToFragmentFromRight(getLoginFragment(), false);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The fragment of the tab being left is told to clear its focus.
                switch (tab.getPosition()) {
                    case SIGN_UP_TAB_POSITION:
                        getSignUpFragment().clearFocus();
                        break;
                    case LOG_IN_TAB_POSITION:
                        getLoginFragment().clearFocus();
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Uses getTabLayout, which returns the same cached view as mTabLayout here. The spacing is
        // given in dp, the font size in sp, and the font is loaded from the app's assets.
        TabLayoutHandler tabLayoutHandler = new TabLayoutHandler(getTabLayout(), getResources().getDisplayMetrics(), getAssets());
        tabLayoutHandler.addSpaceBetweenTabs(SPACE_BETWEEN_TABS_DP);
        tabLayoutHandler.setTabFonts("fonts/Trade Gothic LT Com Bold Condensed No. 20.ttf", FONT_SIZE_SP);
    }

    /**
     * On the first call this creates the fragment through newInstance; later calls return the
     * cached instance.
     */
    private RegisterWithEmailFragment getSignUpFragment() {
        if (mSignUpFragment == null) {
            mSignUpFragment = RegisterWithEmailFragment.newInstance();
        }
        return mSignUpFragment;
    }

    private LoginWithEmailFragment getLoginFragment() {
        if (mLogInFragment == null) {
            mLogInFragment = LoginWithEmailFragment.newInstance();
        }
        return mLogInFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow goes through onBackPressed, so it follows the same
        // pop-or-finish rule; the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // If the base class reports a top fragment, one back-stack entry is popped and the tabs
        // replace the forgot-password title; otherwise the activity closes.
        if (getTopFragment() != null) {
            getSupportFragmentManager().popBackStack();
            showLoginTitle();
        } else {
            finish();
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.login_with_email_fragment_container;

    }

    /**
     * Both overridden navigation calls update the toolbar after the base class has swapped the
     * fragment.
     */
    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        super.replaceFragment(fragment, addToBackStack);
        onFragmentReplacedToolBarChanged(fragment);
    }

    @Override
    public void navigateToFragmentWithFades(Fragment fragment, boolean addToBackStack) {
        super.navigateToFragmentWithFades(fragment, addToBackStack);
        onFragmentReplacedToolBarChanged(fragment);
    }

    private void onFragmentReplacedToolBarChanged(Fragment fragment) {
        // For example, replacing with a ForgotPasswordFragment hides the tabs and shows its title;
        // any other fragment, such as the sign-up one at startup, shows the tabs.
        if (fragment instanceof ForgotPasswordFragment) {
            showForgotPasswordTitle();
        } else {
            showLoginTitle();
        }
    }

    private void showLoginTitle() {
        mForgotPasswordTitle.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    private void showForgotPasswordTitle() {
        mForgotPasswordTitle.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
    }

    /**
     * Looks the view up on first use and caches it; initTabLayout reaches it through here, so
     * mTabLayout is set before showLoginTitle runs.
     */
    public TabLayout getTabLayout() {
        if (mTabLayout == null) {
            mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        }
        return mTabLayout;
    }

    @Override
    public void initProgressView(View view) {
        // The passed view is ignored; the container comes from this activity's layout and starts
        // hidden.
        mCircularProgressViewContainer =
                (FrameLayout) findViewById(R.id.register_login_progress_view_container);
        hideProgressView();
    }

    @Override
    public void showProgressView() {
        mCircularProgressViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        mCircularProgressViewContainer.setVisibility(View.GONE);
    }
}
