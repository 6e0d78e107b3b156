/*
 * Pages through a conversation's logs after a cursor log id, twenty per request.
 * createNextPageCall builds the request for a page number. onNewPage and onLastPage both save the
 * returned items through MessagingRepository.saveSyncedMessages, and only onLastPage sets SUCCESS
 * on the repository state. API and network failures post ERROR states to that same state.
 */
package app.messaging;

import retrofit2.Call;
import androidx.lifecycle.MutableLiveData;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.PageableCallback;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationLogsResponse;

public class ConversationLogsPager extends PageableCallback<BaseApiResponse<ConversationLogsResponse>> {

    public final MessagingRepository repository;

    public final String conversationId;

    public final String cursorLogId;

    public final String sortOrder;

    /**
     * viewState is only passed to the base class, while every state change here is made on
     * repository.state directly.
     */
    public ConversationLogsPager(
            MessagingRepository repository,
            MutableLiveData viewState,
            String conversationId,
            String logId,
            String order
    ) {
        super(viewState);

        this.repository = repository;
        this.conversationId = conversationId;
        this.cursorLogId = logId;
        this.sortOrder = order;
    }

    @Override
    public void onNewPage(Call<BaseApiResponse<ConversationLogsResponse>> call, BaseApiResponse<ConversationLogsResponse> response) {
        // Intermediate pages make no state change; success is reported only once the last page is
        // saved.
        MessagingRepository.saveSyncedMessages(repository, response.getData().getItems());
    }

    @Override
    public void onLastPage(Call<BaseApiResponse<ConversationLogsResponse>> call, BaseApiResponse<ConversationLogsResponse> response) {
        // Items are saved before success is set. LiveData.setValue must run on the main thread, so
        // this callback has to be invoked there, unlike the error callbacks, which use postValue.
        MessagingRepository.saveSyncedMessages(repository, response.getData().getItems());

        // Set with setValue rather than the postValue used for errors, matching the other success paths.
        repository.state.setValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public Call<BaseApiResponse<ConversationLogsResponse>> createNextPageCall(int page) {
        // The cursor direction is fixed to "after", the opposite of the "before" used when
        // fetching older logs. getCredentials is called once for each credential part.
        return new RetryCall<BaseApiResponse<ConversationLogsResponse>>(
                APIClient.api().getConversation(
                        repository.getCredentials().first,
                        repository.getCredentials().second,
                        conversationId,
                        cursorLogId,
                        20,
                        page,
                        sortOrder,
                        "after"
                )
        );
    }

    @Override
    public void onApiError(Call<BaseApiResponse<ConversationLogsResponse>> call, ApiError exception) {
        repository.state.postValue(new ViewState(
                ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, exception.getMessage()
        ));
    }

    @Override
    public void onNetworkError(Call<BaseApiResponse<ConversationLogsResponse>> call, Throwable exception) {
        // Network failures carry no message and use the background error type.
        repository.state.postValue(new ViewState(
                ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK_BACKGROUND
        ));
    }
}
