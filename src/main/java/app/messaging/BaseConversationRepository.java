/*
 * Shared conversation plumbing. It cancels a list of outstanding Retrofit calls, clears locked
 * flags on stored messages and conversations, and starts the server-side delete whose callback
 * then removes the local conversation row.
 */
package app.messaging;

import app.base.BaseViewModel;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.GenericResponse;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseConversationRepository extends BaseViewModel {

    /**
     * Holds calls that cancelPendingCalls cancels and then empties; entries are never removed one
     * at a time here.
     */
    public List<Call> pendingCalls = new ArrayList<>();
    public BaseConversationRepository() {
        super(8);
    }

    /**
     * Both DAO unlocks are handed to DatabaseExecutor as one operation, messages first and
     * conversations second.
     */
    public void unlockContent(){
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                AnonymousTextingDataBase.getInstance().messageDao().unlockContent();
                AnonymousTextingDataBase.getInstance().conversationDao().unlockContent();
                return null;
            }
        });
    }

    /**
     * Calls already canceled are skipped, and the list is cleared afterwards, so a second call
     * finds nothing to cancel.
     */
    public void cancelPendingCalls(){
        for(Call c : pendingCalls){
            if(!c.isCanceled()){
                c.cancel();
            }
        }
        pendingCalls.clear();
    }

    /**
     * Only sends the request; the local row is removed by DeleteConversationCallback once the
     * server answers successfully.
     */
    public void deleteConversation(String conversationId) {
        Call<GenericResponse> call = APIClient.api().deleteConversation(getCredentials().first,
                getCredentials().second, conversationId);
        call.enqueue(new DeleteConversationCallback(this, conversationId));
    }
}
