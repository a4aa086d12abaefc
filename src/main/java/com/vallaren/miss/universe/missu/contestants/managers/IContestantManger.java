/*
 * Declares how contestant data is fetched for a given pageant type. Results come back through an
 * OnContestantsRetrievedListener callback rather than as return values. The filter model is stored
 * and read separately for each pageant type through its setter and getter. requestAllWinners takes
 * no listener, so this interface does not say how its results reach the caller.
 */
package com.vallaren.miss.universe.missu.contestants.managers;

import com.vallaren.miss.universe.missu.enums.PageantTypes;

public interface IContestantManger
{
    void setContestantFilterModel(IContestantFilterModel newContestantFilterModel, PageantTypes pageantType);

    IContestantFilterModel getContestantFilterModel(PageantTypes pageantType);

    void getContestantsByYear(int queryYear, PageantTypes pageantType, OnContestantsRetrievedListener onContestantItemsRetrievedListener);

    void getContestantModels(PageantTypes pageantType, OnContestantsRetrievedListener listener);

    void requestAllWinners();

    void searchForContestants(String query, PageantTypes pageantType, OnContestantsRetrievedListener onContestantsRetrievedListener);

    /**
     * The sort order comes from SortByTypes, which includes NONE as one of its choices.
     */
    void getContestantsSorted(int queryYear, SortByTypes sortBy, PageantTypes pageantType, OnContestantsRetrievedListener onContestantsRetrievedListener);

    void searchForLikedContestants(String query, PageantTypes pageantType, OnContestantsRetrievedListener onContestantsRetrievedListener);

    void getContestantById(String contestantId, OnContestantsRetrievedListener onContestantsRetrievedListener);

}
