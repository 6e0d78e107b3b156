/*
 * Handles clicks on the number settings screen, with kind choosing the action: 0 toggles call
 * recording, 1 starts a monthly subscription, and any other kind starts a weekly one.
 */
package app.numbers;

import android.view.View;
import android.widget.CompoundButton;

import app.billing.BillingPeriod;
import app.dialogs.ConsentDialog;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int kind;
    public final NumberSettingsFragment owner;

    public SubscriptionClickListener(NumberSettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                CompoundButton recordingSwitch = this.owner.recordingSwitch;
                // A checked switch shows a consent dialog and returns without updating settings
                // here. The dialog's listener holds the owner.
                if(recordingSwitch.isChecked()) {
                    ConsentDialog dialog = new ConsentDialog();
                    NumberSettingsFragment.RecordingConsentListener listener = new NumberSettingsFragment.RecordingConsentListener(this.owner);
                    dialog.consentListener = listener;
                    dialog.show(this.owner.getChildFragmentManager(), "consentDialog");
                    return;
                }

                // An unchecked switch turns recording off directly, with no dialog.
                this.owner.updateSettings(Boolean.FALSE);
                return;
            }
            case 1: {
                this.owner.subscribe(BillingPeriod.MONTHLY);
                return;
            }
            default: {
                this.owner.subscribe(BillingPeriod.WEEKLY);
                return;
            }
        }
    }
}
