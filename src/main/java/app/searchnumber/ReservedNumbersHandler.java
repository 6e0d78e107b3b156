/*
 * Callback for two sources: the reserved-number load started in BuyNumberFragment.onCreate and the
 * BLUETOOTH_CONNECT permission request. The kind argument is ignored, so both instances behave the
 * same.
 */
package app.searchnumber;

import androidx.activity.result.ActivityResultCallback;

import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public final class ReservedNumbersHandler implements ResponseHandler, ActivityResultCallback {
    public final BuyNumberFragment fragment;

    public ReservedNumbersHandler(BuyNumberFragment fragment, int kind) {
        this.fragment = fragment;
    }

    /**
     * Rebuilds reservedNames lower-cased so submit can compare names case-insensitively. A null
     * result leaves an empty list, and null names are skipped.
     */
    @Override
    public void handleResponse(Object value) {
        List<ReservedNumber> numbers = (List<ReservedNumber>) value;
        fragment.reservedNames = new ArrayList<>();
        if (numbers != null) {
            for (ReservedNumber number : numbers) {
                if (number.getName() != null) {
                    fragment.reservedNames.add(number.getName().toLowerCase());
                }
            }
        }
    }

    /**
     * Reports success whatever the permission result, so a refusal does not block the purchase
     * flow.
     */
    @Override
    public void onActivityResult(Object result) {
        fragment.viewModel.saveStatus.setValue(Boolean.TRUE);
    }
}
