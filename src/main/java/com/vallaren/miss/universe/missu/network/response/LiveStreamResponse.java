/*
 * Holds one live stream entry parsed from JSON: a numeric id, a creation time string, image, feed
 * and target URLs, and a type string.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

public class LiveStreamResponse {
  /**
   * The id is an int here while other response ids are Strings, and a missing "id" reads as 0.
   */
  @SerializedName("id")
    private int mId;

  @SerializedName("created")
  private String mCreatedAt;

  @SerializedName("image_url")
  private String mImageUrl;

  @SerializedName("live_feed")
  private String mLiveFeed;

  @SerializedName("target_url")
  private String mTargetUrl;

  @SerializedName("type")
  private String mType;

  public int getId() {
    return mId;
  }

  public String getCreatedAt() {
    return mCreatedAt;
  }

  public String getImageUrl() {
    return mImageUrl;
  }

  public String getLiveFeed() {
    return mLiveFeed;
  }

  public String getTargetUrl() {
    return mTargetUrl;
  }

  public String getType() {
    return mType;
  }
}
