/*
 * A compound view for email and password sign-in, inflated from a layout into itself. Once
 * inflation finishes, it binds the child views, hides both error rows, disables the login button
 * and starts watching both inputs. From then on, every edit clears the matching error and
 * recomputes whether login is enabled. Callers set texts, errors and click listeners, and read the
 * entered values. They may also hide the password field, so that an email alone enables login.
 */
package com.vallaren.miss.universe.missu.login.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.ErrorSupportedEditText;

public class LoginView extends LinearLayout {

    private Button mLoginButton;
    private boolean mEmailHoldsText;
    private boolean mPasswordHoldsText;
    private ErrorSupportedEditText mEmail;
    private TextView mEmailErrorTextView;
    private ErrorSupportedEditText mPassword;
    private TextInputLayout mPasswordInputLayout;
    private TextView mPasswordErrorTextView;
    private TextView mNavigationButton;
    private FrameLayout mEmailErrorLayout;
    private FrameLayout mPasswordErrorLayout;
    /**
     * Set when an error is active for that input; while either error flag is set, password focus
     * changes leave the toggle tint alone.
     */
    private boolean mIsEmailError;
    private boolean mIsPasswordError;

    public LoginView(Context context) {
        super(context);
        initializeViews(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout under this view so that findViewById on this view can reach its
        // widgets.
        inflater.inflate(R.layout.view_login, this);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups happen here, and the fields stay null until then, so public setters must
        // not be called earlier.
        super.onFinishInflate();
        mEmail = findViewById(R.id.email);
        mPassword = findViewById(R.id.password);
        mLoginButton = findViewById(R.id.login_button);
        mNavigationButton = findViewById(R.id.navigation_button);
        // The inputs and button are bound first because the init helpers and disableLoginButton
        // use them; watchers are attached last.
        initScrollView();
        initEmailInput();
        initPasswordInput();
        disableLoginButton();
        handleTextChangedEvents();
    }

    private void initEmailInput() {
        TextInputLayout emailInputLayout = findViewById(R.id.input_layout_email);
        emailInputLayout.setHintEnabled(false);
        mEmailErrorLayout = findViewById(R.id.email_error_layout);
        mEmailErrorTextView = findViewById(R.id.email_error_text_view);
        mEmailHoldsText = false;
        hideOnEmailErrorMessage();
    }

    private void initPasswordInput() {
        mPasswordInputLayout = findViewById(R.id.input_layout_password);
        mPasswordInputLayout.setHintEnabled(false);
        mPasswordErrorLayout = findViewById(R.id.password_error_layout);
        mPasswordErrorTextView = findViewById(R.id.password_error_text_view);
        mPasswordHoldsText = false;
        // The visibility toggle starts hidden and is shown only while the password holds text; see
        // afterTextChanged below.
        mPasswordInputLayout.setPasswordVisibilityToggleEnabled(false);
        mPassword.setOnFocusChangeListener(mOnPasswordFocusedChangedListener);
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Pressing Done submits through the login button only when it is enabled, and the
                // action counts as handled either way. Other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mLoginButton.isEnabled()) {
                        mLoginButton.performClick();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        hideOnPasswordErrorMessage();
    }

    private void initScrollView() {
        final NestedScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On every layout change, such as a resize, scrolls down by a distance equal to
                // the scroll view's bottom coordinate, moving its content toward the end.
                scrollView.smoothScrollBy(0, scrollView.getBottom());
            }
        });
    }

    private void handleTextChangedEvents() {
        mEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d("beforeTextChanged() ");
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any edit clears a shown email error at once, before the text is checked again.
                hideOnEmailErrorMessage();
            }

            public void afterTextChanged(Editable s) {
                // Non-empty means at least one character, and whitespace counts, so a single space
                // satisfies the email condition.
                mEmailHoldsText = mEmail.getText().length() > 0;
                changeLoginButtonState();
            }

        });

        mPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d("beforeTextChanged() ");
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                hideOnPasswordErrorMessage();
            }

            public void afterTextChanged(Editable s) {
                Log.d("afterTextChanged() ");
                mPasswordHoldsText = mPassword.getText().length() > 0;
                mPasswordInputLayout.setPasswordVisibilityToggleEnabled(mPasswordHoldsText);
                changeLoginButtonState();
            }

        });
    }

    private void changeLoginButtonState() {

        // Example: email "a" and an empty password with the password field shown leaves the button
        // disabled; after hidePasswordField, the same email alone enables it. INVISIBLE still
        // counts as shown here; only GONE drops the password requirement.
        if (mEmailHoldsText && mPasswordHoldsText && mPasswordInputLayout.getVisibility() != View.GONE) {
            enableLoginButton();
        } else if (mEmailHoldsText && mPasswordInputLayout.getVisibility() == View.GONE) {
            enableLoginButton();
        } else {
            disableLoginButton();
        }
    }

    private void disableLoginButton() {
        mLoginButton.setEnabled(false);
        mLoginButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white_opacity_39));
    }

    private void enableLoginButton() {
        mLoginButton.setEnabled(true);
        mLoginButton.setTextColor(Color.WHITE);
    }

    public void setNavigationButtonText(String navigationButtonText) {
        mNavigationButton.setText(navigationButtonText);
    }

    /**
     * Only sets the text; the error row stays hidden until showOnEmailErrorMessage is called.
     */
    public void setOnEmailErrorMessage(String errorMessage) {
        mEmailErrorTextView.setText(errorMessage);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the error row keeps its space and the layout does not
     * shift as errors come and go.
     */
    public void hideOnEmailErrorMessage() {
        mIsEmailError = false;
        mEmailErrorLayout.setVisibility(INVISIBLE);
        mEmail.setError(false);
    }

    public void showOnEmailErrorMessage() {
        mIsEmailError = true;
        mEmailErrorLayout.setVisibility(VISIBLE);
        mEmail.setError(true);
    }

    /**
     * Unlike its email counterpart, this sets the password error flag, which blocks tint updates
     * on focus changes even before the message is shown.
     */
    public void setOnPasswordErrorMessage(String errorMessage) {
        mIsPasswordError = true;
        mPasswordErrorTextView.setText(errorMessage);
    }

    public void hideOnPasswordErrorMessage() {
        mIsPasswordError = false;
        mPasswordErrorLayout.setVisibility(INVISIBLE);
        mPassword.setError(false);
    }

    /**
     * Does not set the password error flag; that flag comes from setOnPasswordErrorMessage.
     */
    public void showOnPasswordErrorMessage() {
        mPasswordErrorLayout.setVisibility(VISIBLE);
        mPassword.setError(true);
    }

    public String getEmail() {
        return mEmail.getText().toString();
    }

    public String getPassword() {
        return mPassword.getText().toString();
    }

    /**
     * Removes the password row from layout, after which changeLoginButtonState requires only an
     * email. It does not recompute the button state itself; that happens on the next email edit or
     * setEmail call.
     */
    public void hidePasswordField() {
        mPasswordInputLayout.setVisibility(GONE);
    }

    public void setLoginButtonText(String loginButtonText) {
        mLoginButton.setText(loginButtonText);
    }

    public void onLoginButtonPressedListener(OnClickListener onClickListener) {
        mLoginButton.setOnClickListener(onClickListener);
    }

    public void onNavigationButtonPressedListener(OnClickListener onClickListener) {
        mNavigationButton.setOnClickListener(onClickListener);
    }

    public void setEmail(String email) {
        // setText fires the email watcher, which clears the email error and refreshes
        // mEmailHoldsText before the button state is recomputed.
        mEmail.setText(email);
        changeLoginButtonState();
    }

    public void removeFocus() {
        // Moves focus off the inputs by asking the login button for it; the null check allows
        // calls before the views are bound.
        if (mLoginButton != null) {
            mLoginButton.requestFocus();
        }
    }

    public void requestViewFocus() {
        if (mEmail != null) {
            mEmail.requestFocus();
        }
    }

    /**
     * Recolors the password visibility toggle on focus changes. When focused, it is white if
     * enabled and the dim colour if disabled; when unfocused, it is dim in both states. The whole
     * update is skipped while either error flag is set.
     */
    private OnFocusChangeListener mOnPasswordFocusedChangedListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (mIsEmailError || mIsPasswordError) {
                return;
            }

            int color = ContextCompat.getColor(getContext(), R.color.text_white_opacity_39);
            ColorStateList myList;
            if (v.isFocused()) {
                // ColorStateList picks the first state set that matches, so an enabled toggle
                // takes the first colour and any other takes the second.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                };

                int[] colors = new int[]{
                        Color.WHITE,
                        color
                };

                myList = new ColorStateList(states, colors);
            } else {
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                };

                int[] colors = new int[]{
                        color,
                        color
                };

                myList = new ColorStateList(states, colors);
            }
            mPasswordInputLayout.setPasswordVisibilityToggleTintList(myList);
        }
    };
}
