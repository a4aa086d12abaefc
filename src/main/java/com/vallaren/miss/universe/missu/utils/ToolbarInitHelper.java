package com.vallaren.miss.universe.missu.utils;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.vallaren.miss.universe.missu.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * This class contains utility functions for toolbar init
 */
public class ToolbarInitHelper {

    /**
     * Initializes a toolbar with title and back arrow
     *
     * @param activity             In activity where the toolbar will be set
     * @param toolbar              The toolbar need to be configured
     * @param title                The title for the toolbar
     * @param allowFullUpperCase   putting title uppercase or not
     * @param titleTextColorResIds text title color
     */
    public void initToolbarWithTitleAndBackArrow(final AppCompatActivity activity, Toolbar toolbar, String title,
                                                 @ColorRes int titleTextColorResIds, boolean allowFullUpperCase) {
        if (toolbar == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        if (activity.getSupportActionBar() != null) {
            // Setting title
            if (allowFullUpperCase) {
                title = title.toUpperCase();
            }
            SpannableString screenTitle = new SpannableString(title);
            CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils
                    .load(activity.getAssets(), activity.getString(R.string.gothic_bold)));
            int textColor = ContextCompat.getColor(activity, titleTextColorResIds);
            screenTitle.setSpan(new ForegroundColorSpan(textColor), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            screenTitle.setSpan(typefaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setTitle(screenTitle);
        }

    }
}
