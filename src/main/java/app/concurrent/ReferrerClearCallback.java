package app.concurrent;

import app.network.Call2;

import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.utils.AppGlobals;

public class ReferrerClearCallback extends ErrorHandlingCallback<BaseApiResponse<Void>> {


    public ReferrerClearCallback(ReferrerRequestContext context) {
    }

    @Override
    public void onSuccess(Call2<BaseApiResponse<Void>> call, retrofit2.o_2<BaseApiResponse<Void>> response) {
        AppGlobals.putString2("referrerCode","");
    }
    @Override
    public void onCanceled(Call2<BaseApiResponse<Void>> call) {

    }

    @Override
    public void onNetworkError(Call2<BaseApiResponse<Void>> call, Throwable t) {

    }

    @Override
    public void onServerError(Call2<BaseApiResponse<Void>> call, Throwable t) {

    }
}
