/*
 * Hosts a search screen in which a subclass supplies a fragment implementing
 * OnQuerySearchListener, and the activity forwards text typed into the search field to it.
 * onCreate creates the Handler before initViews, because the text watcher set up there posts to
 * it. Each non-empty edit calls onQueryTextChange at once, while the analytics event is delayed by
 * 400 ms and rescheduled on every keystroke, so only the last text of a typing burst is reported.
 * Emptying the field or tapping the clear button calls onSearchCleared.
 */
package com.vallaren.miss.universe.missu.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.interfaces.OnQuerySearchListener;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.StatusBarPadView;

public abstract class SearchActivity extends BaseFragmentTransactionSupportedActivity {

    /**
     * Intent extra key under which initViews reads the PageantTypes value; when the value is
     * absent, no searchable fragment is attached.
     */
    protected static final String PAGEANT_TYPE = "PAGEANT_TYPE";

    /**
     * Minimum query length that triggers a search; with 1, any non-empty text searches and only
     * the empty string reaches the clear branch.
     */
    private static final int SEARCH_FOR_RESULT_THRESHOLD = 1;
    /**
     * Quiet period in milliseconds that must pass after the last keystroke before the search text
     * is sent to analytics.
     */
    private static final int DELAY_MILLIS = 400;
    private EditText mSearchEditText;
    private OnQuerySearchListener mOnQuerySearchListener;

    protected PageantTypes mPageantTypes;

    private Handler mHandler;

    /**
     * Latest searched text, read only when mSendAnalyticsTask finally runs, so the delayed event
     * carries the newest query.
     */
    private String mTextToSearchForAnalytics;

    final Runnable mSendAnalyticsTask = new Runnable() {

        @Override
        public void run() {
            AnalyticsManager.getInstance().sendSearchTextAnalytics(AnalyticsScreenType.NONE, AnalyticsEventName.NONE, mTextToSearchForAnalytics);
        }
    };

    /**
     * Supplies the query receiver; initViews casts the returned object to Fragment and places it
     * in the container, so it must also be a Fragment.
     */
    public abstract OnQuerySearchListener getSearchableFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Created before initViews so the text watcher has a Handler on this thread to post the
        // delayed analytics task to.
        mHandler = new Handler();
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only when a pageant type is present is the searchable fragment created and shown;
        // otherwise the error is logged and mOnQuerySearchListener stays null.
        mPageantTypes = (PageantTypes) getIntent().getExtras().getSerializable(PAGEANT_TYPE);
        if (mPageantTypes != null) {
            mOnQuerySearchListener = getSearchableFragment();
            replaceFragment((Fragment) mOnQuerySearchListener, false);
        } else {
            Log.e("initViews() intent is empty");
        }

        initTranslucentStatusBar();

        mSearchEditText = (EditText) findViewById(R.id.search_edit_text);
        mSearchEditText.requestFocus();
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing "a" searches for "a" and reschedules analytics; deleting back to "" skips
                // the first branch and clears the results instead.
                if (charSequence.length() >= SEARCH_FOR_RESULT_THRESHOLD) {
                    mOnQuerySearchListener.onQueryTextChange(charSequence.toString());
                    mTextToSearchForAnalytics = charSequence.toString();
                    // debounce the analytics event while the user keeps typing
                    mHandler.removeCallbacks(mSendAnalyticsTask);
                    mHandler.postDelayed(mSendAnalyticsTask, DELAY_MILLIS);
                } else if (charSequence.length() == 0) {
                    mOnQuerySearchListener.onSearchCleared();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnQuerySearchListener.onSearchCleared();
                mSearchEditText.setText("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsManager.getInstance().sendSearchCanceledAnalytics(AnalyticsScreenType.NONE, AnalyticsEventName.NONE);
    }

    /**
     * Pulls the fragment container up by the status bar height when the bar is translucent; a
     * fresh params object has a top margin of 0, so a 24-pixel bar gives a margin of -24.
     * Otherwise the inflated layout params are left alone.
     */
    private void initTranslucentStatusBar() {
        StatusBarPadView statusBarPadView = new StatusBarPadView(this);
        View fragmentContainer = findViewById(R.id.fragment_container);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (statusBarPadView.isStatusBarTranslucent(this)) {
            lp.setMargins(lp.leftMargin, lp.topMargin - statusBarPadView.getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
            fragmentContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }
}
