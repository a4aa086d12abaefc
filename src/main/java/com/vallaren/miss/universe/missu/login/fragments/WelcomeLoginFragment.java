/*
 * Runs the welcome login screen. It has four login buttons (Facebook, Twitter, email, guest), and
 * each one only works once the terms checkbox is ticked. It also shows two styled text blocks
 * whose clickable parts open the terms, privacy or cookie pages in WebViewActivity. A tap hands
 * off to a LoginManager created in onCreate and passes it a status listener. That listener toggles
 * a tap-blocking overlay and a progress overlay, shows snackbar errors, opens a vote dialog when
 * the server is down, and on success finishes the host activity with RESULT_OK. onActivityResult
 * forwards every result to the same LoginManager, so flows started with this fragment can report
 * back. Analytics events cover taps, checkbox changes and screen appear/disappear.
 */
package com.vallaren.miss.universe.missu.login.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.VoteActivity;
import com.vallaren.miss.universe.missu.activities.WebViewActivity;
import com.vallaren.miss.universe.missu.dialogs.DialogFactory;
import com.vallaren.miss.universe.missu.dialogs.VoteDialog;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.login.managers.LoginManager;
import com.vallaren.miss.universe.missu.login.wrappers.TwitterLoginWrapper;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsRevenueEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.utils.SnackBarGenerator;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.CheckBoxWithTouchDelegate;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class WelcomeLoginFragment extends NetworkConnectivityAwareFragment
{
	/**
	 * Passed as the duration argument to SnackBarGenerator.getErrorSnackbar for every message this
	 * screen shows.
	 */
	private static final int SNACKBAR_DURATION = 2000;
	private CoordinatorLayout mErrorSnackbarLayoutContainer;
	/**
	 * Created in onCreate rather than onViewCreated, so one manager serves the fragment instance
	 * across view recreation; onActivityResult null-checks it before forwarding.
	 */
	private LoginManager mLoginManager;
	/**
	 * Overlay shown when a Facebook or Twitter login starts, to block further taps while that flow
	 * runs; it is hidden again by the failure callbacks and by a result with null data.
	 */
	private FrameLayout mNoClickAvailableArea;
	/**
	 * Progress layout made visible only by onThirdPartyLoginSucceeded, and hidden on failure or in
	 * onLoginSucceeded.
	 */
	private FrameLayout mProgressBar;
	private TextView mTermsOfUse;
	private CheckBoxWithTouchDelegate mTermsOfUseCheckBox;
	private TextView mCookiePolicy;

	/**
	 * The framework recreates fragments through this public no-argument constructor, so it has to
	 * stay.
	 */
	public WelcomeLoginFragment()
	{
	}

	public static WelcomeLoginFragment newInstance()
	{
		return new WelcomeLoginFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// One manager per fragment instance; every login method and onActivityResult go through
		// this field.
		mLoginManager = new LoginManager();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_welcome_login, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mErrorSnackbarLayoutContainer = (CoordinatorLayout) view.findViewById(R.id.error_snackbar);
		mNoClickAvailableArea = (FrameLayout) view.findViewById(R.id.no_click_available_on_loading_frame_layout);
		// Both overlays start hidden; only the login callbacks below make them visible.
		mNoClickAvailableArea.setVisibility(View.GONE);
		mTermsOfUse = (TextView) view.findViewById(R.id.terms_of_use);
		mProgressBar = (FrameLayout) view.findViewById(R.id.progressbar_layout);
		mProgressBar.setVisibility(View.GONE);

		// A missing container is only logged; setup carries on and showSnackbarMessage still
		// receives this field.
		if (mErrorSnackbarLayoutContainer == null)
		{
			Log.e("inherited class must have snackbar layout container");
		}

		// Each of the four buttons follows the same rule: when the checkbox is unticked it shows
		// the privacy snackbar and rebuilds the terms text in the highlight color to draw the eye
		// there. The checkbox field read here is assigned further down in this method, which
		// completes before any click can be delivered.
		view.findViewById(R.id.loginWithFacebook).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mTermsOfUseCheckBox.isChecked())
				{
					// Blocks the screen before the Facebook flow starts; the email and guest paths
					// below do not show this overlay.
					mNoClickAvailableArea.setVisibility(View.VISIBLE);
					AnalyticsManager.getInstance().sendTapFBConnectAnalytics();
					loginWithFacebook();
				}
				else
				{
					showSnackbarMessage(R.string.privacy_policy_snackbar);
					createBottomTermsOfService(true);
				}
			}
		});

		view.findViewById(R.id.loginWithTwitter).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mTermsOfUseCheckBox.isChecked())
				{
					mNoClickAvailableArea.setVisibility(View.VISIBLE);
					AnalyticsManager.getInstance().sendTapTwitterConnectAnalytics();
					loginWithTwitter();
				}
				else
				{
					showSnackbarMessage(R.string.privacy_policy_snackbar);
					createBottomTermsOfService(true);
				}
			}
		});

		view.findViewById(R.id.loginWithEmail).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mTermsOfUseCheckBox.isChecked())
				{
					// No analytics tap event is sent for email, unlike the other three buttons.
					loginWithEmail();
				}
				else
				{
					showSnackbarMessage(R.string.privacy_policy_snackbar);
					createBottomTermsOfService(true);
				}
			}
		});

		view.findViewById(R.id.Guestlogin).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mTermsOfUseCheckBox.isChecked())
				{
					AnalyticsManager.getInstance().sendTapSkipAnalytics();
					guestLogin();
				}
				else
				{
					showSnackbarMessage(R.string.privacy_policy_snackbar);
					createBottomTermsOfService(true);
				}

			}

		});

		mTermsOfUseCheckBox = (CheckBoxWithTouchDelegate) view.findViewById(R.id.terms_of_use_checkbox);
		mTermsOfUseCheckBox.changeDelegate();

		// Fires on every state change and only sends analytics; the login buttons read isChecked
		// directly, so agreement is not stored anywhere else.
		mTermsOfUseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
			{
				//update when checkbox state changes when is checked true/false
				if (isChecked)
				{
					AnalyticsManager.getInstance().sendTapAgreeToTCAnalytics();
				}
				else
				{
					AnalyticsManager.getInstance().sendTapDisagreeToTCAnalytics();
				}
			}
		});

		mCookiePolicy = (TextView) view.findViewById(R.id.cookie_policy_text);
		// The cookie text is built once per view, while the terms text is built here in gray and
		// rebuilt on every gated tap.
		createSpanForCookiePolicy();
		//create spannable string with the terms of service and privacy policy links
		createBottomTermsOfService(false);
	}

	// the terms, privacy and cookie pages; the setting missu.pages.url points them elsewhere
	private static String infoPageUrl(String page)
	{
		return System.getProperty("missu.pages.url", "https://static.example/web/info/") + page;
	}

	/**
	 * A new generator is made per call; the snackbar is shown in mErrorSnackbarLayoutContainer
	 * with the shared duration.
	 */
	private void showSnackbarMessage(int messageResId)
	{
		final SnackBarGenerator snackBarGenerator = new SnackBarGenerator();
		final Snackbar snackbar = snackBarGenerator.getErrorSnackbar(mErrorSnackbarLayoutContainer, getString(messageResId), SNACKBAR_DURATION);
		snackbar.show();
	}

	/**
	 * Formats the cookie template with the cookie and privacy names, finds each name by indexOf in
	 * the result, attaches a click span and a color span to that range, then puts a medium
	 * typeface over the whole text. For example, with formatted text "See Cookies Policy and
	 * Privacy Policy", the cookie link covers 4 to 18 and the privacy link 23 to 37. Each name has
	 * to appear in the formatted text, because indexOf gives -1 otherwise and setSpan does not
	 * accept that range.
	 */
	private void createSpanForCookiePolicy()
	{
		final String cookiePolicyTemplate = getString(R.string.cookie_policy_template);
		final String cookiesPolicy = getString(R.string.cookies_policy);
		final String privacyPolicy = getString(R.string.privacy_policy);

		final String formattedCookiesPolicyFullText = String.format(cookiePolicyTemplate, cookiesPolicy, privacyPolicy);
		final SpannableString cookiesPolicySpannable = new SpannableString(formattedCookiesPolicyFullText);

		// indexOf returns the first match, so a name that also occurs earlier in the template text
		// would be linked at that earlier spot.
		final int cookiePolicyLinkStartIndex = formattedCookiesPolicyFullText.indexOf(cookiesPolicy);
		final int cookiePolicyLinkEndIndex = formattedCookiesPolicyFullText.indexOf(cookiesPolicy) + cookiesPolicy.length();

		final int privacyPolicyLinkStartIndex = formattedCookiesPolicyFullText.indexOf(privacyPolicy);
		final int privacyPolicyLinkEndIndex = formattedCookiesPolicyFullText.indexOf(privacyPolicy) + privacyPolicy.length();

		ClickableSpan cookiesPolicyClickSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				//get web view activity and start it
				AnalyticsManager.getInstance().sendTapCookiesPolicyButtonAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
				// Title and page come from the cookie strings; infoPageUrl adds the page name to
				// the configured base.
				Intent intent = WebViewActivity.getIntent(getActivity(), getString(R.string.cookies_policy),
						infoPageUrl("mobile_cookies.html"));
				startActivity(intent);
			}
		};

		ClickableSpan privacyPolicyClickSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				AnalyticsManager.getInstance().sendTapPPButtonAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
				Intent intent = WebViewActivity.getIntent(getActivity(), getString(R.string.pp),
						infoPageUrl("mobile_privacy.html"));
				startActivity(intent);
			}
		};

		// The same gray is used for the link spans and the base text color, so the links look the
		// same as the surrounding words and are marked only by being clickable.
		int textColor = ContextCompat.getColor(getContext(), R.color.text_gray_969696);

		ForegroundColorSpan cookiePolicyColorSpan = new ForegroundColorSpan(textColor);
		ForegroundColorSpan privacyPolicyColorSpan = new ForegroundColorSpan(textColor);

		// EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges.
		cookiesPolicySpannable.setSpan(cookiesPolicyClickSpan, cookiePolicyLinkStartIndex, cookiePolicyLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cookiesPolicySpannable.setSpan(cookiePolicyColorSpan, cookiePolicyLinkStartIndex, cookiePolicyLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		cookiesPolicySpannable.setSpan(privacyPolicyClickSpan, privacyPolicyLinkStartIndex, privacyPolicyLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cookiesPolicySpannable.setSpan(privacyPolicyColorSpan, privacyPolicyLinkStartIndex, privacyPolicyLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Loaded from the app assets via the roboto_medium path string; getActivity must be
		// non-null, which holds here because this runs from onViewCreated.
		final CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), getString(R.string.roboto_medium)));
		cookiesPolicySpannable.setSpan(typefaceSpan, 0, cookiesPolicySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mCookiePolicy.setText(cookiesPolicySpannable);
		// Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
		mCookiePolicy.setMovementMethod(LinkMovementMethod.getInstance());
		mCookiePolicy.setTextColor(textColor);

	}

	/**
	 * Despite the parameter name, only color changes: true picks the highlight color resource and
	 * false picks gray, and in each branch the base and link colors are the same value. Called
	 * with false at setup and with true after each tap made without agreement, replacing the text
	 * and spans each time.
	 */
	private void createBottomTermsOfService(boolean shouldMakeTextBolder)
	{
		final int textColor;
		final int textColorForLinks;

		if (shouldMakeTextBolder)
		{
			textColor = ContextCompat.getColor(getContext(), R.color.text_orange_dca342);
			textColorForLinks = ContextCompat.getColor(getContext(), R.color.text_orange_dca342);
		}
		else
		{
			textColor = ContextCompat.getColor(getContext(), R.color.text_gray_969696);
			textColorForLinks = ContextCompat.getColor(getContext(), R.color.text_gray_969696);
		}

		// The tou_pp resource is used as a format string; the existing note below covers its
		// placeholders.
		String termsOfService = getString(R.string.tou_pp);
		ClickableSpan onTermsOfUseClickedListener = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				//get web view activity and start it
				AnalyticsManager.getInstance().sendTapTOSButtonAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
				// Terms page opened with the tou title; the analytics event is sent before the
				// activity starts.
				Intent intent = WebViewActivity.getIntent(getActivity(), getString(R.string.tou),
						infoPageUrl("mobile_terms.html"));
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
			}
		};

		ClickableSpan onPrivacyPolicyClickedListener = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				//get web view activity and start it
				AnalyticsManager.getInstance().sendTapPPButtonAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
				Intent intent = WebViewActivity.getIntent(getActivity(), getString(R.string.pp),
						infoPageUrl("mobile_privacy.html"));
				startActivity(intent);
			}
		};

		ClickableSpan cookiesPolicyClickSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				//get web view activity and start it
				AnalyticsManager.getInstance().sendTapCookiesPolicyButtonAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
				Intent intent = WebViewActivity.getIntent(getActivity(), getString(R.string.cookies_policy),
						infoPageUrl("mobile_cookies.html"));
				startActivity(intent);
			}
		};

		final String termsOfUseString = getString(R.string.terms_of_use);
		final String privacyPolicyString = getString(R.string.privacy_policy);
		final String cookiesPolicyString = getString(R.string.cookies_policy);

		//string is formatted using three placeholders, one for Term of Use, one for Privacy Policy and one for Cookies Policy
		termsOfService = String.format(termsOfService, termsOfUseString, privacyPolicyString, cookiesPolicyString);

		final SpannableString termsOfServiceSpannableString = new SpannableString(termsOfService);
		// Ranges come from the first indexOf match in the formatted string. For example, in
		// "Accept Terms of Use, Privacy Policy and Cookies Policy" the first link covers 7 to 19.
		// If one name contained another, the shorter one could match inside the longer one's
		// range.
		final int firstLinkStartIndex = termsOfService.indexOf(termsOfUseString);
		final int firstLinkEndIndex = termsOfService.indexOf(termsOfUseString) + termsOfUseString.length();
		final int secondLinkStartIndex = termsOfService.indexOf(privacyPolicyString);
		final int secondLinkEndIndex = termsOfService.indexOf(privacyPolicyString) + privacyPolicyString.length();

		final int thirdLinkStartIndex = termsOfService.indexOf(cookiesPolicyString);
		final int thirdLinkEndIndex = termsOfService.indexOf(cookiesPolicyString) + cookiesPolicyString.length();
		final ForegroundColorSpan firstLinksSpanColor = new ForegroundColorSpan(textColorForLinks);
		final ForegroundColorSpan secondLinksSpanColor = new ForegroundColorSpan(textColorForLinks);
		final ForegroundColorSpan thirdKLinksSpanColor = new ForegroundColorSpan(textColorForLinks);

		termsOfServiceSpannableString.setSpan(onTermsOfUseClickedListener, firstLinkStartIndex, firstLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsOfServiceSpannableString.setSpan(onPrivacyPolicyClickedListener, secondLinkStartIndex, secondLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsOfServiceSpannableString.setSpan(cookiesPolicyClickSpan, thirdLinkStartIndex, thirdLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsOfServiceSpannableString.setSpan(firstLinksSpanColor, firstLinkStartIndex, firstLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsOfServiceSpannableString.setSpan(secondLinksSpanColor, secondLinkStartIndex, secondLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsOfServiceSpannableString.setSpan(thirdKLinksSpanColor, thirdLinkStartIndex, thirdLinkEndIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Applied last and over the full length, from 0 to termsOfService.length(), so every
		// character gets the medium typeface whether or not it is a link.
		final CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), getString(R.string.roboto_medium)));
		termsOfServiceSpannableString.setSpan(typefaceSpan, 0, termsOfService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTermsOfUse.setText(termsOfServiceSpannableString);
		mTermsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
		// Sets the color of the text outside the link ranges; the ForegroundColorSpans above
		// override it inside them.
		mTermsOfUse.setTextColor(textColor);
	}

	/**
	 * Every result goes to the LoginManager so the third-party flows it starts can finish. Null
	 * data hides the tap-blocking overlay so the buttons respond again.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
		{
			mNoClickAvailableArea.setVisibility(View.GONE);
		}
		if (mLoginManager != null)
		{
			mLoginManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The null check guards a call made before onViewCreated has assigned the field.
	 */
	private void showProgressBar()
	{
		if (mProgressBar != null)
		{
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressBar()
	{
		if (mProgressBar != null)
		{
			mProgressBar.setVisibility(View.GONE);
		}
	}

	//region Login Methods

	private void loginWithFacebook()
	{
		// Facebook is started with the fragment itself, Twitter with the activity. Each callback
		// checks isAdded first, because it may arrive after the fragment is detached, and
		// getString and getActivity need an attached fragment.
		mLoginManager.loginWithFacebook(this, new LoginManager.OnUserLogInStatusListener()
		{
			@Override
			public void onUserLogInSucceeded()
			{
				if (isAdded())
				{
					// The revenue event is sent before onLoginSucceeded finishes the activity.
					AnalyticsManager.getInstance().sendMixPanelRevenueEvent(AnalyticsRevenueEventName.FB_REGISTRATION);
					onLoginSucceeded();
					Log.i("Login with Facebook succeeded");
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}

			@Override
			public void onThirdPartyLoginSucceeded()
			{
				if (isAdded())
				{
					// The progress overlay appears only in the gap between the third-party step
					// succeeding and the final login result.
					showProgressBar();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}

			@Override
			public void onUserLogInFailed(String reason)
			{
				if (isAdded())
				{
					Log.i("Login with Facebook failed");
					showSnackbarMessage(R.string.login_with_facebook_failed_message);
					// Failure unblocks the buttons and removes the progress overlay so the user
					// can retry or pick another method.
					mNoClickAvailableArea.setVisibility(View.GONE);
					hideProgressBar();

				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}

			@Override
			public void onServerIsDown()
			{
				Log.e("onServerIsDown");
				if (isAdded())
				{
					promptVoteDialog();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}
		});
	}

	private void loginWithTwitter()
	{
		// Same callback layout as Facebook, but the failure path chooses between two messages.
		mLoginManager.loginWithTwitter(getActivity(), new LoginManager.OnUserLogInStatusListener()
		{
			@Override
			public void onUserLogInSucceeded()
			{
				if (isAdded())
				{
					AnalyticsManager.getInstance().sendMixPanelRevenueEvent(AnalyticsRevenueEventName.TWITTER_REGISTRATION);
					onLoginSucceeded();
					Log.i("Login with Twitter succeeded");
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}

			@Override
			public void onThirdPartyLoginSucceeded()
			{
				if (isAdded())
				{
					showProgressBar();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}

			@Override
			public void onUserLogInFailed(String reason)
			{
				if (isAdded())
				{
					Log.i("Login with Twitter failed");
					// isEmpty guards a null or empty reason; only an exact match with
					// INVALID_EMAIL_EXECPTION selects the invalid-email message.
					if (!TextUtils.isEmpty(reason) && reason.equals(TwitterLoginWrapper.INVALID_EMAIL_EXECPTION))
					{
						showSnackbarMessage(R.string.login_With_twitter_failed_email_invalid_execption);
					}
					else
					{
						showSnackbarMessage(R.string.login_With_twitter_failed);
					}
					mNoClickAvailableArea.setVisibility(View.GONE);
					hideProgressBar();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}

			@Override
			public void onServerIsDown()
			{
				Log.e("onServerIsDown");
				if (isAdded())
				{
					promptVoteDialog();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}
		});
	}

	private void loginWithEmail()
	{
		// On this path the success and failure callbacks run without an isAdded check; only the
		// server-down callback checks it.
		mLoginManager.loginWithEmail(this, new LoginManager.OnUserLogInStatusListener()
		{
			@Override
			public void onUserLogInSucceeded()
			{
				AnalyticsManager.getInstance().sendMixPanelRevenueEvent(AnalyticsRevenueEventName.EMAIL_REGISTRATION);
				onLoginSucceeded();
				Log.i("Login with email succeeded");
			}

			// Left empty, so the progress overlay never appears during email login.
			@Override
			public void onThirdPartyLoginSucceeded()
			{
			}

			@Override
			public void onUserLogInFailed(String reason)
			{
				Log.i("Login with email failed");
				showSnackbarMessage(R.string.login_with_email_failed);
				mNoClickAvailableArea.setVisibility(View.GONE);
			}

			@Override
			public void onServerIsDown()
			{
				Log.e("onServerIsDown");
				if (isAdded())
				{
					promptVoteDialog();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}
		});
	}

	private void guestLogin()
	{
		// Guest login sends no revenue event on success and shows no snackbar on failure; failure
		// only logs and hides the overlay.
		mLoginManager.guestLogin(this, new LoginManager.OnUserLogInStatusListener()
		{
			@Override
			public void onUserLogInSucceeded()
			{
				onLoginSucceeded();
				Log.i("Login as a guest succeeded");
			}

			@Override
			public void onThirdPartyLoginSucceeded()
			{
			}

			@Override
			public void onUserLogInFailed(String reason)
			{
				Log.i("Login as a guest failed");
				mNoClickAvailableArea.setVisibility(View.GONE);
			}

			@Override
			public void onServerIsDown()
			{
				Log.e("onServerIsDown");
				if (isAdded())
				{
					promptVoteDialog();
				}
				else
				{
					Log.d("can't do operations, fragment detached");
				}
			}
		});
	}

	//endregion

	// refreshes the token and closes the login screen with a successful result
	private void onLoginSucceeded()
	{
		RequestManager.getInstance().getJwtToken(null);
		hideProgressBar();
		// The result is set before finish so the caller receives RESULT_OK.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the disappear event in onPause so each visible period of the screen is
		// reported once.
		AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.WELCOME, AnalyticsScreenType.ON_BOARDING);
	}

	/**
	 * Prompt the user with a vote dialog that can open the vote screen
	 */
	protected void promptVoteDialog()
	{
		// Dialog from DialogFactory; the cancel button dismisses it, and the vote button starts
		// VoteActivity.
		final VoteDialog voteDialog = DialogFactory.getVoteDialog(getActivity());
		voteDialog.setOnDialogButtonClickedListener(new VoteDialog.OnDialogButtonClickedListener()
		{
			@Override
			public void onVoteButtonClickedListener()
			{
				startActivity(VoteActivity.getIntent(getActivity()));
			}

			@Override
			public void onCancelClickedListener()
			{
				voteDialog.dismiss();
			}
		});
		voteDialog.show();
	}
}
