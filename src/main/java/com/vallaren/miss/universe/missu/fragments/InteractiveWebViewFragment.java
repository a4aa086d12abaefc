package com.vallaren.miss.universe.missu.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.activities.interfaces.IToolbarContainer;
import com.vallaren.miss.universe.missu.interfaces.ICanGoBack;

import java.util.Map;

public abstract class InteractiveWebViewFragment extends NetworkConnectivityAwareFragment
        implements ICanGoBack {

    private static final String SLASH = "/";

    private WebView mWebView;
    private View mProgressBar;
    private View mNoDataView;
    private IToolbarContainer mToolbarContainer;
    private ICollapsibleToolBar mCollapsibleToolBar;

    private String mUrl;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        onLoadingStarted();
        fetchInfo();
    }

    protected abstract void fetchInfo();

    private void initViews(View view) {
        mWebView = view.findViewById(R.id.web_view);
        mProgressBar = view.findViewById(R.id.progressbar);
        mNoDataView = view.findViewById(R.id.no_data_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * Give the host application a chance to take control when a URL is about to be
             * loaded in the current WebView.
             *
             * @param view The webView that is initiating the callback.
             * @param url The url to be loaded.
             * @return True if the host application wants to leave the current WebView and
             * handle the url itself, otherwise return false.
             */
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleShouldOverrideUrlLoading(view, url);
            }

            /**
             * Give the host application a chance to take control when a URL is about to be
             * loaded in the current WebView.
             *
             * @param view The webView that is initiating the callback.
             * @param request The url to be loaded.
             * @return True if the host application wants to leave the current WebView and
             * handle the url itself.
             */
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleShouldOverrideUrlLoading(view, url);
            }

            /**
             * Report an error to the host application.
             *
             * @param view The WebView that is initiating the callback.
             * @param errorCode The error code corresponding to an ERROR_* value.
             * @param description A String describing the error.
             * @param failingUrl The url that failed to load.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleErrorCode(failingUrl);
            }

            /**
             * Report web resource loading error to the host application. These errors usually
             * indicate inability to connect to the server. Note that unlike the deprecated
             * version of the method, the new method will be called for any resource (iframe,
             * image, etc), not just for the main page. Thus, it is recommended to perform
             * minimum required work in this callback.
             *
             * @param view The WebView that is initiating the callback.
             * @param request The originating request.
             * @param error Information about the error occurred.
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleErrorCode(request.getUrl().toString());
                }
            }

            /**
             * Notify the host application of a resource request and the WebResourceResponse
             * which was be received from this resource request. This callback is invoked for
             * all HTTP resources and will be called before
             * {@link #onPageFinished(WebView, String)}. It is important to note that namely
             * 'data:' scheme URLs do not trigger this callback.
             *
             * @param view The WebView that is initiating the callback.
             * @param request The url and headers for the resource request.
             * @param errorResponse The url and HTTP headers for the resource response.
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleErrorCode(request.getUrl().toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    private boolean handleShouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(mUrl) && mUrl.equals(url)) {
            onLoadedSuccess();
        }
        return false;
    }

    private void handleErrorCode(String failingUrl) {
        if (mUrl.equals(failingUrl)
                || failingUrl.equals(mUrl + SLASH)) {
            onLoadedFailure();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mToolbarContainer = (IToolbarContainer) context;
            mCollapsibleToolBar = (ICollapsibleToolBar) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Calling fragment must implement IToolbarContainer interface");
        }
        try {
            ICollapsibleToolBar iCollapsibleToolBar = (ICollapsibleToolBar) context;
            if (iCollapsibleToolBar != null) {
                iCollapsibleToolBar.removeScrollFlags();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Calling fragment must implement ICollapsibleToolBar interface");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mToolbarContainer != null) {
            mToolbarContainer.changeTitle(getTitle());
        }
        if (mCollapsibleToolBar != null) {
            mCollapsibleToolBar.removeScrollFlags();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mToolbarContainer = null;
    }

    protected void fetchWebSite(String urlToLoad, Map<String, String> urlHeaders) {
        mUrl = urlToLoad;
        mWebView.loadUrl(mUrl, urlHeaders);
    }

    abstract protected String getTitle();

    protected void onLoadingStarted() {
        mNoDataView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void onLoadedSuccess() {
        mProgressBar.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    protected void onLoadedFailure() {
        mProgressBar.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean goBack() {
        boolean result = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        }
        return result;
    }
}
