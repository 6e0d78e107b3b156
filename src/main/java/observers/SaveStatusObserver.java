package observers;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.messaging.ReservedNumbersRepository;
import app.searchnumber.BuyNumberFragment;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.numbers.BuyNumberActivity;
import dalvinex.anonymous.texting.utils.AppGlobals;

/**
 * Shows the outcome of a number purchase on the buy-number screen. Either way the screen closes
 * once the dialog is dismissed, handing the number and name back to the caller (RESULT_OK only
 * when the number was bought).
 */
public final class SaveStatusObserver implements Observer<Boolean> {
    public final BuyNumberActivity activity;

    public SaveStatusObserver(BuyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean saved) {
        // Null means no outcome yet, so no dialog is shown.
        if (saved == null) {
            return;
        }
        Intent data = new Intent();
        // Found by the tag "buyNumber". Without that fragment, the result goes back with no
        // extras.
        BuyNumberFragment fragment = (BuyNumberFragment) activity.getSupportFragmentManager().findFragmentByTag("buyNumber");
        if (fragment != null) {
            data.putExtra("number", fragment.number);
            if (fragment.nameEdit != null) {
                // Trimmed; an empty field still sends an empty string.
                data.putExtra("name", fragment.nameEdit.getText().toString().trim());
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (saved) {
            // The bought number shows up in my numbers, and the account is no longer a trial.
            new ReservedNumbersRepository().refreshReservedNumbers();
            AppGlobals.putBoolean2("is_trial", false);
            // The result is set before the dialog, so it is in place whenever finish runs.
            activity.setResult(Activity.RESULT_OK, data);
            builder.setTitle(R.string.success);
            builder.setMessage(R.string.purchase_number_success_message);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, data);
            builder.setTitle(R.string.warning);
            builder.setMessage(R.string.purchase_number_fail_message);
        }
        builder.setPositiveButton(R.string.ok, null);
        // OK, back, or a touch outside all dismiss the dialog, and each of them closes the screen.
        builder.setOnDismissListener(dialog -> activity.finish());
        builder.show();
    }
}
