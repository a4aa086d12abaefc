/*
 * Wraps the server's REST endpoints behind one shared instance that callers reach through
 * getInstance(). Each public method builds a Retrofit call on one of two API proxies and enqueues
 * it asynchronously. An anonymous ResponseCallbackWrapper receives the typed payload, optionally
 * turns it into app models through the user, feed or contestant factories, and hands it to the
 * caller's listener. Every public method returns void, so results and errors reach callers only
 * through those listener callbacks. The version check runs on its own client with a shorter
 * timeout, and the vote-token request alone uses a plain Retrofit Callback that reads the HTTP
 * status itself.
 */
package com.vallaren.miss.universe.missu.network;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.application.MissUApplication;
import com.vallaren.miss.universe.missu.contestants.factories.ContestantModelFactory;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.FeedModelFactory;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.UserModelFactory;
import com.vallaren.miss.universe.missu.login.network.requests.FacebookLoginRequest;
import com.vallaren.miss.universe.missu.login.network.requests.ForgotPasswordRequest;
import com.vallaren.miss.universe.missu.login.network.requests.GuestLoginRequest;
import com.vallaren.miss.universe.missu.login.network.requests.RegisterWithEmailRequest;
import com.vallaren.miss.universe.missu.login.network.requests.TwitterLoginRequest;
import com.vallaren.miss.universe.missu.login.network.responses.FacebookLoginResponse;
import com.vallaren.miss.universe.missu.login.network.responses.GuestLoginResponse;
import com.vallaren.miss.universe.missu.login.network.responses.RegisterWithEmailResponse;
import com.vallaren.miss.universe.missu.login.network.responses.TwitterLoginResponse;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.PersistenceManager;
import com.vallaren.miss.universe.missu.network.request.IsVersionSupportedRequest;
import com.vallaren.miss.universe.missu.network.request.LambdaRequest;
import com.vallaren.miss.universe.missu.network.response.ContestantItemResponse;
import com.vallaren.miss.universe.missu.network.response.DoLikeResponse;
import com.vallaren.miss.universe.missu.network.response.ErrorResponse;
import com.vallaren.miss.universe.missu.network.response.EventResponse;
import com.vallaren.miss.universe.missu.network.response.FeedGalleriesResponse;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;
import com.vallaren.miss.universe.missu.network.response.IsVersionSupportedResponse;
import com.vallaren.miss.universe.missu.network.response.JwtTokenResponse;
import com.vallaren.miss.universe.missu.network.response.LambdaResponse;
import com.vallaren.miss.universe.missu.network.response.LikeResponse;
import com.vallaren.miss.universe.missu.network.response.LiveStreamResponse;
import com.vallaren.miss.universe.missu.network.response.PhotoResponse;
import com.vallaren.miss.universe.missu.network.response.ServerResponse;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Controls requests to the server
 */
public class RequestManager {

    /**
     * Created eagerly when the class is initialised. The constructor, and the server URL lookup
     * inside it, therefore run once, before the first getInstance() returns. Nothing in this class
     * reassigns the field afterwards.
     */
    private static RequestManager mInstance = new RequestManager();

    /**
     * Returns the single shared instance, so all callers use the same two API proxies and the same
     * three factories.
     */
    public static RequestManager getInstance() {
        return mInstance;
    }

    /**
     * Timeout in seconds, applied separately to connecting, writing and reading on the client used
     * for every ordinary request.
     */
    private static final int REQUEST_TIMEOUT = 30;
    /**
     * Timeout in seconds for the version-check client, so that check gives up after 10 seconds per
     * phase instead of 30.
     */
    private static final int IS_VERSION_SUPPORTED_REQUEST_TIMEOUT = 10;

    /**
     * Proxy for every endpoint except the version check. It is built on the 30-second client.
     */
    private final MissUServerAPI mMissUServerAPI;
    /**
     * Proxy used only by isVersionSupported. It is built on the 10-second client against the same
     * base URL as the main proxy.
     */
    private final IsVersionSupportedAPI mIsVersionSupportedServerAPI;

    /**
     * Converts sign-in payloads into IUserModel instances. It is shared by the five sign-in
     * methods (email registration, email login, Twitter, Facebook and guest), each calling the
     * getUserModel overload for its own response type.
     */
    private final UserModelFactory mUserModelFactory;
    /**
     * Turns each FeedItemResponse of a feed page into a BaseFeedModel. Any null it returns is
     * skipped by getFeed.
     */
    private final FeedModelFactory mFeedModelFactory;
    /**
     * Builds ContestantModel objects for the contestant list, winner list, by-year and by-id
     * lookups.
     */
    private final ContestantModelFactory mContestantModelFactory;

    /**
     * Timeouts belong to a built OkHttpClient, so giving one endpoint a shorter timeout needs its
     * own client and its own Retrofit instance. The two stacks built here differ only in those
     * timeouts.
     */
    private RequestManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);

        OkHttpClient.Builder isVersionSupportedBuilder = new OkHttpClient.Builder()
                .connectTimeout(IS_VERSION_SUPPORTED_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(IS_VERSION_SUPPORTED_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(IS_VERSION_SUPPORTED_REQUEST_TIMEOUT, TimeUnit.SECONDS);

        // Building fixes the configured timeouts into each client.
        OkHttpClient client = builder.build();
        OkHttpClient isVersionSupportedClient = isVersionSupportedBuilder.build();

        // Gson decodes response bodies into the ServerResponse types declared on the API
        // interface. The base URL comes from getServerUrl.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Same base URL and converter as above; only the underlying client differs.
        Retrofit isVersionSupportedRetrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(isVersionSupportedClient)
                .build();

        // Retrofit generates each proxy from its interface's annotations, so the request methods
        // below can use them without further setup.
        mMissUServerAPI = retrofit.create(MissUServerAPI.class);
        mIsVersionSupportedServerAPI = isVersionSupportedRetrofit.create(IsVersionSupportedAPI.class);

        // The factories are only used inside response callbacks, never during construction, so
        // assigning them after the proxies is enough.
        mUserModelFactory = new UserModelFactory();
        mFeedModelFactory = new FeedModelFactory();
        mContestantModelFactory = new ContestantModelFactory();
    }

    /**
     * Reads the system property missu.server.url and falls back to the built-in default when it is
     * unset. It is called only from the constructor, which runs at class initialisation. The
     * property must therefore be set before RequestManager is first loaded; later changes are
     * ignored. Retrofit rejects a base URL that does not end in a slash.
     */
    private String getServerUrl() {
        return System.getProperty("missu.server.url", "https://api.pageant.example/v3/");
    }

    /**
     * Sends a registration request to the server with the given {@code email} and {@code password}.
     *
     * @param email                     The registered user email address.
     * @param password                  The user's password.
     * @param userModelResponseListener A listener to listen to the success/failure of the register
     *                                  request. Note that after a successful registration the user
     *                                  automatically logs in an an account is created for that user.
     */
    public void registerWithEmail(String email, String password,
                                  final OnRegistrationResponseListener<IUserModel> userModelResponseListener) {
        // The request body carries the credentials exactly as given. No trimming or validation
        // happens here.
        RegisterWithEmailRequest request = new RegisterWithEmailRequest(email, password);
        // The call is typed ServerResponse<RegisterWithEmailResponse>, so the wrapper's overrides
        // below receive a RegisterWithEmailResponse directly.
        Call<ServerResponse<RegisterWithEmailResponse>> call = mMissUServerAPI.registerWithEmail(request);
        // enqueue sends the request asynchronously and returns at once. The listener is reached
        // only later, through one of the overrides in this callback.
        call.enqueue(new ResponseCallbackWrapper<RegisterWithEmailResponse>() {
            @Override
            protected void internalOnResponse(RegisterWithEmailResponse result) {
                // The factory turns the server payload into the app's user model, so the caller
                // receives that model and never the raw response.
                IUserModel loggedInUserModel = mUserModelFactory.getUserModel(result);
                userModelResponseListener.onRequestSucceed(loggedInUserModel);
            }

            @Override
            protected void internalOnError(String error) {
                userModelResponseListener.onRequestFailed(error);
            }

            @Override
            protected void internalOnError(String error, int statusCode) {
                // Unlike the other sign-in methods, this override runs the base implementation
                // first. It then forwards the HTTP status code to the listener along with the
                // message.
                super.internalOnError(error, statusCode);
                userModelResponseListener.onRequestFailed(error, statusCode);
            }
        });
    }

    /**
     * Sends a login request to the server with the given {@code email} and {@code password}.
     *
     * @param email                     The registered user email address.
     * @param password                  The user's password.
     * @param userModelResponseListener A listener to listen to the success/failure of the login
     *                                  request.
     */
    public void loginWithEmail(String email, String password,
                               final OnRegistrationResponseListener<IUserModel> userModelResponseListener) {
        // Reuses the registration request and response types. The body and payload shape are the
        // same; only the API method differs (loginWithEmail instead of registerWithEmail).
        RegisterWithEmailRequest request = new RegisterWithEmailRequest(email, password);
        Call<ServerResponse<RegisterWithEmailResponse>> call = mMissUServerAPI.loginWithEmail(request);
        call.enqueue(new ResponseCallbackWrapper<RegisterWithEmailResponse>() {
            @Override
            protected void internalOnResponse(RegisterWithEmailResponse result) {
                IUserModel loggedInUserModel = mUserModelFactory.getUserModel(result);
                userModelResponseListener.onRequestSucceed(loggedInUserModel);
            }

            @Override
            protected void internalOnError(String error) {
                userModelResponseListener.onRequestFailed(error);
            }

            @Override
            protected void internalOnError(String error, int statusCode) {
                // Forwards the status code without calling the base implementation.
                userModelResponseListener.onRequestFailed(error, statusCode);
            }
        });
    }

    /**
     * Sends a forgot password request to the server with the user's {@code email}.
     *
     * @param email            The user's email address.
     * @param onResponseListener A listener to listen to the success/failure of the forgot password
     *                           request.
     */
    public void forgotPassword(String email, final OnRegistrationResponseListener<String> onResponseListener) {
        // The payload is a plain String that goes to the listener unchanged. No model factory is
        // involved.
        ForgotPasswordRequest request = new ForgotPasswordRequest(email);
        Call<ServerResponse<String>> call = mMissUServerAPI.forgotPassword(request);
        call.enqueue(new ResponseCallbackWrapper<String>() {
            @Override
            protected void internalOnResponse(String result) {
                onResponseListener.onRequestSucceed(result);
            }

            @Override
            protected void internalOnError(String error) {
                onResponseListener.onRequestFailed(error);
            }

            @Override
            protected void internalOnError(String error, int statusCode) {
                onResponseListener.onRequestFailed(error, statusCode);
            }
        });
    }

    /**
     * Sends a login with twitter request to the server with the given {@code twitterSecret} and
     * {@code twitterToken}.
     *
     * @param twitterSecret             The secret.
     * @param twitterToken              The token.
     * @param userModelResponseListener A listener to listen to the success/failure of the Twitter
     *                                  login request.
     */
    public void loginWithTwitter(String twitterSecret, String twitterToken,
                                 final OnRegistrationResponseListener<IUserModel> userModelResponseListener) {
        // Secret and token are passed to TwitterLoginRequest in that order. Both are strings, so
        // the compiler would not catch the two being swapped at a call site.
        TwitterLoginRequest request = new TwitterLoginRequest(twitterSecret, twitterToken);
        Call<ServerResponse<TwitterLoginResponse>> call = mMissUServerAPI.loginWithTwitter(request);
        call.enqueue(new ResponseCallbackWrapper<TwitterLoginResponse>() {
            @Override
            protected void internalOnResponse(TwitterLoginResponse result) {
                // Uses the TwitterLoginResponse overload of the same factory, so every sign-in
                // path yields the same IUserModel type.
                IUserModel loggedInUserModel = mUserModelFactory.getUserModel(result);
                userModelResponseListener.onRequestSucceed(loggedInUserModel);
            }

            @Override
            protected void internalOnError(String error) {
                userModelResponseListener.onRequestFailed(error);
            }

            @Override
            protected void internalOnError(String error, int statusCode) {
                userModelResponseListener.onRequestFailed(error, statusCode);
            }
        });
    }

    /**
     * Sends a login with Facebook request to the server with the given {@code facebookToken}.
     *
     * @param facebookToken             The token.
     * @param userModelResponseListener A listener to listed to the success/failure of the Facebook
     *                                  login request.
     */
    public void loginWithFacebook(String facebookToken,
                                  final OnRegistrationResponseListener<IUserModel> userModelResponseListener) {
        // Only the Facebook token is sent; it goes into the request as given.
        FacebookLoginRequest request = new FacebookLoginRequest(facebookToken);
        Call<ServerResponse<FacebookLoginResponse>> call = mMissUServerAPI.loginWithFacebook(request);
        call.enqueue(new ResponseCallbackWrapper<FacebookLoginResponse>() {
            @Override
            protected void internalOnResponse(FacebookLoginResponse result) {
                IUserModel loggedInUserModel = mUserModelFactory.getUserModel(result);
                userModelResponseListener.onRequestSucceed(loggedInUserModel);
            }

            @Override
            protected void internalOnError(String error) {
                userModelResponseListener.onRequestFailed(error);
            }

            @Override
            protected void internalOnError(String error,
                                           int statusCode) {
                userModelResponseListener.onRequestFailed(error, statusCode);
            }
        });
    }

    /**
     * Sends a get feed request
     *
     * @param userModel    User's model
     * @param pageantType  is one of the option: ALL, MISS_UNIVERSE, MISS_USA, MISS_TEEN_USA
     * @param pageNumber   The next page number
     * @param pageSize     Size of the page
     * @param listener     A listener to listed to the success/failure of the feed request
     */
    public void getFeed(IUserModel userModel, PageantTypes pageantType,
                        int pageSize, final int pageNumber,
                        final OnResponseListener<ArrayList<BaseFeedModel>> listener) {
        // Starts as null so that a pageant type with no case below sends nothing.
        Call<ServerResponse<ArrayList<FeedItemResponse>>> call = null;

        Log.d("getFeedNextPage() page number: " + pageNumber + " Peagent type: " + pageantType);

        // The parameter order is pageSize, then pageNumber. The page becomes a count/offset pair
        // with page numbers counted from zero. For example, pageSize 20 and pageNumber 3 give
        // count 20 and offset 60, so page 0 starts at item 0. The product is an int and wraps once
        // it passes Integer.MAX_VALUE.
        int count = pageSize;
        int offset = pageSize * pageNumber;

        // Each pageant type has its own endpoint, and all take the same user id, count and offset.
        // A null pageantType throws NullPointerException here, because a Java switch on an enum
        // dereferences it.
        switch (pageantType) {
            case ALL:
                // userModel must be non-null, since its user id is read in every case.
                call = mMissUServerAPI.getFeedAll(userModel.getUserId(), count, offset);
                break;
            case MISS_UNIVERSE:
                call = mMissUServerAPI.getFeedMissUniverse(userModel.getUserId(), count, offset);
                break;
            case MISS_USA:
                call = mMissUServerAPI.getFeedMissUsa(userModel.getUserId(), count, offset);
                break;
            case MISS_TEEN_USA:
                call = mMissUServerAPI.getFeedMissTeenUsa(userModel.getUserId(), count, offset);
                break;
        }

        // Any constant not handled above leaves call null. In that case no request is sent and the
        // listener is never notified.
        if (call != null) {
            call.enqueue(new ResponseCallbackWrapper<ArrayList<FeedItemResponse>>() {
                @Override
                protected void internalOnResponse(ArrayList<FeedItemResponse> result) {
                    // Builds a fresh list of app models in server order. Items the factory maps to
                    // null are skipped, so the list can be shorter than the response. An empty
                    // response yields an empty list, which is still reported as success.
                    ArrayList<BaseFeedModel> feedModels = new ArrayList<>();
                    for (FeedItemResponse item : result) {
                        BaseFeedModel feedModel = mFeedModelFactory.getFeedModel(item);
                        if (feedModel != null) {
                            feedModels.add(feedModel);
                        }
                    }
                    // The listener is used without a null check, so getFeed requires a non-null
                    // one.
                    listener.onRequestSucceed(feedModels);
                }

                @Override
                protected void internalOnError(String error) {
                    // Only the message-only error is overridden in this callback. The status-code
                    // variant is left to the wrapper.
                    listener.onRequestFailed(error);
                }
            });
        }
    }

    /**
     * Sends a login with DeviceId request to the server with the given {@code deviceId}.
     *
     * @param deviceId             The device id.
     * @param userModelResponseListener A listener to listed to the success/failure of the GuestUser
     *                                  login request.
     */
    public void guestLogin(String deviceId,
                                  final OnRegistrationResponseListener<IUserModel> userModelResponseListener) {
        // Signs in by device id alone. The user model comes from the GuestLoginResponse overload
        // of the same factory the credential-based logins use.
        GuestLoginRequest request = new GuestLoginRequest(deviceId);
        Call<ServerResponse<GuestLoginResponse>> call = mMissUServerAPI.guestLogin(request);
        call.enqueue(new ResponseCallbackWrapper<GuestLoginResponse>() {
            @Override
            protected void internalOnResponse(GuestLoginResponse result) {
                IUserModel loggedInUserModel = mUserModelFactory.getUserModel(result);
                userModelResponseListener.onRequestSucceed(loggedInUserModel);
            }

            @Override
            protected void internalOnError(String error) {
                userModelResponseListener.onRequestFailed(error);
            }

            @Override
            protected void internalOnError(String error, int statusCode) {
                userModelResponseListener.onRequestFailed(error, statusCode);
            }
        });
    }

    /**
     * This method is getting the Contestant Gallery.
     *
     * @param feedId                          Identify the feedId
     * @param contestantGalleryResponseListener this is contestant Gallery response listener
     */
    public void getContestantGallery(String feedId, final OnResponseListener<FeedGalleriesResponse> contestantGalleryResponseListener) {
        // The gallery payload is passed through as received, without any model factory.
        Call<ServerResponse<FeedGalleriesResponse>> call = mMissUServerAPI.getContestantGallery(feedId);
        call.enqueue(new ResponseCallbackWrapper<FeedGalleriesResponse>() {
            @Override
            protected void internalOnResponse(FeedGalleriesResponse result) {
                // A null listener is allowed: the request still goes out and its result is
                // dropped.
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the MemberPhotos.
     *
     * @param memberId                          Identify the member
     * @param contestantGalleryResponseListener contestant Gallery response listener
     */
    public void getMemberPhotos(String memberId, final OnResponseListener<ArrayList<PhotoResponse>> contestantGalleryResponseListener) {
        // Same pass-through pattern as the gallery lookup, returning the photo list unconverted.
        Call<ServerResponse<ArrayList<PhotoResponse>>> call = mMissUServerAPI.getMemberPhotos(memberId);
        call.enqueue(new ResponseCallbackWrapper<ArrayList<PhotoResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<PhotoResponse> result) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the MemberVideos.
     *
     * @param memberId                          Identify the member
     * @param contestantGalleryResponseListener contestant Gallery response listener
     */
    public void getMemberVideos(String memberId, final OnResponseListener<ArrayList<FeedItemResponse>> contestantGalleryResponseListener) {
        // Videos arrive as FeedItemResponse items but, unlike getFeed, are not run through the
        // feed factory. The caller therefore gets raw responses rather than BaseFeedModel objects.
        Call<ServerResponse<ArrayList<FeedItemResponse>>> call = mMissUServerAPI.getMemberVideos(memberId);
        call.enqueue(new ResponseCallbackWrapper<ArrayList<FeedItemResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<FeedItemResponse> result) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the member's social posts.
     *
     * @param memberId                          Identify the member
     * @param contestantGalleryResponseListener contestant Gallery response listener
     */
    public void getMemberSocialPosts(String memberId, final OnResponseListener<ArrayList<FeedItemResponse>> contestantGalleryResponseListener) {
        // Same shape as getMemberVideos; only the endpoint differs.
        Call<ServerResponse<ArrayList<FeedItemResponse>>> call = mMissUServerAPI.getMemberSocialPosts(memberId);
        call.enqueue(new ResponseCallbackWrapper<ArrayList<FeedItemResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<FeedItemResponse> result) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (contestantGalleryResponseListener != null) {
                    contestantGalleryResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the Contestants from API.
     *
     * @param pageantType                          is one of the option: MISS_UNIVERSE, MISS_USA, MISS_TEEN_USA
     * @param contestantModelOnResponseListener    contestant model response listener
     */
    public void getContestantByPageantTypes(PageantTypes pageantType,
                                            final OnResponseListener<ArrayList<ContestantModel>> contestantModelOnResponseListener) {
        // ALL has no case here, unlike getFeed, so passing ALL leaves call null. No request is
        // sent and the listener hears nothing. A null pageantType throws NullPointerException at
        // the switch.
        Call<ServerResponse<ArrayList<ContestantItemResponse>>> call = null;

        switch (pageantType) {
            case MISS_UNIVERSE:
                call = mMissUServerAPI.getContestantsMissUniverse();
                break;
            case MISS_USA:
                call = mMissUServerAPI.getContestantsMissUsa();
                break;
            case MISS_TEEN_USA:
                call = mMissUServerAPI.getContestantsMissTeenUsa();
                break;
        }

        // This null check is the only guard, so the caller gets no failure callback for an
        // unsupported type.
        if(call != null) {
            call.enqueue(new ResponseCallbackWrapper<ArrayList<ContestantItemResponse>>() {
                @Override
                protected void internalOnResponse(ArrayList<ContestantItemResponse> result) {
                    // Contestants the factory maps to null are dropped, so the list may hold fewer
                    // entries than the server returned. The remaining entries keep their order.
                    ArrayList<ContestantModel> contestantModels = new ArrayList<>();
                    for (ContestantItemResponse item : result) {
                        ContestantModel contestantModel = mContestantModelFactory.getContestantModel(item);
                        if (contestantModel != null) {
                            contestantModels.add(contestantModel);
                        }
                    }
                    // Unlike the single-contestant lookup, this listener is not null-checked and
                    // must be supplied.
                    contestantModelOnResponseListener.onRequestSucceed(contestantModels);
                }

                @Override
                protected void internalOnError(String error) {
                    contestantModelOnResponseListener.onRequestFailed(error);
                }
            });
        }
    }

    /**
     * This method is getting the winners Contestants
     *
     * @param pageantType                          is one of the option: MISS_UNIVERSE, MISS_USA, MISS_TEEN_USA
     * @param contestantModelOnResponseListener    contestant model response listener
     */
    public void getWinnersByPageantTypes(PageantTypes pageantType,
                                         final OnResponseListener<ArrayList<ContestantModel>> contestantModelOnResponseListener) {
        // Same dispatch as getContestantByPageantTypes, but against the winners endpoints. ALL
        // again sends nothing.
        Call<ServerResponse<ArrayList<ContestantItemResponse>>> call = null;

        switch (pageantType) {
            case MISS_UNIVERSE:
                call = mMissUServerAPI.getWinnersContestantsMissUniverse();
                break;
            case MISS_USA:
                call = mMissUServerAPI.getWinnersContestantsMissUsa();
                break;
            case MISS_TEEN_USA:
                call = mMissUServerAPI.getWinnersContestantsMissTeenUsa();
                break;
        }

        if(call != null) {
            call.enqueue(new ResponseCallbackWrapper<ArrayList<ContestantItemResponse>>() {
                @Override
                protected void internalOnResponse(ArrayList<ContestantItemResponse> result) {
                    // Conversion and null filtering match the contestant list lookup, and this
                    // listener must also be non-null.
                    ArrayList<ContestantModel> contestantModels = new ArrayList<>();
                    for (ContestantItemResponse item : result) {
                        ContestantModel contestantModel = mContestantModelFactory.getContestantModel(item);
                        if (contestantModel != null) {
                            contestantModels.add(contestantModel);
                        }
                    }
                    contestantModelOnResponseListener.onRequestSucceed(contestantModels);
                }

                @Override
                protected void internalOnError(String error) {
                    contestantModelOnResponseListener.onRequestFailed(error);
                }
            });
        }
    }

    /**
     * This method is getting the contestant by id from API.
     *
     * @param contestantId                         Identify the ContestantId
     * @param contestantModelOnResponseListener    contestant model response listener
     */
    public void getContestantById(String contestantId,
                                  final OnResponseListener<ContestantModel> contestantModelOnResponseListener) {
        // A single contestant is fetched by id; the id is sent as given.
        Call<ServerResponse<ContestantItemResponse>> call = mMissUServerAPI.getContestantById(contestantId);
        call.enqueue(new ResponseCallbackWrapper<ContestantItemResponse>() {
            @Override
            protected void internalOnResponse(ContestantItemResponse result) {
                // With a null listener the factory is never called. When a listener is present,
                // the model is passed on even if the factory returns null, since no check is made
                // on it here.
                if (contestantModelOnResponseListener != null) {
                    ContestantModel contestantModel = mContestantModelFactory.getContestantModel(result);
                    contestantModelOnResponseListener.onRequestSucceed(contestantModel);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (contestantModelOnResponseListener != null) {
                    contestantModelOnResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the article from API
     *
     * @param type                   Identify the type of article
     * @param feedId                 Identify the feedId
     * @param articleResponseListener   article response listener
     */
    public void getFeedById(String feedId, String type,
                            final OnResponseListener<ArrayList<FeedItemResponse>> articleResponseListener) {
        // The arguments reach the API in the order (type, feedId), the reverse of this method's
        // own parameter order (feedId, type).
        Call<ServerResponse<ArrayList<FeedItemResponse>>> call = mMissUServerAPI.getFeedDataById(type, feedId);
        call.enqueue(new ResponseCallbackWrapper<ArrayList<FeedItemResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<FeedItemResponse> result) {
                // The raw list is returned without feed-factory conversion, and a null listener
                // simply drops it.
                if (articleResponseListener != null) {
                    articleResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (articleResponseListener != null) {
                    articleResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the events from API
     *
     * @param eventsResponseListener   List events response listener
     */
    public void getEvents(final OnResponseListener<ArrayList<EventResponse>> eventsResponseListener) {
        // Takes no parameters besides the listener, which may be null.
        Call<ServerResponse<ArrayList<EventResponse>>> call = mMissUServerAPI.getEvents();
        call.enqueue(new ResponseCallbackWrapper<ArrayList<EventResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<EventResponse> result) {
                if (eventsResponseListener != null) {
                    eventsResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (eventsResponseListener != null) {
                    eventsResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the likes from API
     *
     * @param sessionToken   session token
     * @param likesResponseListener   likes response listener
     */
    public void getLikes(String sessionToken,
                         final OnResponseListener<LikeResponse> likesResponseListener) {
        // Here the caller supplies the session token, whereas doLike and getJwtToken read it from
        // AccountManager themselves.
        Call<ServerResponse<LikeResponse>> call = mMissUServerAPI.getLikes(sessionToken);
        call.enqueue(new ResponseCallbackWrapper<LikeResponse>() {
            @Override
            protected void internalOnResponse(LikeResponse result) {
                if (likesResponseListener != null) {
                    likesResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (likesResponseListener != null) {
                    likesResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * Sends a like action for the given item to the API
     *
     * @param itemId   id of the liked item
     * @param mediaItemType   type of the liked item
     * @param action   like action to perform
     * @param likeResponseListener   like response listener
     */
    public void doLike(String itemId, MediaItemType mediaItemType,
                       String action, final OnResponseListener<ArrayList<DoLikeResponse>> likeResponseListener) {
        // Maps the media type to the item-type string sent to the endpoint. For example, PHOTOS
        // becomes "gallery" while PHOTO becomes "photo". A constant with no case leaves itemType
        // null, and that null is still passed to the request. A null mediaItemType throws
        // NullPointerException at the switch.
        String itemType = null;
        switch (mediaItemType) {
            case NEWS:
                itemType = "news";
                break;
            case PHOTOS:
                itemType = "gallery";
                break;
            case VIDEOS:
                itemType = "video";
                break;
            case CONTESTANTS:
                itemType = "contestant";
                break;
            case PHOTO:
                itemType = "photo";
                break;
        }
        // The session token is fetched when the call is built, so AccountManager must already hold
        // a user model. If getUserModel() returned null, this line would throw before any request
        // is made. The action string is sent unchanged.
        Call<ServerResponse<ArrayList<DoLikeResponse>>> call = mMissUServerAPI.doLike(itemId, itemType, action, AccountManager.getInstance().getUserModel().getSessionToken());
        call.enqueue(new ResponseCallbackWrapper<ArrayList<DoLikeResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<DoLikeResponse> result) {
                if (likeResponseListener != null) {
                    likeResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (likeResponseListener != null) {
                    likeResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the Live Stream channels from API
     *
     * @param streamResponseListener   List Live Stream response listener
     */
    public void getLiveStreams(final OnResponseListener<ArrayList<LiveStreamResponse>> streamResponseListener) {
        // Passes the stream channel list through unconverted; the listener may be null.
        Call<ServerResponse<ArrayList<LiveStreamResponse>>> call = mMissUServerAPI.getLiveStream();
        call.enqueue(new ResponseCallbackWrapper<ArrayList<LiveStreamResponse>>() {
            @Override
            protected void internalOnResponse(ArrayList<LiveStreamResponse> result) {
                if (streamResponseListener != null) {
                    streamResponseListener.onRequestSucceed(result);
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (streamResponseListener != null) {
                    streamResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the contestants by pageant type and year from API.
     *
     * @param year                          year of pageant
     * @param pageantType                          is one of the option: MISS_UNIVERSE, MISS_USA, MISS_TEEN_USA
     * @param onResponseListener    contestant model response listener
     */
    public void getContestantByPageantTypesAndYear(int year, PageantTypes pageantType,
            final OnResponseListener<ArrayList<ContestantModel>> onResponseListener) {
        // Same dispatch as getContestantByPageantTypes, with the year added. ALL sends nothing,
        // and the year is sent as given with no range check.
        Call<ServerResponse<ArrayList<ContestantItemResponse>>> call = null;

        switch (pageantType) {
            case MISS_UNIVERSE:
                call = mMissUServerAPI.getContestantsMissUniverseByYear(year);
                break;
            case MISS_USA:
                call = mMissUServerAPI.getContestantsMissUsaByYear(year);
                break;
            case MISS_TEEN_USA:
                call = mMissUServerAPI.getContestantsMissTeenUsaByYear(year);
                break;
        }

        if(call != null) {
            call.enqueue(new ResponseCallbackWrapper<ArrayList<ContestantItemResponse>>() {
                @Override
                protected void internalOnResponse(ArrayList<ContestantItemResponse> result) {
                    // Conversion mirrors the other contestant lists: null models are dropped and
                    // order is kept. This listener must be non-null.
                    ArrayList<ContestantModel> contestantModels = new ArrayList<>();
                    for (ContestantItemResponse item : result) {
                        ContestantModel contestantModel = mContestantModelFactory.getContestantModel(item);
                        if (contestantModel != null) {
                            contestantModels.add(contestantModel);
                        }
                    }
                    onResponseListener.onRequestSucceed(contestantModels);
                }

                @Override
                protected void internalOnError(String error) {
                    onResponseListener.onRequestFailed(error);
                }
            });
        }
    }

    /**
     * Checks whether the specified app version {@code currentBuildVersion} is supported or not.
     *
     * @param currentBuildVersion       The build version.
     * @param platform                  The platform.
     * @param isVersionSupportedResponseListener A listener to listen to the success/failure of the
     *                                           version check request.
     */
    public void isVersionSupported(int currentBuildVersion, String platform,
                                   final OnResponseListener<Boolean> isVersionSupportedResponseListener) {
        // This is the only request built on the version-check proxy, so it times out after 10
        // seconds per phase rather than 30.
        Call<ServerResponse<IsVersionSupportedResponse>> call = mIsVersionSupportedServerAPI
                .isVersionSupported(new IsVersionSupportedRequest(currentBuildVersion, platform));
        call.enqueue(new ResponseCallbackWrapper<IsVersionSupportedResponse>() {
            @Override
            protected void internalOnResponse(IsVersionSupportedResponse result) {
                if (isVersionSupportedResponseListener != null) {
                    // Only the supported flag is handed on, autoboxed to Boolean; the rest of the
                    // response is not exposed to the caller.
                    isVersionSupportedResponseListener.onRequestSucceed(result.isSupported());
                }
            }

            @Override
            protected void internalOnError(String error) {
                if (isVersionSupportedResponseListener != null) {
                    isVersionSupportedResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the jwt token from API
     *
     * @param jwtResponseListener   JWT response listener
     */
    public void getJwtToken(final OnResponseListener<String> jwtResponseListener) {
        // Reads the session token from the account's current user model when the call is built, so
        // a user model must be present.
        Call<ServerResponse<JwtTokenResponse>> call = mMissUServerAPI.getJwtToken(AccountManager.getInstance().getUserModel().getSessionToken());
        call.enqueue(new ResponseCallbackWrapper<JwtTokenResponse>() {
            @Override
            protected void internalOnResponse(JwtTokenResponse result) {
                // Logs the response object through its string form.
                Log.d("JwtTokenResponse " + result);
                // The vote token is stored before the listener runs, so code triggered by
                // onRequestSucceed already finds it in PersistenceManager. It is stored even when
                // no listener was given.
                PersistenceManager.getInstance().setJwtToken(result.getVoteToken());
                if (jwtResponseListener != null) {
                    jwtResponseListener.onRequestSucceed(result.getVoteToken());
                }
            }

            @Override
            protected void internalOnError(String error) {
                // Nothing is cleared from PersistenceManager on failure, so a token stored by an
                // earlier success stays in place.
                Log.e("Error getting JWT token " + error);
                if (jwtResponseListener != null) {
                    jwtResponseListener.onRequestFailed(error);
                }
            }
        });
    }

    /**
     * This method is getting the lambda token from API
     *
     * @param lambdaResponseListener   Lambda token response listener
     */
    public void getLambdaToken(final OnResponseListener<String> lambdaResponseListener) {
        // The vote-token URL is read from the system property missu.vote.token.url on every call,
        // with a built-in default. It is handed to the API method together with a new
        // LambdaRequest. The reply is a bare LambdaResponse, not a ServerResponse, so a plain
        // Retrofit Callback is used instead of the wrapper.
        Call<LambdaResponse> call = mMissUServerAPI.getLambdaToken(System.getProperty("missu.vote.token.url", "https://vote-api.pageant.example/latest/getvotetoken"), new LambdaRequest());
        // The listener is called without any null check on each path, both in onResponse and in
        // onFailure, so it must be non-null.
        call.enqueue(new Callback<LambdaResponse>() {
            @Override
            public void onResponse(Call<LambdaResponse> call, Response<LambdaResponse> response) {
                // Any status other than exactly 200 is treated as an error, including other 2xx
                // codes such as 201 or 204.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    Log.d("Http error : " + response.code() + ": " + response.message());
                    try{
                        // The error body is parsed as JSON into ErrorResponse, and the string from
                        // getFirstDetailOrMessage() is reported to the listener.
                        Gson gson = new Gson();
                        ErrorResponse error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        String details = error.getError().getFirstDetailOrMessage();
                        lambdaResponseListener.onRequestFailed(details);
                    } catch (Exception e) {
                        // Any exception while reading or parsing the body falls back to the
                        // localised general network error string. Examples are a null error body,
                        // text that is not JSON, or a missing error object.
                        lambdaResponseListener.onRequestFailed(MissUApplication.getContext().getString(R.string.generalNetworkError));
                    }
                } else if(response.isSuccessful()){
                    Log.d("onResponse(): lamda token received");
                    // Reached for status 200. The token is taken from the decoded body and passed
                    // on.
                    lambdaResponseListener.onRequestSucceed(response.body().getToken());
                } else {
                    lambdaResponseListener.onRequestFailed(MissUApplication.getContext().getString(R.string.generalNetworkError));
                }
            }

            @Override
            public void onFailure(Call<LambdaResponse> call, Throwable t) {
                // Transport failures such as timeouts or unreachable hosts arrive here rather than
                // in onResponse. The throwable's message, which may be null, is passed straight to
                // the listener.
                Log.e("token " + t.getMessage());
                lambdaResponseListener.onRequestFailed(t.getMessage());
            }
        });
    }
}
