/*
 * One dialog click listener serves six callers: each constructor records a kind code and a target,
 * and onClick casts the target back and runs that caller's action. Kinds 0, 2, 4 and 5 dismiss the
 * dialog after acting, while kind 1 opens a link and kind 3 finishes the activity without
 * dismissing.
 */
package app.numbers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialogs.AudioPlayerDialog;
import app.dialogs.CountryPickerDialog;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import app.concurrent.DialogUtils;
import app.searchnumber.SearchNumberFragment;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Fixed by the constructor used; note that the listener overload sets 4 and the callback
     * overload sets 5.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(MessageInputFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public ClickDispatcher(AudioPlayerDialog dialog) {
        this.kind = 1;
        this.target = dialog;
    }

    public ClickDispatcher(CountryPickerDialog dialog) {
        this.kind = 2;
        this.target = dialog;
    }

    public ClickDispatcher(SearchNumberFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public ClickDispatcher(DialogUtils.DialogCallback dialogCallback) {
        this.kind = 5;
        this.target = dialogCallback;
    }

    public ClickDispatcher(DialogInterface.OnClickListener onClickListener) {
        this.kind = 4;
        this.target = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(this.kind) {
            case 0: {
                MessageInputFragment fragment = (MessageInputFragment) this.target;
                // Asks for microphone access with request code 2; the answer arrives later through
                // the fragment's permission-result callback, not here.
                String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
                fragment.requestPermissions(permissions, 2);
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                AudioPlayerDialog dialog = (AudioPlayerDialog) this.target;
                Intent intent = new Intent("android.intent.action.VIEW");
                // mediaUrl is handed to whatever app handles ACTION_VIEW for it, and the dialog
                // stays open.
                intent.setData(Uri.parse(dialog.mediaUrl));
                dialog.startActivity(intent);
                return;
            }
            case 2: {
                CountryPickerDialog dialog = (CountryPickerDialog) this.target;
                CountryPickerDialog.CountrySelectionCallback callback = dialog.callback;
                if (callback != null) {
                    // The selection is passed on only when a callback was set, but the dialog
                    // closes either way.
                    callback.onCountrySelected(dialog.selectedCountry);
                }
                dialogInterface.dismiss();
                return;
            }
            case 3: {
                SearchNumberFragment fragment = (SearchNumberFragment) this.target;
                Activity activity = fragment.getActivity();
                // A detached fragment has no activity, so nothing happens then.
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 4: {
                DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) this.target;
                if (onClickListener != null) {
                    // The wrapped listener receives the same dialog and button index before the
                    // dialog is dismissed.
                    onClickListener.onClick(dialogInterface, which);
                }
                dialogInterface.dismiss();
                return;
            }
            // Only kind 5 reaches here, since the constructors set kind only to values 0 to 5.
            default: {
                DialogUtils.DialogCallback dialogCallback = (DialogUtils.DialogCallback) this.target;
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                }
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
