/*
 * Builds a number chooser dialog. The list is filled from the reserved-numbers table after the
 * dialog is built, a row tap goes through ItemClickListener, and OK passes the adapter's selected
 * number to the fragment behind listener. adapter and confirmButton are used by the dialog's
 * callbacks, so they are kept in fields rather than locals.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import app.adapters.NumberChooserAdapter;
import app.numbers.ItemClickListener;
import app.searchnumber.UseMyNumberListener;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ResponseHandler;

/**
 * Lets the user pick which of their reserved numbers a conversation is sent from (caller id).
 * Arguments: "conversation" (the target), "currentNumber" (preselected) and "message" (optional
 * text above the list). The choice goes to the UseMyNumberFragment behind listener.
 */
public class ChangeCallerIdDialog extends DialogFragment {

    public NumberChooserAdapter adapter;
    public Button confirmButton;
    /**
     * Must be a UseMyNumberListener when set, since the OK handler casts it to that type.
     */
    public ChangeCallerIdHost listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments both values are null, and a null or empty message hides the text view
        // below.
        String currentNumber = args == null ? null : args.getString("currentNumber");
        String message = args == null ? null : args.getString("message");

        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_choose_number, null);
        TextView messageText = view.findViewById(R.id.choose_number_message);
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        adapter = new NumberChooserAdapter(requireContext(), currentNumber, false);
        ListView list = view.findViewById(R.id.choose_number_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ItemClickListener(this));

        // The query result replaces the adapter's contents. The adapter is cleared first so that a
        // repeated answer does not duplicate rows, and a null result leaves the list empty.
        DatabaseExecutor.execute(new DatabaseOperation<List<ReservedNumber>>() {
            @Override
            public List<ReservedNumber> execute() {
                return AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbers();
            }
        }, new ResponseHandler<List<ReservedNumber>>() {
            @Override
            public void handleResponse(List<ReservedNumber> numbers) {
                adapter.clear();
                if (numbers != null) {
                    adapter.addAll(numbers);
                }
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.choose_number_title)
                .setView(view)
                .setPositiveButton(R.string.choose_number_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With no listener set, OK only closes the dialog and the choice is
                        // dropped.
                        if (listener != null) {
                            ((UseMyNumberListener) listener).fragment.assignNumber(adapter.getSelectedNumber());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The positive button exists only once the dialog is shown, so it is fetched here rather
        // than after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Enabled once a number is selected (see ItemClickListener).
                confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // OK starts enabled only when the adapter already reports a selection at show
                // time; otherwise it stays off until a row is chosen.
                confirmButton.setEnabled(adapter.getSelectedNumber() != null);
            }
        });
        return dialog;
    }

    /**
     * Receives the number chosen in the dialog.
     */
    public interface ChangeCallerIdHost {
    }
}
