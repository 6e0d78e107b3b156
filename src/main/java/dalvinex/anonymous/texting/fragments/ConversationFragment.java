/*
 * Shows one conversation's message thread and its header, menu and dialogs. onCreate reads
 * phoneNumber from the arguments and marks it as the current conversation. It then attaches the
 * headless "use_number" child and the call banner, or finds them again after a restore, binds an
 * activity-scoped ConversationViewModel and queues a FragmentLoadTask on the IO executor.
 * onViewCreated binds the views and wires the RecyclerView, adapter and scroll listener, so it
 * must run after onCreate. The public fields (conversation, ownNumber, reservedNumbers,
 * serviceStatus, menu) are shared with the listener and callback objects built with this, which
 * read or fill them.
 */
package dalvinex.anonymous.texting.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ConversationMessageAdapter;
import app.concurrent.AppExecutors;
import app.concurrent.BuyCreditsClickListener;
import app.concurrent.ContactLookup;
import app.concurrent.DialogUtils;
import app.concurrent.DismissClickListener;
import app.dialogs.AudioPlayerDialog;
import app.dialogs.ChangeCallerIdDialog;
import app.numbers.BuyNumberClickListener;
import app.numbers.CollectionsBase;
import app.numbers.ConfirmClickListener;
import app.numbers.MessageStatusDismissListener;
import app.numbers.DismissListener;
import app.numbers.FragmentLoadTask;
import app.numbers.LoadOlderScrollListener;
import app.numbers.MediaStateListener;
import app.numbers.PreferenceChangeListener;
import app.searchnumber.UseMyNumberFragment;
import app.searchnumber.UseMyNumberListener;
import app.viewmodel.ConversationViewModel;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.ImageGalleryActivity;
import dalvinex.anonymous.texting.activity.MultimediaActivity;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ServiceStatus;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallBannerFragment;
import dalvinex.anonymous.texting.voip.CallUtils;

import messages.MessageUtils;
import callbacks.ReservedNumbersCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class ConversationFragment extends Fragment implements ConversationMessageAdapter.MessageActionListener {

    public static final String TAG = ConversationFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: true only between onResume and onPause of
     * whichever conversation fragment ran last.
     */
    public static boolean isActive = false;

    public Menu            menu;
    @Nullable
    public CollectionsBase collectionsBase;
    @Nullable
    public UseMyNumberFragment useNumberFragment;
    @Nullable
    public CallBannerFragment  activeCallFragment;
    public ConversationModel   conversation;
    @Nullable
    public PlayerFragment playerFragment;

    public View serviceNumberHeader;
    public TextView serviceNumberText;
    public TextView blockedContactMessage;
    public TextView changeNumberRequestedMessage;
    public TextView descriptionText;
    public TextView pricingInfoMessage;
    public View    noData;
    public Button  buyNumberButton;
    public TextView pricingInfoNote;
    public ProgressBar progressBar;
    public ProgressBar olderMessagesProgress;

    public RecyclerView      conversationList;
    @Nullable
    public ConversationMessageAdapter   messagesAdapter;
    public LinearLayoutManager layoutManager;

    public ConversationViewModel viewModel;

    public String ownNumber;
    public String phoneNumber;

    public List<ReservedNumber> reservedNumbers;

    public ArrayList<String> imageUrls;

    public ServiceStatus serviceStatus;

    /**
     * One instance is kept per fragment because onStop must unregister the same object that
     * onStart registered.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    /**
     * Called by the adapter when a message is tapped. The order of checks matters: a "hidden"
     * status wins over any type, so a hidden MMS shows the locked-content dialog, not the gallery.
     */
    public void onMessageClicked(ChatModel message) {
        if (message == null) {
            return;
        }

        if ("hidden".equals(message.getStatus())) {
            Context context = getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.locked_content_title);
            builder.setMessage(R.string.locked_content_message);
            builder.setCancelable(false);
            builder.setNeutralButton(android.R.string.ok, new DismissClickListener());
            builder.setPositiveButton(R.string.locked_content_btn_credits, new BuyCreditsClickListener(context)).show();
        } else if ("mms".equals(message.getType())) {
            // A null or empty MIME type counts as an image, so older MMS rows without one still
            // open in the gallery.
            if (TextUtils.isEmpty(message.getMime()) || message.getMime().startsWith("image")) {
                Context context = getContext();
                String title = getActivity().getTitle().toString();
                String currentImage = message.getText_message();
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                intent.putExtra("currentImage", currentImage);
                // Passes the whole imageUrls list so the gallery can page through it; onCreate
                // starts it empty and this method never adds to it.
                intent.putStringArrayListExtra("allImages", imageUrls);
                intent.putExtra("title", title);
                startActivity(intent);
            } else if (message.getMime().startsWith("video")) {
                Intent intent = new Intent(getContext(), MultimediaActivity.class);
                intent.putExtra("mediaUrl", message.getText_message());
                startActivity(intent);
            } else if (message.getMime().startsWith("audio")) {
                String url = message.getText_message();
                // Audio plays only if onActivityCreated found a PlayerFragment; otherwise the tap
                // does nothing.
                if (playerFragment != null)
                    playerFragment.play(url);
            }
        } else if ("atext".equalsIgnoreCase(message.getType()) &&
                "outgoing".equalsIgnoreCase(message.getDirection())) {

            // Statuses that MessageUtils rejects, a null one included, are shown with the "none"
            // dialog, which has no title.
            String status = message.getStatus();
            if (!MessageUtils.isStatusValid(message)) {
                status = "none";
            }
            final int messageResId;
            final String title;
            final boolean showRefundNotice;
            // A status that passes isStatusValid but is none of the four named cases ends in
            // default, and no dialog is shown.
            switch (status) {
                case "failed":
                    title = getString(R.string.status_failed_dialog_title);
                    messageResId = R.string.status_failed_dialog_message;
                    showRefundNotice = true;
                    break;

                case "undelivered":
                    title = getString(R.string.status_undelivered_dialog_title);
                    messageResId = R.string.status_undelivered_dialog_message;
                    showRefundNotice = true;
                    break;

                case "sent":
                    title = getString(R.string.status_sent_dialog_title);
                    messageResId = R.string.status_sent_dialog_message;
                    showRefundNotice = false;
                    break;

                case "delivered":
                    title = getString(R.string.status_delivered_dialog_title);
                    messageResId = R.string.status_delivered_dialog_message;
                    showRefundNotice = false;
                    break;

                case "none":
                    title = null;
                    messageResId = R.string.status_none_dialog_message;
                    showRefundNotice = false;
                    break;

                default:
                    return;
            }

            // getContext() is null once the fragment is detached, so the dialog is skipped then.
            if (getContext() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                if (title != null) {
                    builder.setTitle(title);
                }

                // Layout telling that the message was refunded
                if (showRefundNotice) {
                    // The refund layout is set as the custom view, and the message text set below
                    // still shows with it.
                    builder.setView(R.layout.dialog_message_status_refunded);
                }

                builder.setMessage(messageResId);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new MessageStatusDismissListener(this));

                builder.create().show();
            }

        } else if ("call".equals(message.getType()) && "record".equals(message.getAnswer())) {
            if (!TextUtils.isEmpty(message.getUrl())) {
                openCallRecord(message);
            }
        }
    }

    /**
     * Show dialog to choose the number used in this conversation
     */
    public void showChooseNumberDialog(String message) {
        // Depends on the child fragment made or restored in onCreate; without it the method
        // returns with no dialog.
        UseMyNumberFragment userNumberFragment = useNumberFragment;
        if (userNumberFragment == null)
            return;

        String myNumber = null;
        if (conversation != null)
            myNumber = conversation.getMyNumber();

        ChangeCallerIdDialog dialog = new ChangeCallerIdDialog();
        Bundle args = new Bundle();
        // The conversation id comes from the child fragment's target, while currentNumber stays
        // null until conversation has loaded.
        args.putString("conversation", userNumberFragment.target);
        args.putString("currentNumber", myNumber);
        args.putString("message", message);
        dialog.setArguments(args);
        // The dialog's choice goes back through the child fragment, not through this fragment.
        dialog.listener = new UseMyNumberListener(userNumberFragment);
        dialog.show(userNumberFragment.getChildFragmentManager(), "choose_number");
    }

    /**
     * Skipped for support numbers and before conversation is set. In trial mode no lookup runs and
     * userId is cleared, so a later startCall sends a null service. Otherwise the reserved numbers
     * are read on the database executor and handed to ReservedNumbersCallback with the
     * onlyVerified flag.
     */
    public final void loadReservedNumbers(final boolean onlyVerified) {
        if (!ContactLookup.isSupportNumber(phoneNumber) && conversation != null) {
            if (AppGlobals.getBoolean2("is_trial")) {
                viewModel.userId.setValue(null);
            } else {
                DatabaseExecutor.execute(new DatabaseOperation() {
                    @Override
                    public Object execute() {
                        return AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbers();
                    }
                }, new ReservedNumbersCallback(this, onlyVerified));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The player lives in the parent fragment manager under its TAG. A listener is added each
        // time this method runs.
        playerFragment = (PlayerFragment) getParentFragmentManager().findFragmentByTag(PlayerFragment.TAG);
        if (playerFragment != null)
            playerFragment.addListener(new MediaStateListener(this));
    }

    /**
     * Uses the recording URL and a label from CallUtils, and shows the dialog in the parent
     * fragment manager.
     */
    public final void openCallRecord(ChatModel message) {
        String title = CallUtils.getCallLabel(getContext(), message);
        String url = message.getUrl();
        AudioPlayerDialog dialog = new AudioPlayerDialog();
        Bundle args = new Bundle();
        args.putString("mediaUrl", url);
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "callRecord");
    }

    public final void refreshChangeNumberMessage() {
        // The set is copied because a set returned by SharedPreferences.getStringSet must not be
        // changed. The note shows only while phoneNumber is in "requested_caller_ids".
        HashSet<String> requestedIds = new HashSet<>(AppGlobals.getPrefs().getStringSet("requested_caller_ids", new HashSet<String>()));
        changeNumberRequestedMessage.setVisibility(requestedIds.contains(phoneNumber)?View.VISIBLE:View.GONE);
    }

    /**
     * Reuses the caller-id chooser with an explanatory message.
     */
    public void onNoValidNumber() {
        showChooseNumberDialog(getString(R.string.no_valid_number));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so preference changes reach this fragment
        // only while it is started.
        AppGlobals.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);

        if (viewModel != null) {
            // Messages reload on every start, and the false argument goes to loadMessages
            // unchanged.
            viewModel.loadMessages(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        AppGlobals.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Does nothing until both the menu is inflated and conversation is set, so it has to be called
     * again once either arrives.
     */
    public final void updateMenuItems() {
        if (menu != null && conversation != null) {
            // For support numbers, block and unblock are both hidden and the call item is left as
            // inflated.
            if (ContactLookup.isSupportNumber(conversation.getTarget())) {
                menu.findItem(R.id.menu_block).setVisible(false);
                menu.findItem(R.id.menu_unblock).setVisible(false);
            } else {
                // Exactly one of block and unblock is visible, chosen by the blocked state.
                if (conversation.isBlocked()) {
                    menu.findItem(R.id.menu_block).setVisible(false);
                    menu.findItem(R.id.menu_unblock).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_block).setVisible(true);
                    menu.findItem(R.id.menu_unblock).setVisible(false);
                }

                // The call item stays visible when serviceStatus is still unknown (null), and is
                // hidden only once calls are known to be disabled.
                menu.findItem(R.id.menu_call_number).setVisible(serviceStatus == null || serviceStatus.isCallsEnabled());
            }
        }
    }

    /**
     * The header is hidden in trial mode and whenever either number is empty or the two are equal.
     * Example: serviceNumber "+100", ownNumber "+200" and a reserved entry "+100" named "Work"
     * give a visible header reading "Work".
     */
    public final void updateServiceNumberHeader(String serviceNumber) {
        if (AppGlobals.getBoolean2("is_trial")) {
            serviceNumberHeader.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(serviceNumber) && !TextUtils.isEmpty(ownNumber) && !Objects.equals(serviceNumber, ownNumber)) {
            serviceNumberHeader.setVisibility(View.VISIBLE);

            if (reservedNumbers != null) {
                String name = serviceNumber;
                // Every entry is checked and no break is used, so if two entries match, the last
                // one's name is shown. Without reservedNumbers the raw number is shown.
                for (ReservedNumber reservedNumber : reservedNumbers) {
                    if (reservedNumber.getNumber().equals(serviceNumber))
                        name = reservedNumber.getName();
                }
                serviceNumber = name;
            }

            serviceNumberText.setText(serviceNumber);
        } else {
            serviceNumberHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
        imageUrls = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null)
            phoneNumber = bundle.getString("phoneNumber");

        // Set before the restore check, so it runs on every creation, including after a
        // configuration change.
        AppGlobals.setCurrentConversation(phoneNumber);

        // Child fragments are created only on a fresh start. After a restore the fragment manager
        // has already recreated them, so the fields are looked up again instead, and adding new
        // ones would duplicate them.
        if (state == null) {
            UseMyNumberFragment numberFragment = new UseMyNumberFragment();
            Bundle numberArgs = new Bundle();
            numberArgs.putString("target", phoneNumber);
            numberFragment.setArguments(numberArgs);
            useNumberFragment = numberFragment;
            FragmentManager fragmentManager =  getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added by tag with no container, so this child has no view area in the layout; the
            // else branch finds it again by this tag.
            transaction.add(useNumberFragment, "use_number");
            transaction.commit();

            CallBannerFragment callFragment = new CallBannerFragment();
            // The banner gets a target argument only when phoneNumber is non-empty; otherwise it
            // has no arguments at all.
            if (!TextUtils.isEmpty(phoneNumber)) {
                Bundle callArgs = new Bundle();
                callArgs.putString("target", phoneNumber);
                callFragment.setArguments(callArgs);
            }
            activeCallFragment = callFragment;
            FragmentManager callManager =  getChildFragmentManager();
            FragmentTransaction callTransaction = callManager.beginTransaction();
            // The banner is found after a restore by its container id, since it is given no tag.
            callTransaction.replace(R.id.active_call_container, activeCallFragment, null);
            callTransaction.commit();
        } else {
            FragmentManager fragmentManager =  getChildFragmentManager();

            useNumberFragment = (UseMyNumberFragment) fragmentManager.findFragmentByTag("use_number");
            activeCallFragment = (CallBannerFragment) getChildFragmentManager().findFragmentById(R.id.active_call_container);
        }

        // Scoped to the activity, so the same ViewModel instance outlives this fragment's view and
        // is shared with others in that activity. init needs phoneNumber, which is read above.
        viewModel = new ViewModelProvider(getActivity()).get(ConversationViewModel.class);
        viewModel.init(phoneNumber);
        // The initial load runs off the main thread; the 0 selects the task's variant and is
        // passed through unchanged.
        AppExecutors.getIoExecutor().execute(new FragmentLoadTask(this, 0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() returns the view just inflated by onCreateView, the same object as the view
        // parameter.
        conversationList = getView().findViewById(R.id.conversation);
        progressBar = getView().findViewById(R.id.progressBar);
        olderMessagesProgress = getView().findViewById(R.id.older_messages_progress);
        blockedContactMessage = getView().findViewById(R.id.blocked_contact_message);
        changeNumberRequestedMessage = getView().findViewById(R.id.change_number_requested_message);
        noData = getView().findViewById(R.id.no_data);
        pricingInfoMessage = getView().findViewById(R.id.pricing_info_message);
        descriptionText = getView().findViewById(R.id.description_text);
        buyNumberButton = getView().findViewById(R.id.btn_buy_number);
        serviceNumberHeader = getView().findViewById(R.id.service_number_header);
        serviceNumberText = getView().findViewById(R.id.service_number_text);
        pricingInfoNote = getView().findViewById(R.id.pricing_info_note);

        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the list anchored at the bottom, where the newest messages
        // sit.
        layoutManager.setStackFromEnd(true);
        conversationList.setLayoutManager(layoutManager);
        conversationList.canScrollVertically(1);
        conversationList.setHasFixedSize(true);
        messagesAdapter = new ConversationMessageAdapter(getParentFragmentManager(), phoneNumber, this);
        // The adapter gets whatever reservedNumbers holds right now, which may still be null if
        // the lookup has not returned.
        messagesAdapter.reservedNumbers = reservedNumbers;
        conversationList.setAdapter(messagesAdapter);
        // Watches scrolling so older messages can be requested, with olderMessagesProgress as
        // their indicator.
        conversationList.addOnScrollListener(new LoadOlderScrollListener(this));

        // Sets the caller-id-requested note at once; the preference listener can change it later.
        refreshChangeNumberMessage();

        // One listener class serves both the buy button (0) and the service-number header (1); the
        // int tells them apart.
        buyNumberButton.setOnClickListener(new BuyNumberClickListener(this, 0));
        serviceNumberHeader.setOnClickListener(new BuyNumberClickListener(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Support numbers get no menu, so menu stays null and updateMenuItems does nothing for
        // them.
        if (ContactLookup.isSupportNumber(phoneNumber)) {
            return;
        }
        inflater.inflate(R.menu.menu_conversation, menu);
        this.menu = menu;
        updateMenuItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_conversation_title)
                   .setMessage(R.string.delete_conversation_message)
                   .setCancelable(false);

            // ConfirmClickListener codes: 0 here deletes the conversation after confirmation, and
            // 1 below blocks the number.
            builder.setPositiveButton(R.string.yes, new ConfirmClickListener(this, 0))
                   .setNegativeButton(R.string.no, DismissListener.instance).show();
        } else if (item.getItemId() == R.id.menu_buy_credits) {
            Intent intent = new Intent(getContext(), BuyCredits.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.menu_block) {
            DialogUtils.showBlockDialog(getContext(), new ConfirmClickListener(this, 1), null);
        } else if (item.getItemId() == R.id.menu_unblock) {
            // Unblocking acts at once with no confirmation, unlike blocking.
            viewModel.blacklistRepository.unblockNumber(viewModel.conversationId);
        } else if (item.getItemId() == android.R.id.home) {
            if (viewModel != null) {
                // Leaving by the home button cancels the repository's pending calls; viewModel is
                // checked because it may not be set yet.
                viewModel.messageRepository.cancelPendingCalls();
            }
        } else if (item.getItemId() == R.id.menu_my_number) {
            showChooseNumberDialog(null);
        } else if (item.getItemId() == R.id.menu_call_number) {
            startCall();
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }

    public final void startCall() {
        ComponentActivity activity = getActivity();
        Context context = getContext();
        String target = phoneNumber;
        // The service is the ViewModel's current userId, which is null in trial mode or before it
        // is set.
        String service = viewModel.userId.getValue();
        Intent intent = new Intent(context, CallActivity.class);
        intent.setAction("ACTION_MAKE_CALL");
        intent.putExtra("target", target);
        intent.putExtra("service", service);
        // Started through the activity with request code 5, so the result goes to the activity's
        // onActivityResult, not to this fragment.
        activity.startActivityForResult(intent, 5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so isActive reflects only the resumed state.
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }
}
