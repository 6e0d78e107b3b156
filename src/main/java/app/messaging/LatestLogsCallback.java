/*
 * Handles one request for a conversation's latest logs. On success the items are saved through
 * MessagingRepository.saveSyncedMessages and SUCCESS is posted; API errors post ERROR_API with the
 * error message, and network failures post ERROR_NETWORK_BACKGROUND.
 */
package app.messaging;

import retrofit2.Call;
import androidx.lifecycle.MutableLiveData;
import dalvinex.anonymous.texting.backend.BaseApiStateErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationLogsResponse;

public class LatestLogsCallback extends BaseApiStateErrorHandlingCallback<BaseApiResponse<ConversationLogsResponse>> {

    public final MessagingRepository repository;

    /**
     * viewState is only passed to the base class; the overrides write repository.state.
     */
    public LatestLogsCallback(MessagingRepository repository, MutableLiveData viewState) {
        super(viewState);
        this.repository = repository;
    }

    @Override
    public void onApiError(Call<BaseApiResponse<ConversationLogsResponse>> call, ApiError exception) {
        repository.state.postValue(new ViewState(
                ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, exception.getMessage()
        ));
    }

    @Override
    public void onNetworkError(Call<BaseApiResponse<ConversationLogsResponse>> call, Throwable exception) {
        repository.state.postValue(new ViewState(
                ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK_BACKGROUND
        ));
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<ConversationLogsResponse>> call, BaseApiResponse<ConversationLogsResponse> response) {
        // Unlike ConversationLogsPager.onLastPage, success is posted with postValue, which
        // LiveData accepts from any thread and applies later on the main thread.
        MessagingRepository.saveSyncedMessages(repository, response.getData().getItems());

        repository.state.postValue(new ViewState(ViewState.State.SUCCESS));
    }
}
