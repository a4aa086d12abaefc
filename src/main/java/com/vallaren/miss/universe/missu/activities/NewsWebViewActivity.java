package com.vallaren.miss.universe.missu.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.SignInDialog;
import com.vallaren.miss.universe.missu.gcm.RegistrationIntentService;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.NewsFeedModel;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.DeepLinkHandler;
import com.vallaren.miss.universe.missu.utils.NumberUtils;
import com.vallaren.miss.universe.missu.utils.ToolbarInitHelper;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.CheckableImageView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsWebViewActivity extends NetworkConnectivityAwareActivity implements View.OnClickListener {

    public static final String HTTP_PREFIX = "http://";
    /**
     * Lets a failing URL that differs only by one trailing slash still count as the page itself in
     * handleErrorCode.
     */
    public static final String SLASH = "/";

    private static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    private static final String INTENT_EXTRA_URL = "intent_extra_url";
    private static final String INTENT_EXTRA_DATA_ID_ANALYTICS = "intent_extra_data_id";
    private static final String INTENT_EXTRA_EVENT_NAME_FOR_ANALYTICS = "intent_extra_event_name_for_analytics";
    private static final String INTENT_EXTRA_URL_TYPE_FOR_ANALYTICS = "intent_extra_url_type";
    private static final String INTENT_EXTRA_FEED_MODEL = "intent_extra_feed_model";
    private static final String INTENT_EXTRA_ERROR_LOADING_URL = "intent_error_loading_url";

    public static final String INTENT_PREFIX = "intent://";
    public static final String SCHEME_HTTP = "scheme=http";
    public static final String MISSU_REDIRECT_PREFIX = "missu://";


    /**
     * Builds the launch intent from a feed item. The item must be a NewsFeedModel, since its news
     * link is read through a cast. It is also stored whole so the like and share controls can read
     * and update it.
     */
    public static Intent getIntent(final Activity callingActivity,
                                   final BaseFeedModel feedModel,
                                   final AnalyticsEventName analyticsEventName,
                                   final UrlType urlType) {
        Intent intent = new Intent(callingActivity, NewsWebViewActivity.class);

        intent.putExtra(INTENT_EXTRA_FEED_MODEL, feedModel);
        intent.putExtra(INTENT_EXTRA_TITLE, feedModel.getTitle());
        intent.putExtra(INTENT_EXTRA_URL, ((NewsFeedModel) feedModel).getNewsLink());
        intent.putExtra(INTENT_EXTRA_EVENT_NAME_FOR_ANALYTICS, analyticsEventName);
        intent.putExtra(INTENT_EXTRA_URL_TYPE_FOR_ANALYTICS, urlType);
        intent.putExtra(INTENT_EXTRA_DATA_ID_ANALYTICS, feedModel.getId());

        return intent;
    }

    /**
     * Builds the launch intent from loose values; no feed model is stored, so mFeedModel stays
     * null for intents built here.
     */
    public static Intent getIntent(final Activity callingActivity,
                                   final String title,
                                   final String url,
                                   final AnalyticsEventName analyticsEventName,
                                   final UrlType urlType,
                                   final String dataID) {
        Intent intent = new Intent(callingActivity, NewsWebViewActivity.class);

        intent.putExtra(INTENT_EXTRA_TITLE, title);
        intent.putExtra(INTENT_EXTRA_URL, url);
        intent.putExtra(INTENT_EXTRA_EVENT_NAME_FOR_ANALYTICS, analyticsEventName);
        intent.putExtra(INTENT_EXTRA_URL_TYPE_FOR_ANALYTICS, urlType);
        intent.putExtra(INTENT_EXTRA_DATA_ID_ANALYTICS, dataID);

        return intent;
    }

    /**
     * Builds an intent with no URL and the error flag set. onCreate then hides share, likes and
     * the spinner, and initViews shows the failure view because a null URL fails validation.
     */
    public static Intent getIntentForErrorScreen(Activity callingActivity) {
        Intent intent = new Intent(callingActivity, NewsWebViewActivity.class);
        intent.putExtra(INTENT_EXTRA_ERROR_LOADING_URL, true);
        intent.putExtra(INTENT_EXTRA_EVENT_NAME_FOR_ANALYTICS, AnalyticsEventName.NONE);
        return intent;
    }

    private WebView mWebView;
    private CircularProgressView mProgressBar;
    private View mFailedLoadingArticleView;
    private ImageButton mShareBtn;
    private CheckableImageView mNewsLikesCheckBox;
    private LinearLayout mNewsLikesButton;
    private String mTitle;
    private String mUrl;
    private AnalyticsEventName mEventNameForAnalytics;
    /**
     * ARTICLE or EVENT; selects the analytics screen names and whether the share and like controls
     * are shown. Null when the extra is absent, and then no screen analytics are sent.
     */
    private UrlType mUrlTypeForAnalytics;
    private String mDataId;
    private DeepLinkHandler mDeepLinkHandler;
    private BaseFeedModel mFeedModel;
    /**
     * Set to true whenever the error extra key is present, whatever value it carries.
     */
    private boolean mErrorLoadingUrl;

    /**
     * Kind of page being shown; travels as a Serializable extra.
     */
    public enum UrlType {
        ARTICLE,
        EVENT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarInitHelper toolbarInitHelper = new ToolbarInitHelper();

        // Extras must be read before the toolbar is built, because the title comes from mTitle.
        fetchExtras();

        toolbarInitHelper.initToolbarWithTitleAndBackArrow(this, toolbar, TextUtils.isEmpty(mTitle) ? "" : mTitle, R.color.text_orange_dba342, false);

        mShareBtn = (ImageButton) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);
        mProgressBar = (CircularProgressView) findViewById(R.id.progressbar);
        mNewsLikesButton = (LinearLayout) findViewById(R.id.new_likes_button);

        mDeepLinkHandler = new DeepLinkHandler();
        mNewsLikesCheckBox = (CheckableImageView) findViewById(R.id.news_likes);
        // initViews uses mNewsLikesButton and mUrl, both assigned above.
        initViews();

        // Like and share are set up only for articles. setupLikeCheckBox reads mFeedModel, so an
        // ARTICLE launch needs the feed-model extra.
        if (mUrlTypeForAnalytics != null && mUrlTypeForAnalytics.equals(UrlType.ARTICLE)) {
            mNewsLikesCheckBox.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.VISIBLE);
            setupLikeCheckBox();
        } else {
            mShareBtn.setVisibility(View.GONE);
            mNewsLikesCheckBox.setVisibility(View.GONE);
        }

        // This second pass sets the final visibility. The error screen hides share, likes and the
        // spinner even for an article; otherwise the article rule above is applied again.
        if (mErrorLoadingUrl) {
            mShareBtn.setVisibility(View.GONE);
            mNewsLikesCheckBox.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            if (mUrlTypeForAnalytics != null && mUrlTypeForAnalytics.equals(UrlType.ARTICLE)) {
                mShareBtn.setVisibility(View.VISIBLE);
                mNewsLikesCheckBox.setVisibility(View.VISIBLE);
            } else {
                mShareBtn.setVisibility(View.GONE);
                mNewsLikesCheckBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each field is assigned only when its key is present, so a missing extra leaves its field
     * null or false.
     */
    private void fetchExtras() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_TITLE)) {
            mTitle = getIntent().getExtras().getString(INTENT_EXTRA_TITLE);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_URL)) {
            mUrl = getIntent().getExtras().getString(INTENT_EXTRA_URL);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_DATA_ID_ANALYTICS)) {
            mDataId = getIntent().getExtras().getString(INTENT_EXTRA_DATA_ID_ANALYTICS);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_EVENT_NAME_FOR_ANALYTICS)) {
            mEventNameForAnalytics = (AnalyticsEventName) getIntent().getExtras().getSerializable(INTENT_EXTRA_EVENT_NAME_FOR_ANALYTICS);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_URL_TYPE_FOR_ANALYTICS)) {
            mUrlTypeForAnalytics = (UrlType) getIntent().getExtras().getSerializable(INTENT_EXTRA_URL_TYPE_FOR_ANALYTICS);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_FEED_MODEL)) {
            mFeedModel =  getIntent().getExtras().getParcelable(INTENT_EXTRA_FEED_MODEL);

        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(INTENT_EXTRA_ERROR_LOADING_URL)) {
            mErrorLoadingUrl = getIntent().getExtras().containsKey(INTENT_EXTRA_ERROR_LOADING_URL);
        }
    }


    /**
     * Fills the like control from the feed model: the checked state from isLiked and the count
     * text from NumberUtils. When the formatted count is empty, the text is hidden and the button
     * takes the round pill background with its content centered.
     */
    private void setupLikeCheckBox() {
        mNewsLikesCheckBox.setChecked(mFeedModel.isLiked());

        mNewsLikesButton = (LinearLayout) findViewById(R.id.new_likes_button);

        TextView newsLikesText = (TextView) findViewById(R.id.news_likes_text);

        String likesCount = NumberUtils.getTransformedNumber(mFeedModel.getLikeCount(), this);
        if (TextUtils.isEmpty(likesCount)) {
            mNewsLikesButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_pill_button_selector, null));
            newsLikesText.setVisibility(View.GONE);
            mNewsLikesButton.setGravity(Gravity.CENTER);
        } else {
            newsLikesText.setText(likesCount);
        }
        newsLikesText.setText(likesCount);

        // The click listener set here replaces the one initViews put on the same button; both call
        // onLikeClicked.
        mNewsLikesButton.setVisibility(View.VISIBLE);

        mNewsLikesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLikeClicked();
            }
        });
    }

    /**
     * Guests cannot like. They get the sign-in prompt instead, and the like is completed later in
     * onActivityResult if sign-in succeeds.
     */
    private void onLikeClicked() {
        if (AccountManager.getInstance().isGuestUser()) {
            mNewsLikesCheckBox.setChecked(mNewsLikesCheckBox.isChecked());
            promptSignInDialog();
        } else {
            doLike();
        }
    }

    /**
     * Toggles the like on the feed model and the checkbox together, so false becomes true in both.
     * Analytics receives the new state, not the old one.
     */
    private void doLike() {
        boolean like = mFeedModel.isLiked();
        AnalyticsManager.getInstance().sendTapFavoriteDataAnalytics(mEventNameForAnalytics, mFeedModel, null, !like);

        mFeedModel.setLiked(!like);
        mNewsLikesCheckBox.setChecked(!like);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Articles use the incrementing appear event and events use the plain one. Comparing with
        // == works because enum constants are singletons.
        if (mUrlTypeForAnalytics == UrlType.ARTICLE) {
            AnalyticsManager.getInstance().sendScreenAppearsAnalyticsAndIncrement(
                    AnalyticsScreenName.ARTICLE_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics, mTitle, mDataId, mUrl);
        } else if (mUrlTypeForAnalytics == UrlType.EVENT) {
            AnalyticsManager.getInstance().sendScreenAppearsAnalytics(
                    AnalyticsScreenName.CALENDAR_EVENT_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics, mTitle, mDataId, mUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each appear report has a matching disappear report.
        if (mUrlTypeForAnalytics == UrlType.ARTICLE) {
            AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(
                    AnalyticsScreenName.ARTICLE_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics, mDataId, mTitle, mUrl);
        } else if (mUrlTypeForAnalytics == UrlType.EVENT) {
            AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(
                    AnalyticsScreenName.CALENDAR_EVENT_VIEW,
                    AnalyticsScreenType.CONTENT_VIEW,
                    mEventNameForAnalytics, mDataId, mTitle, mUrl);
        }
    }

    /**
     * Sign-in starts LoginActivity with MainActivity.SIGN_IN_REQUEST so that onActivityResult can
     * finish the like. Cancel only records analytics and closes the dialog.
     */
    public void promptSignInDialog() {
        final SignInDialog signInDialog = DialogFactory.getPromptSignInDialog(this);
        signInDialog.setOnDialogButtonClickedListener(new SignInDialog.OnDialogButtonClickedListener() {
            @Override
            public void onSignInButtonClickedListener() {
                signInDialog.dismiss();
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(true, null);
                Intent intent = LoginActivity.getIntent(NewsWebViewActivity.this);
                startActivityForResult(intent, MainActivity.SIGN_IN_REQUEST);
                Log.d("sign in confirmed");
            }

            @Override
            public void onCancelClickedListener() {
                AnalyticsManager.getInstance().sendMustSignInToLikeAnalytics(false, null);
                signInDialog.dismiss();
                Log.d("prompt sign in confirmation dialog canceled");
            }
        });

        signInDialog.show();
    }

    private void initViews() {
        mNewsLikesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLikeClicked();
            }
        });

        // The spinner stays up until onPageFinished, or is hidden at once when the URL is
        // rejected.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.web_view);
        mFailedLoadingArticleView = findViewById(R.id.failed_loading_article_view);

        // A null or malformed URL never reaches the WebView; the failure view is shown instead.
        if (!checkIfStringIsValidUrl(mUrl)) {
            showArticleLoadingFailed();
            mProgressBar.setVisibility(View.GONE);
        } else {
            mWebView.loadUrl(mUrl);
            hideArticleLoadingFailed();

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both shouldOverrideUrlLoading overloads share one routing rule, so link
                    // handling does not depend on which callback the platform calls.
                    return handleShouldOverrideUrlLoading(url);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    return handleShouldOverrideUrlLoading(url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The legacy error callback gives the URL as a string, so it goes straight to
                    // the string overload of handleErrorCode.
                    handleErrorCode(failingUrl);
                }

                @Override
                public void onReceivedError(final WebView view, final WebResourceRequest request, final
                WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors from sub-resources such as images are reported here too.
                    // handleErrorCode shows the failure view only when the request is the page
                    // itself.
                    handleErrorCode(request.getUrl());
                }

                @Override
                public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final
                WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // HTTP status errors, such as a 404 on the page URL, go through the same
                    // page-only check.
                    handleErrorCode(request.getUrl());
                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                    // The base WebViewClient cancels the request on an SSL error, so the page does
                    // not load. The failure view is shown without checking which URL failed.
                    super.onReceivedSslError(view, handler, error);
                    showArticleLoadingFailed();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the spinner even when the page failed, since the failure view is a
                    // separate view.
                    mProgressBar.setVisibility(View.GONE);
                    Log.d("onPageFinished() ");
                }
            });
            mWebView.getSettings().setLoadWithOverviewMode(true);
            // JavaScript is turned on so that script-driven pages render. Wide viewport together
            // with overview mode fits desktop-width pages to the screen.
            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.getSettings().setUseWideViewPort(true);

            mWebView.setWebChromeClient(new WebChromeClient());
        }
    }

    private boolean handleShouldOverrideUrlLoading(String url) {
        boolean handled = true;
        if (url.startsWith(INTENT_PREFIX) && url.contains(SCHEME_HTTP)) {
            String decodedUrl = Uri.decode(url);//intent://x.com/y#Intent;package=org...;end;
            Pattern regexBkp = Pattern.compile("intent://(.*?)#");
            Matcher regexMatcherBkp = regexBkp.matcher(decodedUrl);
            if (regexMatcherBkp.find()) {
                String bkpUrl = regexMatcherBkp.group(1);
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HTTP_PREFIX + bkpUrl));
                startActivity(myIntent);
            } else {
                handled = false;
            }
        } else if (url.startsWith(MISSU_REDIRECT_PREFIX)) {
            Intent handleIntent = new Intent(this, MainActivity.class);
            handleIntent.putExtra(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK, url);
            startActivities(new Intent[]{handleIntent});
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        // Only the share button is registered with this listener.
        switch (view.getId()) {
            case R.id.share_btn:
                // Share analytics read the feed model, so sharing needs the feed-model extra, just
                // as liking does.
                AnalyticsManager.getInstance().sendTapShareAnalytics(
                        mEventNameForAnalytics,
                        mFeedModel.getName(),
                        mFeedModel.getMediaItemType(),
                        mFeedModel.getId(),
                        mFeedModel.isLiked(),
                        mFeedModel.getLikeCount(),
                        mTitle,
                        mUrl,
                        null);

                // The share link is built from the title and mDataId under the ARTICLE schema, not
                // from the web URL.
                Intent intent = mDeepLinkHandler.getShareIntent(
                        this,
                        DeepLinkHandler.SchemaType.ARTICLE,
                        mTitle,
                        mDataId,
                        null, null);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null request URL cannot be matched to the page, so it is treated as a page failure.
     */
    private void handleErrorCode(final Uri requestUrl) {
        if (requestUrl == null) {
            showArticleLoadingFailed();
        } else {
            handleErrorCode(requestUrl.toString());
        }

    }

    private void handleErrorCode(final String url) {
        if (url.equals(mUrl) || url.equals(mUrl + SLASH))
            showArticleLoadingFailed();
    }

    private void hideArticleLoadingFailed() {
        mFailedLoadingArticleView.setVisibility(View.GONE);
    }

    private void showArticleLoadingFailed() {
        mFailedLoadingArticleView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back first steps through the WebView's history and leaves the screen only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private boolean checkIfStringIsValidUrl(String url) {
        boolean valid = false;

        try {
            URL parsedUrl = new URL(url);
            parsedUrl.toURI();
            valid = true;
        } catch (MalformedURLException | NullPointerException | URISyntaxException e) {
            valid = false;
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes a like that a guest started, but only when login reports RESULT_OK and the
        // account is no longer a guest.
        if (requestCode == MainActivity.SIGN_IN_REQUEST) {
            if (resultCode == RESULT_OK) {
                Log.d("onActivityResult");
                if (!AccountManager.getInstance().isGuestUser()) {
                    doLike();
                }
            }
        }
    }




}
