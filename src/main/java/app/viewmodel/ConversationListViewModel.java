/*
 * Loads the conversation list: it marks the conversation repository as loading, runs a database
 * operation whose listener reports back to that same repository, and exposes the stored
 * conversations from the DAO as LiveData. The country, blacklist and status fields are not filled
 * in this class.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.Country;
import dalvinex.anonymous.texting.db.DatabaseExecutor;

import java.util.List;

import app.searchnumber.DelegatingListener;

import app.messaging.BlacklistRepository;
import app.messaging.CountriesRepository;
import app.messaging.LastLogIdOperation;
import app.messaging.ConversationRepository;
import app.messaging.ViewState;

public class ConversationListViewModel extends ViewModel {
    public ConversationRepository conversationRepository = new ConversationRepository();
    public CountriesRepository countryRepository = new CountriesRepository();
    public BlacklistRepository blacklistRepository = new BlacklistRepository();

    public LiveData<List<ConversationModel>> conversations;
    public LiveData<List<Country>> countries;
    public LiveData<ViewState> status;

    /**
     * Recorded by loadConversations but not read anywhere in this class.
     */
    public boolean forceRefresh = false;

    @Override
    public void onCleared() {
    }

    public void loadConversations(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;

        // setValue must run on the main thread, so loadConversations must be called there too.
        conversationRepository.state.setValue(new ViewState(ViewState.State.LOADING));
        DatabaseExecutor.execute(new LastLogIdOperation(conversationRepository), new DelegatingListener(conversationRepository));

        // Each call replaces conversations with a new LiveData object, so observers must re-read
        // the field after calling.
        conversations = AnonymousTextingDataBase.getInstance().conversationDao().load();
    }
}
