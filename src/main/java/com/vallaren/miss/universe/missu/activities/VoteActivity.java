/*
 * Single-screen host for VoteFragment: onCreate inflates the layout, installs the toolbar as the
 * action bar with a title, font and back arrow, and places the fragment in
 * main_fragment_container. Contained fragments can retitle the toolbar and turn its
 * collapse-on-scroll behaviour on or off through the IToolbarContainer and ICollapsibleToolBar
 * methods.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.interfaces.IToolbarContainer;
import com.vallaren.miss.universe.missu.fragments.VoteFragment;
import com.vallaren.miss.universe.missu.utils.ToolbarInitHelper;
import com.vallaren.miss.universe.missu.utils.ToolbarUtils;

public class VoteActivity extends BaseFragmentTransactionSupportedActivity implements IToolbarContainer, ICollapsibleToolBar {

    /**
     * Cached by initToolbar; changeTitle uses the field directly, so it needs onCreate to have run
     * first.
     */
    private Toolbar mToolbar;

    public static Intent getIntent(Activity callingActivity) {
        return new Intent(callingActivity, VoteActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        initToolbar();
        replaceFragment(VoteFragment.newInstance(), false);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.main_fragment_container;
    }

    @Override
    public Toolbar getToolbar() {
        // Falls back to a view lookup until mToolbar is set, which lets initToolbar use this
        // method to fill the field.
        return mToolbar != null ? mToolbar : (Toolbar) findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        mToolbar = getToolbar();
        setSupportActionBar(mToolbar);
        ToolbarUtils.applyFontForToolbarTitle(VoteActivity.this, getToolbar(), "fonts/Trade Gothic LT Com Bold Condensed No. 20.ttf");
        ToolbarInitHelper toolbarInitHelper = new ToolbarInitHelper();
        toolbarInitHelper.initToolbarWithTitleAndBackArrow(this, mToolbar, getString(R.string.vote), R.color.text_orange_dba342, false);
    }

    @Override
    public void changeTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void removeScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getToolbar().getLayoutParams();
        // Zero clears every scroll flag, so the toolbar stays fixed while the content scrolls.
        params.setScrollFlags(0);
        // The params are set back on the view so the changed flags take effect.
        getToolbar().setLayoutParams(params);
    }

    @Override
    public void addScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getToolbar().getLayoutParams();
        // The toolbar scrolls away with the content, reappears on any downward scroll, and snaps
        // fully open or closed when scrolling stops.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        getToolbar().setLayoutParams(params);
    }
}
