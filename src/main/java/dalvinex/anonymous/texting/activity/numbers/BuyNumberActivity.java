/*
 * Hosts one of two screens in a single fragment container: a number search when the launching
 * intent carries no "name" extra, or a buy/extend screen for an existing number when it does.
 * onCreate reads the intent extras into public fields and copies country and type into the
 * activity-scoped AccountViewModel before building the buy fragment from them. It then attaches
 * two observers to view-model LiveData. The fragment is added only on a fresh start, so after
 * recreation the restored fragment stays and both fragment fields remain null.
 */
package dalvinex.anonymous.texting.activity.numbers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import callbacks.ScreenCallback;

import dalvinex.anonymous.texting.R;

import androidx.appcompat.app.AppCompatActivity;

import observers.SaveStatusObserver;

import app.searchnumber.BuyNumberFragment;
import app.searchnumber.SearchNumberFragment;

import app.viewmodel.AccountViewModel;

public class BuyNumberActivity extends AppCompatActivity{

    public static final int DEFAULT_FLAG = 0;

    /**
     * Filled from intent extras in onCreate; each is null when its extra is absent.
     */
    public String country;
    public String type;
    public String number;

    /**
     * Scoped to this activity by ViewModelProvider(this), so the same instance survives
     * configuration changes.
     */
    public AccountViewModel viewModel;
    /**
     * Set only when onCreate adds the matching fragment on a fresh start; null for the fragment
     * not chosen and after recreation from saved state.
     */
    public SearchNumberFragment searchFragment;
    public BuyNumberFragment buyFragment;

    /**
     * Back is delegated to the OnBackPressedDispatcher instead of the default finish, and the toolbar home button routes
     * here too.
     */
    @Override
    public void onBackPressed(){
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        number = getIntent().getStringExtra("number");
        String numberName = getIntent().getStringExtra("name");
        country = getIntent().getStringExtra("country");
        type = getIntent().getStringExtra("type");
        // Falls back to 0 when the extra is missing.
        long expireDate = getIntent().getLongExtra("expireDate", 0);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing name gives the buy
        // title and any non-empty name gives the extend title.
        if(TextUtils.isEmpty(numberName))
            getSupportActionBar().setTitle(R.string.buy_number);
        else
            getSupportActionBar().setTitle(R.string.extend_number);

        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        // Country goes into lastName and type into phoneNumber; these must be set before
        // newInstance below, which reads them back from these fields.
        viewModel.lastName = country;
        viewModel.phoneNumber = type;
        // Both observers are bound to this activity's lifecycle and stop receiving updates once it
        // is destroyed.
        viewModel.nameMessage.observe(this, new ScreenCallback(this));
        viewModel.saveStatus.observe(this, new SaveStatusObserver(this));

        // On recreation the FragmentManager has already restored the previous fragment; running
        // replace again would swap it for a fresh one and lose its state.
        if (savedInstanceState == null) {

            if(TextUtils.isEmpty(numberName)) {
                searchFragment = new SearchNumberFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The "searchNumber" tag lets the fragment be looked up later with
                // findFragmentByTag.
                transaction.replace(R.id.fragment_container, searchFragment, "searchNumber");
                transaction.commit();
            }else{
                buyFragment = BuyNumberFragment.newInstance(number, numberName, expireDate,
                        viewModel.lastName, viewModel.phoneNumber);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, buyFragment, "buyNumber");
                transaction.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int itemId = item.getItemId();
        // The toolbar up arrow is routed through onBackPressed, and returning true marks the item
        // as handled.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
