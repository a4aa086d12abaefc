package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/*
  Model class for an event.
 */
public class EventResponse {

  /*
  The event id.
  */
  @SerializedName("id")
  private String mId;

  /*
    The event title.
   */
  @SerializedName("event_title")
  private String mEventTitle;

  /*
    The event image url.
   */
  @SerializedName("image_url")
  private String mImageUrl;

  /*
    The event type.
   */
  @SerializedName("type")
  private String mType;

  /*
     The event start date.
  */
  @SerializedName("date")
  private String mStartDate;

  /*
   The event end date.
*/
  @SerializedName("end_date")
  private String mEndDate;

  /*
   The event link.
 */
  @SerializedName("link")
  private String mLink;

  public String getId() {
    return mId;
  }

  public String getEventTitle() {
    return mEventTitle;
  }

  public String getImageUrl() {
    return mImageUrl;
  }

  public String getType() {
    return mType;
  }

  public String getStartDate() {
    return mStartDate;
  }

  public String getEndDate() {
    return mEndDate;
  }


  public String getLink() {
    return mLink;
  }
}
