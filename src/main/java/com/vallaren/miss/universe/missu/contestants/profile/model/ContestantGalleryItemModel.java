/*
 * Photo-gallery feed item built on BaseFeedModel with the type fixed to MediaItemType.PHOTOS. Its
 * gallery id also serves as its feed id. Its Parcelable form appends that id after the base
 * fields.
 */
package com.vallaren.miss.universe.missu.contestants.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;

public class ContestantGalleryItemModel extends BaseFeedModel {

	private String mGalleryId;

	public ContestantGalleryItemModel(int likeCounter, String galleryId, String title,
		String description, ImageData imageData) {
		super(MediaItemType.PHOTOS, likeCounter, galleryId, title, description, imageData, "");
		this.mGalleryId = galleryId;
	}

	@Override
	public String getId() {
		// Returns the separately stored gallery id, which equals the feed id passed to the base
		// constructor.
		return mGalleryId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its fields first, and the Parcel constructor must read them in the
		// same order, then the gallery id.
		super.writeToParcel(dest, flags);
		dest.writeString(this.mGalleryId);
	}

	protected ContestantGalleryItemModel(Parcel in) {
		super(in);
		this.mGalleryId = in.readString();
	}

	public static final Parcelable.Creator<ContestantGalleryItemModel> CREATOR = new Parcelable.Creator<ContestantGalleryItemModel>() {
		@Override
		public ContestantGalleryItemModel createFromParcel(Parcel source) {
			return new ContestantGalleryItemModel(source);
		}

		@Override
		public ContestantGalleryItemModel[] newArray(int size) {
			return new ContestantGalleryItemModel[size];
		}
	};
}
