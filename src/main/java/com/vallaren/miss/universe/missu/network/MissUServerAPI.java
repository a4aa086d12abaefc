/*
 * Retrofit endpoint declarations for the app's server. They cover feeds, galleries, member photos,
 * videos and social posts, titleholders and contestants, likes, live shows, events, account login
 * and registration, and a token request to a caller-given URL. Relative paths resolve against the
 * base URL of the Retrofit instance that builds it. Every method except getLambdaToken returns a
 * ServerResponse-wrapped result, the shape ResponseCallbackWrapper handles. Being package-private,
 * the interface can only be referenced from this package.
 */
package com.vallaren.miss.universe.missu.network;

import com.vallaren.miss.universe.missu.login.network.requests.FacebookLoginRequest;
import com.vallaren.miss.universe.missu.login.network.requests.ForgotPasswordRequest;
import com.vallaren.miss.universe.missu.login.network.requests.GuestLoginRequest;
import com.vallaren.miss.universe.missu.login.network.requests.RegisterWithEmailRequest;
import com.vallaren.miss.universe.missu.login.network.requests.TwitterLoginRequest;
import com.vallaren.miss.universe.missu.login.network.responses.FacebookLoginResponse;
import com.vallaren.miss.universe.missu.login.network.responses.GuestLoginResponse;
import com.vallaren.miss.universe.missu.login.network.responses.RegisterWithEmailResponse;
import com.vallaren.miss.universe.missu.login.network.responses.TwitterLoginResponse;
import com.vallaren.miss.universe.missu.network.request.LambdaRequest;
import com.vallaren.miss.universe.missu.network.response.ContestantItemResponse;
import com.vallaren.miss.universe.missu.network.response.DoLikeResponse;
import com.vallaren.miss.universe.missu.network.response.EventResponse;
import com.vallaren.miss.universe.missu.network.response.FeedGalleriesResponse;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;
import com.vallaren.miss.universe.missu.network.response.JwtTokenResponse;
import com.vallaren.miss.universe.missu.network.response.LambdaResponse;
import com.vallaren.miss.universe.missu.network.response.LikeResponse;
import com.vallaren.miss.universe.missu.network.response.LiveStreamResponse;
import com.vallaren.miss.universe.missu.network.response.PhotoResponse;
import com.vallaren.miss.universe.missu.network.response.ServerResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface MissUServerAPI {

    /**
     * Header name used for the token argument of the four paginated feed calls.
     */
    String AUTHORIZATION = "AUTHORIZATION";

    /**
     * Header name carrying the session token for the like, likes-list and session-token calls.
     */
    String X_SESSION_TOKEN = "x-session-token";

    /**
     * count and offset become query parameters; for example, count 20 and offset 40 give
     * mobile/feed/all?count=20&offset=40.
     */
    @GET("mobile/feed/all")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getFeedAll(@Header(AUTHORIZATION) String token,
                                                                 @Query("count") int count,
                                                                 @Query("offset") int offset);

    @GET("mobile/feed/universe")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getFeedMissUniverse(@Header(AUTHORIZATION) String token,
                                                                          @Query("count") int count,
                                                                          @Query("offset") int offset);

    @GET("mobile/feed/teen")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getFeedMissTeenUsa(@Header(AUTHORIZATION) String token,
                                                                         @Query("count") int count,
                                                                         @Query("offset") int offset);

    @GET("mobile/feed/usa")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getFeedMissUsa(@Header(AUTHORIZATION) String token,
                                                                     @Query("count") int count,
                                                                     @Query("offset") int offset);

    /**
     * Retrofit substitutes postId into the {post_id} segment, URL-encoding it by default. The
     * result is a single gallery object, not a list.
     */
    @GET("mobile/feed/galleries/{post_id}")
    Call<ServerResponse<FeedGalleriesResponse>> getContestantGallery(@Path("post_id") String postId);

    /**
     * Both path segments come from the arguments, so contentType selects the feed category the
     * item is looked up in.
     */
    @GET("mobile/feed/{content_type}/item/{feed_id}")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getFeedDataById(@Path("content_type") String contentType,
                                                                @Path("feed_id") String feedId);

    /**
     * This path has no mobile/ prefix, unlike the other feed calls, and returns raw photo items
     * that PhotoGalleryRetriever converts.
     */
    @GET("feed/getmemberphotos/{member_id}")
    Call<ServerResponse<ArrayList<PhotoResponse>>> getMemberPhotos(@Path("member_id") String memberId);

    @GET("mobile/feed/videos/{member_id}")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getMemberVideos(@Path("member_id") String memberId);

    @GET("mobile/feed/social/{member_id}")
    Call<ServerResponse<ArrayList<FeedItemResponse>>> getMemberSocialPosts(@Path("member_id") String memberId);

    /**
     * The three titleholder calls differ only in the final path segment: usa, teen or universe.
     */
    @GET("mobile/show/titleholders/usa")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getWinnersContestantsMissUsa();

    @GET("mobile/show/titleholders/teen")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getWinnersContestantsMissTeenUsa();

    @GET("mobile/show/titleholders/universe")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getWinnersContestantsMissUniverse();

    /**
     * Same path as getContestantsMissUsa below, plus a year query parameter; for example, year
     * 2017 sends ?year=2017.
     */
    @GET("mobile/show/contestants/usa")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getContestantsMissUsaByYear(@Query("year") int year);

    @GET("mobile/show/contestants/teen")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getContestantsMissTeenUsaByYear(@Query("year") int year);

    @GET("mobile/show/contestants/universe")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getContestantsMissUniverseByYear(@Query("year") int year);

    /**
     * The no-argument contestant calls hit the same paths as the by-year ones but without a year
     * query.
     */
    @GET("mobile/show/contestants/usa")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getContestantsMissUsa();

    @GET("mobile/show/contestants/teen")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getContestantsMissTeenUsa();

    @GET("mobile/show/contestants/universe")
    Call<ServerResponse<ArrayList<ContestantItemResponse>>> getContestantsMissUniverse();

    /**
     * Returns a single contestant object for the id substituted into the path.
     */
    @GET("mobile/show/contestant/{contestant_id}")
    Call<ServerResponse<ContestantItemResponse>> getContestantById(@Path("contestant_id") String contestantID);

    /**
     * A GET with all three values as path segments plus the session header; for example, item
     * "a1", type "photo" and action "like" give mobile/likes/like/a1/photo/like.
     */
    @GET("mobile/likes/like/{itemId}/{itemType}/{action}")
    Call<ServerResponse<ArrayList<DoLikeResponse>>> doLike(@Path("itemId") String itemId,
                                                          @Path("itemType") String itemType,
                                                          @Path("action") String action,
                                                          @Header(X_SESSION_TOKEN) String sessionToken);

    /**
     * Needs only the session header; the result is one LikeResponse object rather than a list.
     */
    @GET("mobile/likes/all")
    Call<ServerResponse<LikeResponse>> getLikes(@Header(X_SESSION_TOKEN) String sessionToken);

    @GET("show/shows")
    Call<ServerResponse<ArrayList<LiveStreamResponse>>> getLiveStream();

    /**
     * The result type is a plain String inside the ServerResponse envelope.
     */
    @POST("user/forgotpassword")
    Call<ServerResponse<String>> forgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    /**
     * Exchanges the session token header for a JwtTokenResponse.
     */
    @GET("user/sessiontokens")
    Call<ServerResponse<JwtTokenResponse>> getJwtToken(@Header(X_SESSION_TOKEN) String sessionToken);

    /**
     * Registration and email login share RegisterWithEmailRequest and RegisterWithEmailResponse;
     * only the path differs.
     */
    @POST("auth/register")
    Call<ServerResponse<RegisterWithEmailResponse>> registerWithEmail(@Body RegisterWithEmailRequest registerWithEmailRequest);

    @POST("auth/email")
    Call<ServerResponse<RegisterWithEmailResponse>> loginWithEmail(@Body RegisterWithEmailRequest loginWithEmailRequest);

    /**
     * Each social and guest login posts its own request type to a separate auth path and gets its
     * own response type.
     */
    @POST("auth/tw")
    Call<ServerResponse<TwitterLoginResponse>> loginWithTwitter(@Body TwitterLoginRequest twitterLoginRequest);

    @POST("auth/fb")
    Call<ServerResponse<FacebookLoginResponse>> loginWithFacebook(@Body FacebookLoginRequest facebookLoginRequest);

    @POST("auth/guest")
    Call<ServerResponse<GuestLoginResponse>> guestLogin(@Body GuestLoginRequest guestLoginRequest);

    @GET("show/events")
    Call<ServerResponse<ArrayList<EventResponse>>> getEvents();

    @POST
    Call<LambdaResponse> getLambdaToken(@Url String url, @Body LambdaRequest lambdaRequest);

}
