/*
 * Click handler for the two buttons of InternationalBottomBarFragment, chosen by the action code:
 * 0 starts a call, and any other value shows the pricing dialog. All data is read from the
 * fragment's fields at click time.
 */
package app.numbers;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ServiceStatus;
import dalvinex.anonymous.texting.voip.CallActivity;
import app.concurrent.DialogUtils;

public final class InternationalBarClickListener implements View.OnClickListener {
    public final int action;
    public final InternationalBottomBarFragment owner;

    public InternationalBarClickListener(InternationalBottomBarFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ComponentActivity activity = owner.getActivity();
                Context context = owner.getContext();
                String phoneNumber = owner.phoneNumber;
                // The current userId value from the shared view model goes along as the service
                // extra; it is null if no value has been set yet.
                String service = owner.viewModel.userId.getValue();
                Intent intent = new Intent(context, CallActivity.class);
                intent.setAction("ACTION_MAKE_CALL");
                intent.putExtra("target", phoneNumber);
                intent.putExtra("service", service);
                // Started for a result with request code 5, so the answer comes back to the
                // activity, not to this fragment.
                activity.startActivityForResult(intent, 5);
                return;
            }
            default: {
                ServiceStatus serviceStatus = owner.serviceStatus;
                // With no status, or with an empty pricing text, the dialog opens with an empty
                // message.
                String pricing = serviceStatus != null && !TextUtils.isEmpty(serviceStatus.getPricing())
                        ? owner.serviceStatus.getPricing() : "";
                DialogUtils.showMessageDialog(owner.getContext(), owner.getString(R.string.pricing_info_title),
                        Html.fromHtml(pricing, Html.FROM_HTML_MODE_COMPACT), null, null);
                return;
            }
        }
    }
}
