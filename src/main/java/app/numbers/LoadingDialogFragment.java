/*
 * Non-cancelable dialog that shows a loading message. The message comes from newInstance or
 * showWithMessage and is written to the text view when the dialog is built. It is saved in the
 * instance state under "message", so the text survives recreation. showWithMessage updates text
 * that is already visible in place and shows the dialog only when it is not already added.
 */
package app.numbers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import dalvinex.anonymous.texting.R;

public class LoadingDialogFragment extends DialogFragment {
    public String message;
    public TextView messageView;

    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.message = message;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches cannot close the dialog, so it has to be dismissed from
        // code.
        setCancelable(false);
        // After recreation the field set by newInstance is empty again, so the saved value takes
        // its place.
        if (savedInstanceState != null && savedInstanceState.containsKey("message")) {
            message = savedInstanceState.getString("message", "");
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        messageView = view.findViewById(R.id.text_loading_message);
        messageView.setText(message);
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }

    public void showWithMessage(FragmentManager fragmentManager, String tag, String message) {
        // A null argument is stored as an empty string, so the saved state and the text view never
        // receive null.
        this.message = (message != null) ? message : "";
        // A null or empty message leaves the visible text unchanged even though the field has been
        // cleared to empty.
        if (messageView != null && !TextUtils.isEmpty(message))
            messageView.setText(message);
        // When already added, only the text is updated; calling show again is skipped.
        if (isAdded()) {
            return;
        }
        show(fragmentManager, tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (message != null) {
            outState.putString("message", message);
        }
        super.onSaveInstanceState(outState);
    }
}
