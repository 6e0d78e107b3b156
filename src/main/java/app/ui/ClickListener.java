/*
 * Routes clicks from many screens through one listener class. Each constructor records an action
 * code from 0 to 12 along with the screen object it came from. onClick switches on that code,
 * casts the stored target back to the matching type and runs that screen's response. Responses
 * range from opening links and share sheets to showing dialogs, starting activities and sending
 * feedback to the backend. Both fields are final, so a listener's action and target never change
 * after construction.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.adapters.BlacklistAdapter;
import app.concurrent.DialogUtils;
import app.concurrent.DismissThenDelegateListener;
import app.dialogs.AudioPlayerDialog;
import app.dialogs.CountryPickerDialog;
import app.numbers.BlacklistFragment;
import app.numbers.CountrySelectionHandler;
import app.numbers.FeedbackCallback;
import app.numbers.FeedbackFragment;
import app.numbers.InviteFriendFragment;
import app.numbers.InviteObserver;
import app.numbers.SignInFragment;
import app.numbers.UnblockListener;
import rating.RateUsHelper;
import app.searchnumber.NumbersFragment;
import app.session.CredentialsManager;

import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.numbers.BuyNumberActivity;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.AdResponse;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.db.BlockedNumber;
import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;
import dalvinex.anonymous.texting.fragments.KeypadFragment;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import dalvinex.anonymous.texting.fragments.PlayerFragment;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallBannerFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import callbacks.ConversationCallback;
import auth.ApiCredentials;
import retrofit2.Call;
import ads.AdFragment;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

public final class ClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Each branch's cast succeeds because the constructor that set the code also stored a
        // target of that type. Only the last constructor sets 12, and that code falls to the
        // default branch.
        switch (this.action) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Objects.requireNonNull(mainActivity);
                Intent websiteIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://homepage.example/"));
                // The page is opened only when some installed activity can handle the view intent;
                // the drawer below is closed whether or not the page opened.
                if (websiteIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(websiteIntent);
                }
                ((DrawerLayout) mainActivity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return;
            case 1:
                // The holder's bound adapter supplies the listener, which must be a
                // BlacklistFragment for the cast below; the number is whatever the holder
                // currently holds.
                BlacklistAdapter.BlockedNumberViewHolder holder = (BlacklistAdapter.BlockedNumberViewHolder) this.target;
                BlacklistAdapter.BlacklistItemListener listener = ((BlacklistAdapter) holder.getBindingAdapter()).listener;
                BlockedNumber number = holder.blockedNumber;
                BlacklistFragment blacklistFragment = (BlacklistFragment) listener;
                Context context = blacklistFragment.getContext();
                UnblockListener unblockListener = new UnblockListener(blacklistFragment, number);
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("Unblock number");
                builder.setMessage("Are you sure you want to unblock this number?");
                builder.setCancelable(true);
                // Both buttons go through DismissThenDelegateListener. Yes hands it the
                // UnblockListener for this fragment and number, while No hands it null, so only
                // Yes leads to an unblock.
                builder.setPositiveButton(android.R.string.yes, new DismissThenDelegateListener(unblockListener))
                        .setNegativeButton(android.R.string.no, new DismissThenDelegateListener(null)).show();
                return;
            case 2:
                BuyCredits buyCredits = (BuyCredits) this.target;
                // Submits the raw field text unchanged; any checking of it is left to submit.
                buyCredits.submit(buyCredits.inputField.getText().toString());
                return;
            case 3:
                FeedbackFragment feedbackFragment = (FeedbackFragment) this.target;
                // The draft is stored on the fragment before validation, so even an empty entry
                // replaces the earlier draft.
                feedbackFragment.draftText = feedbackFragment.feedbackInput.getText().toString();
                boolean isValid = true;
                // Empty text sets a Required error and stops here without sending a request;
                // non-empty text clears any earlier error.
                if (feedbackFragment.draftText.isEmpty()) {
                    feedbackFragment.feedbackInput.setError("Required");
                    isValid = false;
                }
                else {
                    feedbackFragment.feedbackInput.setError(null);
                }
                if (isValid) {
                    String messageText = "";
                    try {
                        // Only the user's text is URL-encoded. If encoding throws, messageText
                        // stays empty and the version suffix is still added.
                        messageText = URLEncoder.encode(feedbackFragment.draftText, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    PackageInfo pInfo = null;
                    try {
                        pInfo = feedbackFragment.getContext().getPackageManager()
                                .getPackageInfo(feedbackFragment.getContext().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // When package info can't be read, the version suffix is left out. Otherwise,
                    // with say versionName 2.1 and versionCode 14, it appends a newline then
                    // Version: 2.1(14), unencoded.
                    if (pInfo != null) {
                        String version = pInfo.versionName;
                        int versionCode = pInfo.versionCode;
                        messageText += "\n Version: " + version + "(" + versionCode + ")";
                    }
                    // The stored last order id and the current credentials token are sent with the
                    // text, and the request is wrapped in RetryCall before it is queued.
                    String orderId = AppGlobals.getString2("last_order_id");
                    ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
                    Call call = new RetryCall<>(APIClient.api().
                            sendFeedback(credentials.token, messageText, orderId));
                    // The button and the input are disabled before the call is queued, so further
                    // taps can't queue another send; this branch never re-enables them.
                    feedbackFragment.sendButton.setText(R.string.btn_sending);
                    feedbackFragment.sendButton.setEnabled(false);
                    feedbackFragment.feedbackInput.setEnabled(false);
                    call.enqueue(new FeedbackCallback(feedbackFragment));
                    return;
                }
                return;
            case 4:
                InviteFriendFragment inviteFriendFragment= (InviteFriendFragment) this.target;
                // A null or empty invite link makes the tap do nothing.
                if (!TextUtils.isEmpty(inviteFriendFragment.inviteLink)) {
                    // Guests get the sign-in dialog, with an InviteObserver built with 2, instead
                    // of the share sheet; signed-in users get a plain-text share chooser carrying
                    // the link.
                    if (CredentialsManager.getInstance().isGuest()) {
                        DialogUtils.showGuestSignInDialog(inviteFriendFragment.getContext(), null,
                                new InviteObserver(inviteFriendFragment, 2));
                    } else {
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("android.intent.extra.TEXT", inviteFriendFragment.inviteLink);
                        Intent chooserIntent = Intent.createChooser(sendIntent, "Share Link");
                        inviteFriendFragment.startActivity(chooserIntent);
                    }
                }
                return;
            case 5:
                KeypadFragment keypadFragment = (KeypadFragment) this.target;
                // The picker opens on the keypad's country list and current country, and hands the
                // pick to a CountrySelectionHandler built with 1; the tag names the dialog in the
                // child fragment manager.
                CountryPickerDialog.newInstance(keypadFragment.countries, keypadFragment.country, null,
                        new CountrySelectionHandler(keypadFragment, 1)).
                        show(keypadFragment.getChildFragmentManager(), "CountryPickerDialogFragment");
                return;
            case 6:
                ConversationListFragment conversationListFragment = (ConversationListFragment) this.target;
                RateUsHelper.show(conversationListFragment.getContext());
                return;
            case 7:
                SignInFragment signInFragment = (SignInFragment) this.target;
                Objects.requireNonNull(signInFragment);
                // Sign-in runs through the shared CredentialsManager, using the parent fragment
                // manager rather than this fragment's child one.
                CredentialsManager.getInstance().startSignIn(signInFragment.getParentFragmentManager());
                return;
            case 8:
                ConversationCallback conversationListener = ((MessageInputFragment) this.target).conversationListener;
                // With no conversation listener attached, the tap is ignored.
                if (null != conversationListener) {
                    conversationListener.chooseNumber();
                    return;
                }
                return;
            case 9:
                AdFragment adFragment = (AdFragment) this.target;
                // A detached fragment with a null context ignores the tap, as does an ad with no
                // item or no link.
                if (adFragment.getContext() != null) {
                    AdResponse.AdItem adItem = adFragment.adItem;
                    if (adItem != null && adItem.link != null) {
                        try {
                            // A link starting with http, which includes https, opens as a web
                            // address. Any other value, such as com.example.app, is treated as an
                            // app package id for the store app.
                            if (adFragment.adItem.link.startsWith("http")) {
                                Intent linkIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(adFragment.adItem.link));
                                adFragment.startActivity(linkIntent);
                                return;
                            }
                            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + adFragment.adItem.link));
                            adFragment.startActivity(marketIntent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Intent storeIntent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + adFragment.adItem.link));
                            adFragment.startActivity(storeIntent);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 10:
                AudioPlayerDialog audioPlayerDialog = (AudioPlayerDialog) this.target;
                Intrinsics.checkNotNullParameter(audioPlayerDialog, "this$0");
                // The fragment is logged before the null check, so a missing one still shows up in
                // the log.
                Log.d("AudioPlayerDialog", "Click on play: " + audioPlayerDialog.getAudioFragment());
                PlayerFragment playerFragment = audioPlayerDialog.getAudioFragment();
                // Without a player fragment the tap is ignored. mediaUrl must be set by then, or
                // it throws.
                if (playerFragment != null) {
                    String mediaUrl = audioPlayerDialog.mediaUrl;
                    if (mediaUrl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaUrl");
                        throw null;
                    }
                    playerFragment.play(mediaUrl);
                    return;
                }
                return;
            case 11:
                NumbersFragment numbersFragment = (NumbersFragment) this.target;
                Context numbersContext = numbersFragment.getContext();
                // Request code 1 marks this launch in the fragment's result callback.
                numbersFragment.startActivityForResult(
                        new Intent(numbersContext, BuyNumberActivity.class),
                        1);
                return;
            default:
                CallBannerFragment callBannerFragment = (CallBannerFragment)this.target;
                Objects.requireNonNull(callBannerFragment);
                Intent callIntent = new Intent(callBannerFragment.getContext(), CallActivity.class);
                // CLEAR_TOP returns to an existing CallActivity in the task by closing the
                // activities above it, rather than adding a second one on top.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The callee is taken from the fragment's call service, and the action string
                // ACTION_IN_CALL travels with the intent.
                callIntent.putExtra("CALL_TARGET", callBannerFragment.callService.callTarget);
                callIntent.setAction("ACTION_IN_CALL");
                callBannerFragment.startActivity(callIntent);
        }
    }

    public ClickListener(MainActivity v) {
        this.action = 0;
        this.target = v;
    }

    public ClickListener(BlacklistAdapter.BlockedNumberViewHolder v) {
        this.action = 1;
        this.target = v;
    }

    public ClickListener(BuyCredits v) {
        this.action = 2;
        this.target = v;
    }

    public ClickListener(FeedbackFragment v) {
        this.action = 3;
        this.target = v;
    }

    public ClickListener(InviteFriendFragment v) {
        this.action = 4;
        this.target = v;
    }

    public ClickListener(KeypadFragment v) {
        this.action = 5;
        this.target = v;
    }

    public ClickListener(ConversationListFragment v) {
        this.action = 6;
        this.target = v;
    }

    public ClickListener(SignInFragment v) {
        this.action = 7;
        this.target = v;
    }

    public ClickListener(MessageInputFragment v) {
        this.action = 8;
        this.target = v;
    }

    public ClickListener(AdFragment v) {
        this.action = 9;
        this.target = v;
    }

    public ClickListener(AudioPlayerDialog v) {
        this.action = 10;
        this.target = v;
    }

    public ClickListener(NumbersFragment v) {
        this.action = 11;
        this.target = v;
    }

    public ClickListener(CallBannerFragment v) {
        this.action = 12;
        this.target = v;
    }

    /**
     * Branch selector for onClick, fixed by the constructor: 0 for the main activity through 12
     * for the call banner.
     */
    public final int action;

    /**
     * The screen object the action works on; its runtime type always matches action, since only
     * the constructors set both.
     */
    public final Object target;
}
