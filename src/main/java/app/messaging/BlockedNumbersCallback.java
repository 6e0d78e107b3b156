package app.messaging;

import androidx.lifecycle.s_2;

import dalvinex.anonymous.texting.backend.StateErrorHandlingCallback;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.BlockedNumber;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

import od.a_2;

import retrofit2.o_2;

/**
 * Syncs the server's blocked numbers into the local database and marks matching conversations as
 * blocked.
 */
public class BlockedNumbersCallback extends StateErrorHandlingCallback<String[]> {

    public final BlacklistViewModel blockViewModel;

    public BlockedNumbersCallback(BlacklistViewModel blockViewModel, s_2<ViewState> state){
        super(state);
        this.blockViewModel = blockViewModel;
    }

    @Override
    public void onNetworkError(a_2<String[]> call, Throwable t) {
        // A network failure here uses the background variant of the network error.
        blockViewModel.blockResult.k(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK_BACKGROUND));
    }

    @Override
    public void onServerError(a_2<String[]> call, Throwable t) {
        blockViewModel.blockResult.k(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }

    @Override
    public void onSuccess(a_2<String[]> call, o_2<String[]> response) {
        String[] phoneNumbers = response.b;
        // A null or empty list skips the database write but still reports success.
        if(phoneNumbers != null && phoneNumbers.length > 0) {

            DatabaseExecutor.execute(new DatabaseOperation() {
                @Override
                public Object execute() {
                    List<BlockedNumber> blockedNumbers = new ArrayList<>();
                    BlockedNumber blockedNumber;
                    for(String blockedNumberString : phoneNumbers){
                        blockedNumber = new BlockedNumber();
                        blockedNumber.setPhoneNumber(blockedNumberString);
                        blockedNumbers.add(blockedNumber);
                    }

                    // Inserts all numbers in a single batch, then flags conversations with any of
                    // these targets.
                    BlockedNumber[] blockedNumbersArray = blockedNumbers.toArray(new BlockedNumber[]{});
                    AnonymousTextingDataBase.getInstance().blockedNumberDao().insertBlockedNumbers(blockedNumbersArray);
                    AnonymousTextingDataBase.getInstance().conversationDao().updateBlockedNumbers(phoneNumbers);
                    return null;

                }
            });
        }
        blockViewModel.blockResult.k(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void onCanceled(a_2<String[]> call) {

    }
}
