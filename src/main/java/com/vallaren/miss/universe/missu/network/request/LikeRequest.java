/*
 * Request type with no fields, so Gson serializes it as an empty JSON object.
 */
package com.vallaren.miss.universe.missu.network.request;

public class LikeRequest {
}
