/*
 * The sort choices accepted by the contestant manager's getContestantsSorted.
 */
package com.vallaren.miss.universe.missu.contestants.managers;

public enum SortByTypes
{
    TITLE,
    NAME,
    NONE
}
