/*
 * Reads and writes InviteFriendFragment's public view fields directly and skips every update once
 * the fragment has no context. The loading dialog is found by the tag "shareInfoLoading" in the
 * parent fragment manager, which is also where onConfirm attaches the sign-in fragment.
 */
package app.numbers;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import app.session.CredentialsManager;
import dalvinex.anonymous.texting.R;
import app.concurrent.DialogUtils;
import models.ShareInfo;
import app.messaging.ViewState;

/**
 * Kind 0 binds share info to the invite screen, and any other kind tracks loading and errors.
 * onConfirm starts sign-in.
 */
public final class InviteObserver implements Observer, DialogUtils.DialogCallback {
    public final int kind;
    public final InviteFriendFragment owner;

    public InviteObserver(InviteFriendFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        CredentialsManager.getInstance().attachSignInFragment(this.owner.getParentFragmentManager());
    }

    @Override
    public void onChanged(Object value) {
        switch(this.kind) {
            case 0: {
                InviteFriendFragment fragment = this.owner;
                ShareInfo info = (ShareInfo) value;
                if (info != null && fragment.getContext() != null) {
                    // An empty errorMessage means the info is usable. Otherwise the title is
                    // cleared, the error is shown in the details and sharing is disabled.
                    if (TextUtils.isEmpty(info.errorMessage)) {
                        fragment.shareInfoText.setText(info.title);
                        fragment.shareInfoDetails.setText(info.description);
                        fragment.shareButton.setEnabled(true);
                    } else {
                        fragment.shareInfoText.setText("");
                        fragment.shareInfoDetails.setText(info.errorMessage);
                        fragment.shareButton.setEnabled(false);
                    }
                    // Set in both branches; for example, shareMessage "Try it" and link "L" give
                    // "Try it L".
                    fragment.inviteLink = info.shareMessage + " " + info.link;
                }
                return;
            }
            default: {
                InviteFriendFragment fragment = this.owner;
                ViewState viewState = (ViewState) value;
                if (viewState != null && fragment.getContext() != null) {
                    DialogFragment loadingDialog = (LoadingDialogFragment) fragment.getParentFragmentManager().findFragmentByTag("shareInfoLoading");
                    if (ViewState.State.LOADING.equals(viewState.state)) {
                        // Looking the dialog up by tag first keeps repeated LOADING updates from
                        // stacking several dialogs.
                        if (loadingDialog == null) {
                            LoadingDialogFragment.newInstance(fragment.getString(R.string.generating_invite_link))
                                    .show(fragment.getParentFragmentManager(), "shareInfoLoading");
                        }
                    } else {
                        // Any state other than LOADING closes the dialog, and only ERROR goes
                        // further.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (ViewState.State.ERROR.equals(viewState.state)) {
                            // The fallback text is written only when nothing is shown yet, so
                            // share info already on screen survives a later error.
                            if (TextUtils.isEmpty(fragment.shareInfoText.getText())) {
                                if (ViewState.ErrorType.ERROR_NETWORK.equals(viewState.error)) {
                                    fragment.shareInfoText.setText(R.string.share_info_no_internet_message);
                                } else {
                                    fragment.shareInfoText.setText(R.string.share_info_error_message);
                                }
                                fragment.shareButton.setEnabled(false);
                            }
                            // The server's own message, when present, is shown as a warning in
                            // addition to the inline text.
                            if (!TextUtils.isEmpty(viewState.message)) {
                                DialogUtils.showMessageDialog(fragment.getContext(), fragment.getString(R.string.warning),
                                        viewState.message, null, null);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
