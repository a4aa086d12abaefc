package com.vallaren.miss.universe.missu.contestants.profile.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantGalleryItemModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.home.model.VideosFeedModel;
import com.vallaren.miss.universe.missu.mosaic.managers.PhotoGalleryRetriever;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContestantProfileDataTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void contestantsVideosSocialPostsAndGalleries() throws Exception {
        List<Object> answers = new ArrayList<>();
        new ContestantVideoDataRetriever().getMemberVideos("c7", new ContestantVideoDataRetriever.OnVideoDataRetrieverListener() {
            @Override
            public void onDataRetrieved(ArrayList<ContestantVideoItemModel> videos) {
                answers.add(videos);
            }

            @Override
            public void onDataRetrievedFailed(String error) {
                answers.add(error);
            }
        });
        new ContestantSocialDataRetriever().getMemberSocialPosts("c7", new ContestantSocialDataRetriever.OnSocialDataRetrieverListener() {
            @Override
            public void onDataRetrieved(ArrayList<ContestantSocialItemModel> socialItems) {
                answers.add(socialItems);
            }

            @Override
            public void onDataRetrievedFailed(String error) {
                answers.add(error);
            }
        });
        new PhotoGalleryRetriever().getContestestantGalleryData("c7", new PhotoGalleryRetriever.OnContestantDataRecievedListener() {
            @Override
            public void onGalleriesRetrieved(ArrayList<ContestantGalleryItemModel> galleries) {
                answers.add(galleries);
            }

            @Override
            public void onMosaicGalleryRetrieved(String galleryName, ArrayList<MosaicImageData> images) {
                answers.add(images);
            }

            @Override
            public void onDataRetrievedFailed(String reason) {
                answers.add(reason);
            }
        });
        await(() -> answers.size() == 3);

        for (Object answer : answers) {
            ArrayList<?> items = (ArrayList<?>) answer;
            if (items.get(0) instanceof ContestantVideoItemModel) {
                ContestantVideoItemModel video = (ContestantVideoItemModel) items.get(0);
                assertEquals(1, items.size());
                assertEquals(VideosFeedModel.VideoSourceType.NONE, video.getVideoSourceType());
                assertTrue(video.getVideoDateFormatted().matches("December \\d\\d, 2019"));
            } else if (items.get(0) instanceof ContestantSocialItemModel) {
                assertEquals(2, items.size());
                assertEquals(ContestantSocialItemModel.SocialType.INSTAGRAM, ((ContestantSocialItemModel) items.get(0)).getSocialType());
            } else {
                assertEquals(2, items.size());
                assertEquals("Miss Universe gallery 1", ((ContestantGalleryItemModel) items.get(0)).getTitle());
            }
        }
    }
}
