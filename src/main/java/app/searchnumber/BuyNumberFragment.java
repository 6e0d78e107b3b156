/*
 * Screen for subscribing a searched phone number under a chosen name, or extending one that
 * already has a name. The arguments from newInstance decide which layout is inflated and which
 * path submit takes. onCreate loads reserved names on the database executor, and onViewCreated
 * prices the monthly and weekly items from the next free phone-slot SKU. A click on either item
 * calls submit with its billing period; submit checks the name, then shows a sign-in prompt for
 * guests, checks a new number through the search API, or starts the subscription purchase
 * directly. Purchase results arrive as local broadcasts, which hide or show the checking dialog
 * and push the outcome into the shared AccountViewModel's saveStatus.
 */
package app.searchnumber;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.concurrent.DialogUtils;
import app.numbers.LoadingDialogFragment;
import app.session.CredentialsManager;
import app.viewmodel.AccountViewModel;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.SearchNumberResponse;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.views.SubscriptionItem;

import products.CreditItem;
import auth.ApiCredentials;
import app.billing.AppConfig;
import app.billing.BillingPeriod;
import app.billing.PurchaseState;
import retrofit2.Call;
import listeners.BuyNumberSignInListener;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BuyNumberFragment extends Fragment {
    public static final String TAG = BuyNumberFragment.class.getSimpleName();
    public TextInputEditText numberEdit;
    public TextInputEditText nameEdit;
    public RadioGroup termRadioGroup;
    public TextInputLayout nameEditLayout;
    public TextInputEditText expireDateEdit;
    public TextView numberTypeInfo;
    public String name;
    public String number;
    public String country;
    public String numberType;
    public Date expireDate;
    public AccountViewModel viewModel;
    /**
     * Lower-cased names of stored reserved numbers, filled by ReservedNumbersHandler once the
     * database load finishes. It is null until then, and submit skips the duplicate check while it
     * is null.
     */
    public List<String> reservedNames;
    /**
     * Per SKU, the first value is the monthly price text and the second is the weekly one, as
     * onViewCreated reads them; either may be null.
     */
    public Map<String, kotlin.Pair<String, String>> skuPrices;
    /**
     * Term and flag read by signInReceiver to replay submit after sign-in.
     */
    public BillingPeriod pendingTerm;
    public boolean pendingPurchase;
    public final BroadcastReceiver purchaseReceiver = new PurchaseReceiver();
    /**
     * Registered at construction because the Activity Result API requires registration before the
     * fragment is started; its callback sets saveStatus to true whatever the grant result.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ReservedNumbersHandler(this, 1));
    public LoadingDialogFragment checkingDialog;

    /**
     * Packs the number, existing name, expiry millis, country and type into the arguments. A
     * non-empty subName makes the screen an extension, and an expires value of 0 or less means no
     * expiry date is shown.
     */
    public static BuyNumberFragment newInstance(
            String number, String subName, long expires, String country, String type) {
        BuyNumberFragment instance = new BuyNumberFragment();
        Bundle args = new Bundle();
        args.putString("number", number);
        args.putString("name", subName);
        args.putLong("expireDate", expires);
        args.putString("country", country);
        args.putString("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        skuPrices = AppConfig.Companion.loadSubsPrices();
        number = args.getString("number");
        name = args.getString("name");
        // Country and type fall back to US and local when the arguments lack them.
        country = args.getString("country", "US");
        numberType = args.getString("type", "local");
        long expiresDate = args.getLong("expireDate");
        if (expiresDate > 0) {
            expireDate = new Date(expiresDate);
        }
        // Clears any stale pending-purchase flag before this screen can start a new purchase.
        AppConfig.getInstance().setPurchasePending(false);
        // Loads reserved numbers off the main thread; the handler stores their names in
        // reservedNames.
        DatabaseExecutor.execute(new LoadReservedNumbersOperation(this), new ReservedNumbersHandler(this, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty name means a new purchase; a set name means extending an owned number.
        if (TextUtils.isEmpty(name)) {
            return inflater.inflate(R.layout.fragment_buy_number, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_extend_number, container, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers live only between onStart and onStop, so broadcasts sent while the fragment is
        // stopped are missed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                signInReceiver, new IntentFilter("sign_in_completed"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(signInReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(purchaseReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        numberEdit = view.findViewById(R.id.number_edit);
        nameEdit = view.findViewById(R.id.name_edit);
        termRadioGroup = view.findViewById(R.id.term_radio_group);
        nameEditLayout = view.findViewById(R.id.name_edit_layout);
        expireDateEdit = view.findViewById(R.id.expire_date_edit);
        TextView enterNameMessage = view.findViewById(R.id.number_subscription_info_message);
        numberTypeInfo = view.findViewById(R.id.number_type_info_message);
        // The term radio group stays hidden; the two subscription items take its place as purchase
        // buttons.
        termRadioGroup.setVisibility(View.GONE);

        enterNameMessage.setText(AppGlobals.getString2("subscribe_number_text"));

        SubscriptionItem itemMonthly = view.findViewById(R.id.item_subscription);
        SubscriptionItem itemWeekly = view.findViewById(R.id.item_subscription_weekly);
        // Whether the two items are available depends on the next unused phone slot and on whether
        // prices for its SKU are loaded.
        CreditItem phoneProduct = findNextPhoneSlot();
        itemMonthly.setOnClickListener(new SubscriptionClickListener(this, 0));
        itemWeekly.setOnClickListener(new SubscriptionClickListener(this, 1));
        // With no free slot, both items are disabled, the weekly one is hidden, and the name field
        // is locked.
        if (phoneProduct == null) {
            itemMonthly.setDisabledState(true);
            itemMonthly.setClickable(false);
            itemWeekly.setDisabledState(true);
            itemWeekly.setClickable(false);
            itemWeekly.setVisibility(View.GONE);
            nameEdit.setEnabled(false);
        } else {
            // A slot was found but there is no price pair for its SKU, so nothing can be bought.
            if (skuPrices.get(phoneProduct.getSku()) == null) {
                disableItem(itemMonthly);
                disableItem(itemWeekly);
                nameEdit.setEnabled(false);
            } else {
                nameEdit.setEnabled(true);
                // Each item is enabled only if its own price is known; a missing weekly price also
                // hides the weekly item.
                if (skuPrices.get(phoneProduct.getSku()).getFirst() != null) {
                    itemMonthly.setDisabledState(false);
                    itemMonthly.setProductPrice(skuPrices.get(phoneProduct.getSku()).getFirst() + "/ Month");
                } else {
                    disableItem(itemMonthly);
                }
                if (skuPrices.get(phoneProduct.getSku()).getSecond() != null) {
                    itemWeekly.setVisibility(View.VISIBLE);
                    itemWeekly.setDisabledState(false);
                    itemWeekly.setProductPrice(skuPrices.get(phoneProduct.getSku()).getSecond() + "/ Week");
                } else {
                    disableItem(itemWeekly);
                    itemWeekly.setVisibility(View.GONE);
                }
            }
        }
        // Activity-scoped view model, shared with the host activity and read later for the country
        // code, email and saveStatus.
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        numberEdit.setText(number);
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
        // findViewById returns null when the inflated layout has no such view, so the expiry date
        // is filled only when both the view and a date exist.
        if (expireDate != null && expireDateEdit != null) {
            DateFormat formatter = DateFormat.getDateInstance();
            String dateStr = formatter.format(expireDate);
            expireDateEdit.setText(dateStr);
        }
        if (TextUtils.isEmpty(viewModel.email)) {
            numberTypeInfo.setVisibility(View.GONE);
        } else {
            numberTypeInfo.setVisibility(View.VISIBLE);
            numberTypeInfo.setText(viewModel.email);
        }
        // For a new purchase, focus the empty name field and force the soft keyboard up.
        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            Context context = requireContext();
            if (nameEdit != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED, null);
            }
        }
    }

    /**
     * Clears the price and makes the item look and act disabled.
     */
    public final void disableItem(SubscriptionItem item) {
        item.setProductPrice("");
        item.setDisabledState(true);
        item.setClickable(false);
    }

    /**
     * Checks the entered name, then routes to a guest sign-in prompt, a number search for a new
     * purchase, or a direct subscription purchase for an extension. Each failing check sets an
     * error on the name field and returns.
     */
    public final void submit(@NonNull BillingPeriod term) {
        String enteredAlias = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(enteredAlias)) {
            nameEditLayout.setError(getString(R.string.name_required_error));
            return;
        }
        nameEditLayout.setError(null);
        // Names longer than 12 characters after trimming are rejected, so 12 is the longest name
        // allowed.
        if (enteredAlias.length() > 12) {
            nameEditLayout.setError(getString(R.string.name_too_long_error));
            return;
        }
        nameEditLayout.setError(null);
        // Keeping the current name, in any letter case, skips the reserved check, so an extension
        // can reuse its own name. A different name is compared lower-cased against reservedNames.
        if (!enteredAlias.equalsIgnoreCase(name)) {
            if (reservedNames != null && reservedNames.contains(enteredAlias.toLowerCase())) {
                nameEditLayout.setError(getString(R.string.name_alreay_exists_error));
                return;
            }
            nameEditLayout.setError(null);
        }
        CreditItem purchase;
        // The checked radio button only gates the call: if none of the listed buttons is checked,
        // submit stops here, and any chosen credit item is replaced just below.
        int selectedRadioButtonId = termRadioGroup.getCheckedRadioButtonId();
        if (selectedRadioButtonId == R.id.radio_1_week) {
            purchase = CreditItem.ONE_WEEK_CREDITS;
        } else if (selectedRadioButtonId == R.id.radio_1_month) {
            purchase = CreditItem.ONE_MONTH_CREDITS;
        } else if (selectedRadioButtonId == R.id.radio_3_months) {
            purchase = CreditItem.THREE_MONTHS_CREDITS;
        } else if (selectedRadioButtonId == R.id.radio_6_months) {
            purchase = CreditItem.SIX_MONTHS_CREDITS;
        } else if (selectedRadioButtonId == R.id.radio_1_year) {
            purchase = CreditItem.ONE_YEAR_CREDITS;
        } else {
            return;
        }

        // The product bought is always the next free phone slot
        purchase = findNextPhoneSlot();

        if (getContext() == null) {
            return;
        }
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();

        // Purchase payload holding the username, number, alias, country and type, passed on as a
        // JSON string.
        JsonObject options = new JsonObject();
        options.addProperty("username", credentials.first);
        options.addProperty("service_number", number);
        options.addProperty("friendly_name", enteredAlias);
        options.addProperty("country", country);
        options.addProperty("service_type", numberType);

        String json = options.toString();

        // Guest accounts get the sign-in prompt instead of buying, and carry the chosen term
        // along.
        if (CredentialsManager.getInstance().isGuest()) {
            DialogUtils.showGuestSignInDialog(getContext(), null, new BuyNumberSignInListener(this, term));
            return;
        }
        // For a new purchase, the number is first sent to the search API, and the callback
        // receives the slot product, the term and the payload.
        if (TextUtils.isEmpty(name)) {
            ApiCredentials searchCredentials = CredentialsManager.getInstance().getCredentials();
            String newNumber;
            // Strips the country prefix. With a view-model country code of "+1" (length 2),
            // "+15551234567" becomes "5551234567"; without a code, a leading plus drops two
            // characters, which gives the same result for that number.
            if (!TextUtils.isEmpty(viewModel.countryCode)) {
                newNumber = this.number.substring(viewModel.countryCode.length());
            } else if (this.number.startsWith("+")) {
                newNumber = this.number.substring(2);
            } else {
                newNumber = this.number;
            }
            Call<SearchNumberResponse> call = APIClient.api()
                    .searchNumber(
                            searchCredentials.first,
                            searchCredentials.second,
                            country,
                            numberType,
                            newNumber);
            showLoading();
            call.enqueue(new SearchNumberCallback(this, purchase, term, json));
            return;
        }
        // For an extension, the purchase starts at once and its result comes back through
        // purchaseReceiver.
        showLoading();
        AppConfig.getInstance().purchaseSubscription(requireActivity(), purchase.getSku(), term, json);
    }

    /**
     * Returns the first phone-slot product, from second to fifth, whose SKU flag in AppGlobals is
     * false, or null when all four flags are set. With the second and third flags set, it returns
     * FOURTH_PHONE.
     */
    public final CreditItem findNextPhoneSlot() {
        CreditItem phoneProduct = CreditItem.SECOND_PHONE;
        if (!AppGlobals.getBoolean2(phoneProduct.getSku())) {
            return phoneProduct;
        }

        phoneProduct = CreditItem.THIRD_PHONE;
        if (!AppGlobals.getBoolean2(phoneProduct.getSku())) {
            return phoneProduct;
        }

        phoneProduct = CreditItem.FOURTH_PHONE;
        if (!AppGlobals.getBoolean2(phoneProduct.getSku())) {
            return phoneProduct;
        }

        phoneProduct = CreditItem.FIFTH_PHONE;
        if (!AppGlobals.getBoolean2(phoneProduct.getSku())) {
            return phoneProduct;
        }

        return null;
    }

    /**
     * Replays submit with pendingTerm when a sign-in broadcast carries isGuest true and a purchase
     * was pending, then clears the flag.
     */
    public BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("sign_in_completed" == intent.getAction()) {
                if (intent.getBooleanExtra("isGuest", false)) {
                    if (pendingPurchase) {
                        submit(pendingTerm);
                        pendingPurchase = false;
                    }
                }
            }
        }
    };

    /**
     * Shows the checking dialog at most once. It returns early when detached, when a dialog tagged
     * checking is already in the child manager, or when the cached instance is already added; any
     * Throwable from show is logged instead of thrown.
     */
    public final void showLoading() {
        Log.e(TAG, "showLoading: ");
        if (getContext() == null) {
            return;
        }
        if (getChildFragmentManager().findFragmentByTag("checking") != null) {
            return;
        }
        if (checkingDialog == null) {
            checkingDialog = LoadingDialogFragment.newInstance(getString(R.string.checking_number));
        }
        try {
            Log.e(TAG, "showLoading: " + checkingDialog.isAdded());
            if (checkingDialog.isAdded()) {
                return;
            }
            checkingDialog.show(getChildFragmentManager(), "checking");
        } catch (Throwable e) {
            Log.e(TAG, "error showing loading", e);
        }
    }

    /**
     * The field is null after recreation while the child manager may still hold the tagged dialog,
     * so the dialog is looked up by tag before dismissing.
     */
    public final void hideLoading() {
        if (getContext() == null) {
            return;
        }
        if (checkingDialog == null) {
            checkingDialog = (LoadingDialogFragment) getChildFragmentManager().findFragmentByTag("checking");
        }

        if (checkingDialog != null) {
            checkingDialog.dismiss();
        }
    }

    /**
     * Handles purchase_update broadcasts: the dialog is hidden for every broadcast, then the state
     * decides the next step.
     */
    class PurchaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            hideLoading();
            if (intent == null) {
                return;
            }

            if ("purchase_update".equals(intent.getAction())) {
                AppConfig.getInstance().setPurchasePending(false);
                PurchaseState state = PurchaseState.NONE;
                // A missing state extra counts as NONE, which changes nothing else; an extra that
                // does not name a PurchaseState makes valueOf throw.
                if (intent.hasExtra("purchase_state")) {
                    state = PurchaseState.valueOf(intent.getStringExtra("purchase_state"));
                }

                // LOADING shows the dialog again after the hide above.
                if (state == PurchaseState.LOADING) {
                    showLoading();
                } else if (PurchaseState.ERROR == state) {
                    Log.e(PurchaseReceiver.this.getClass().getSimpleName(), "credits buy failed ");
                    if (BuyNumberFragment.this.getContext() != null) {
                        hideLoading();
                        // ERROR clears firstName and reports failure by setting saveStatus to
                        // false.
                        viewModel.firstName = null;
                        viewModel.saveStatus.setValue(Boolean.FALSE);
                    }
                } else if (PurchaseState.PURCHASED == state) {
                    Log.d(BuyNumberFragment.this.getClass().getSimpleName(), "Credits purchased");
                    if (BuyNumberFragment.this.getContext() == null) {
                        return;
                    }
                    hideLoading();
                    // On Android 12 and later without BLUETOOTH_CONNECT, success is reported only
                    // after the permission request returns; otherwise saveStatus becomes true at
                    // once.
                    if (ContextCompat.checkSelfPermission(BuyNumberFragment.this.getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT, null);
                    } else {
                        viewModel.saveStatus.setValue(Boolean.TRUE);
                    }
                }
            }
        }
    }
}
