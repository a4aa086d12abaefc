package com.vallaren.miss.universe.missu.contestants.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContestantsManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Hears the contestants, the one contestant, or a failure (null). */
    private static class Heard implements OnContestantsRetrievedListener {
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
            await(() -> !answers.isEmpty());
            return (ArrayList<ContestantModel>) answers.get(0);
        }
    }

    @Test
    public void contestantsByYear() throws Exception {
        Heard of2018 = new Heard();
        ContestantsManager.getInstance().getContestantsByYear(2018, PageantTypes.MISS_USA, of2018);
        ArrayList<ContestantModel> contestants = of2018.contestants();
        assertEquals(3, contestants.size());
        for (ContestantModel contestant : contestants) {
            assertEquals(2018, contestant.getYear());
            assertEquals(ContestantModel.SuperRegionType.MISS_USA, contestant.getSuperRegionIdEnum());
            assertTrue(contestant.getBirthDateFormatted().matches("1\\d \\w{3}, 199\\d"));
        }

        Heard latest = new Heard();
        ContestantsManager.getInstance().getContestantModels(PageantTypes.MISS_USA, latest);
        assertEquals(2019, latest.contestants().get(0).getYear());
        assertEquals(2019, ContestantsManager.getInstance().getContestantFilterModel(PageantTypes.MISS_USA).getSelectedYear());

        Heard none = new Heard();
        ContestantsManager.getInstance().getContestantsByYear(2012, PageantTypes.MISS_USA, none);
        assertTrue(none.contestants().isEmpty());
    }
}
