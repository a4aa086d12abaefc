/*
 * Holds two token strings read from the "vote_token" and "game_token" keys; either one is null
 * when its key is absent.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

public class JwtTokenResponse {

  @SerializedName("vote_token")
  private String mVoteToken;

  @SerializedName("game_token")
  private String mGameToken;

  public String getVoteToken() {
    return mVoteToken;
  }

  public String getGameToken() {
    return mGameToken;
  }


  @Override
  public String toString() {
    return "JwtTokenResponse{" +
        "mVoteToken='" + mVoteToken + '\'' +
        ", mGameToken='" + mGameToken + '\'' +
        '}';
  }
}
