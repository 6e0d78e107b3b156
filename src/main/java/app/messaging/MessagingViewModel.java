package app.messaging;

/**
 * Conversation view model holding its own screen state.
 */
public class MessagingViewModel extends ConversationViewModel {

    /** Representing the state of the {@link MessagingViewModel}. */
    public androidx.lifecycle.s_2<ViewState> state = new androidx.lifecycle.s_2<>();

    /**
     * Begins in SUCCESS, so observers never receive a null state.
     */
    public MessagingViewModel() {
        state.k(new ViewState(ViewState.State.SUCCESS, null, null));
    }

}
