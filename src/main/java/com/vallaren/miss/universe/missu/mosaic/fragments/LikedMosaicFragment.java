/*
 * Mosaic screen for a liked feed item. newInstance puts the feed model, title, gallery id and
 * analytics event into the arguments that the base class reads. A tap on a tile opens
 * LikedGalleryActivity at that position with the loaded media list. Liking flips the feed model's
 * own flag, and a guest is offered a sign-in whose result the base class's onActivityResult
 * handles.
 */
package com.vallaren.miss.universe.missu.mosaic.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.vallaren.miss.universe.missu.activities.LikedGalleryActivity;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsRevenueEventName;
import com.vallaren.miss.universe.missu.mosaic.views.MosaicView;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class LikedMosaicFragment extends BaseMosaicFragment {

    /**
     * feedModel must not be null, because its title and id are read directly; its id becomes the
     * gallery id to load. Since the error flag is never set, a load always starts.
     */
    public static LikedMosaicFragment newInstance(BaseFeedModel feedModel, AnalyticsEventName eventNameForAnalytics) {

        LikedMosaicFragment fragment = new LikedMosaicFragment();
        Bundle args = new Bundle();

        args.putParcelable(EXTRA_FEED_MODEL, feedModel);
        args.putString(EXTRA_TITLE, feedModel.getTitle());
        args.putString(EXTRA_ID, feedModel.getId());
        args.putSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventNameForAnalytics);

        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after super.onViewCreated, which is where mMosaicView is assigned.
        mMosaicView.setOnItemClickListener(new MosaicView.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                AnalyticsManager.getInstance().sendMixPanelRevenueEvent(AnalyticsRevenueEventName.TAP_CONTENT_ITEM);

                // mMediaList is the list from the latest successful retrieval, so position indexes
                // into the same data the mosaic shows.
                Intent intent = LikedGalleryActivity.getIntentForFeedGallery(getActivity(), position, mMediaList, mTitle, mEventNameForAnalytics);

                startActivity(intent);
            }
        });
    }

    @Override
    public void doLike() {
        // Toggles from the feed model's flag, not from LikesManager: a model with isLiked false
        // yields true, and both the checkbox and the model are set to true. No contestant is
        // passed to analytics.
        boolean newLiked = !mFeedModel.isLiked();

        // Analytics
        AnalyticsManager.getInstance().sendTapFavoriteDataAnalytics(mEventNameForAnalytics, mFeedModel, null, newLiked);

        mLikeCheckBox.setChecked(newLiked);
        mFeedModel.setLiked(newLiked);
    }

    @Override
    public void promptSignInDialog() {
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(getActivity());
        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {
            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();

                // Analytics
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(true, null);

                Intent intent = LoginActivity.getIntent(getActivity());
                // SIGN_IN_REQUEST matches the request code checked in the base onActivityResult,
                // so a successful sign-in goes on to complete the like.
                startActivityForResult(intent, MainActivity.SIGN_IN_REQUEST);

                Log.d("sign in confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                // Analytics
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(false, null);

                // Cancelling only records the choice and closes the dialog; the like state is left
                // as it was.
                signInDialog.dismiss();

                Log.d("prompt sign in confirmation dialog canceled");
            }
        });

        signInDialog.show();
    }
}
