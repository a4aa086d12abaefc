/*
 * Empty-state screen for liked photos, pushed by LikesFragment when the photo count is zero. It
 * fills the subtitle by putting the lower-cased "photos" string into the likes_no_data_subtitle
 * format and shows a no-photos icon. Its button finishes the host activity with RESULT_OK and a
 * result intent asking for the HOME feed type.
 */
package com.vallaren.miss.universe.missu.likes.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;

public class NoPhotoLikesFragment extends NetworkConnectivityAwareFragment {

    private TextView mSubTitle;
    private ImageView mIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_likes_no_data, container, false);

        // initViews must run before the subtitle and icon are set, since it looks up those views.
        initViews(view);

        mSubTitle.setText(getString(R.string.likes_no_data_subtitle,
                getString(R.string.photos).toLowerCase()));

        mIcon.setImageResource(R.drawable.ic_no_photos);
        return view;
    }

    private void initViews(View view) {

        mSubTitle = (TextView) view.findViewById(R.id.fragment_likes_no_data_sub_title);
        mIcon = (ImageView) view.findViewById(R.id.fragment_likes_no_data_icon);
        TextView btn = (TextView) view.findViewById(R.id.make_your_first_like_btn);
        // Mirrors LikesGridFragment's empty-state button: the result intent carries FEED_TYPE HOME
        // and the host activity closes.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent resultIntent = new Intent();
                resultIntent.putExtra(MainActivity.FEED_TYPE, MenuItemTypes.HOME);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        });
    }

    /**
     * Arguments are an empty bundle; nothing is read from them.
     */
    public static NoPhotoLikesFragment newInstance(){
        NoPhotoLikesFragment fragment = new NoPhotoLikesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

}
