/*
 * Retrofit declaration of a single POST to mobile/isVersionSupported, sending an
 * IsVersionSupportedRequest as the body and receiving a ServerResponse-wrapped
 * IsVersionSupportedResponse.
 */
package com.vallaren.miss.universe.missu.network;

import com.vallaren.miss.universe.missu.network.request.IsVersionSupportedRequest;
import com.vallaren.miss.universe.missu.network.response.IsVersionSupportedResponse;
import com.vallaren.miss.universe.missu.network.response.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IsVersionSupportedAPI {
    @POST("mobile/isVersionSupported")
    Call<ServerResponse<IsVersionSupportedResponse>> isVersionSupported(@Body IsVersionSupportedRequest request);
}
