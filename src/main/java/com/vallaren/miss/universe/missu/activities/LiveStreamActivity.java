/*
 * Plays the current live stream in a YouTube player, or shows a no-stream message when no stream
 * is found or the request fails. onCreate sets the title, shows the progress bar and hides the
 * share button, then asks RequestManager for the live streams. The response callback picks a video
 * id, toggles the no-stream view and starts the player only when an id exists. Screen appear and
 * disappear analytics bracket resume and pause. The sign-in prompt sends the user to LoginActivity
 * and waits for a result.
 */
package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.LiveStreamResponse;
import com.vallaren.miss.universe.missu.utils.LiveStreamResponseHandler;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.ArrayList;

public class LiveStreamActivity extends BaseYouTubePlayerActivity {

    /**
     * Container for the no-stream message. It is looked up in onCreate after super.onCreate, and
     * both request callbacks and showNoLiveStreamScreen depend on it being set.
     */
    LinearLayout mNoLiveStreamView;

    public static Intent getIntent(Activity activity) {
        return new Intent(activity, LiveStreamActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNoLiveStreamView = (LinearLayout) findViewById(R.id.no_stream_message_screen);
        // The same converted title text goes to the toolbar and to the separate title TextView.
        mToolbar.setTitle(convertStringTitle(getString(R.string.live_stream)));
        mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mTitleView.setText(convertStringTitle(getString(R.string.live_stream)));

        mProgressBar.setVisibility(View.VISIBLE);
        mShareBtn.setVisibility(View.GONE);
        // The response can arrive after the user has left the screen, so each callback checks
        // isFinishing before touching any view.
        RequestManager.getInstance().getLiveStreams(new OnResponseListener<ArrayList<LiveStreamResponse>>() {

            @Override
            public void onRequestSucceed(ArrayList<LiveStreamResponse> response) {
                if (!isFinishing()) {
                    mProgressBar.setVisibility(View.GONE);
                    String videoId = LiveStreamResponseHandler.getLiveVideoId(response);
                    // A null id does not clear mVideoId, so an id already held is kept. The
                    // no-stream screen is shown and the player skipped only when mVideoId is still
                    // null after this step.
                    if (videoId != null) {
                        mVideoId = videoId;
                    }
                    Log.d("videoId " + mVideoId);
                    showNoLiveStreamScreen(mVideoId == null);
                    if (mVideoId != null) {
                        initializeYoutube();
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                if (!isFinishing()) {
                    // On failure the no-stream screen is shown with generic error texts; showing
                    // it also sends the video-unavailable analytics event.
                    onApiCallFailed();
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    private void onApiCallFailed() {
        showNoLiveStreamScreen(true);
        mNoLiveStreamPrimaryError.setText(getString(R.string.oops));
        mNoLiveStreamSecondaryError.setText(getString(R.string.no_data_found));
    }

    /**
     * Passing true both sends the unavailable event and makes the view visible, while false only
     * hides the view. The event is therefore sent once for every call made with true, from either
     * callback.
     */
    private void showNoLiveStreamScreen(boolean shouldShow) {
        //adding analytics, in case if the video is not available
        if (shouldShow) {
            AnalyticsManager.getInstance().sendVideoUnAvailableAnalytics();
        }
        //this method both handle screen appearance and screen disappearance
        mNoLiveStreamView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.LIVE_STREAM,
                AnalyticsScreenType.CONTENT_VIEW);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.LIVE_STREAM,
                AnalyticsScreenType.CONTENT_VIEW);
    }

    /**
     * prompt dialog that ask user to sign in, either navigate to asking for sign in, or canceling
     */
    @Override
    protected void promptSigningDialog() {
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(this);
        // On sign-in, the dialog is dismissed, the accepted choice is recorded, and LoginActivity
        // is started for a result with MainActivity.SIGN_IN_REQUEST as the request code.
        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {
            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(true, null);
                Intent intent = LoginActivity.getIntent(LiveStreamActivity.this);
                startActivityForResult(intent, MainActivity.SIGN_IN_REQUEST);
                Log.d("sign in confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                // Cancel records the declined choice and then dismisses the dialog, without
                // starting any activity.
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(false, null);
                signInDialog.dismiss();
                Log.d("prompt sign in confirmation dialog canceled");
            }
        });
        signInDialog.show();
    }

}
