package com.vallaren.miss.universe.missu.likes.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.network.OnResponseListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LikesManagerTest {
    private String mSessionToken;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Fetches the user's likes from the server until it holds the expected count. */
    private void awaitServerCount(int expected) throws InterruptedException {
        int[] count = {-1};
        await(() -> {
            if (count[0] == expected) return true;
            count[0] = -2;
            LikesManager.getInstance().fetchLikes(mSessionToken, new OnResponseListener<Integer>() {
                @Override
                public void onRequestSucceed(Integer total) {
                    count[0] = total;
                }

                @Override
                public void onRequestFailed(String errorMessage) {
                    count[0] = -3;
                }
            });
            try {
                await(() -> count[0] != -2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return count[0] == expected;
        });
    }

    private static ContestantModel contestant(String id) throws InterruptedException {
        ContestantModel[] contestant = new ContestantModel[1];
        ContestantsManager.getInstance().getContestantById(id, new OnContestantsRetrievedListener() {
            @Override
            public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
            }

            @Override
            public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
                contestant[0] = contestantModel;
            }

            @Override
            public void onContestantItemsRetrievedFailed() {
            }
        });
        await(() -> contestant[0] != null);
        return contestant[0];
    }

    @Test
    public void likeThenUnlikeAndTheLikesList() throws Exception {
        mSessionToken = AppTestSupport.signInNewUser().getSessionToken();
        awaitServerCount(0);
        ContestantModel contestant = contestant("c4");
        int likesBefore = contestant.getLikeCount();

        contestant.setLiked(true);
        assertTrue(contestant.isLiked());
        awaitServerCount(1);
        assertEquals("c4", LikesManager.getInstance().getLikedContestantsModels().get(0).getId());
        assertEquals(likesBefore + 1, contestant("c4").getLikeCount());

        contestant.setLiked(false);
        assertFalse(contestant.isLiked());
        awaitServerCount(0);
        assertTrue(LikesManager.getInstance().isEmpty(MediaItemType.CONTESTANTS));
    }
}
