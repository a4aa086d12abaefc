package com.vallaren.miss.universe.missu.contestants.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.contestants.dialog.ContestantsFilterDialogModel;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContestantsManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so every manager request below has a server to
        // answer it.
        StandInServer.start();
    }

    /** Hears the contestants, the one contestant, or a failure (null). */
    private static class Heard implements OnContestantsRetrievedListener {
        /**
         * Each callback appends one entry: a list, a single contestant, or null for a failure;
         * only the first entry is read.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
            answers.add(contestantModels);
        }

        @Override
        public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
            answers.add(contestantModel);
        }

        @Override
        public void onContestantItemsRetrievedFailed() {
            answers.add(null);
        }

        @SuppressWarnings("unchecked")
        ArrayList<ContestantModel> contestants() throws InterruptedException {
            // Blocks until any callback has arrived; a failure yields null here, and the callers
            // then fail when they use it.
            await(() -> !answers.isEmpty());
            return (ArrayList<ContestantModel>) answers.get(0);
        }
    }

    private static List<String> names(List<ContestantModel> contestants) {
        List<String> names = new ArrayList<>();
        for (ContestantModel contestant : contestants) {
            names.add(contestant.getDisplayName().toString());
        }
        return names;
    }

    @Test
    public void filterYearsServerOrderAndAChosenEmptyYearStay() throws Exception {
        // Shared instance: the filter stored in this test stays on it for later calls.
        ContestantsManager manager = ContestantsManager.getInstance();
        Heard latest = new Heard();
        manager.getContestantModels(PageantTypes.MISS_UNIVERSE, latest);
        // The load must finish before the years are asked for; the returned list itself is not
        // checked.
        latest.contestants();
        // Years come back ascending and without gaps, 2012 through 2019.
        assertEquals(List.of(2012, 2013, 2014, 2015, 2016, 2017, 2018, 2019), manager.createFilterYears(PageantTypes.MISS_UNIVERSE));

        Heard unsorted = new Heard();
        manager.getContestantsSorted(2018, SortByTypes.NONE, PageantTypes.MISS_UNIVERSE, unsorted);
        // SortByTypes.NONE keeps the server's order, so "Aria Bell" stays last instead of first by
        // name.
        assertEquals(List.of("Dalia Stone", "Elena Keller", "Fiona Amaro", "Aria Bell"), names(unsorted.contestants()));

        ContestantsFilterDialogModel emptyYear = new ContestantsFilterDialogModel();
        emptyYear.setSelectedYear(2016);
        emptyYear.setSortByType(SortByTypes.NAME);
        // Stores a filter whose year, 2016, has no contestants, with name sort.
        manager.setContestantFilterModel(emptyYear, PageantTypes.MISS_UNIVERSE);
        Heard chosen = new Heard();
        manager.getContestantsSorted(2016, SortByTypes.NAME, PageantTypes.MISS_UNIVERSE, chosen);
        assertTrue(chosen.contestants().isEmpty());
        // the screen's next load keeps the chosen year
        Heard again = new Heard();
        manager.getContestantModels(PageantTypes.MISS_UNIVERSE, again);
        // A plain load applies the stored year 2016 and so returns an empty list rather than the
        // latest year.
        assertTrue(again.contestants().isEmpty());
        // The empty result does not reset the stored year to one that has data.
        assertEquals(2016, manager.getContestantFilterModel(PageantTypes.MISS_UNIVERSE).getSelectedYear());
    }

    @Test
    public void searchMatchesNameOrRegionInAnyCaseWithinTheShownYear() throws Exception {
        ContestantsManager manager = ContestantsManager.getInstance();
        Heard byName = new Heard();
        // Mixed-case "lInD" still matches the name "Greta Lind".
        manager.searchForContestants("lInD", PageantTypes.MISS_UNIVERSE, byName);
        assertEquals(List.of("Greta Lind"), names(byName.contestants()));
        Heard byRegion = new Heard();
        // "MIRELLA" matches on the region, not on the name "Ines Hale".
        manager.searchForContestants("MIRELLA", PageantTypes.MISS_UNIVERSE, byRegion);
        assertEquals(List.of("Ines Hale"), names(byRegion.contestants()));

        Heard shownYear = new Heard();
        // Showing 2018 makes it the year that later searches run within.
        manager.getContestantsSorted(2018, SortByTypes.NONE, PageantTypes.MISS_UNIVERSE, shownYear);
        shownYear.contestants();
        Heard otherYear = new Heard();
        manager.searchForContestants("lind", PageantTypes.MISS_UNIVERSE, otherYear);
        // The same search now finds nothing, since Greta Lind is not among the 2018 contestants.
        assertTrue(otherYear.contestants().isEmpty());
    }

    private static ContestantModel bornOn(String birthDate) {
        // Only the birth date varies; every other field is a fixed filler value.
        return new ContestantModel("c0", 0, "", "Ann Example", "Miss Universe Example", null, null, "1", 2019, "", birthDate,
                "", "", "", "", "", "", "", "", false);
    }

    @Test
    public void ageIsTheWholeYearsUntilToday() {
        LocalDate twentyYearsAgo = LocalDate.now().minusYears(20);
        // A birthday exactly 20 years ago today gives 20 whole years.
        assertEquals(20, bornOn(twentyYearsAgo.toString()).getAge());
        // Born one day later, the 20th birthday is still tomorrow, so the age is 19.
        assertEquals(19, bornOn(twentyYearsAgo.plusDays(1).toString()).getAge());
        // An unparsable date gives age 0 and no formatted date, rather than an exception.
        assertEquals(0, bornOn("unknown").getAge());
        assertNull(bornOn("unknown").getBirthDateFormatted());
    }
}
