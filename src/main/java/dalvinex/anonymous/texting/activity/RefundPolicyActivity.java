package dalvinex.anonymous.texting.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import app.base.ToolbarActivity;

import app.numbers.RefundPolicyFragment;

/**
 * Shows the refund policy fragment in its own layout.
 */
public class RefundPolicyActivity extends ToolbarActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The lookup uses the container the add targets, so the reuse check finds the existing
        // fragment.
        RefundPolicyFragment refundPolicyFragment = (RefundPolicyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (refundPolicyFragment == null) {
            refundPolicyFragment = new RefundPolicyFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, refundPolicyFragment, null);
            transaction.commit();
        }
    }
}
