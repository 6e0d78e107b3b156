/*
 * Handles the server's list of blocked numbers. Each returned string becomes a BlockedNumber row
 * inserted in one batch, and the same array is passed to the conversation DAO to update blocked
 * flags. Results go to the repository's blockResult rather than to the state handed to the
 * constructor, which is only passed on to the parent class.
 */
package app.messaging;

import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.texting.backend.StateErrorHandlingCallback;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.BlockedNumber;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import retrofit2.Response;

public class BlockedNumbersCallback extends StateErrorHandlingCallback<String[]> {

    public final BlacklistRepository repository;

    public BlockedNumbersCallback(BlacklistRepository repository, MutableLiveData<ViewState> state){
        super(state);
        this.repository = repository;
    }

    @Override
    public void onNetworkError(Call<String[]> call, Throwable t) {
        // A failed fetch is reported as ERROR_NETWORK_BACKGROUND, unlike the ERROR_NETWORK used by
        // blockNumber and unblockNumber.
        repository.blockResult.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK_BACKGROUND));
    }

    @Override
    public void onServerError(Call<String[]> call, Throwable t) {
        repository.blockResult.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }

    @Override
    public void onSuccess(Call<String[]> call, Response<String[]> response) {
        String[] phoneNumbers = response.body();
        // A null body or an empty array skips the database work but still reports SUCCESS below.
        if(phoneNumbers != null && phoneNumbers.length > 0) {

            DatabaseExecutor.execute(new DatabaseOperation() {
                @Override
                public Object execute() {
                    List<BlockedNumber> blockedNumbers = new ArrayList<>();
                    BlockedNumber blockedNumber;
                    // For example, a body of two numbers yields two BlockedNumber objects,
                    // inserted in the order the server sent them.
                    for(String blockedNumberString : phoneNumbers){
                        blockedNumber = new BlockedNumber();
                        blockedNumber.setPhoneNumber(blockedNumberString);
                        blockedNumbers.add(blockedNumber);
                    }

                    BlockedNumber[] blockedNumbersArray = blockedNumbers.toArray(new BlockedNumber[]{});
                    AnonymousTextingDataBase.getInstance().blockedNumberDao().insertBlockedNumbers(blockedNumbersArray);
                    AnonymousTextingDataBase.getInstance().conversationDao().updateBlockedNumbers(phoneNumbers);
                    return null;

                }
            });
        }
        // Set as soon as the database work is handed to DatabaseExecutor, without waiting on any
        // result from it.
        repository.blockResult.setValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void onCanceled(Call<String[]> call) {

    }
}
