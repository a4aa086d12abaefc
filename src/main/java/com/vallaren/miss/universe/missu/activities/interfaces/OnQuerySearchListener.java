package com.vallaren.miss.universe.missu.activities.interfaces;

public interface OnQuerySearchListener {

    /**
     * React on the search being cleared.
     */
    void onSearchCleared();

    /**
     * React on search action
     * @param query searchable string
     */
    void onQueryTextChange(String query);
}
