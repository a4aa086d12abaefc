package com.vallaren.miss.universe.missu.interfaces;

import android.view.View;

/**
 * Holds a progress view that is shown while a request runs.
 */
public interface IProgressViewHolder {
    void initProgressView(View view);

    void showProgressView();

    void hideProgressView();
}
