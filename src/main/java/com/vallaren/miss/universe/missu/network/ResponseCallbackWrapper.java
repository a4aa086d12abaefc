/*
 * Adapts Retrofit callbacks for ServerResponse-wrapped bodies into two subclass hooks:
 * internalOnResponse with the unwrapped result, or internalOnError with a message. Non-200 codes
 * are sent to analytics, and the error body is parsed as JSON to get a message and status. Any
 * parse exception, network failure or non-successful response falls back to a localized general
 * error with status -1. Subclasses must implement the one-argument error hook and may override the
 * two-argument one to receive the status.
 */
package com.vallaren.miss.universe.missu.network;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.application.MissUApplication;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.network.response.ErrorResponse;
import com.vallaren.miss.universe.missu.network.response.ServerResponse;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallbackWrapper<T> implements Callback<ServerResponse<T>> {

    /**
     * Marks failures that have no usable HTTP status, both in analytics and in the two-argument
     * error hook.
     */
    private static final int SERVER_IS_DOWN_STATUS_CODE = -1;
    private static final int CODE_SUCCESS = 200;
    public static final int LOGIC_ERROR_RESPONSE_CODE = 400;

    @Override
    public void onResponse(Call<ServerResponse<T>> call, Response<ServerResponse<T>> response) {
        // Any code other than 200 takes this path, including other 2xx codes. For a 204,
        // errorBody() is null, the exception is caught and the general error is delivered.
        if (response.code() != CODE_SUCCESS) {
            AnalyticsManager
                    .getInstance()
                    .sendDefaultServerErrorAnalytics(call.request().url().toString(), response.code());
            Log.d("Http error : " + response.code() + ": " + response.message());
            try {
                Gson gson = new Gson();

                ErrorResponse error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

                String errorMessage = error.getError().getFirstDetailOrMessage();

                // Both error overloads are called in turn, so a subclass that implements both gets
                // two callbacks for one failure.
                internalOnError(errorMessage);

                internalOnError(errorMessage, error.getStatus());
            } catch (Exception e) {
                onGeneralError();
            }
            return;
        }
        if (response.isSuccessful()) {
            Log.d("onResponse(): status=" + response.body().getStatus());
            // getResult unwraps the ServerResponse envelope, so subclasses see only T.
            internalOnResponse(response.body().getResult());
        } else {
            AnalyticsManager
                    .getInstance()
                    .sendDefaultServerErrorAnalytics(call.request().url().toString(), response.code());
            onGeneralError();
        }
    }

    @Override
    public void onFailure(Call<ServerResponse<T>> call, Throwable t) {
        Log.d("onFailure(): " + t.getMessage());
        AnalyticsManager
                .getInstance()
                .sendDefaultServerErrorAnalytics(call.request().url().toString(), SERVER_IS_DOWN_STATUS_CODE);
        onGeneralError();
    }

    protected abstract void internalOnError(String message);

    /**
     * Empty by default and only runs right after the one-argument hook, so overriding it adds the
     * status without replacing the message callback.
     */
    protected void internalOnError(String message, int status){

    }

    private void onGeneralError() {
        // The message comes from the generalNetworkError string resource through the application
        // context.
        String generalError = MissUApplication.getContext().getString(R.string.generalNetworkError);
        internalOnError(generalError);
        internalOnError(generalError, SERVER_IS_DOWN_STATUS_CODE);
    }

    protected abstract void internalOnResponse(T responeResult);
}
