package com.vallaren.miss.universe.missu.network.response;

/*
  Note: Do like response currently have no data, after doing like request success.
 */
public class DoLikeResponse {
}
