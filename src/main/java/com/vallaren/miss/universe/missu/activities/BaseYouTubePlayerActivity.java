/*
 * Base activity that plays a YouTube video through its embed page in a web view. onCreate binds
 * the toolbar (whose back arrow finishes the activity), title, progress, share and error views as
 * protected fields for subclasses, and creates their deep link handler. Subclasses set mVideoId
 * and then call initializeYoutube. On configuration changes the toolbar is hidden in landscape and
 * shown otherwise.
 */
package com.vallaren.miss.universe.missu.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Stand-in for the YouTube player, which is not rebuilt: plays a YouTube video (mVideoId) in YouTube's embed
 * page in a web view, with a toolbar, a share button, a progress view and a "no stream" error view; the
 * toolbar hides in landscape for a full screen video.
 */
public abstract class BaseYouTubePlayerActivity extends AppCompatActivity {

    /**
     * The video id and the autoplay query are appended to this base.
     */
    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";

    protected Toolbar mToolbar;
    protected TextView mTitleView;
    protected View mProgressBar;
    protected ImageButton mShareBtn;
    protected TextView mNoLiveStreamPrimaryError;
    protected TextView mNoLiveStreamSecondaryError;
    protected DeepLinkHandler mDeepLinkHandler;
    protected String mVideoId;
    protected AnalyticsEventName mEventNameForAnalytics;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mProgressBar = findViewById(R.id.progressbar);
        mShareBtn = (ImageButton) findViewById(R.id.share_btn);
        mNoLiveStreamPrimaryError = (TextView) findViewById(R.id.no_stream_primary_error);
        mNoLiveStreamSecondaryError = (TextView) findViewById(R.id.no_stream_secondary_error);
        mWebView = (WebView) findViewById(R.id.web_view);
        mDeepLinkHandler = new DeepLinkHandler();
    }

    /**
     * @return the title upper-cased in the toolbar's font
     */
    protected CharSequence convertStringTitle(String title) {
        // The title must not be null; it is upper-cased with the default locale.
        SpannableString convertedTitle = new SpannableString(title.toUpperCase());
        // The span covers the whole string, so every character uses the bold font named by the
        // gothic_bold string resource.
        convertedTitle.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), getString(R.string.gothic_bold))),
                0, convertedTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return convertedTitle;
    }

    /**
     * Plays mVideoId.
     */
    protected void initializeYoutube() {
        // The embed page needs JavaScript to run its player.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lets autoplay=1 start playback without a tap; otherwise the web view waits for a user
        // gesture.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        // mVideoId must be set first. For the id "abc" the page loaded is the embed base followed
        // by "abc?autoplay=1".
        mWebView.loadUrl(YOUTUBE_EMBED_URL + mVideoId + "?autoplay=1");
    }

    /**
     * Asks a guest to sign in before a like.
     */
    protected abstract void promptSigningDialog();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation other than landscape, including undefined, shows the toolbar.
        mToolbar.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }
}
