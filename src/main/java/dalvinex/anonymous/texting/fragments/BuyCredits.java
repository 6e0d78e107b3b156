/*
 * Decides which credit packs to show from a stored promotion end time, counts down each second,
 * and switches to the regular packs when the time runs out. showCreditItems is the one place that
 * picks the packs. onCreate, a finished countdown and a successful purchase broadcast all call it,
 * and it cancels any running timer first, so only one timer is live. Purchase outcomes arrive as
 * local broadcasts while the screen is started. Promo codes go to the backend through APIClient,
 * and each answer is shown in an alert.
 */
package dalvinex.anonymous.texting.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Date;

import app.billing.PurchaseState;
import app.concurrent.TimeUtils;
import app.numbers.PromoCreditItems;
import app.numbers.RegularCreditItems;
import app.session.CredentialsManager;
import app.ui.ClickListener;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.PricingActivity;
import dalvinex.anonymous.texting.activity.RefundPolicyActivity;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ApplyCodeResponse;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.utils.AppGlobals;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The buy-credits screen. While a promotion runs (its end is the preference "promotionEndDate",
 * set from the "promotionLength" extra in seconds) it shows the promo packs and a countdown,
 * otherwise the regular packs. Below them: the promo code entry and the pricing and refund links.
 */
public class BuyCredits extends AppCompatActivity {
    /**
     * Cleared by submit once the backend accepts a code.
     */
    public EditText inputField;
    public TextView promotionTimer;
    /**
     * The running countdown, or null when no promotion is running; showCreditItems and onDestroy
     * cancel it.
     */
    public CountDownTimer countDownTimer;

    /**
     * Tells the user how a credit purchase ended; PENDING and LOADING need no message.
     */
    public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a state are ignored.
            if (!intent.hasExtra("purchase_state")) {
                return;
            }
            // The extra must hold the exact name of a PurchaseState constant, since valueOf
            // accepts nothing else.
            PurchaseState state = PurchaseState.valueOf(intent.getStringExtra("purchase_state"));
            if (state == PurchaseState.PURCHASED) {
                AppGlobals.showAlert(BuyCredits.this, getString(R.string.success), getString(R.string.purchase_credits_success_message));
                // Refreshes the packs after a purchase.
                showCreditItems();
            } else if (state == PurchaseState.ERROR) {
                AppGlobals.showAlert(BuyCredits.this, getString(R.string.failed), getString(R.string.purchase_credits_fail_message));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_credits);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.buy_credits);

        // A promo notification opens this screen with the promotion's length; a recreated screen
        // keeps the end already stored.
        if (savedInstanceState == null) {
            // Without the extra, the length passed is 0.
            AppGlobals.setPromotionDuration(getIntent().getIntExtra("promotionLength", 0));
        }

        promotionTimer = findViewById(R.id.promotion_timer);
        inputField = findViewById(R.id.promo_code_input);
        findViewById(R.id.btn_submit_code).setOnClickListener(new ClickListener(this));
        findViewById(R.id.link_pricing).setOnClickListener(v -> startActivity(new Intent(this, PricingActivity.class)));
        findViewById(R.id.link_refund_policy).setOnClickListener(v -> startActivity(new Intent(this, RefundPolicyActivity.class)));

        showCreditItems();
    }

    /**
     * Puts the promo packs with a countdown on screen while the promotion runs, the regular packs
     * otherwise; the regular packs come back when the countdown ends.
     */
    public final void showCreditItems() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Milliseconds left. With an end of 1,000,000 and a current time of 940,000, remaining is
        // 60,000 and the promo packs show for one more minute; zero or less means no promotion.
        long remaining = AppGlobals.getLong2("promotionEndDate") - new Date().getTime();
        Fragment items;
        if (remaining > 0) {
            items = new PromoCreditItems();
            promotionTimer.setVisibility(View.VISIBLE);
            // Ticks every 1000 ms and shows whole seconds: with 125,400 ms left, 125 is passed to
            // formatDuration.
            countDownTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    promotionTimer.setText(getString(R.string.promotion_ends_in,
                            TimeUtils.formatDuration(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Checks the stored end again rather than switching directly, so the regular
                    // packs replace the promo ones once the end has passed.
                    showCreditItems();
                }
            }.start();
        } else {
            items = new RegularCreditItems();
            promotionTimer.setVisibility(View.GONE);
        }
        // A fragment commit after the state is saved throws, and the countdown can finish while
        // the screen is stopped. In that case the old packs stay until the next call.
        if (!getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.billing_items_container, items)
                    .commit();
        }
    }

    /**
     * Sends the code to the backend as typed (an empty one too) and shows the backend's answer.
     */
    public final void submit(String code) {
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
        // With no stored credentials, the code is sent with a null user.
        String user = credentials != null ? credentials.first : null;
        // promo = 1: the code comes from the promo code entry
        APIClient.api().submitPromoCode(code, user, 1).enqueue(new ErrorHandlingCallback<ApplyCodeResponse>() {
            @Override
            public void onSuccess(Call<ApplyCodeResponse> call, Response<ApplyCodeResponse> response) {
                ApplyCodeResponse body = response.body();
                // No alert on a closing screen or for an empty body.
                if (isFinishing() || body == null) {
                    return;
                }
                // Only an accepted code is cleared, so a rejected one stays for the user to
                // correct.
                if (body.success) {
                    inputField.setText("");
                }
                // The title follows success, and the message text is the backend's own.
                AppGlobals.showAlert(BuyCredits.this,
                        getString(body.success ? R.string.success : R.string.failed), body.message);
            }

            // A cancelled call shows nothing.
            @Override
            public void onCanceled(Call<ApplyCodeResponse> call) {
            }

            @Override
            public void onNetworkError(Call<ApplyCodeResponse> call, Throwable t) {
                if (!isFinishing()) {
                    AppGlobals.showAlert(BuyCredits.this, getString(R.string.failed), getString(R.string.check_internet));
                }
            }

            @Override
            public void onServerError(Call<ApplyCodeResponse> call, Throwable t) {
                if (!isFinishing()) {
                    AppGlobals.showAlert(BuyCredits.this, getString(R.string.failed), getString(R.string.server_error));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started, so outcomes that arrive while it is stopped
        // are not shown.
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot call showCreditItems on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
