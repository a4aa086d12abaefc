/*
 * Singleton that supplies contestant lists and winners per pageant type, keeping server responses
 * in maps keyed by PageantTypes. initInstance must run before getInstance; otherwise getInstance
 * logs an error and returns null. Requests go through RequestManager with callbacks. Results are
 * kept in a per-pageant collection, a per-year cache and a winner cache, and lists given to
 * callers are rebuilt through ContestantModelFactory so callers can filter or reorder them without
 * touching the cached lists. A per-pageant filter model of year and sort order decides which year
 * getContestantModels loads, and mMaxYearPageantType sets the top of the year range offered by
 * createFilterYears.
 */
package com.vallaren.miss.universe.missu.contestants.managers;

import android.support.annotation.NonNull;

import com.vallaren.miss.universe.missu.contestants.dialog.ContestantsFilterDialogModel;
import com.vallaren.miss.universe.missu.contestants.factories.ContestantModelFactory;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ContestantsManager implements IContestantManger {
    /**
     * Lowest year returned by createFilterYears; with a maximum of 2016 the list is 2012, 2013,
     * 2014, 2015, 2016.
     */
    private static final int MIN_FILTER_YEAR = 2012;

    /**
     * Set by initInstance; each call to initInstance replaces the instance and drops every cache
     * held by the old one.
     */
    private static ContestantsManager msInstance;
    /**
     * Year and sort choice per pageant; a pageant has no entry until a full server load returns a
     * non-empty list or setContestantFilterModel stores one.
     */
    private final HashMap<PageantTypes, IContestantFilterModel> mContestantsFilterModel = new HashMap<>();
    /**
     * Seeded with null for the three pageant types, where null means not loaded or the last
     * request failed; a value is either the whole pageant list from the server or the sorted list
     * of one year, whichever was written last.
     */
    private final HashMap<PageantTypes, ArrayList<ContestantModel>> mPageantCollectionsHashMap = new HashMap<>();
    /**
     * Newest winner per pageant, null until a winner request succeeds.
     */
    private final HashMap<PageantTypes, ContestantModel> mWinnersContestantsHashMap;
    /**
     * Inner maps exist from construction only for the three pageant types seeded below, and
     * getContestantsByYear reads the inner map without a null check.
     */
    private final HashMap<PageantTypes, HashMap<Integer, ArrayList<ContestantModel>>> mPageantSeparatedToYears;
    /**
     * Starts at the current calendar year and is replaced by the year of the first contestant in a
     * full server list.
     */
    private final HashMap<PageantTypes, Integer> mMaxYearPageantType;
    private final ContestantModelFactory mContestantModelFactory;

    private ContestantsManager() {
        mPageantCollectionsHashMap.put(PageantTypes.MISS_UNIVERSE, null);
        mPageantCollectionsHashMap.put(PageantTypes.MISS_USA, null);
        mPageantCollectionsHashMap.put(PageantTypes.MISS_TEEN_USA, null);

        mWinnersContestantsHashMap = new HashMap<>();
        mWinnersContestantsHashMap.put(PageantTypes.MISS_UNIVERSE, null);
        mWinnersContestantsHashMap.put(PageantTypes.MISS_USA, null);
        mWinnersContestantsHashMap.put(PageantTypes.MISS_TEEN_USA, null);

        mPageantSeparatedToYears = new HashMap<>();
        mPageantSeparatedToYears.put(PageantTypes.MISS_UNIVERSE, new HashMap<Integer, ArrayList<ContestantModel>>());
        mPageantSeparatedToYears.put(PageantTypes.MISS_USA, new HashMap<Integer, ArrayList<ContestantModel>>());
        mPageantSeparatedToYears.put(PageantTypes.MISS_TEEN_USA, new HashMap<Integer, ArrayList<ContestantModel>>());
        // Read once, from the device clock, when the instance is built.
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        mMaxYearPageantType = new HashMap<>();
        mMaxYearPageantType.put(PageantTypes.MISS_UNIVERSE, currentYear);
        mMaxYearPageantType.put(PageantTypes.MISS_USA, currentYear);
        mMaxYearPageantType.put(PageantTypes.MISS_TEEN_USA, currentYear);
        mContestantModelFactory = new ContestantModelFactory();
    }

    /**
     * Must run before any getInstance call.
     */
    public static void initInstance() {
        msInstance = new ContestantsManager();
    }

    public static ContestantsManager getInstance() {
        if (msInstance == null) {
            Log.e("ContestantsManager is not initialized");
        }

        return msInstance;
    }

    /**
     * A cached winner is returned only when a listener is given; with a null listener, as in
     * requestAllWinners, a request is always made so the cache is refreshed. The winner is the
     * response entry with the largest year, so years 2014, 2016, 2015 give the 2016 entry.
     */
    public void getWinnerByPageantTypes(final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        final ContestantModel contestantModel = mWinnersContestantsHashMap.get(pageantType);
        if (contestantModel != null && onContestantsRetrievedListener != null) {
            onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(contestantModel);
        } else {
            RequestManager.getInstance().getWinnersByPageantTypes(pageantType, new OnResponseListener<ArrayList<ContestantModel>>() {
                @Override
                public void onRequestSucceed(ArrayList<ContestantModel> result) {
                    if (result.isEmpty()) {
                        // An empty response is routed through onRequestFailed, so the listener
                        // gets the failure callback, an error is logged and the cache keeps its
                        // old value.
                        onRequestFailed("no titleholder");
                        return;
                    }
                    final ContestantModel contestantModel = Collections.max(result, new Comparator<ContestantModel>() {
                        @Override
                        public int compare(ContestantModel contestantModel, ContestantModel t1) {
                            // getYear returns a primitive int, which is boxed so Integer.compareTo
                            // can order the years.
                            return ((Integer) contestantModel.getYear()).compareTo(t1.getYear());
                        }
                    });
                    mWinnersContestantsHashMap.put(pageantType, contestantModel);
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(contestantModel);
                    }
                }

                @Override
                public void onRequestFailed(String reason) {
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                    }
                    Log.e("getting winner contestant failed");
                }
            });
        }
    }

    /**
     * Tries three sources in order: a non-empty cached collection is rebuilt and returned;
     * otherwise a stored filter model loads its year and sort order through getContestantsSorted;
     * otherwise the whole pageant is fetched. A successful full fetch creates a filter model, so
     * the next call with an empty cache takes the filtered path.
     */
    @Override
    public void getContestantModels(final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        final ArrayList<ContestantModel> contestantModels = mPageantCollectionsHashMap.get(pageantType);

        final IContestantFilterModel contestantFilterModel = mContestantsFilterModel.get(pageantType);

        // A cache hit needs a listener; with a null listener the call falls through to a filtered
        // or full load, which still refreshes the cache.
        if (contestantModels != null && !contestantModels.isEmpty() && onContestantsRetrievedListener != null) {
            onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(cloneContestantModels(contestantModels));
        } else if (contestantFilterModel != null) {
            getContestantsSorted(contestantFilterModel.getSelectedYear(), contestantFilterModel.getSortByType(), pageantType, onContestantsRetrievedListener);
        } else {
            getContestantsFromServer(pageantType, new OnContestantsRetrievedListener() {
                @Override
                public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                    if (onContestantsRetrievedListener != null) {
                        // A new filter model is created and stored only when the list is
                        // non-empty; its sort order is left at the model's default.
                        final ContestantsFilterDialogModel contestantsFilterDialogModel = new ContestantsFilterDialogModel();
                        if (contestantModels != null && contestantModels.size() > 0) {
                            // The first contestant's year becomes both the selected year and the
                            // top of the filter range; if that year is 2016, createFilterYears
                            // then returns 2012 to 2016.
                            final int filterYear = contestantModels.get(0).getYear();
                            mMaxYearPageantType.put(pageantType, filterYear);
                            contestantsFilterDialogModel.setSelectedYear(filterYear);
                            mContestantsFilterModel.put(pageantType, contestantsFilterDialogModel);
                        }
                        onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(cloneContestantModels(contestantModels));
                    }
                }

                @Override
                public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(contestantModel);
                    }
                }

                @Override
                public void onContestantItemsRetrievedFailed() {
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                    }
                    Log.e("onRequestFailed() failed retrieve contestants");
                }
            });
        }
    }

    /**
     * Filters a rebuilt copy of the cached pageant collection so the cache itself is not trimmed;
     * when nothing is cached the whole pageant is fetched and filtered. The listener must be
     * non-null when a collection is cached, because that branch calls it unchecked. The cached
     * collection may be one sorted year rather than the whole pageant, and an empty cached list
     * yields an empty result without a fetch.
     */
    @Override
    public void searchForContestants(final String query, final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        final ArrayList<ContestantModel> contestantModels = mPageantCollectionsHashMap.get(pageantType);

        if (contestantModels != null) {
            final ArrayList<ContestantModel> filteredModels = filterContestantsSearch(query, cloneContestantModels(contestantModels));
            onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(filteredModels);
        } else {
            getContestantsFromServer(pageantType, new OnContestantsRetrievedListener() {
                @Override
                public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                    final ArrayList<ContestantModel> filteredModels = filterContestantsSearch(query, cloneContestantModels(contestantModels));
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(filteredModels);
                    }
                }

                @Override
                public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
                }

                @Override
                public void onContestantItemsRetrievedFailed() {
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                    }
                    Log.e("onRequestFailed() failed retrieve contestants");
                }
            });
        }
    }

    /**
     * Filters the liked contestants in the same way, regardless of pageant; pageantType is used
     * only when LikesManager returns null, in which case the whole pageant is fetched, filtered
     * and also stored as that pageant's collection. As above, a non-null liked list requires a
     * non-null listener.
     */
    @Override
    public void searchForLikedContestants(final String query, final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        final ArrayList<ContestantModel> contestantModels = LikesManager.getInstance().getLikedContestantsModels();

        if (contestantModels != null) {
            final ArrayList<ContestantModel> filteredModels = filterContestantsSearch(query, cloneContestantModels(contestantModels));
            onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(filteredModels);
        } else {
            getContestantsFromServer(pageantType, new OnContestantsRetrievedListener() {
                @Override
                public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                    final ArrayList<ContestantModel> filteredModels = filterContestantsSearch(query, cloneContestantModels(contestantModels));
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(filteredModels);
                    }
                }

                @Override
                public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
                }

                @Override
                public void onContestantItemsRetrievedFailed() {
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                    }
                    Log.e("onRequestFailed() failed retrieve contestants");
                }
            });
        }
    }

    /**
     * Loads one year, sorts it and stores it as the pageant collection, so later
     * getContestantModels calls and searchForContestants work on that year only; a failed load
     * sets the collection to null, forcing a reload next time.
     */
    @Override
    public void getContestantsSorted(final int year, final SortByTypes sortByType, final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        getContestantsByYear(year, pageantType, new OnContestantsRetrievedListener() {
            @Override
            public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                final ArrayList<ContestantModel> sortedContestantByType = sortContestantByType(sortByType, contestantModels);
                mPageantCollectionsHashMap.put(pageantType, sortedContestantByType);
                if (onContestantsRetrievedListener != null) {

                    onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(sortedContestantByType);
                }
            }

            @Override
            public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {

            }

            @Override
            public void onContestantItemsRetrievedFailed() {
                mPageantCollectionsHashMap.put(pageantType, null);
                if (onContestantsRetrievedListener != null) {
                    onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                }
            }
        });
    }

    /**
     * Passes straight through to RequestManager with no caching.
     */
    @Override
    public void getContestantById(String contestantId, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        RequestManager.getInstance().getContestantById(contestantId, new OnResponseListener<ContestantModel>() {
            @Override
            public void onRequestSucceed(ContestantModel result) {
                if (onContestantsRetrievedListener != null) {
                    onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(result);
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                if (onContestantsRetrievedListener != null) {
                    onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                }
            }
        });
    }

    /**
     * Sorts the given list in place and returns the same list; sort types other than NAME and
     * TITLE leave the order unchanged. Both comparators use String.compareTo, which is
     * case-sensitive, so "Zoe" sorts before "anna".
     */
    private ArrayList<ContestantModel> sortContestantByType(SortByTypes sortByType, ArrayList<ContestantModel> contestantModels) {
        switch (sortByType) {
            case NAME:
                Collections.sort(contestantModels, new Comparator<ContestantModel>() {
                    @Override
                    public int compare(ContestantModel contestantModel, ContestantModel t1) {
                        if (contestantModel.getDisplayName() == null || t1.getDisplayName() == null) {
                            return -1;
                        }
                        return contestantModel.getDisplayName().toString().compareTo(t1.getDisplayName().toString());
                    }
                });
                break;
            case TITLE:
                Collections.sort(contestantModels, new Comparator<ContestantModel>() {
                    @Override
                    public int compare(ContestantModel contestantModel, ContestantModel t1) {
                        if (contestantModel.getRegionTitle() == null || t1.getRegionTitle() == null) {
                            return -1;
                        }
                        return contestantModel.getRegionTitle().toString().compareTo(t1.getRegionTitle().toString());
                    }
                });
                break;

        }
        return contestantModels;
    }

    /**
     * A cached year counts only when it is non-empty, so an empty year is requested again; the
     * cache branch calls the listener unchecked, so it must be non-null there. The server result
     * is cached as received and a rebuilt list is given to the listener, and a failed request
     * stores null for that year.
     */
    @Override
    public void getContestantsByYear(final int year, final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        final ArrayList<ContestantModel> contestantModels = mPageantSeparatedToYears.get(pageantType).get(year);
        if (contestantModels != null && !contestantModels.isEmpty()) {
            onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(cloneContestantModels(contestantModels));
        } else {
            RequestManager.getInstance().getContestantByPageantTypesAndYear(year, pageantType, new OnResponseListener<ArrayList<ContestantModel>>() {
                @Override
                public void onRequestSucceed(ArrayList<ContestantModel> result) {
                    mPageantSeparatedToYears.get(pageantType).put(year, result);
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(cloneContestantModels(result));
                    }
                }

                @Override
                public void onRequestFailed(String reason) {
                    mPageantSeparatedToYears.get(pageantType).put(year, null);
                    if (onContestantsRetrievedListener != null) {
                        onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                    }
                }
            });
        }
    }

    /**
     * Removes non-matching entries from the list it is given, so callers pass a rebuilt copy. An
     * entry stays when its display name or region title contains the query, ignoring case: "ven"
     * keeps a region titled "Venezuela". An empty query keeps every entry, and a missing name or
     * title counts as an empty string.
     */
    private ArrayList<ContestantModel> filterContestantsSearch(final String query, final ArrayList<ContestantModel> contestantModels) {
        final Iterator<ContestantModel> it = contestantModels.iterator();
        while (it.hasNext()) {
            final ContestantModel next = it.next();
            final String queryLowerCase = query.toLowerCase();
            final String displayName = (next.getDisplayName() != null) ? next.getDisplayName().toString().toLowerCase() : "";
            final String regionTitle = (next.getRegionTitle() != null) ? next.getRegionTitle().toString().toLowerCase() : "";
            if (!((displayName.contains(queryLowerCase)) || (regionTitle.contains(queryLowerCase)))) {
                it.remove();
            }
        }

        return contestantModels;
    }

    /**
     * Caches the list exactly as received and passes that same list to the listener, so the public
     * methods rebuild it before handing it on; a failure sets the pageant's collection to null.
     */
    private void getContestantsFromServer(final PageantTypes pageantType, final OnContestantsRetrievedListener onContestantsRetrievedListener) {
        RequestManager.getInstance().getContestantByPageantTypes(pageantType, new OnResponseListener<ArrayList<ContestantModel>>() {
            @Override
            public void onRequestSucceed(ArrayList<ContestantModel> result) {
                mPageantCollectionsHashMap.put(pageantType, result);
                if (onContestantsRetrievedListener != null) {
                    onContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(result);
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                mPageantCollectionsHashMap.put(pageantType, null);
                if (onContestantsRetrievedListener != null) {
                    onContestantsRetrievedListener.onContestantItemsRetrievedFailed();
                }
            }
        });
    }

    /**
     * Builds a new list with each element passed through
     * ContestantModelFactory.getContestantModel, so removing or reordering entries in the result
     * leaves the source list unchanged.
     */
    private ArrayList<ContestantModel> cloneContestantModels(ArrayList<ContestantModel> filteredModels) {
        ArrayList<ContestantModel> clone = new ArrayList<>();
        for (ContestantModel filteredModel : filteredModels) {
            clone.add(mContestantModelFactory.getContestantModel(filteredModel));
        }
        return clone;
    }

    /**
     * With null listeners each call skips the cache check and requests the winner, filling the
     * winner cache for all three pageants.
     */
    @Override
    public void requestAllWinners() {
        getWinnerByPageantTypes(PageantTypes.MISS_UNIVERSE, null);
        getWinnerByPageantTypes(PageantTypes.MISS_USA, null);
        getWinnerByPageantTypes(PageantTypes.MISS_TEEN_USA, null);
    }


    /**
     * The stored filter is used only when the pageant's cached collection is null or empty, since
     * a non-empty collection is returned first by getContestantModels.
     */
    @Override
    public void setContestantFilterModel(final IContestantFilterModel contestantFilterModel, final PageantTypes pageantType) {
        mContestantsFilterModel.put(pageantType, contestantFilterModel);
    }

    @Override
    public IContestantFilterModel getContestantFilterModel(final PageantTypes pageantType) {
        return mContestantsFilterModel.get(pageantType);
    }

    /**
     * Returns the years from MIN_FILTER_YEAR to the pageant's maximum year inclusive; a maximum
     * below 2012 gives an empty list.
     */
    @NonNull
    public ArrayList<Integer> createFilterYears(final PageantTypes pageantType) {
        final ArrayList<Integer> years = new ArrayList<>();
        final Integer maxYear = mMaxYearPageantType.get(pageantType);
        for (int i = MIN_FILTER_YEAR; i <= maxYear; i++) {
            years.add(i);
        }

        return years;
    }
}
