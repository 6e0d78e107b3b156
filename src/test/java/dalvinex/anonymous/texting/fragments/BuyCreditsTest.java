/*
 * Covers the credits purchase screen: opening it from the main drawer, the pack prices shown
 * without a store, purchase verification, promo codes, the pricing links, what a guest may do, and
 * the timed promotion. Purchases are simulated by building Purchase objects from JSON and passing
 * them straight to AppConfig's onPurchasesUpdated listener, so no billing connection is used. The
 * app checks each purchase with the backend and answers with a dialog, read through
 * latestDialogMessage. Balances are read back from the backend with backend.credits, so each test
 * starts from the amount given to signIn.
 */
package dalvinex.anonymous.texting.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.billing.AppConfig;
import app.numbers.PricingFragment;
import app.numbers.PromoCreditItems;
import app.numbers.RegularCreditItems;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.PricingActivity;
import dalvinex.anonymous.texting.backend.APIClient;

public class BuyCreditsTest extends AppTestBase {

    /** Opens buy credits from the drawer, as the user does. */
    private BuyCredits openFromDrawer() {
        // setup() takes the activity all the way to resumed, so the drawer can handle a selection.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectNavigationItem(R.id.nav_buy_credit);
        // The drawer opens BuyCredits through an intent. That same intent is used to build the
        // activity, so any extras it carries reach the screen.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BuyCredits.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BuyCredits.class, intent).setup().get();
    }

    @Test
    public void buyCreditsOpensFromTheDrawerAndShowsThePacks() {
        signIn(10);
        BuyCredits activity = openFromDrawer();
        Fragment items = activity.getSupportFragmentManager().findFragmentById(R.id.billing_items_container);
        // Without a promotionLength extra, the regular packs fragment fills the container.
        assertTrue(items instanceof RegularCreditItems);
        // no store here: the code's own fallback prices
        TextView price = items.requireView().findViewById(R.id.item_credits_1).findViewById(R.id.billing_item_price);
        assertEquals("$1.99", price.getText().toString());
    }

    /** The store's report of a bought credits_50 pack whose obfuscated account id is accountId. */
    private static void storeReports(String token, String accountId) throws JSONException {
        List<Purchase> purchases = new ArrayList<>();
        // A credits_50 purchase in the store's JSON layout with purchaseState 0 and acknowledged
        // false. The token doubles as the order id suffix, and "signature" is a fixed string.
        purchases.add(new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"credits_50\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":0,\"acknowledged\":false,\"obfuscatedAccountId\":\"" + accountId + "\"}", "signature"));
        // Calls the listener directly with an OK result, in place of a real purchase flow ending.
        AppConfig.getInstance().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchases);
    }

    @Test
    public void aPurchaseTheStoreReportsIsVerifiedAndCredited() throws Exception {
        String user = signIn(10);
        BuyCredits activity = openFromDrawer();
        // One that purchase.php never issued is refused.
        storeReports("forged-" + user, user);
        waitFor(() -> latestDialogMessage() != null);
        assertEquals(activity.getString(R.string.purchase_credits_fail_message), latestDialogMessage());
        // Closes the failure dialog before the valid purchase is reported.
        ShadowDialog.getLatestDialog().dismiss();

        // Creates a purchase record on the backend through the API. Its returned id becomes the
        // report's account id, which is what lets verification pass.
        long purchaseId = APIClient.api().sendPurchasePayload(user, backend.password(user), "credits_50", "{}")
                .execute().body().getData().getPurchaseId();
        storeReports("token-" + user, String.valueOf(purchaseId));
        waitFor(() -> activity.getString(R.string.purchase_credits_success_message).equals(latestDialogMessage()));
        // 10 credits at sign-in plus 50 from credits_50 gives 60; the refused report added
        // nothing.
        assertEquals(60, backend.credits(user));
    }

    @Test
    public void aPromoCodeIsApplied() {
        String user = signIn(10);
        BuyCredits activity = openFromDrawer();
        activity.inputField.setText("PROMO10");
        activity.findViewById(R.id.btn_submit_code).performClick();
        waitFor(() -> latestDialogMessage() != null);
        // PROMO10 adds 10 to the starting 10, giving 20.
        assertEquals(20, backend.credits(user));
        // The dialog text is also the assertion message, so a mismatch shows what was actually
        // displayed.
        assertTrue(latestDialogMessage(), latestDialogMessage().startsWith("10 credits added"));
    }

    @Test
    public void pricingOpensFromTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pricing entry is checked without signing in first.
        showFromDrawer(main, R.id.nav_pricing, PricingFragment.class);
    }

    @Test
    public void thePricingLinkOpensThePricingPage() {
        signIn(10);
        BuyCredits activity = openFromDrawer();
        activity.findViewById(R.id.link_pricing).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // Builds the pricing activity from the intent the link fired, so that intent's target and
        // extras are what get tested.
        PricingActivity pricing = Robolectric.buildActivity(PricingActivity.class, intent).setup().get();
        assertTrue(pricing.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PricingFragment);
    }

    @Test
    public void anEmptyCodeGetsTheBackendsAnswerAndAGuestSignsInBeforeBuying() {
        // The second argument signs in as a guest, matching the test name.
        signIn(10, true);
        BuyCredits activity = openFromDrawer();
        // The code field is left empty; the dialog shows the backend's "Invalid code" reply.
        activity.findViewById(R.id.btn_submit_code).performClick();
        waitFor(() -> latestDialogMessage() != null);
        assertEquals("Invalid code", latestDialogMessage());

        activity.findViewById(R.id.item_credits_2).performClick();
        // For a guest, tapping a pack brings up the guest_mode_warning dialog instead of a
        // purchase.
        waitFor(() -> activity.getString(R.string.guest_mode_warning).equals(latestDialogMessage()));
    }

    @Test
    public void aPromotionShowsThePromoPacksWithACountdown() {
        signIn(10);
        BuyCredits activity = Robolectric.buildActivity(BuyCredits.class,
                new Intent().putExtra("promotionLength", 3600)).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.billing_items_container) instanceof PromoCreditItems);
        waitFor(() -> activity.promotionTimer.getText().toString().contains("59:"));
    }
}
