package dalvinex.anonymous.texting.activity;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;

import dalvinex.anonymous.texting.R;

import ui.ToolbarActivity;

import app.numbers.RefundPolicyFragment;

/**
 * Shows the refund policy fragment in its own layout.
 */
public class RefundPolicyActivity extends ToolbarActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_policy);
        O().m(true);
        O().n(true);

        // The lookup uses conversation_container while the add targets fragment_container, so the
        // two ids must match for the reuse check to find the existing fragment.
        RefundPolicyFragment refundPolicyFragment = (RefundPolicyFragment) K()
                .H(R.id.conversation_container);
        if (refundPolicyFragment == null) {
            refundPolicyFragment = new RefundPolicyFragment();
            BackStackRecord transaction = new BackStackRecord(K());
            transaction.h(R.id.fragment_container, refundPolicyFragment, null);
            transaction.d();
        }
    }
}
