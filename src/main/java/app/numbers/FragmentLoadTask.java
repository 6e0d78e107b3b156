package app.numbers;

import app.concurrent.AppExecutors;
import app.viewmodel.ConversationViewModel;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

/**
 * Case 0 runs off the main thread to read from the database, then posts case 1 to the main thread
 * to register the observers.
 */
public final class FragmentLoadTask implements Runnable {
    public final ConversationFragment fragment;
    public final int caseIndex;

    public FragmentLoadTask(ConversationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                ConversationViewModel viewModel = this.fragment.viewModel;
                // Both database reads finish before the main-thread step, so the fragment has
                // reservations and a conversation before the first live data event.
                this.fragment.reservedNumbers = AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbers();
                String str = viewModel.conversationId;
                this.fragment.conversation = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(str);
                // Observers must be registered on the main thread
                AppExecutors.getMainExecutor().execute(new FragmentLoadTask(this.fragment, 1));
                return;
            default:
                ConversationFragment fragment2 = this.fragment;
                fragment2.loadReservedNumbers(true);
                ConversationViewModel viewModel2 = this.fragment.viewModel;
                viewModel2.messages.observe(fragment, new FragmentLiveDataObserver(this.fragment, 0));
                // Each LiveData is created once and kept in the view model, so recreating the
                // fragment reuses it instead of building a new query.
                if (viewModel2.status == null) {
                    viewModel2.status = viewModel2.messageRepository.state;
                }
                viewModel2.status.observe(fragment, new FragmentLiveDataObserver(this.fragment, 1));
                if (viewModel2.conversation == null) {
                    String str3 = viewModel2.conversationId;
                    viewModel2.conversation = AnonymousTextingDataBase.getInstance().conversationDao().findByTargetLive(str3);
                }
                viewModel2.conversation.observe(fragment, new FragmentLiveDataObserver(this.fragment, 2));
                if (viewModel2.reservedNumbers == null) {
                    viewModel2.reservedNumbers = viewModel2.reservedRepository.getReservedNumbers();
                }
                viewModel2.reservedNumbers.observe(fragment, new FragmentLiveDataObserver(this.fragment, 3));
                viewModel2.getServiceStatus().observe(fragment, new FragmentLiveDataObserver(this.fragment, 4));
                // The user id observer uses index 5, which reaches the default branch of
                // FragmentLiveDataObserver.
                viewModel2.userId.observe(fragment, new FragmentLiveDataObserver(this.fragment, 5));
                return;
        }
    }
}
