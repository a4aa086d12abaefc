/*
 * Supplies the year and sort order that ContestantsManager uses to load a pageant's contestants.
 */
package com.vallaren.miss.universe.missu.contestants.managers;

public interface IContestantFilterModel {

    SortByTypes getSortByType();

    int getSelectedYear();
}
