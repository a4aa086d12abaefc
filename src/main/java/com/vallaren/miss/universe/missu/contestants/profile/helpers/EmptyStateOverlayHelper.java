package com.vallaren.miss.universe.missu.contestants.profile.helpers;

import android.view.View;

/**
 * This class handles the empty states overlays for all the screens in the contestants profile.
 */
public class EmptyStateOverlayHelper {

	private final View mEmptyStateOverlay;

	public EmptyStateOverlayHelper(View containerView, int id) {
		mEmptyStateOverlay = containerView.findViewById(id);
	}

	public void showEmptyStateOverlay() {
		if (mEmptyStateOverlay != null) {
			mEmptyStateOverlay.setVisibility(View.VISIBLE);
		}
	}

	public void hideEmptyStateOverlay() {
		if (mEmptyStateOverlay != null) {
			mEmptyStateOverlay.setVisibility(View.GONE);
		}
	}
}
