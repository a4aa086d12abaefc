package com.vallaren.miss.universe.missu.activities.interfaces;

import android.support.v7.widget.Toolbar;

/**
 * toolbar container is implemented by activities that should control toolbar
 */
public interface IToolbarContainer {
    Toolbar getToolbar();
    void changeTitle(String title);
}
