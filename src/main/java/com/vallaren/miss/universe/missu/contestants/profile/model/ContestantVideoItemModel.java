/*
 * Video feed item for a contestant profile, built on BaseFeedModel with the type fixed to
 * MediaItemType.VIDEOS. It adds the video link, the video id, the raw ISO 8601 date and a source
 * type reduced to VideosFeedModel.VideoSourceType. It formats the date on demand and implements
 * Parcelable by writing its own fields after the base class's fields.
 */
package com.vallaren.miss.universe.missu.contestants.profile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.home.model.VideosFeedModel;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;
import com.vallaren.miss.universe.missu.utils.ISO8601;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContestantVideoItemModel extends BaseFeedModel {

	private String mVideoLink;
	private String mVideoId;
	private String mVideoDate;
	private VideosFeedModel.VideoSourceType mVideoSourceType;

	public ContestantVideoItemModel(int likes, String feedId, String videoTitle, String videoLink, String videoId,
		String videoDescription, ImageData videoImageThumb, String videoDate,
		FeedItemResponse.SourceType videoSourceType, String categories) {
		super(MediaItemType.VIDEOS, likes, feedId, videoTitle, videoDescription, videoImageThumb, categories);

		mVideoLink = videoLink;
		mVideoId = videoId;
		mVideoDate = videoDate;
		// A null source type maps to NONE, so no switch is made on null.
		mVideoSourceType = videoSourceType != null ? getVideoSourceType(videoSourceType) : VideosFeedModel
			.VideoSourceType.NONE;
	}

	private VideosFeedModel.VideoSourceType getVideoSourceType(FeedItemResponse.SourceType videoSourceType) {
		VideosFeedModel.VideoSourceType source;

		switch (videoSourceType) {
			// Only YOUTUBE is kept, and every other response source becomes NONE.
			case YOUTUBE:
				source = VideosFeedModel.VideoSourceType.YOUTUBE;
				break;
			case INSTAGRAM:
			case FACEBOOK:
			case TWITTER:
			default:
				source = VideosFeedModel.VideoSourceType.NONE;
				break;
		}

		return source;
	}

	// Get

	public String getVideoLink() {
		return mVideoLink;
	}

	public String getVideoTitle() {
		// The title is held by the base class, and this method only exposes it under a
		// video-specific name.
		return super.mTitle;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public VideosFeedModel.VideoSourceType getVideoSourceType() {
		return mVideoSourceType;
	}

	@Nullable
	public String getVideoDateFormatted() {
		String dateString;
		try {
			Calendar videoDateCalendar = ISO8601.toCalendar(mVideoDate);
			if (videoDateCalendar != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
				Date date = videoDateCalendar.getTime();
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getId() {
		// Returns the base feed id, not mVideoId, which is a separate value exposed by getVideoId.
		return mFeedId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor: base fields, then link, id, date and
		// finally the source type.
		super.writeToParcel(dest, flags);
		dest.writeString(this.mVideoLink);
		dest.writeString(this.mVideoId);
		dest.writeString(this.mVideoDate);
		// The enum is written as its ordinal, with -1 standing for null. NONE, for example, is
		// written as its ordinal and read back through values()[ordinal], so both sides depend on
		// the enum keeping the same order.
		dest.writeInt(this.mVideoSourceType == null ? -1 : this.mVideoSourceType.ordinal());
	}

	protected ContestantVideoItemModel(Parcel in) {
		super(in);
		this.mVideoLink = in.readString();
		this.mVideoId = in.readString();
		this.mVideoDate = in.readString();
		int tmpMVideoSourceType = in.readInt();
		this.mVideoSourceType = tmpMVideoSourceType == -1 ? null : VideosFeedModel.VideoSourceType.values()[tmpMVideoSourceType];
	}

	public static final Parcelable.Creator<ContestantVideoItemModel> CREATOR = new Parcelable.Creator<ContestantVideoItemModel>() {
		@Override
		public ContestantVideoItemModel createFromParcel(Parcel source) {
			return new ContestantVideoItemModel(source);
		}

		@Override
		public ContestantVideoItemModel[] newArray(int size) {
			return new ContestantVideoItemModel[size];
		}
	};
}
