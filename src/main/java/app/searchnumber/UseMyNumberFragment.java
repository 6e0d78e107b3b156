/*
 * Assigns one of the user's numbers to a target. The target comes from the "target" argument in
 * onCreate, and the number comes from a result with request code 4. assignNumber shows a progress
 * dialog and runs MessagingRepository.setMyNumber through DatabaseExecutor. It then passes the
 * dialog and the number to UseNumberCallback for the result.
 */
package app.searchnumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.ReservedNumber;

import app.callbacks.UseNumberCallback;
import app.messaging.MessagingRepository;
import app.numbers.LoadingDialogFragment;

public class UseMyNumberFragment extends Fragment {
    public static final String TAG = UseMyNumberFragment.class.getSimpleName();
    /**
     * Stays null when the fragment was created without arguments.
     */
    public String target;
    public MessagingRepository assigner;

    public final void assignNumber(ReservedNumber number) {
        // Calls made while the fragment is detached, or with no number, are ignored before any
        // dialog is shown.
        if (getContext() == null || number == null) {
            return;
        }

        LoadingDialogFragment dialog =
                LoadingDialogFragment.newInstance(getString(R.string.setting_number));
        // The dialog is shown before the work is queued, and UseNumberCallback receives that same
        // dialog.
        dialog.show(getChildFragmentManager(), "use_number_progress");

        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                // The operation captures both the target field and the number's value.
                assigner.setMyNumber(target, number.getNumber());
                return null;
            }
        }, new UseNumberCallback(this, dialog, number));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled here. Every result still reaches the superclass.
        if (4 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A RESULT_OK without data assigns nothing.
                if (data != null) {
                    String number = data.getStringExtra("number");
                    // Only the number is set on this new ReservedNumber, and its other fields keep
                    // their defaults.
                    ReservedNumber reservedNumber = new ReservedNumber();
                    reservedNumber.setNumber(number);
                    assignNumber(reservedNumber);
                    Log.d("+++++", "OnActivityResult in UseMyNumberFragment: number: " + number);
                }
            } else {
                if (data != null) {
                    data.getStringExtra("number");
                    data.getStringExtra("name");
                }
                // A failed result only writes log lines and leaves the number unchanged.
                Log.d("+++++", "OnActivityResult in UseMyNumberFragment: number fail:");
                Log.d(TAG, "Result code is not ok: " + resultCode);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            target = args.getString("target");
        }

        // Each onCreate builds a new MessagingRepository for assignNumber to use.
        assigner = new MessagingRepository();
    }
}
