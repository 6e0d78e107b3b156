/*
 * Blocks or unblocks a phone number on the server. Only after the server call succeeds does it
 * mirror the change locally, by adding or removing a BlockedNumber row and setting the blocked
 * flag on the conversation whose target equals that number. Failures are written to blockResult as
 * ERROR states with a network or server error type. A successful call changes the database but
 * leaves blockResult as it was, and a canceled call does nothing.
 */
package app.messaging;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.BlockedNumber;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import retrofit2.Call;

import retrofit2.Response;

public class BlacklistRepository extends BaseViewModel {

    /**
     * Carries the error outcome of blockNumber and unblockNumber; BlockedNumbersCallback also
     * writes SUCCESS and errors here.
     */
    public MutableLiveData<ViewState> blockResult = new MutableLiveData<>();

    public BlacklistRepository() {
        super(8);
    }

    /**
     * The number is used unchanged both in the request and as the lookup key for findByTarget. A
     * conversation is flagged only when its target is this exact string.
     */
    public void blockNumber(@NonNull String phoneNumber) {
        ErrorHandlingCallback<String> callback = new ErrorHandlingCallback<String>() {

            @Override
            public void onNetworkError(Call<String> call, Throwable t) {
                blockResult.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
            }

            @Override
            public void onServerError(Call<String> call, Throwable t) {
                blockResult.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
            }

            @Override
            public void onSuccess(Call<String> call, Response<String> response) {

                // The local insert and the conversation update are handed to DatabaseExecutor from
                // inside onSuccess, so they happen only when the server accepted the block.
                DatabaseExecutor.execute(new DatabaseOperation() {
                    @Override
                    public Object execute() {
                        BlockedNumber blockedNumber = new BlockedNumber();
                        blockedNumber.setPhoneNumber(phoneNumber);
                        AnonymousTextingDataBase.getInstance().blockedNumberDao().insertBlockedNumber(blockedNumber);

                        // disable target sms number
                        ConversationModel model = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(phoneNumber);
                        // When no conversation matches the number, only the blocked row is stored.
                        if (model != null) {
                            model.setBlocked(true);
                            AnonymousTextingDataBase.getInstance().conversationDao().update(model);
                        }
                        return null;
                    }
                });
            }

            @Override
            public void onCanceled(Call<String> call) {
            }
        };

        // Both credential values come from getCredentials; the outcome reaches only the callback
        // built above.
        Call<String> call = APIClient.api()
                .addToBlacklist(getCredentials().first, getCredentials().second, phoneNumber);
        call.enqueue(callback);
    }

    public void unblockNumber(@NonNull String phoneNumber) {
        ErrorHandlingCallback<String> callback = new ErrorHandlingCallback<String>() {

            @Override
            public void onNetworkError(Call<String> call, Throwable t) {
                blockResult.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
            }

            @Override
            public void onServerError(Call<String> call, Throwable t) {
                blockResult.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
            }

            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                DatabaseExecutor.execute(new DatabaseOperation() {
                    @Override
                    public Object execute() {
                        // Reverses the block path: the blocked row is deleted by number before the
                        // matching conversation, if any, is marked unblocked.
                        AnonymousTextingDataBase.getInstance().blockedNumberDao().deleteBlockedNumber(phoneNumber);
                        // enable target sms number
                        ConversationModel model = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(phoneNumber);
                        if (model != null) {
                            model.setBlocked(false);
                            AnonymousTextingDataBase.getInstance().conversationDao().update(model);
                        }
                        return null;
                    }
                });
            }

            // A canceled unblock leaves both the database and blockResult untouched.
            @Override
            public void onCanceled(Call<String> call) {
            }
        };

        Call<String> call = APIClient.api().removeFromBlacklist(getCredentials().first,
                getCredentials().second, phoneNumber);
        call.enqueue(callback);
    }
}
