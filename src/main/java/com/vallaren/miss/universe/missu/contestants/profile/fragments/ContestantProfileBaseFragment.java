/*
 * Base class for the contestant profile tab fragments, holding the arguments they all share. A
 * subclass factory passes the contestant model, analytics event name and screen type to
 * generateBundle and sets the result as the fragment's arguments. onCreate then reads them back
 * into the protected fields that subclasses use from their view callbacks onward. Arguments must
 * be set before onCreate runs: with no arguments, getArguments() returns null and onCreate throws.
 * Subclasses must implement scrollToPosition, taking one of the POSITION values.
 */
package com.vallaren.miss.universe.missu.contestants.profile.fragments;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.ContestantProfileScreenType;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ContestantProfileBaseFragment extends Fragment {

    public static final String EXTRA_CONTESTANT_MODEL = "extras.contestant_model";
    public static final String EXTRA_EVENT_NAME_FOR_ANALYTICS = "extras.event_name_for_analytics";
    public static final String EXTRA_CONTESTANT_PROFILE_SCREEN_TYPE = "extras.contestant_profile_screen_type";

    protected static final int ANIMATION_START_POSITION = 10;
    protected ContestantModel mContestantModel;
    protected AnalyticsEventName mEventNameForAnalytics;
    protected ContestantProfileScreenType mContestantProfileScreenType;

    /**
     * The keys used here must match those read in onCreate; the model goes in as a Parcelable and
     * the two enums as Serializables.
     */
    protected static Bundle generateBundle(ContestantModel contestantModel,
            AnalyticsEventName eventNameForAnalytics, ContestantProfileScreenType contestantProfileScreenType) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONTESTANT_MODEL, contestantModel);
        args.putSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventNameForAnalytics);
        args.putSerializable(EXTRA_CONTESTANT_PROFILE_SCREEN_TYPE, contestantProfileScreenType);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model with get() and a cast rather than getParcelable, so a value of another
        // type under this key fails here with a ClassCastException.
        mContestantModel = (ContestantModel) getArguments().get(EXTRA_CONTESTANT_MODEL);
        mEventNameForAnalytics = (AnalyticsEventName) getArguments().getSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS);
        mContestantProfileScreenType = (ContestantProfileScreenType) getArguments()
                .getSerializable(EXTRA_CONTESTANT_PROFILE_SCREEN_TYPE);
    }

    public abstract void scrollToPosition(int position);

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ContestantProfileBaseFragment.POSITION.UP})
    public @interface POSITION {
        int UP = 0;
    }
}
