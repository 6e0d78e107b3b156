package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s_2;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ShareInfoResponse;

import retrofit2.o_2;

import network.Call2;

import app.messaging.ViewState;
import model.ServiceInfo;
import auth.ApiCredentials;
import app.session.CredentialsManager;

public class ShareInfoViewModel extends ViewModel {
    /**
     * Starts at SUCCESS, so observers see an idle state before the first fetch.
     */
    public s_2<ViewState> status = new s_2<>(new ViewState(ViewState.State.SUCCESS));
    /**
     * Never assigned here, so a successful fetch depends on it being set first, or line 347
     * throws.
     */
    public s_2<ServiceInfo> shareInfo;

    public void fetchShareInfo() {
        // LOADING is posted first; every callback path below replaces it.
        status.i(new ViewState(ViewState.State.LOADING));

        ApiCredentials creds = CredentialsManager.getInstance().getCredentials();
        APIClient.api().getShareInfo((String) creds.apiKey, (String) creds.apiSecret).enqueue(new ErrorHandlingCallback<BaseApiResponse<ShareInfoResponse>>() {
            @Override
            public void onCanceled(Call2<BaseApiResponse<ShareInfoResponse>> call) {
                // A cancelled call is reported as SUCCESS, not ERROR, so it reads as idle.
                status.i(new ViewState(ViewState.State.SUCCESS));
            }

            @Override
            public void onNetworkError(Call2<BaseApiResponse<ShareInfoResponse>> call, Throwable t) {
                status.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK ));
            }

            @Override
            public void onServerError(Call2<BaseApiResponse<ShareInfoResponse>> call, Throwable t) {
                status.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER ));
            }

            @Override
            public void onSuccess(Call2<BaseApiResponse<ShareInfoResponse>> call, o_2<BaseApiResponse<ShareInfoResponse>> response) {
                // A failure flag carries the server's message when it has one, and otherwise a
                // plain ERROR.
                if (!response.b.isSuccess()) {
                    if (response.b.getError() != null) {
                        status.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, response.b.getError().getMessage() ));
                    } else {
                        status.i(new ViewState(ViewState.State.ERROR));
                    }
                    return;
                }

                // A success flag with no data payload still counts as an error.
                if (response.b.getData() == null) {
                    status.i(new ViewState(ViewState.State.ERROR));
                    return;
                }

                // SUCCESS is posted before shareInfo, so a status observer may run before the new
                // info arrives.
                status.i(new ViewState(ViewState.State.SUCCESS));

                ServiceInfo info = new ServiceInfo();
                response.b.getData().getCode();
                info.status = response.b.getData().getStatus();
                info.description = response.b.getData().getDescription();
                info.url = response.b.getData().getUrl();
                info.systemMessage = response.b.getData().getSystemMessage();
                info.message = response.b.getData().getMessage();

                shareInfo.i(info);
            }
        });
    }
}
