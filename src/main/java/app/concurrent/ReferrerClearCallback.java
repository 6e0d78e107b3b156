/*
 * Handles the response of a referrer request. On success it clears the stored referrer code by
 * saving an empty string, while cancellation, network errors and server errors leave it untouched.
 * The constructor ignores its context argument.
 */
package app.concurrent;

import retrofit2.Call;

import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.utils.AppGlobals;

public class ReferrerClearCallback extends ErrorHandlingCallback<BaseApiResponse<Void>> {


    public ReferrerClearCallback(ReferrerRequestContext context) {
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<Void>> call, retrofit2.Response<BaseApiResponse<Void>> response) {
        AppGlobals.putString2("referrerCode","");
    }
    @Override
    public void onCanceled(Call<BaseApiResponse<Void>> call) {

    }

    @Override
    public void onNetworkError(Call<BaseApiResponse<Void>> call, Throwable t) {

    }

    @Override
    public void onServerError(Call<BaseApiResponse<Void>> call, Throwable t) {

    }
}
