/*
 * Sets up a conversation screen in two steps run by the same Runnable class. Index 0 reads all
 * reserved numbers and the conversation record from the database into the fragment, then posts an
 * index 1 task to the main executor. That task reloads reserved numbers and registers one
 * FragmentLiveDataObserver per live data stream, each with the handler index matching the stream's
 * type. The observers are tied to the fragment's lifecycle, so they stop delivering once it is
 * destroyed.
 */
package app.numbers;

import app.concurrent.AppExecutors;
import app.viewmodel.ConversationViewModel;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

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
                // Both reads complete before the main-thread step is posted, so the fragment
                // fields are filled before any observer can fire.
                this.fragment.reservedNumbers = AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbers();
                this.fragment.conversation = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(this.fragment.viewModel.conversationId);
                // Observers must be registered on the main thread
                AppExecutors.getMainExecutor().execute(new FragmentLoadTask(this.fragment, 1));
                return;
            default:
                this.fragment.loadReservedNumbers(true);
                ConversationViewModel viewModel = this.fragment.viewModel;
                viewModel.messages.observe(fragment, new FragmentLiveDataObserver(this.fragment, 0));
                // Status, conversation and reservedNumbers are created only when still null and
                // kept in the view model, so running this step again reuses the existing sources
                // rather than starting new queries.
                if (viewModel.status == null) {
                    viewModel.status = viewModel.messageRepository.state;
                }
                viewModel.status.observe(fragment, new FragmentLiveDataObserver(this.fragment, 1));
                if (viewModel.conversation == null) {
                    viewModel.conversation = AnonymousTextingDataBase.getInstance().conversationDao().findByTargetLive(viewModel.conversationId);
                }
                viewModel.conversation.observe(fragment, new FragmentLiveDataObserver(this.fragment, 2));
                if (viewModel.reservedNumbers == null) {
                    viewModel.reservedNumbers = viewModel.reservedRepository.getReservedNumbers();
                }
                viewModel.reservedNumbers.observe(fragment, new FragmentLiveDataObserver(this.fragment, 3));
                viewModel.getServiceStatus().observe(fragment, new FragmentLiveDataObserver(this.fragment, 4));
                // The indexes 0 to 5 must match the cases in FragmentLiveDataObserver; 5 for
                // userId lands in its default branch.
                viewModel.userId.observe(fragment, new FragmentLiveDataObserver(this.fragment, 5));
                return;
        }
    }
}
