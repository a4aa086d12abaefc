/*
 * Holds one social post shown on a contestant profile: the response's text, link, raw date string,
 * image URL and size, with the response source type reduced to its own SocialType.
 * getSocialDateFormatted parses the stored ISO 8601 string on each call and keeps no result. Only
 * mId is fixed, and every other field has a setter.
 */
package com.vallaren.miss.universe.missu.contestants.profile.model;

import android.support.annotation.Nullable;

import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;
import com.vallaren.miss.universe.missu.utils.ISO8601;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContestantSocialItemModel {

	/**
	 * NONE covers posts whose source is missing or has no social mapping.
	 */
	public enum SocialType{
		FACEBOOK,
		TWITTER,
		INSTAGRAM,
		NONE
	}

	private String mSocialDescription;
	private String mSocialUrl;
	private String mSocialDate;
	private SocialType mSocialType;
	private String mSocialImageUrl;
	private int mImageWidth;
	private int mImageHeight;
	private final String mId;

	@Nullable
	public String getSocialDateFormatted() {
		String dateString;
		try {
			Calendar socialDateCalendar = ISO8601.toCalendar(mSocialDate);
			if (socialDateCalendar != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
				Date date = socialDateCalendar.getTime();
				dateString = sdf.format(date);
			} else {
				Log.e("Unable to format the date");
				dateString = null;
			}

		} catch (ParseException e) {
			dateString = "";
			e.printStackTrace();
		}

		return dateString;
	}

	public ContestantSocialItemModel(String id, String socialDescription, String socialUrl, String socialDate,
		String socialImageUrl, FeedItemResponse.SourceType socialType, int imageWidth, int imageHeight) {

		mId = id;
		mSocialDescription = socialDescription;
		mSocialUrl = socialUrl;
		mSocialDate = socialDate;
		mSocialImageUrl = socialImageUrl;
		// A null source becomes NONE here, because a switch on a null enum would throw.
		mSocialType = socialType != null ? getSocialType(socialType) : SocialType.NONE;
		mImageHeight = imageHeight;
		mImageWidth = imageWidth;
	}

	private SocialType getSocialType(FeedItemResponse.SourceType socialType) {
		SocialType source;

		switch (socialType) {
			case FACEBOOK:
				source = SocialType.FACEBOOK;
				break;
			case TWITTER:
				source = SocialType.TWITTER;
				break;
			case INSTAGRAM:
				source = SocialType.INSTAGRAM;
				break;
			// YOUTUBE and any other source have no social counterpart and fall back to NONE.
			case YOUTUBE:
			default:
				source = SocialType.NONE;
				break;
		}

		return source;
	}

	public String getSocialDescription() {
		return mSocialDescription;
	}

	public void setSocialDescription(String socialDescription) {
		mSocialDescription = socialDescription;
	}

	public String getSocialUrl() {
		return mSocialUrl;
	}

	public void setSocialUrl(String socialUrl) {
		mSocialUrl = socialUrl;
	}

	public String getSocialDate() {
		return mSocialDate;
	}

	public void setSocialDate(String socialDate) {
		mSocialDate = socialDate;
	}

	public SocialType getSocialType() {
		return mSocialType;
	}

	public void setSocialType(SocialType socialType) {
		mSocialType = socialType;
	}

	public String getSocialImageUrl() {
		return mSocialImageUrl;
	}

	public void setSocialImageUrl(String socialImageUrl) {
		mSocialImageUrl = socialImageUrl;
	}

	public int getImageHeight() {
		return mImageHeight;
	}
	public String getId() {
		return mId;
	}

	public void setImageHeight(int imageHeight) {
		mImageHeight = imageHeight;
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	public void setImageWidth(int imageWidth) {
		mImageWidth = imageWidth;
	}
}
