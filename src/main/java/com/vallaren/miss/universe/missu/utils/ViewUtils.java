/*
 * Shows a view when the given text is non-empty and hides it otherwise, returning true only when
 * it was shown. TextUtils.isEmpty treats both null and "" as empty. The overloads without a flag
 * hide with View.GONE and delegate to the matching overload that takes an explicit visibility
 * flag. The TextView versions also set the text, while the container version switches an enclosing
 * group instead of the view.
 */
package com.vallaren.miss.universe.missu.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils
{
	/**
	 * wrapper to text view visibility
	 * 
	 * @param text
	 *            - text to set to text view
	 * @param viewToSetOn
	 *            - text view to set on
	 * @return true if it's set, false if it's hidden
	 */
	public static boolean setOrHide(
						                   String text,
						                   TextView viewToSetOn)
	{
		return setOrHide(text, viewToSetOn, View.GONE);
	}

	public static boolean setOrHide(
						                   String text,
						                   View viewToSetOn)
	{
		// Only the visibility changes here; a plain View has no text to set.
		return setOrHide(text, viewToSetOn, View.GONE);
	}

	public static boolean setOrHide(
						                   String text,
						                   TextView viewToSetOn,
						                   int visibilityFlag)
	{
		boolean isSet = false;

		if (!TextUtils.isEmpty(text))
		{
			viewToSetOn.setVisibility(View.VISIBLE);
			viewToSetOn.setText(text);
			isSet = true;
		} else
		{
			// Passing View.INVISIBLE instead of GONE hides the view but keeps its layout space.
			viewToSetOn.setVisibility(visibilityFlag);
		}

		return isSet;
	}

	public static boolean setOrHide(
						                   String text,
						                   View viewToSetOn,
						                   int visibilityFlag)
	{
		boolean isSet = false;

		if (!TextUtils.isEmpty(text))
		{
			viewToSetOn.setVisibility(View.VISIBLE);
			isSet = true;
		} else
		{
			viewToSetOn.setVisibility(visibilityFlag);
		}

		return isSet;
	}

	public static boolean setOrHide(
						                   String text,
						                   TextView viewToSetOn,
						                   ViewGroup containerToHideIfNotSet)
	{
		return setOrHide(text, viewToSetOn, containerToHideIfNotSet, View.GONE);
	}

	public static boolean setOrHide(
						                   String text,
						                   TextView viewToSetOn,
						                   ViewGroup containerToHideIfNotSet,
						                   int visibilityFlag)
	{
		boolean isSet = false;

		if (!TextUtils.isEmpty(text))
		{
			// Both are made visible, because either may have been hidden by an earlier call.
			containerToHideIfNotSet.setVisibility(View.VISIBLE);
			viewToSetOn.setVisibility(View.VISIBLE);
			viewToSetOn.setText(text);
			isSet = true;
		} else
		{
			// Only the container is hidden. The TextView keeps its old text and visibility, which
			// stays unseen inside the hidden group until a later non-empty call shows both again.
			containerToHideIfNotSet.setVisibility(visibilityFlag);
		}

		return isSet;
	}
}
