/*
 * Generic envelope whose "success" key holds a payload of type T, with a status code alongside.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

public class ServerResponse<T> {

  private static final int STATUS_SUCCESS = 200;

  @SerializedName("status")
  private int mStatus;

  @SerializedName("success")
  private T mResult;

  public int getStatus() {
    return mStatus;
  }

  public T getResult() {
    return mResult;
  }

  /**
   * Only an exact 200 counts: a status of 201, or a missing status read as 0, returns false.
   */
  public boolean isSuccess() {
    return (getStatus() == STATUS_SUCCESS);
  }
}
