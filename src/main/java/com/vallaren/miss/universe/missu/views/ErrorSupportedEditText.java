/*
 * An EditText that can show an extra error drawable state. setError stores a flag and requests a
 * drawable refresh, and onCreateDrawableState adds the state_error attribute whenever the flag is
 * set, so a state-list background can switch to an error look.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vallaren.miss.universe.missu.R;

public class ErrorSupportedEditText extends EditText
{
    /**
     * Extra slots reserved in the drawable state array; it must match the length of STATE_ERROR so
     * the merge has room.
     */
    public static final int NUMBER_OF_ATTRIBUTES = 1;
    private static final int[] STATE_ERROR = {R.attr.state_error};
    private boolean mIsError = false;

    public ErrorSupportedEditText(Context context)
    {
        super(context);
    }

    public ErrorSupportedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ErrorSupportedEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ErrorSupportedEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * refreshDrawableState makes the framework call onCreateDrawableState again, so the new flag
     * shows at once.
     */
    public void setError(boolean isError)
    {
        mIsError = isError;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + NUMBER_OF_ATTRIBUTES);
        if (mIsError)
        {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }
        return drawableState;
    }
}
