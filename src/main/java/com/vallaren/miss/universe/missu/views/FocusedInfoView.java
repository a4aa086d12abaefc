/*
 * Shows the description and like checkbox for one mosaic image and fades between images. setData
 * stores the image, contestant and analytics event name, then fades both children in, or first out
 * and then in when text is already shown. The new text, like state, analytics event and checkbox
 * listener are applied only when the fade-in starts. Guests who tap like are prompted to sign in,
 * and other users flip the image's liked flag and report it. Separately, setStartVisibility and
 * animateView show or fade the whole view, with mIsShown tracking the intended state.
 */
package com.vallaren.miss.universe.missu.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.NumberUtils;

public class FocusedInfoView extends FrameLayout
{
    /**
     * Length in ms of each half of a data swap, so a full hide-and-show swap takes twice this.
     */
    public static final int DATA_SWIPE_DURATION_ONE_WAY = 200;
    public static final float LIKE_COUNT_TO_DISPLAY_DIVIDER = 1000.0f;
    private ContestantModel mContestant;
    private MosaicImageData mImageData;
    /**
     * Intended visibility of the whole view; animateView compares requests against it to skip
     * repeats.
     */
    private boolean mIsShown;
    private TextView mImageDescription;
    private CheckBox mLikesCheckBox;
    /**
     * Must be set before a guest taps the checkbox, since the listener calls it without a null
     * check.
     */
    private OnPromptSignIn mOnPromptSignIn;
    private AnalyticsEventName mEvenetNameForAnalytics;

    public void setOnPromptSignIn(OnPromptSignIn onPromptSignIn)
    {
        mOnPromptSignIn = onPromptSignIn;
    }

    public FocusedInfoView(Context context) {
        super(context);
        init();
    }

    public FocusedInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FocusedInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    } 

    private void init()
    {
        inflate(getContext(), R.layout.view_focused_view_data, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The children are looked up here rather than in init, and setData and both data
        // animations use these fields, so this step must have run first.
        mImageDescription = (TextView) findViewById(R.id.image_description);
        // Lets a long description scroll inside its TextView.
        mImageDescription.setMovementMethod(new ScrollingMovementMethod());
        mLikesCheckBox = (CheckBox) findViewById(R.id.likes);
    }

    public void setData(MosaicImageData data, ContestantModel contestant, AnalyticsEventName eventNameForAnalytics)
    {
        mContestant = contestant;
        mImageData = data;
        mEvenetNameForAnalytics = eventNameForAnalytics;
        // Empty text means nothing has been shown yet, so the data only fades in; otherwise the
        // old data fades out first. An image with an empty description also sends the next call
        // down the fade-in-only path.
        if (TextUtils.isEmpty(mImageDescription.getText()))
        {
            playShowAnimation();
        }
        else
        {
            playHideAndShowSequelAnimation();
        }
    }

    public MosaicImageData getImageData() {
        return mImageData;
    }

    private void playShowAnimation()
    {
        ObjectAnimator imageDescriptionAnimation = ObjectAnimator.ofFloat(mImageDescription, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator checkBoxAnimation = ObjectAnimator.ofFloat(mLikesCheckBox, View.ALPHA, 0.0f, 1.0f);

        final AnimatorSet focusedViewDataAnimation = new AnimatorSet();
        focusedViewDataAnimation.playTogether(checkBoxAnimation, imageDescriptionAnimation);
        focusedViewDataAnimation.setDuration(DATA_SWIPE_DURATION_ONE_WAY);
        // The data is swapped as the fade-in starts, while both children are at alpha 0, so the
        // change is not seen.
        focusedViewDataAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                setupLikesCheckBox();
            }
        });
        focusedViewDataAnimation.start();
    }

    private void setupLikesCheckBox()
    {
        // One photo-viewed event is sent for each fade-in.
        sendPhotoViewAnalyitics();
        mImageDescription.setText(mImageData.getImageDescription());
        // The listener is removed before setChecked so that restoring the stored like state does
        // not count as a tap.
        mLikesCheckBox.setOnCheckedChangeListener(null);
        mLikesCheckBox.setChecked(mImageData.isLiked());
        mLikesCheckBox.setText(NumberUtils.getTransformedNumber(mImageData.getLikeCount(), getContext()));
        mLikesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
            {
                // Guests get the box put back to its previous value and the sign-in prompt;
                // signed-in users go through doLike.
                if (AccountManager.getInstance().isGuestUser())
                {
                    mLikesCheckBox.setChecked(!checked);
                    mOnPromptSignIn.promptSigninDialog();
                }
                else
                {
                    doLike();
                }
            }
        });
    }

    private void sendPhotoViewAnalyitics()
    {
        // Without a contestant, the image description is sent in its place.
        if (mContestant == null)
        {
            AnalyticsManager.getInstance().sendPhotoViewedAnalytics(mImageData.getId(), mImageData.getMediaItemType(), mImageData.getName(), mImageData.getImageDescription());
        } else {
            AnalyticsManager.getInstance().sendPhotoViewedAnalytics(mImageData.getId(), mImageData.getMediaItemType(), mImageData.getName(), mContestant);
        }
    }

    /**
     * Flips the isLiked state of the Image and sends the analytics.
     */
    private void doLike()
    {
        // After a tap the box already shows !like, so the setChecked below changes nothing and
        // does not re-enter the listener. The analytics call reports the new value before the flag
        // is flipped.
        boolean like = mImageData.isLiked();
        AnalyticsManager.getInstance().sendTapFavoriteDataAnalytics(mEvenetNameForAnalytics,
                mImageData, mContestant, !like);

        mImageData.setLiked(!like);
        mLikesCheckBox.setChecked(!like);
    }

    /**
     * Fades both children out over DATA_SWIPE_DURATION_ONE_WAY and then chains playShowAnimation
     * when the fade ends, so a full swap takes 400 ms.
     */
    private void playHideAndShowSequelAnimation()
    {
        ObjectAnimator imageDescriptionAnimation = ObjectAnimator.ofFloat(mImageDescription, View.ALPHA, 1, 0);
        ObjectAnimator checkBoxAnimation = ObjectAnimator.ofFloat(mLikesCheckBox, View.ALPHA, 1, 0);

        final AnimatorSet focusedViewDataAnimation = new AnimatorSet();
        focusedViewDataAnimation.playTogether(checkBoxAnimation, imageDescriptionAnimation);
        focusedViewDataAnimation.setDuration(DATA_SWIPE_DURATION_ONE_WAY);
        focusedViewDataAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                playShowAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });

        focusedViewDataAnimation.start();

    }

    /**
     * Sets the starting visibility without animation, for use before any animateView call.
     */
    public void setStartVisibility(boolean isShown)
    {
        mIsShown = isShown;
        setVisibility(mIsShown);
    }

    /**
     * Overloads View.setVisibility(int) with a boolean and keeps mIsShown in step; the int calls
     * inside go to View.
     */
    private void setVisibility(boolean visible)
    {
        mIsShown = visible;
        if(mIsShown)
        {
            setVisibility(VISIBLE);
        }
        else
        {
            setVisibility(GONE);
        }
    }

    public void animateView(boolean showData)
    {
        // Acts only when the request differs from mIsShown. mIsShown is updated at once, before
        // the 300 ms fade ends.
        if(mIsShown != showData)
        {
            if(showData)
            {
                showWithAnimation();
            }
            else
            {
                hideWithAnimation();
            }
            mIsShown = showData;
        }
    }

    private void hideWithAnimation()
    {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Calls View.setVisibility(int), so mIsShown keeps the value animateView set.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        alphaAnimation.start();
    }

    private void showWithAnimation()
    {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // The view is made visible at the start so the fade from alpha 0 can be seen,
                // since a hidden view is GONE.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        alphaAnimation.start();
    }

    /**
     * Toggles the box against the stored liked flag so that the change runs through the same
     * listener as a tap. For a signed-in user, doLike then flips the flag once; a guest gets the
     * box restored and the prompt again.
     */
    public void onActivityResult()
    {
        // checks the box as a tap does; its listener likes the photo once
        mLikesCheckBox.setChecked(!mImageData.isLiked());
    }

    /**
     * Implemented by the host to show a sign-in dialog when a guest taps like.
     */
    public interface OnPromptSignIn
    {
        void promptSigninDialog();
    }
}
