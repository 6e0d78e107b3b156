/*
 * Feeds the changes of several live data streams of a conversation screen into a
 * ConversationFragment, picking a handler by the caseIndex given at construction: 0 for the
 * message list, 1 for the loading state, 2 for the conversation record, 3 for reserved numbers, 4
 * for service status, and any other value for the user id. Each handler writes the received value
 * into the fragment's fields and adjusts its views, so those fields are state shared between
 * handlers. Cases 0, 3 and 5, and case 2 when the record is non-null, end in
 * updateServiceNumberHeader, so the header is rebuilt from whatever arrived last. The value is
 * cast without checks, so each index must be paired with a stream of the matching type.
 */
package app.numbers;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import app.messaging.ViewState;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.ServiceStatus;
import dalvinex.anonymous.texting.fragments.ConversationFragment;
import dalvinex.anonymous.texting.utils.AppGlobals;

import java.util.List;

public final class FragmentLiveDataObserver implements Observer {
    public final ConversationFragment fragment;
    /**
     * Fixed for the life of the observer; any value above 4 falls through to the user id handler.
     */
    public final int caseIndex;

    public FragmentLiveDataObserver(ConversationFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (caseIndex) {
            case 0:
                // Listen for messages
                List<ChatModel> messagesList = (List<ChatModel>) value;
                Log.d(ConversationFragment.TAG, "messages live data event: " + messagesList);
                // Takes the id of the last row shown before the new list is submitted, or -1 when
                // the adapter is empty, so the scroll check below can tell a first load or a new
                // tail message from an update that leaves the tail unchanged.
                long lastMessageLogId = (fragment.messagesAdapter.getItemCount() > 0) ? fragment.messagesAdapter.getItemId(fragment.messagesAdapter.getItemCount() - 1) : -1;
                // Rebuilt from scratch on every event, so it only ever reflects the current list
                // and stays empty for an empty one.
                fragment.imageUrls.clear();
                // A null or empty list shows the no-data view and clears chat and ownNumber, so
                // nothing from an earlier list survives.
                if (messagesList == null || messagesList.isEmpty()) {
                    fragment.messagesAdapter.submitList(null);
                    fragment.conversationList.setVisibility(View.GONE);
                    fragment.noData.setVisibility(View.VISIBLE);
                    fragment.viewModel.chat = null;
                    fragment.ownNumber = null;
                } else {
                    fragment.conversationList.setVisibility(View.VISIBLE);
                    fragment.noData.setVisibility(View.GONE);
                    fragment.messagesAdapter.submitList(messagesList);
                    AppGlobals.removeKey(fragment.phoneNumber);
                    ChatModel lastOutgoing = null;
                    // The loop keeps the last outgoing message, not the first, because lastOutgoing is
                    // overwritten on each match.
                    for (ChatModel message : messagesList) {
                        // Only MMS items not marked "hidden" whose MIME type is empty or starts
                        // with "image" have their text field collected as an image address; for
                        // example "image/png" is added, while "audio/mpeg" or a hidden item is
                        // not.
                        if ("mms".equals(message.getType()) && !"hidden".equals(message.getStatus())) {
                            if (TextUtils.isEmpty(message.getMime()) || message.getMime().startsWith("image")) {
                                fragment.imageUrls.add(message.getText_message());
                            }
                        }
                        if ("outgoing".equalsIgnoreCase(message.getDirection())) {
                            lastOutgoing = message;
                        }
                    }
                    // When no outgoing message exists, chat becomes null and ownNumber falls back
                    // to the service of the final message, so a thread of only incoming messages
                    // still gets a number.
                    fragment.viewModel.chat = lastOutgoing;
                    if (fragment.viewModel.chat != null) {
                        fragment.ownNumber = fragment.viewModel.chat.getService();
                    } else {
                        fragment.ownNumber = messagesList.get(messagesList.size() - 1).getService();
                    }
                }

                // Runs for both the empty and the filled case, so the header also resets when the
                // list empties.
                fragment.updateServiceNumberHeader(fragment.viewModel.userId.getValue());

                // Scrolls when the adapter was empty before or the final logid changed; for
                // example a previous last id 41 and a new last id 42 scrolls, while an update that
                // keeps 41 at the end does not move the list.
                if (fragment.messagesAdapter != null && fragment.messagesAdapter.getItemCount() > 0 &&
                        (lastMessageLogId == -1 || lastMessageLogId != messagesList.get(messagesList.size() - 1).getLogid())) {
                    // Scroll to the last item on 1st load or on new messages load
                    fragment.layoutManager.scrollToPosition(fragment.conversationList.getAdapter().getItemCount() - 1);
                }
                return;
            case 1:
                // Listen for state only
                ViewState resource = (ViewState) value;
                Log.d(ConversationFragment.TAG, "state live data event: " + resource);
                if (resource != null) {
                    // LOADING and SUCCESS or NEED_CONFIRMATION toggle the main progress bar, the
                    // two _OLDER states toggle only the older-messages indicator, and ERROR hides
                    // both.
                    switch (resource.state) {
                        case LOADING:
                            fragment.progressBar.setVisibility(View.VISIBLE);
                            break;
                        case SUCCESS:
                        case NEED_CONFIRMATION:
                            fragment.progressBar.setVisibility(View.GONE);
                            break;
                        case LOADING_OLDER:
                            fragment.olderMessagesProgress.setVisibility(View.VISIBLE);
                            break;
                        case SUCCESS_OLDER:
                            fragment.olderMessagesProgress.setVisibility(View.GONE);
                            break;
                        case ERROR:
                            fragment.progressBar.setVisibility(View.GONE);
                            fragment.olderMessagesProgress.setVisibility(View.GONE);
                            // Only network and server errors raise an alert; any other error kind,
                            // or a null error, just leaves the progress views hidden.
                            if (resource.error != null) {
                                switch (resource.error) {
                                    case ERROR_NETWORK:
                                        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.check_internet));
                                        break;
                                    case ERROR_SERVER:
                                        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.server_error));
                                        break;
                                }
                            }
                            break;
                    }
                }
                return;
            case 2:
                // Listen for conversation info changes
                ConversationModel conversation = (ConversationModel) value;
                Log.d(ConversationFragment.TAG, "conversationInfo live data event: " + conversation);
                // The field takes the value even when it is null, but the views are updated only
                // for a non-null record, so a null leaves the blocked banner and menu as they
                // were.
                fragment.conversation = conversation;
                if (conversation != null) {
                    fragment.loadReservedNumbers(false);
                    fragment.updateServiceNumberHeader(fragment.viewModel.userId.getValue());
                    if (fragment.conversation.isBlocked()) {
                        fragment.blockedContactMessage.setVisibility(View.VISIBLE);
                    } else {
                        fragment.blockedContactMessage.setVisibility(View.GONE);
                    }
                    fragment.updateMenuItems();
                }
                return;
            case 3:
                // Listen for reservations
                fragment.reservedNumbers = (List) value;
                if (fragment.messagesAdapter != null) {
                    fragment.messagesAdapter.reservedNumbers = fragment.reservedNumbers;
                }
                // Recomputed here because the header depends on the reserved numbers just stored.
                fragment.updateServiceNumberHeader(fragment.viewModel.userId.getValue());
                return;
            case 4:
                // Listen for Service status only
                ServiceStatus status = (ServiceStatus) value;
                // Stored even when null; a null status leaves every view as it was.
                fragment.serviceStatus = status;
                if (status != null) {
                    // An empty pricing string clears the text but keeps the view, whereas an empty
                    // description or note hides its view.
                    if (TextUtils.isEmpty(status.getPricing())) {
                        fragment.pricingInfoMessage.setText("");
                    } else {
                        // Pricing is rendered as HTML, in compact mode.
                        fragment.pricingInfoMessage.setText(Html.fromHtml(status.getPricing(), Html.FROM_HTML_MODE_COMPACT));
                    }
                    if (TextUtils.isEmpty(status.getDescription())) {
                        fragment.descriptionText.setVisibility(View.GONE);
                    } else {
                        fragment.descriptionText.setText(status.getDescription());
                        fragment.descriptionText.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(status.getNote())) {
                        fragment.pricingInfoNote.setVisibility(View.GONE);
                    } else {
                        fragment.pricingInfoNote.setText(status.getNote());
                        fragment.pricingInfoNote.setVisibility(View.VISIBLE);
                    }

                    fragment.updateMenuItems();

                    // The buy button shows only when "is_trial" is true and at least one of SMS,
                    // MMS or calls is enabled; a trial with only calls enabled shows it, a
                    // non-trial account never does.
                    if (!AppGlobals.getBoolean2("is_trial") || !(status.isSmsEnabled() || status.isMmsEnabled() || status.isCallsEnabled())) {
                        fragment.buyNumberButton.setVisibility(View.GONE);
                    } else {
                        fragment.buyNumberButton.setVisibility(View.VISIBLE);
                    }
                }
                return;
            default:
                // Listen for user id
                fragment.updateServiceNumberHeader((String) value);
                return;
        }
    }
}
