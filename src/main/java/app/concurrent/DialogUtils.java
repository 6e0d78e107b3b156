/*
 * Builds and shows AlertDialogs from resource ids or text. showAlert and showAlertWithButtons
 * resolve their strings and pass them to showMessageDialog; the block and guest sign-in dialogs
 * set up their own builders. The positive callbacks of the message and sign-in dialogs go through
 * ClickDispatcher. showMessageDialog and showGuestSignInDialog report and swallow any error while
 * building or showing, while showBlockDialog lets errors reach the caller.
 */
package app.concurrent;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ErrorReporter;

import dalvinex.anonymous.texting.R;

import app.numbers.ClickDispatcher;

public class DialogUtils {

    /**
     * A null context shows nothing. Otherwise the result is a non-cancelable dialog with a single
     * Ok button, and the caller supplies no callback for it.
     */
    public static void showAlert(Context context, int title, int message) {
        if (context == null) {
            return;
        }

        String titleText = context.getString(title);
        String messageText = context.getString(message);
        showMessageDialog(context, titleText, messageText, null, null);
    }

    /**
     * Works like showAlert but passes both listeners through. The Cancel button appears only when
     * negativeButtonListener is non-null.
     */
    public static void showAlertWithButtons(Context context, int title, int message, DialogInterface.OnClickListener positiveButtonListener,
                                            DialogInterface.OnClickListener negativeButtonListener) {
        if (context == null) {
            return;
        }

        String titleText = context.getString(title);
        String messageText = context.getString(message);
        showMessageDialog(context, titleText, messageText, positiveButtonListener, negativeButtonListener);
    }

    public static void showMessageDialog(Context context,
                                         CharSequence title,
                                         CharSequence message,
                                         DialogInterface.OnClickListener positiveButtonListener,
                                         DialogInterface.OnClickListener negativeButtonListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            // A null or empty title is skipped, so the dialog has no title.
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            // Not cancelable, so pressing back or tapping outside does not close it; the user has
            // to press a button.
            dialog.setCancelable(false);

            // The Ok listener is wrapped even when it is null, so the positive button is always
            // added.
            ClickDispatcher positiveButtonClickListener = new ClickDispatcher(positiveButtonListener);
            dialog.setPositiveButton("Ok", positiveButtonClickListener);

            if (negativeButtonListener != null) {
                dialog.setNegativeButton(android.R.string.cancel, negativeButtonListener);
            }

            dialog.create().show();
        } catch (Throwable e) {
            // Any Throwable from building or showing is reported here, and the caller is not told
            // that the dialog did not appear.
            ErrorReporter.report("Unable to show alert.", e);
        }
    }

    /**
     * Unlike the message dialogs, this one is cancelable and has no try/catch. Each button
     * dismisses the dialog first and then calls its optional listener with the same dialog and
     * button index. Cancelling with back calls neither listener.
     */
    public static void showBlockDialog(Context context, DialogInterface.OnClickListener onUnblock, DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.block_dialog_title);
        dialog.setMessage(R.string.block_dialog_message);
        dialog.setCancelable(true);
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onUnblock != null) {
                            onUnblock.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onCancel != null) {
                            onCancel.onClick(dialog, which);
                        }
                    }
                })
                .show();
    }

    /**
     * A null or empty message falls back to guest_mode_warning. The sign-in button reaches
     * listener through ClickDispatcher. Cancel has no listener and only closes the dialog, because
     * AlertDialog buttons dismiss after a click.
     */
    public static void showGuestSignInDialog(Context context, String message, final DialogCallback listener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            } else {
                dialog.setMessage(R.string.guest_mode_warning);
            }

            dialog.setTitle(R.string.status);

            ClickDispatcher buttonDispatcher = new ClickDispatcher(listener);

            dialog.setPositiveButton(R.string.btn_sign_in, buttonDispatcher)
                    .setNegativeButton(android.R.string.cancel, null);

            dialog.create().show();
        } catch (Throwable e) {
            ErrorReporter.report("Unable to show alert.", e);
        }
    }

    /**
     * A single-method callback handed to ClickDispatcher for the sign-in button. It receives no
     * dialog or button data.
     */
    public interface DialogCallback {
        void onConfirm();
    }
}
