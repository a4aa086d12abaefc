/*
 * Shows a contestant's bio tab from the ContestantModel that the base class reads out of the
 * arguments. onViewCreated looks up every view, then fills or hides each field with
 * ViewUtils.setOrHide; age 0 is passed as null so it is treated as missing. Whole sections are
 * hidden when all their source values are empty, and a no-bio placeholder appears when every text
 * field is empty and age is 0. A tap on a social icon first logs an analytics event through
 * sendSocialAnalytics, then starts an Intent built by SocialAppIntentFactory.
 */
package com.vallaren.miss.universe.missu.contestants.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.ContestantProfileScreenType;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.IOnScreenTypeRetreiver;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.BulkTextUtils;
import com.vallaren.miss.universe.missu.utils.SocialAppIntentFactory;
import com.vallaren.miss.universe.missu.utils.ViewUtils;

public class ContestantProfileBioFragment extends ContestantProfileBaseFragment implements IOnScreenTypeRetreiver {

    /**
     * Kept as a field only so scrollToPosition can reach it; it stays null until onViewCreated
     * runs.
     */
    private NestedScrollView mNestedScrollView;

    /**
     * Returns the value read in onCreate, so it is null if called before then.
     */
    @Override
    public ContestantProfileScreenType getScreenType() {
        return mContestantProfileScreenType;
    }

    /**
     * Use this factory rather than the constructor: the arguments it sets are what onCreate reads.
     */
    public static Fragment newInstance(ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics
            , ContestantProfileScreenType contestantProfileScreenType) {
        Fragment fragment = new ContestantProfileBioFragment();
        fragment.setArguments(generateBundle(contestantModel, eventNameForAnalytics, contestantProfileScreenType));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //use root = false
        //root will be added automaticaly when adding fragment to activity
        return inflater.inflate(R.layout.fragment_contestant_bio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //===================================================
        //all views
        //===================================================

        View contestantNoBioView = view.findViewById(R.id.view_contestant_no_bio);

        // Hidden first and shown again only at the end of this method, once all fields are known
        // to be empty.
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);

        //===================================================
        //hide all view, then show ones having value on it
        //===================================================

        contestantNoBioView.setVisibility(View.GONE);

        //================
        TextView heightValue =
                (TextView) view.findViewById(R.id.bio_height_value);
        ViewGroup heightContainer =
                (ViewGroup) view.findViewById(R.id.bio_height_container);
        //================
        TextView ageValue =
                (TextView) view.findViewById(R.id.bio_age_value);
        ViewGroup ageContainer =
                (ViewGroup) view.findViewById(R.id.bio_age_container);
        //================
        TextView dateOfBirthValue =
                (TextView) view.findViewById(R.id.bio_birthday_value);
        ViewGroup dateOfBirthContainer =
                (ViewGroup) view.findViewById(R.id.bio_birthday_container);
        //================
        TextView about =
                (TextView) view.findViewById(R.id.bio_about_contestant);
        //================
        TextView firstFunFact =
                (TextView) view.findViewById(R.id.first_fun_fact);
        TextView secondFunFact =
                (TextView) view.findViewById(R.id.second_fun_fact);
        TextView thirdFunFact =
                (TextView) view.findViewById(R.id.third_fun_fact);
        ViewGroup contestantHeader =
                (ViewGroup) view.findViewById(R.id.contestant_header);
        ViewGroup secondFunFactContainer =
                (ViewGroup) view.findViewById(R.id.second_fun_fact_layout);
        ViewGroup thirdFunFactContainer =
                (ViewGroup) view.findViewById(R.id.third_fun_fact_layout);
        //================
        ViewGroup socialAppsProfileContainer =
                (ViewGroup) view.findViewById(R.id.social_apps_profile);
        ImageView facebookProfileIcon =
                (ImageView) view.findViewById(R.id.facebook_profile_icon);
        ImageView twitterProfileIcon =
                (ImageView) view.findViewById(R.id.twitter_profile_icon);
        ImageView instagramProfileIcon =
                (ImageView) view.findViewById(R.id.instagram_profile_icon);

        //===================================================
        //try load data from model into views
        //===================================================

        //height
        ViewUtils.setOrHide(mContestantModel.getHeight(), heightValue, heightContainer);
        //age
        ViewUtils.setOrHide(mContestantModel.getAge() != 0 ? String.valueOf(mContestantModel.getAge()) : null,
                ageValue,
                ageContainer);
        //date of birth
        ViewUtils.setOrHide(mContestantModel.getBirthDateFormatted(),
                dateOfBirthValue,
                dateOfBirthContainer);
        //about
        ViewUtils.setOrHide(mContestantModel.getFullBio(),
                about);
        //first fun fact
        String funFact = mContestantModel.getFirstFunFact();
        // TextUtils.isEmpty is true for null and "", so null is passed on as is instead of failing
        // on trim(); "  Loves chess " becomes "Loves chess".
        funFact = TextUtils.isEmpty(funFact) ? funFact : funFact.trim();
        ViewUtils.setOrHide(funFact, firstFunFact);

        //second fun fact
        funFact = mContestantModel.getSecondFunFact();
        funFact = TextUtils.isEmpty(funFact) ? funFact : funFact.trim();
        // Unlike the first fun fact, the second and third also pass their container layout and
        // View.GONE.
        ViewUtils.setOrHide(funFact,
                secondFunFact,
                secondFunFactContainer,
                View.GONE);
        //third fun fact
        funFact = mContestantModel.getThirdFunFact();
        funFact = TextUtils.isEmpty(funFact) ? funFact : funFact.trim();
        ViewUtils.setOrHide(funFact,
                thirdFunFact,
                thirdFunFactContainer,
                View.GONE);
        // The check runs on the untrimmed getter values, not the trimmed strings passed above.
        if (BulkTextUtils.areAllEmpty(mContestantModel.getFirstFunFact()
                , mContestantModel.getSecondFunFact()
                , mContestantModel.getThirdFunFact())) {
            contestantHeader.setVisibility(View.GONE);
        }
        //social network profiles
        if (BulkTextUtils.areAllEmpty(mContestantModel.getInstagramProfileUrl()
                , mContestantModel.getFacebookProfileUrl()
                , mContestantModel.getTwitterProfileUrl())) {
            // The whole social row is hidden only when all three URLs are empty; otherwise each
            // icon is given its own URL below, independently of the others.
            socialAppsProfileContainer.setVisibility(View.GONE);
        } else {
            ViewUtils.setOrHide(mContestantModel.getFacebookProfileUrl(), facebookProfileIcon);
            ViewUtils.setOrHide(mContestantModel.getTwitterProfileUrl(), twitterProfileIcon);
            ViewUtils.setOrHide(mContestantModel.getInstagramProfileUrl(), instagramProfileIcon);

            // Each listener reads the URL from the model when tapped. The Facebook and Instagram
            // intents also get the activity, and Instagram an extra true flag; the Twitter intent
            // takes only the URL.
            facebookProfileIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The analytics event is sent before the intent is built and started.
                            sendSocialAnalytics(ContestantSocialItemModel.SocialType.FACEBOOK);
                            Intent facebookIntent = SocialAppIntentFactory.getFacebookIntent(getActivity(), mContestantModel.getFacebookProfileUrl());
                            startActivity(facebookIntent);
                        }
                    }
            );

            twitterProfileIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendSocialAnalytics(ContestantSocialItemModel.SocialType.TWITTER);
                            Intent twitterIntent = SocialAppIntentFactory.getTwitterIntent(mContestantModel.getTwitterProfileUrl());
                            startActivity(twitterIntent);
                        }
                    }
            );

            instagramProfileIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendSocialAnalytics(ContestantSocialItemModel.SocialType.INSTAGRAM);
                            Intent instagramIntent = SocialAppIntentFactory.getInstagramIntent(getActivity(), mContestantModel.getInstagramProfileUrl(), true);
                            startActivity(instagramIntent);
                        }
                    }
            );
        }

        //================
        //show no data view if all data are null or 0
        if (BulkTextUtils.areAllEmpty(mContestantModel.getHeight()
                , mContestantModel.getBirthDateFormatted()
                , mContestantModel.getFullBio()
                , mContestantModel.getBirthDateFormatted()
                , mContestantModel.getFirstFunFact()
                , mContestantModel.getSecondFunFact()
                , mContestantModel.getThirdFunFact())
                && mContestantModel.getAge() == 0) {
            // Social URLs are not part of this check, so a contestant with only social links gets
            // the placeholder together with the icons.
            contestantNoBioView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the tapped network together with the event name and contestant that came in through
     * the arguments.
     */
    private void sendSocialAnalytics(ContestantSocialItemModel.SocialType socialType) {
        AnalyticsManager.getInstance().sendTapContestantSocialProfile(
                socialType,
                mEventNameForAnalytics,
                mContestantModel
        );
    }

    @Override
    public void scrollToPosition(int position) {
        // Calls made before onViewCreated find a null field and do nothing.
        if (mNestedScrollView != null) {
            // Only POSITION.UP is handled, by animating the scroll back to the top; any other
            // value is ignored.
            switch (position) {
                case POSITION.UP: {
                    mNestedScrollView.smoothScrollTo(0, 0);
                    break;
                }
            }
        }
    }

}
