/*
 * Builds the navigation header for a signed-in user. initView, called from the base constructors,
 * inflates the layout, sizes the header, hooks the likes button to the shared listener, and fills
 * in the avatar and name from the current AccountManager user model if one exists. The name text
 * falls back to the email when both name parts are empty, and Glide loads the avatar and draws it
 * as a circle.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class MenuHeaderView extends MenuHeaderBaseView {
    /**
     * Assigned in initView during the base constructor; these fields have no initializers, so the
     * assigned values are kept.
     */
    private ImageView mUserAvatarImage;
    private TextView mUserDisplayName;
    private TextView mUserEmail;
    
    public MenuHeaderView(Context context)
    {
        super(context);
    }

    public MenuHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView()
    {
        View view = inflate(getContext(), R.layout.nav_header_main, this);

        StatusBarPadView statusBarPadView = (StatusBarPadView) view.findViewById(R.id.status_bar_pad);
        LinearLayout headerViewLayout = (LinearLayout) view.findViewById(R.id.header_layout);

        // A result of 0 keeps the dimension's height, and a negative result shortens the header.
        int paddingValue = getPaddingHeight(statusBarPadView);



        int viewHeight = (int)(paddingValue + getResources().getDimension(R.dimen.header_view_height));
        headerViewLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, viewHeight));

        LinearLayout likesButton = (LinearLayout) view.findViewById(R.id.likes_button);
        LinearLayout loggedInLayout = (LinearLayout) view.findViewById(R.id.logged_in_layout);
        mUserAvatarImage = (ImageView) view.findViewById(R.id.avatar_image_view);
        mUserDisplayName = (TextView) view.findViewById(R.id.user_display_name);
        mUserEmail = (TextView) view.findViewById(R.id.user_email);


        likesButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // There is no null check here, so the listener must be set before the likes button
                // is tapped.
                mOnHeaderViewClickListener.onLikesClicked(view);
            }
        });

        // Read once at construction. With no user model, the layout's default avatar and texts
        // remain.
        IUserModel userModel = AccountManager.getInstance().getUserModel();
        if(userModel != null)
        {
            setUserImage(userModel);
            setUserNameOrEmail(userModel);
        }

        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setUserNameOrEmail(IUserModel userModel)
    {
        String firstName = userModel.getUserFirstName();
        String lastName = userModel.getUserLastName();
        // When both parts are empty (null or ""), only the email is shown; otherwise the display
        // name is shown and the email is hidden.
        if(TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))
        {
            mUserEmail.setVisibility(View.VISIBLE);
            mUserDisplayName.setVisibility(View.GONE);

            mUserEmail.setText(userModel.getUserEmail());
        }
        else
        {
            mUserDisplayName.setVisibility(View.VISIBLE);
            mUserEmail.setVisibility(View.GONE);

            // With both parts present the name takes two lines, so first name "A" and last name
            // "B" give "A\nB"; a single part is shown alone.
            if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                mUserDisplayName.setText(String.format("%s\n%s", firstName, lastName));
            } else if(!TextUtils.isEmpty(firstName)) {
                mUserDisplayName.setText(String.format("%s", firstName));
            } else if(!TextUtils.isEmpty(lastName)) {
                mUserDisplayName.setText(String.format("%s", lastName));
            }
        }
    }

    private void setUserImage(IUserModel userModel)
    {
        final String facebookImage = userModel.getImage();

        // The user image can be null or empty
        if(!TextUtils.isEmpty(facebookImage))
        {
            // Size of the avatar slot in px. It is used for both width and height, so Glide
            // decodes a square bitmap at that size.
            int imageSize = (int) getResources().getDimension(R.dimen.user_avatar_size);

            // The stored image value is wrapped in ImageData and turned into a profile image URL
            // by CloudinaryUrlGenerator. Both the source and the resized result are disk-cached,
            // centre-cropped to the square and faded in.
            Glide.with(getContext())
                    .load(CloudinaryUrlGenerator.getInstance().getProfileImageUrl(new ImageData(facebookImage)))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .override(imageSize, imageSize)
                    .animate(R.anim.image_fade_in)
                    .into(new BitmapImageViewTarget(mUserAvatarImage)
                    {
                        // Overrides the default bitmap handling so the image is drawn as a circle
                        // through RoundedBitmapDrawable and not as the raw square.
                        @Override
                        protected void setResource(Bitmap resource)
                        {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mUserAvatarImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }
}
