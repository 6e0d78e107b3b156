package app.messaging;

/**
 * Conversation repository holding its own screen state.
 */
public class ConversationRepository extends BaseConversationRepository {

    /** Representing the state of the {@link ConversationRepository}. */
    public androidx.lifecycle.MutableLiveData<ViewState> state = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Begins in SUCCESS, so observers never receive a null state.
     */
    public ConversationRepository() {
        // Both extra values are null because nothing has been loaded yet.
        state.setValue(new ViewState(ViewState.State.SUCCESS, null, null));
    }

}
