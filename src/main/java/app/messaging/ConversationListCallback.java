/*
 * Pages through the server's conversation list for one number and merges each page into the local
 * database. Each page's items go to SyncConversationsOperation. The last page also stores the
 * user's account values and the update notice in AppGlobals, then sets SUCCESS on the repository
 * state. An API error posts ERROR with the server's message.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.PageableCallback;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.backend.response.ConversationListResponse;
import dalvinex.anonymous.texting.backend.response.SystemItem;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.utils.AppGlobals;

import retrofit2.Call;

import java.util.List;

public class ConversationListCallback extends PageableCallback<BaseApiResponse<ConversationListResponse>> {

    public final String number;

    public final ConversationRepository repository;

    public ConversationListCallback(ConversationRepository repository, androidx.lifecycle.MutableLiveData<ViewState> state, String number) {
        super(state);
        this.repository = repository;
        this.number = number;
    }

    @Override
    public Call<BaseApiResponse<ConversationListResponse>> createNextPageCall(int page) {
        // The page size is fixed at 20 and the call is wrapped in RetryCall; the credentials are
        // read from the repository for each page.
        return new RetryCall<>(APIClient.api().getConversationList(repository.getCredentials().first, repository.getCredentials().second, number, 20, page));
    }

    @Override
    public void onApiError(Call<BaseApiResponse<ConversationListResponse>> call, ApiError error) {
        // Uses postValue, so this can be reached from a non-main thread; the message text comes
        // from the ApiError.
        repository.state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error.getMessage()));
    }

    @Override
    public void onLastPage(Call<BaseApiResponse<ConversationListResponse>> call, BaseApiResponse<ConversationListResponse> body) {
        List<ConversationItem> items = body.getData().getItems();
        DatabaseExecutor.execute(new SyncConversationsOperation(repository, items));
        AppGlobals.putInt2("total_credits", body.getData().getUser().getCredits());
        AppGlobals.putBoolean2("is_trial", body.getData().getUser().isTrial());
        AppGlobals.putBoolean2("is_guest", body.getData().getUser().isGuest());
        AppGlobals.putInt2("ads_count", body.getData().getUser().getAdsCount());

        // A missing system item resets the notice to an empty message and hides it, so a notice
        // from an earlier sync does not stay shown.
        final SystemItem systemItem = body.getData().getSystemItem();
        if (systemItem != null) {
            AppGlobals.putString2("new_version_message", systemItem.getUpdateMessage());
            AppGlobals.putBoolean2("show_new_version", systemItem.isShowUpdate());
        } else {
            AppGlobals.putString2("new_version_message", "");
            AppGlobals.putBoolean2("show_new_version", false);
        }

        // Set only after the last page's items are handed off and the globals are written.
        repository.state.setValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void onNewPage(Call<BaseApiResponse<ConversationListResponse>> call, BaseApiResponse<ConversationListResponse> body) {
        // Intermediate pages only sync their items; the account values and the state change wait
        // for the last page.
        List<ConversationItem> items = body.getData().getItems();
        DatabaseExecutor.execute(new SyncConversationsOperation(repository, items));
    }
}
