/*
 * Callback for contestant lookups: one overload takes a list, the other a single contestant, and
 * failure arrives with no error detail.
 */
package com.vallaren.miss.universe.missu.contestants.managers;

import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;

import java.util.ArrayList;

public interface OnContestantsRetrievedListener
{
    void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels);

    void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel);

    void onContestantItemsRetrievedFailed();
}
