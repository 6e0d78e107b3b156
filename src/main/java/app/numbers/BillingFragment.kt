/*
 * Runs a credit purchase screen whose subclass supplies the layout and maps each clicked view id
 * to a CreditItem. A click goes through onClick and getProductForId to startPurchase, which hands
 * the item's sku and a JSON custom-data string to AppConfig.purchaseItem. For a guest, it instead
 * shows a sign-in dialog and parks the item in pendingPurchase. A local broadcast receiver,
 * registered only between onStart and onStop, replays that parked item after sign-in. Prices
 * parsed from a stored JSON string in onCreate are pushed into the four BillingViews once the view
 * exists, falling back to each item's default price.
 */
package app.numbers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.billing.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import dalvinex.anonymous.texting.R
import dalvinex.anonymous.texting.utils.AppGlobals
import events.AppEvents
import products.CreditItem
import app.session.CredentialsManager
import app.concurrent.DialogUtils
import billing.BillingView

abstract class BillingFragment : Fragment(), View.OnClickListener {
    /**
     * Set only by the guest sign-in dialog callback, read and cleared by signInReceiver, and
     * restored in onCreate from the saved state by its name.
     */
    var pendingPurchase: CreditItem? = null

    /**
     * View id to BillingView, filled in onCreateView and iterated in onViewCreated; LinkedHashMap
     * keeps insertion order, so prices are applied from item 1 to item 4.
     */
    private val billingViews: MutableMap<Int, BillingView> = LinkedHashMap()
    /**
     * Sku to display price, assigned in onCreate before any view callback reads it.
     */
    private lateinit var prices: Map<String, String>

    abstract fun getLayoutRes(): Int

    abstract fun getProductForId(id: Int): CreditItem?

    private val signInReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // Fires only when the action matches and the "isGuest" extra is true; a missing extra
            // counts as false, so such an intent does nothing.
            if ("sign_in_completed" == intent.action
                && intent.getBooleanExtra(
                    "isGuest",
                    false
                )
            ) {
                if (pendingPurchase != null) {
                    startPurchase(pendingPurchase!!)
                }
                // Cleared even when startPurchase returned early, so a parked item is attempted at
                // most once.
                pendingPurchase = null
                if (context != null) {
                    AppEvents.send(context, "hello")
                }
            }
        }
    }

    fun startPurchase(creditItem: CreditItem) {
        // Calls made while the fragment is only started, or is stopped, return without buying
        // anything, including the replay from signInReceiver.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        if (CredentialsManager.getInstance().isGuest) {
            // guests sign in first; the item is bought once sign-in completes
            DialogUtils.showGuestSignInDialog(context, null) {
                pendingPurchase = creditItem
                CredentialsManager.getInstance().attachSignInFragment(requireActivity().supportFragmentManager)
            }
            return
        }

        // The custom data is a one-key JSON object, for example {"username":"<first credential>"},
        // serialized with toString.
        AppConfig.getInstance().purchaseItem(
            requireActivity(), creditItem.sku, JsonObject().run {
                addProperty("username", CredentialsManager.getInstance().credentials.first)
                toString()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // CreditItem.valueOf maps the saved name back to an item; a name it does not know
            // makes it throw.
            this.pendingPurchase =
                savedInstanceState.getString(EXTRA_PENDING_PURCHASE)?.let { CreditItem.valueOf(it) }
        }
        // The TypeToken keeps the generic Map type for Gson, which a plain class literal would
        // erase; malformed JSON makes fromJson throw, while a null result becomes an empty map.
        val priceMapType = object : TypeToken<Map<String?, String?>?>() {}.getType()
        prices = Gson().fromJson<MutableMap<String, String>>(
            AppGlobals.getString2("billing_item_prices"),
            priceMapType
        ) ?: HashMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(getLayoutRes(), container, false)
        // Each of the four ids must exist in the subclass layout and be a BillingView, or the !!
        // or the cast throws while the view is inflated.
        view.findViewById<View>(R.id.item_credits_1)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.item_credits_2)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.item_credits_3)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.item_credits_4)!!.setOnClickListener(this)
        billingViews[R.id.item_credits_1] =
            view.findViewById<View>(R.id.item_credits_1) as BillingView
        billingViews[R.id.item_credits_2] =
            view.findViewById<View>(R.id.item_credits_2) as BillingView
        billingViews[R.id.item_credits_3] =
            view.findViewById<View>(R.id.item_credits_3) as BillingView
        billingViews[R.id.item_credits_4] =
            view.findViewById<View>(R.id.item_credits_4) as BillingView
        return view
    }

    override fun onClick(v: View?) {
        // Ids for which getProductForId returns null are ignored, so subclasses can leave views
        // without a product.
        if (v != null) {
            val product: CreditItem? = getProductForId(v.id)
            product?.let { startPurchase(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        val localBroadcastManager: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(requireContext())
        // Registration is paired with the unregister in onStop, so sign-in results are only
        // received while the fragment is started.
        localBroadcastManager.registerReceiver(
            signInReceiver,
            IntentFilter("sign_in_completed")
        )
    }

    override fun onStop() {
        super.onStop()
        val localBroadcastManager: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.unregisterReceiver(signInReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        for ((key, billingView) in billingViews) {
            // The sku is looked up in the parsed prices first. For example, {"a":"$1"} gives "$1"
            // for sku "a", any other sku gets its defaultPrice, and an id with no product passes
            // null.
            billingView.setProductPrice(
                prices[getProductForId(key)?.sku] ?: getProductForId(key)?.defaultPrice
            )
        }
    }

    companion object {
        private const val EXTRA_PENDING_PURCHASE = "pendingPurchase"
    }
}
