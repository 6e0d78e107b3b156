/*
 * Fetches share details from the API and publishes them for a screen. fetchShareInfo posts LOADING
 * and sends the stored credentials in an enqueued call. The callback maps each outcome to a
 * ViewState: a cancel goes back to SUCCESS, network and server failures become typed errors, and a
 * good body gives SUCCESS followed by a ShareInfo built from its fields. Every update uses
 * postValue, so it can come from whichever thread runs the callback.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ShareInfoResponse;

import retrofit2.Response;

import retrofit2.Call;

import app.messaging.ViewState;
import models.ShareInfo;
import auth.ApiCredentials;
import app.session.CredentialsManager;

public class ShareInfoViewModel extends ViewModel {
    /**
     * Starts at SUCCESS, so a screen that observes before any fetch sees an idle, non-error state.
     */
    public MutableLiveData<ViewState> status = new MutableLiveData<>(new ViewState(ViewState.State.SUCCESS));
    public MutableLiveData<ShareInfo> shareInfo = new MutableLiveData<>();

    public void fetchShareInfo() {
        status.postValue(new ViewState(ViewState.State.LOADING));

        ApiCredentials creds = CredentialsManager.getInstance().getCredentials();
        APIClient.api().getShareInfo(creds.first, creds.second).enqueue(new ErrorHandlingCallback<BaseApiResponse<ShareInfoResponse>>() {
            @Override
            public void onCanceled(Call<BaseApiResponse<ShareInfoResponse>> call) {
                // A cancelled call restores SUCCESS instead of leaving LOADING showing, and posts
                // no data.
                status.postValue(new ViewState(ViewState.State.SUCCESS));
            }

            @Override
            public void onNetworkError(Call<BaseApiResponse<ShareInfoResponse>> call, Throwable t) {
                status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK ));
            }

            @Override
            public void onServerError(Call<BaseApiResponse<ShareInfoResponse>> call, Throwable t) {
                status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER ));
            }

            @Override
            public void onSuccess(Call<BaseApiResponse<ShareInfoResponse>> call, Response<BaseApiResponse<ShareInfoResponse>> response) {
                // A failure flag carries the server's message when it has one, and otherwise a
                // plain ERROR, as does an empty body.
                if (response.body() == null || !response.body().isSuccess()) {
                    if (response.body() != null && response.body().getError() != null) {
                        status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, response.body().getError().getMessage() ));
                    } else {
                        status.postValue(new ViewState(ViewState.State.ERROR));
                    }
                    return;
                }

                // A body flagged as successful but carrying no data is still treated as an error,
                // with no message.
                if (response.body().getData() == null) {
                    status.postValue(new ViewState(ViewState.State.ERROR));
                    return;
                }

                // Status is posted before shareInfo, so a status observer can briefly see SUCCESS
                // while shareInfo still holds its earlier value, which is null before the first
                // fetch.
                status.postValue(new ViewState(ViewState.State.SUCCESS));

                ShareInfo info = new ShareInfo();
                // The response's code becomes the title, its system message becomes errorMessage
                // and its message becomes shareMessage; status, description and url copy across
                // directly.
                info.title = response.body().getData().getCode();
                info.status = response.body().getData().getStatus();
                info.description = response.body().getData().getDescription();
                info.link = response.body().getData().getUrl();
                info.errorMessage = response.body().getData().getSystemMessage();
                info.shareMessage = response.body().getData().getMessage();

                shareInfo.postValue(info);
            }
        });
    }
}
