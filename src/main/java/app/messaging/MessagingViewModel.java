package app.messaging;

/**
 * Conversation view model holding its own screen state.
 */
public class MessagingViewModel extends ConversationViewModel {

    /** Representing the state of the {@link MessagingViewModel}. */
    public androidx.lifecycle.MutableLiveData<ViewState> state = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Begins in SUCCESS, so observers never receive a null state.
     */
    public MessagingViewModel() {
        state.setValue(new ViewState(ViewState.State.SUCCESS, null, null));
    }

}
