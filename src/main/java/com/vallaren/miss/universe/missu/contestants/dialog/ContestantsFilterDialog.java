/*
 * Lets the user pick a year and a sort order (by name or by title) for the contestant list and
 * reports the choice through OnDialogButtonClickedListener. onCreate reads the year list and any
 * saved choices while building the views. Callers should therefore call setYears, and if needed
 * setContestantsFilterDialogModel, before the dialog is created. Every selection is written
 * straight into the one ContestantsFilterDialogModel the dialog holds. That same instance goes to
 * the listener on apply, on the cancel button, and when the dialog is cancelled by back press or
 * an outside touch.
 */
package com.vallaren.miss.universe.missu.contestants.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.managers.SortByTypes;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.views.CheckableImageView;
import com.vallaren.miss.universe.missu.views.CheckableTextView;

import java.util.ArrayList;

public class ContestantsFilterDialog extends Dialog {

    private CheckableImageView mTitleImageView;
    private CheckableTextView mTitleTextView;

    private CheckableImageView mNameImageView;
    private CheckableTextView mNameTextView;


    /**
     * Index into mYears of the year on screen; the arrows move it one step at a time.
     */
    private int mYearsCurrentPosition;
    private TextView mYearsTextView;

    /**
     * Replaced by setYears. The list is kept by reference and walked by index.
     */
    private ArrayList<Integer> mYears = new ArrayList<>();

    /**
     * Created when needed in onCreate or when saved choices are copied in.
     */
    private ContestantsFilterDialogModel mContestantsFilterDialogModel;
    private OnDialogButtonClickedListener mOnDialogButtonClickedListener;
    private PageantTypes mPageantType;


    public ContestantsFilterDialog(Context context, PageantTypes pageantType) {
        super(context);
        mPageantType = pageantType;
    }

    /**
     * Points the current position at the last entry. For [2014, 2015, 2016], the index is 2, so
     * 2016 shows first unless a saved year overrides it.
     */
    public void setYears(ArrayList<Integer> years) {
        mYears = years;
        mYearsCurrentPosition = mYears.size() - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contestants_filter_dialog);

        // Must run before initYearsView and initSortByButtons, which both read the model.
        createDialogModelIfNeeded();

        initCancelApplyButtons();

        initYearsView();

        initSortByButtons();
    }

    private void createDialogModelIfNeeded() {
        if (mContestantsFilterDialogModel == null) {
            mContestantsFilterDialogModel = new ContestantsFilterDialogModel();
        }
    }

    private void initCancelApplyButtons() {
        View applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnDialogButtonClickedListener != null) {
                    mOnDialogButtonClickedListener.onApplyButtonClickedListener(mContestantsFilterDialogModel);
                }
                // dismiss() does not fire the OnCancelListener, so each path reports to the
                // listener exactly once.
                dismiss();
            }
        });

        View cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogButtonClickedListener != null) {
                    mOnDialogButtonClickedListener.onCancelClickedListener(mContestantsFilterDialogModel);
                }
                dismiss();
            }
        });

        // Back press or an outside touch cancels the dialog, and that is reported the same way as
        // the cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mOnDialogButtonClickedListener != null) {
                    mOnDialogButtonClickedListener.onCancelClickedListener(mContestantsFilterDialogModel);
                }
            }
        });
    }

    private void initYearsView() {
        View leftArrow = findViewById(R.id.year_change_arrow_left);
        View rightArrow = findViewById(R.id.year_change_arrow_right);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first year. The right arrow likewise stops at the last index.
                if (mYearsCurrentPosition > 0) {
                    mYearsCurrentPosition--;
                    changeYear(mYearsCurrentPosition);
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mYearsCurrentPosition < mYears.size() - 1) {
                    mYearsCurrentPosition++;
                    changeYear(mYearsCurrentPosition);
                }
            }
        });

        // -1 means no year has been selected yet
        if (mContestantsFilterDialogModel.getSelectedYear() != -1) {

            // A saved year is shown as is and the position is synced to it.
            TextView yearsTextView = getYearsTextView();

            yearsTextView.setText(String.valueOf(mContestantsFilterDialogModel.getSelectedYear()));

            // indexOf returns -1 when the saved year is not in mYears; a right-arrow tap then
            // moves to index 0.
            mYearsCurrentPosition = mYears.indexOf(mContestantsFilterDialogModel.getSelectedYear());

        } else {
            // With no saved year, this shows the year at the current position and also stores it
            // in the model. Applying without touching the arrows therefore reports that year.
            changeYear(mYearsCurrentPosition);
        }
    }

    private void initSortByButtons() {
        View titleButton = findViewById(R.id.title_button);
        mTitleImageView = (CheckableImageView) findViewById(R.id.title_image_view);
        mTitleTextView = (CheckableTextView) findViewById(R.id.title_text_view);

        View nameButton = findViewById(R.id.name_button);
        mNameImageView = (CheckableImageView) findViewById(R.id.name_image_view);
        mNameTextView = (CheckableTextView) findViewById(R.id.name_text_view);

        // Tapping the checked option again toggles it off and the sort becomes NONE. unCheckName
        // changes only the views, not the model.
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkTitle();
                unCheckName();
            }
        });

        nameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkName();
                unCheckTitle();
            }
        });

        // Restores a saved choice. Both views start unchecked, so the toggle turns the option on
        // and writes the same sort type back.
        SortByTypes sortByType = mContestantsFilterDialogModel.getSortByType();
        if (sortByType == SortByTypes.NAME) {
            checkName();
        } else if (sortByType == SortByTypes.TITLE) {
            checkTitle();
        }

        // Pageant types not listed here keep the label from the layout.
        switch (mPageantType) {
            case MISS_UNIVERSE:
                mTitleTextView.setText(R.string.country);
                break;
            case MISS_TEEN_USA:
            case MISS_USA:
                mTitleTextView.setText(R.string.state);
                break;
        }
    }

    /**
     * position must be a valid index into mYears.
     */
    private void changeYear(int position) {
        Integer year = mYears.get(position);
        mContestantsFilterDialogModel.setSelectedYear(year);

        TextView yearsTextView = getYearsTextView();
        yearsTextView.setText(String.valueOf(year));
    }

    /**
     * Looks the view up once and caches it for later calls.
     */
    private TextView getYearsTextView() {
        if (mYearsTextView == null) {
            mYearsTextView = (TextView) findViewById(R.id.year_text_view);
        }
        return mYearsTextView;
    }

    private void unCheckTitle() {
        mTitleImageView.setChecked(false);
        mTitleTextView.setChecked(false);
    }

    private void checkName() {

        // Toggles rather than sets, e.g. an already checked name becomes unchecked.
        boolean isChecked = !mNameImageView.isChecked();

        mNameImageView.setChecked(isChecked);
        mNameTextView.setChecked(isChecked);

        // NONE only when neither option is checked; otherwise this option's type is stored.
        if (!mNameImageView.isChecked() && !mTitleImageView.isChecked()) {
            mContestantsFilterDialogModel.setSortByType(SortByTypes.NONE);
        } else {
            mContestantsFilterDialogModel.setSortByType(SortByTypes.NAME);
        }
    }

    private void unCheckName() {
        mNameImageView.setChecked(false);
        mNameTextView.setChecked(false);
    }

    private void checkTitle() {
        boolean isChecked = !mTitleImageView.isChecked();

        mTitleImageView.setChecked(isChecked);
        mTitleTextView.setChecked(isChecked);

        if (!mNameImageView.isChecked() && !mTitleImageView.isChecked()) {
            mContestantsFilterDialogModel.setSortByType(SortByTypes.NONE);
        } else {
            mContestantsFilterDialogModel.setSortByType(SortByTypes.TITLE);
        }
    }

    public void setOnDialogButtonClickedListener(OnDialogButtonClickedListener onDialogButtonClickedListener) {
        mOnDialogButtonClickedListener = onDialogButtonClickedListener;
    }

    /**
     * Copies the two values instead of keeping the caller's object, so the dialog's edits don't
     * change it. null is ignored.
     */
    public void setContestantsFilterDialogModel(ContestantsFilterDialogModel contestantsFilterDialogModel) {
        if (contestantsFilterDialogModel != null) {
            createDialogModelIfNeeded();
            mContestantsFilterDialogModel.setSelectedYear(contestantsFilterDialogModel.getSelectedYear());
            mContestantsFilterDialogModel.setSortByType(contestantsFilterDialogModel.getSortByType());
        }
    }


    /**
     * Both callbacks receive the dialog's own model with the selections made so far.
     */
    public interface OnDialogButtonClickedListener {
        void onApplyButtonClickedListener(ContestantsFilterDialogModel contestantsFilterDialogModel);

        void onCancelClickedListener(ContestantsFilterDialogModel contestantsFilterDialogModel);
    }

}
