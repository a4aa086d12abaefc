/*
 * Holds the choices made in the filter dialog: a sort type that starts at NONE and a selected year
 * that starts at -1, which the dialog treats as no year chosen. The year is logged through the
 * app's Log helper when it is read and when it is written.
 */
package com.vallaren.miss.universe.missu.contestants.dialog;

import com.vallaren.miss.universe.missu.contestants.managers.IContestantFilterModel;
import com.vallaren.miss.universe.missu.contestants.managers.SortByTypes;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class ContestantsFilterDialogModel implements IContestantFilterModel {

    /**
     * Package-private, so classes in this package can set it without the setter.
     */
    SortByTypes mSortByType = SortByTypes.NONE;
    /**
     * -1 means no year has been chosen yet, and initYearsView checks for that value.
     */
    private int mSelectedYear = -1;

    @Override
    public SortByTypes getSortByType() {
        return mSortByType;
    }

    @Override
    public int getSelectedYear() {
        // Logs on every read, and the dialog reads the year several times while it is built.
        Log.d("mSelectedYear: " + mSelectedYear);
        return mSelectedYear;
    }

    public void setSortByType(SortByTypes sortByType) {
        mSortByType = sortByType;
    }

    public void setSelectedYear(int selectedYear) {
        mSelectedYear = selectedYear;
        Log.d("mSelectedYear: " + mSelectedYear);
    }

    /**
     * Lists both fields, for logging and debugging.
     */
    @Override
    public String toString() {
        return "ContestantsFilterDialogModel{" +
                "mSortByType=" + mSortByType +
                ", mSelectedYear=" + mSelectedYear +
                '}';
    }
}
