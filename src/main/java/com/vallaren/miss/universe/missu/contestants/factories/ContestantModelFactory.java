/*
 * Builds ContestantModel instances either from a network ContestantItemResponse or from an
 * existing ContestantModel. Both methods pass every field positionally to the same twenty-argument
 * ContestantModel constructor, so argument order must match that constructor exactly. The response
 * path also wraps each image URL and its extra value into an ImageData.
 */
package com.vallaren.miss.universe.missu.contestants.factories;

import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.network.response.ContestantItemResponse;

public class ContestantModelFactory {

    /**
     * Maps response names onto model fields by position: likes becomes the like count and results
     * becomes the rank. The thumbnail pairs getThumbnailImage with getThumbnailImageExtra, while
     * the banner pairs getBannerImage with getProfileBannerImageExtra. Swapping two arguments of
     * the same type would compile but silently mix up fields.
     */
    public ContestantModel getContestantModel(ContestantItemResponse contestantItemResponse) {
        return new ContestantModel(
                contestantItemResponse.getId(),
                contestantItemResponse.getLikes(),
                contestantItemResponse.getResults(),
                contestantItemResponse.getDisplayName(),
                contestantItemResponse.getRegionTitle(),
                new ImageData(contestantItemResponse.getThumbnailImage(), contestantItemResponse.getThumbnailImageExtra()),
                new ImageData(contestantItemResponse.getBannerImage(), contestantItemResponse.getProfileBannerImageExtra()),
                contestantItemResponse.getSuperRegionId(),
                contestantItemResponse.getYear(),
                contestantItemResponse.getHomeTown(),
                contestantItemResponse.getBirthDate(),
                contestantItemResponse.getFullBio(),
                contestantItemResponse.getHeight(),
                contestantItemResponse.getFirstFunFact(),
                contestantItemResponse.getSecondFunFact(),
                contestantItemResponse.getThirdFunFact(),
                contestantItemResponse.getInstagramProfileUrl(),
                contestantItemResponse.getTwitterProfileUrl(),
                contestantItemResponse.getFacebookProfileUrl(),
                contestantItemResponse.isTitleholder());
    }

    /**
     * Produces a new ContestantModel instance from another model's getters. The thumbnail and
     * banner ImageData values are handed over as returned by the getters rather than rebuilt.
     */
    public ContestantModel getContestantModel(ContestantModel contestantModel){
        return new ContestantModel(
                contestantModel.getId(),
                contestantModel.getLikeCount(),
                contestantModel.getRank(),
                contestantModel.getDisplayName(),
                contestantModel.getRegionTitle(),
                contestantModel.getThumbnailImage(),
                contestantModel.getBannerImage(),
                contestantModel.getSuperRegionId(),
                contestantModel.getYear(),
                contestantModel.getHomeTown(),
                contestantModel.getBirthDate(),
                contestantModel.getFullBio(),
                contestantModel.getHeight(),
                contestantModel.getFirstFunFact(),
                contestantModel.getSecondFunFact(),
                contestantModel.getThirdFunFact(),
                contestantModel.getInstagramProfileUrl(),
                contestantModel.getTwitterProfileUrl(),
                contestantModel.getFacebookProfileUrl(),
                contestantModel.isTitleholder());
    }
}
