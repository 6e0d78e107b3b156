/*
 * Backs a single conversation screen: init stores the conversation id once and loads its messages,
 * and sendMessage hands text and a file Uri to a network task. Each path first sets a state on the
 * message repository and then starts background work. Messages are loaded through a database query
 * whose handler feeds the same repository. The screen reads messages and service status as
 * LiveData from DAOs.
 */
package app.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ServiceStatus;

import java.util.List;

import app.messaging.NewestLogIdHandler;
import app.concurrent.AppExecutors;

import app.messaging.BlacklistRepository;
import app.messaging.ConversationCheckRepository;
import app.messaging.MessagingRepository;
import app.messaging.ConversationRepository;
import app.messaging.NewestLogIdQuery;
import app.messaging.ReservedNumbersRepository;
import app.messaging.SendMultimediaTask;
import app.messaging.ViewState;

public class ConversationViewModel extends ViewModel {
    public MessagingRepository messageRepository = new MessagingRepository();
    public ConversationRepository conversationRepository = new ConversationRepository();
    public BlacklistRepository blacklistRepository = new BlacklistRepository();
    public ReservedNumbersRepository reservedRepository = new ReservedNumbersRepository();
    public ConversationCheckRepository serviceStatusRepository = new ConversationCheckRepository();

    public LiveData<List<ChatModel>> messages;
    public LiveData<ConversationModel> conversation;
    public LiveData<List<ReservedNumber>> reservedNumbers;
    public LiveData<ViewState> status;
    public LiveData<ServiceStatus> serviceStatus;

    public MutableLiveData<String> userId = new MutableLiveData<>();
    public String conversationId;
    public ChatModel chat;




    /**
     * On the first call this starts a target check with the current userId and caches the DAO's
     * LiveData. Later calls return the cached object without checking again, so the userId read on
     * that first call is the only one used.
     */
    public LiveData<ServiceStatus> getServiceStatus() {
        if (serviceStatus == null) {
            serviceStatusRepository.checkTarget(conversationId,userId.getValue());
            serviceStatus = AnonymousTextingDataBase.getInstance().serviceStatusDao().findByTarget(conversationId);
        }
        return serviceStatus;
    }

    public void init(String conversationId) {
        // A non-null messages field means a load has already run, so a second init keeps the first
        // conversation id and ignores the new one.
        if (messages != null) {
            //preserve param for reloads
            return;
        }
        this.conversationId = conversationId;
        loadMessages(false);
    }

    /**
     * forceRefresh is not read here; each call sets LOADING and replaces messages with a new
     * LiveData from the DAO.
     */
    public void loadMessages(boolean forceRefresh) {
        messageRepository.state.setValue(new ViewState(ViewState.State.LOADING));
        DatabaseExecutor.execute(new NewestLogIdQuery(messageRepository, conversationId), new NewestLogIdHandler(messageRepository, conversationId));
        messages = AnonymousTextingDataBase.getInstance().messageDao().findConversation(conversationId);
    }

    public void sendMessage(Uri localFile, String txt) {
        // Pending repository calls are cancelled before the send, and the sender id is read now on
        // the calling thread rather than inside the task.
        messageRepository.cancelPendingCalls();
        String sender = userId.getValue();
        messageRepository.state.setValue(new ViewState(ViewState.State.SENDING));
        AppExecutors.getNetworkExecutor().execute(new SendMultimediaTask(messageRepository, txt, localFile, conversationId, sender));
    }
}
