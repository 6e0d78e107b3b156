/*
 * Ends the older-logs chain started by OlderLogsSyncHandler, reaching the repository and
 * conversation id through loader.sync. On success the fetched items go to a
 * SyncOldestMessagesOperation on DatabaseExecutor and SUCCESS_OLDER is set. Cancellation also sets
 * SUCCESS_OLDER, replacing the LOADING_OLDER set earlier, and API errors post ERROR_API.
 */
package app.messaging;

import retrofit2.Call;
import androidx.lifecycle.MutableLiveData;
import dalvinex.anonymous.texting.backend.BaseApiStateErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationLogsResponse;
import dalvinex.anonymous.texting.db.DatabaseExecutor;

public class OlderLogsCallback extends BaseApiStateErrorHandlingCallback<BaseApiResponse<ConversationLogsResponse>> {

    public final OldestLogIdHandler loader;

    public OlderLogsCallback(OldestLogIdHandler loader, MutableLiveData viewState) {
        super(viewState);
        this.loader = loader;
    }

    @Override
    public void onCanceled(Call<BaseApiResponse<ConversationLogsResponse>> call) {
        // setValue must run on the main thread, as in onSuccess below; only the error path uses
        // postValue.
        loader.sync.repository.state.setValue(new ViewState(ViewState.State.SUCCESS_OLDER));
    }

    @Override
    public void onApiError(Call<BaseApiResponse<ConversationLogsResponse>> call, ApiError exception) {
        loader.sync.repository.state.postValue(new ViewState(
                ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, exception.getMessage()
        ));
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<ConversationLogsResponse>> call, BaseApiResponse<ConversationLogsResponse> response) {
        // SUCCESS_OLDER is set right after this operation is handed to DatabaseExecutor, not from
        // within the operation itself.
        DatabaseExecutor.execute(new SyncOldestMessagesOperation(
                loader.sync.repository, response.getData().getItems(), loader.sync.conversationId
        ));

        loader.sync.repository.state.setValue(new ViewState(ViewState.State.SUCCESS_OLDER));
    }

}
