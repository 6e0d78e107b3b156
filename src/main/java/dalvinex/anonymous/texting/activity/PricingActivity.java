package dalvinex.anonymous.texting.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import app.base.ToolbarActivity;

import app.numbers.PricingFragment;

/**
 * Hosts the pricing fragment in the shared single-container layout.
 */
public class PricingActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Reuses a fragment the manager restored into the container, so recreation does not add a
        // second copy.
        PricingFragment pricingFragment = (PricingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (pricingFragment == null) {
            pricingFragment = new PricingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, pricingFragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home closes the screen with finish rather than back navigation.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
