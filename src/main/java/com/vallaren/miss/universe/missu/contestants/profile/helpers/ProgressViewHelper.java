/*
 * Toggles a single progress view between VISIBLE and GONE, finding it in a container by the id
 * given at construction. initProgressView can be called again with another container to look up
 * the same stored id. While no view has been found, show and hide do nothing.
 */
package com.vallaren.miss.universe.missu.contestants.profile.helpers;

import android.view.View;

import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;

/**
 * This class handles the progress bar by showing/hiding the progress view.
 */
public class ProgressViewHelper implements IProgressViewHolder {

	private final int mId;
	private View mLoadingPageProgressView;

	public ProgressViewHelper(View containerView, int id) {
		mId = id;
		initProgressView(containerView);
	}

	@Override
	public void initProgressView(View view) {
		mLoadingPageProgressView = view.findViewById(mId);
	}

	@Override
	public void showProgressView() {
		if (mLoadingPageProgressView != null) {
			mLoadingPageProgressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgressView() {
		if (mLoadingPageProgressView != null) {
			mLoadingPageProgressView.setVisibility(View.GONE);
		}
	}
}
