/*
 * Hosts the "my likes" screens: onCreate sets the layout, styles the toolbar with the "my likes"
 * title and places LikesFragment in likes_container. Child fragments move to other screens through
 * the three-argument replaceFragment, which slides the new fragment in and retitles the toolbar.
 * Back presses, including the toolbar's back arrow, pop the screen and put the "my likes" title
 * back. The request-code constants are shared with LikesGridFragment, which uses them when it
 * opens liked items for a result.
 */
package com.vallaren.miss.universe.missu.likes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.BaseFragmentTransactionSupportedActivity;
import com.vallaren.miss.universe.missu.likes.fragments.LikesFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LikesActivity extends BaseFragmentTransactionSupportedActivity {

    /**
     * Request codes that LikesGridFragment.getRequestCode passes to startActivityForResult, one
     * per liked item type.
     */
    public static final int INTENT_VIDEOS_ITEM = 3232;
    public static final int INTENT_GALLERIES_ITEM = 3131;
    public static final int INTENT_ARTICLES_ITEM = 3333;
    public static final int INTENT_CONTESTANT_ITEM = 3030;

    private LinearLayout mProgressBar;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_likes);

        setupToolBar(getString(R.string.menu_item_my_likes));

        mProgressBar = (LinearLayout) findViewById(R.id.likes_progress_bar);

        // Root screen of the host; passing false keeps it off the back stack.
        replaceFragment(LikesFragment.newInstance(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The title is upper-cased before styling, so "my likes" shows in capitals; the navigation
     * arrow is set before the toolbar becomes the support action bar.
     */
    private void setupToolBar(final String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.likes_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_selector);
            setToolbarTitle(toolbar, title.toUpperCase());
        }
        setSupportActionBar(toolbar);
    }

    /**
     * Both spans cover the whole title, from 0 to title.length(); with SPAN_EXCLUSIVE_EXCLUSIVE,
     * text later inserted at either end does not take on the font or the colour.
     */
    private void setToolbarTitle(Toolbar toolbar, CharSequence title) {
        SpannableString screenTitle = new SpannableString(title);

        int textColor = ContextCompat.getColor(this, R.color.text_orange_dba342);
        // The bold font is loaded from the assets path held in the gothic_bold string resource.
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), getString(R.string.gothic_bold)));
        screenTitle.setSpan(typefaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        screenTitle.setSpan(new ForegroundColorSpan(textColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar.setTitle(screenTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow reports android.R.id.home and is handled the same way as the
        // hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static Intent getIntent(Activity callingActivity) {
        return new Intent(callingActivity, LikesActivity.class);
    }

    @Override
    protected int getFragmentContainerId() {
        // Tells the base activity which view id holds the swapped fragments.
        return R.id.likes_container;
    }

    /**
     * Called by LikesFragment through IFragmentTransactionSupported; the toolbar is restyled after
     * the navigation so the new screen shows its own title.
     */
    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, String toolBarTitle) {
        super.navigateToFragmentFromRight(fragment, addToBackStack);
        setupToolBar(toolBarTitle);
    }


    @Override
    public void onBackPressed() {
        // The pop happens first; the root title is then set again for whichever screen is now
        // showing.
        super.onBackPressed();
        setupToolBar(getString(R.string.menu_item_my_likes));
    }

}
