/*
 * Holds a blacklist repository and two LiveData fields, the blocked numbers and a status, which
 * start null because nothing in this class assigns them.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.db.BlockedNumber;

import java.util.List;

import app.messaging.BlacklistRepository;
import app.messaging.ViewState;

public class BlockedNumbersViewModel extends ViewModel {
    public BlacklistRepository repository = new BlacklistRepository();
    public LiveData<List<BlockedNumber>> blockedNumbers;
    public LiveData<ViewState> status;
}
