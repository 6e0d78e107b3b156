/*
 * Wraps the Play Billing client in one process-wide instance that connects when built, retries
 * failed connections with a doubling delay, and on each successful setup loads product details and
 * then current purchases. Purchases from the purchase callback or from queries go to
 * processPurchases, which sends each new purchase to the backend, consumes or acknowledges it once
 * it is accepted, and reports results as local broadcasts. The two purchase methods first post a
 * payload to the backend and launch the billing flow only when that returns a purchase id.
 * Subscription ownership is written as boolean flags through AppGlobals after every processing
 * pass.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.ErrorReporter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import products.CreditItem
import app.session.CredentialsManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dalvinex.anonymous.texting.backend.APIClient
import dalvinex.anonymous.texting.backend.response.PurchasePayloadResponse
import dalvinex.anonymous.texting.utils.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date

/**
 * The same instance is both the purchases listener and the connection listener of its billing
 * client. When inAppSkus is null or empty, querySkuDetails skips the subsSkus query as well.
 */
class AppConfig(private val application: Application, private val scope: CoroutineScope, private val inAppSkus: List<QueryProductDetailsParams.Product>?, private val subsSkus: List<QueryProductDetailsParams.Product>) : PurchasesUpdatedListener, BillingClientStateListener {


    companion object {
        @JvmField
        val TAG = "Billing: " + AppConfig::class.java.simpleName

        /**
         * Reads a JSON string stored under a fixed key and parses it into a map of String to Pair.
         * Gson returns null when the stored string is null or empty, and the elvis then yields an
         * empty map, so callers never receive null.
         */
        fun loadSubsPrices(): Map<String, Pair<String, String>> {
            val json = AppGlobals.getString2("billing_subs_prices_new")
            return Gson().fromJson<Map<String, Pair<String, String>>>(
                json,
                object : TypeToken<HashMap<String?, Pair<String?, String?>?>?>() {}.type
            ) ?: hashMapOf()
        }

        /**
         * Set only by initialize. Calling initialize again builds a new client and starts a second
         * connection, and nothing here ends the previous one.
         */
        @JvmField
        var instance: AppConfig? = null

        /**
         * Delegates to requireInstance, so Java callers get the same exception when initialize has
         * not run yet.
         */
        @JvmStatic
        fun getInstance() = requireInstance()

        /**
         * Called once from Application.onCreate; the billing client connects right away.
         */
        @JvmStatic
        fun initialize(application: Application, scope: CoroutineScope, inAppSkus: List<QueryProductDetailsParams.Product>?, subsSkus: List<QueryProductDetailsParams.Product>) {
            instance = AppConfig(application, scope, inAppSkus, subsSkus)
        }

        /**
         * Fails fast instead of returning null, so every caller can assume a live instance after
         * initialize.
         */
        fun requireInstance(): AppConfig {
            return instance ?: throw RuntimeException("BillingManager is not initialized. You have to call BillingManager.init() in your application")
        }

        /**
         * Reconnect attempts are posted to this main-looper handler, so startConnection is always
         * re-run on the main thread, whichever thread reported the failure.
         */
        val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Delay before the next reconnect attempt. It is reset to 1000 after a successful setup and
     * doubles with each retry. The posted delays run 1000, 2000, 4000 … 512000 ms, and from the
     * eleventh retry on, every attempt waits 900000 ms because 1024000 is capped.
     */
    private var retryDelayMs = 1000L
    /**
     * purchaseItem looks products up here by sku. With no entry, the purchase call returns without
     * doing anything or broadcasting.
     */
    @JvmField
    var inAppDetails = mutableMapOf<String,ProductDetails>()
    /**
     * purchaseSubscription looks products up here by sku and requires each entry to carry
     * subscription offer details.
     */
    @JvmField
    var subsDetails = mutableMapOf<String,ProductDetails>()
    /**
     * Cleared when a purchase result arrives; nothing reads it.
     */
    var purchasePending = false
    /**
     * Holds purchases whose consume or acknowledge call is in flight, so a second consumePurchase
     * for an equal Purchase returns at once. Entries are removed after the calls finish.
     */
    private val pendingPurchases = hashSetOf<Purchase>()

    /**
     * enablePendingPurchases lets purchases in the PENDING state reach this listener.
     * processPurchases neither submits nor broadcasts them, because it only acts on the PURCHASED
     * state.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Runs after the property initializers above, so billingClient already exists when the
     * connection starts.
     */
    init {
        billingClient.startConnection(this)
    }

    /**
     * A successful purchase is processed with showAll false, which gives one broadcast per sku
     * rather than a list broadcast. Only ERROR also broadcasts a state, and it carries no sku.
     * User cancel, already owned, developer error and any other code are only logged, so no
     * purchase_update reaches listeners for them.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(TAG, "onPurchaseUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        Log.d(TAG, "PURCHASES: ${purchases}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    processPurchases(purchases, false)
                } else {
                    Log.d(TAG, "Null Purchase List Returned from OK response!")
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> Log.e(
                TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
            )
            BillingClient.BillingResponseCode.ERROR -> broadcastPurchaseState(PurchaseState.ERROR, null)
            else -> Log.d(TAG, "BillingResult [${billingResult.responseCode}]: ${billingResult.debugMessage}")
        }
    }

    /**
     * On success the backoff is reset, and one coroutine runs the detail query and then the
     * purchase query in order. Any other code schedules a retry with the current delay.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            retryDelayMs = 1000
            scope.launch {
                querySkuDetails()
                queryPurchases(false)
            }
        } else {
            scheduleReconnect()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        scheduleReconnect()
    }

    /**
     * The delay in effect now is used for this attempt, and the doubled value only applies to the
     * next one.
     */
    private fun scheduleReconnect() {
        mainHandler.postDelayed({ billingClient.startConnection(this) }, retryDelayMs)
        retryDelayMs = (retryDelayMs * 2).coerceAtMost(900000L)
    }

    /**
     * Sends the in-process broadcast "purchase_update". The state is sent by enum name, and the
     * sku extra is left out when sku is null.
     */
    private fun broadcastPurchaseState(type: PurchaseState, sku: String?) {
        val intent = Intent("purchase_update")
        intent.putExtra("purchase_state", type.name)
        if (sku != null) intent.putExtra("purchase_sku", sku)
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
    }

    /**
     * Returns the first offer with this exact offerId, or null when none matches.
     * purchaseSubscription requires a match for the MONTHLY period.
     */
    fun findTestPlanOffer(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? {
        return offers.firstOrNull {
            it.offerId == "test-plan"
        }
    }

    /**
     * Same lookup for the WEEKLY period's offer id.
     */
    fun findWeeklyPlanOffer(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? {
        return offers.firstOrNull {
            it.offerId == "weekly-plan"
        }
    }

    /**
     * Each sku's product type picks the call: INAPP consumes the purchase and SUBS acknowledges
     * it. For any other type no call is made. result keeps only the last sku's outcome, and it
     * stays null when no sku matched, so the error branch then logs a null message.
     */
    suspend fun consumePurchase(purchase: Purchase) {
        // If we've already scheduled to consume this purchase, return.
        if (pendingPurchases.contains(purchase)) return
        pendingPurchases.add(purchase)
        var result: BillingResult? = null
        for (sku in purchase.skus) {
            val type = CreditItem.getBillingItemByProductId(sku).productType

            if (type == ProductType.INAPP) {
                result = billingClient.consumePurchase(
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ).billingResult
            } else if (type == ProductType.SUBS) {
                result = billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                )
            }
        }
        // Mark this purchase as not pending anymore.
        pendingPurchases.remove(purchase)

        // Clears the verification timestamp that processPurchases stored under this order id, so a
        // later pass starts the two-minute check afresh.
        AppGlobals.removeKey(purchase.orderId)

        if (result?.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "Consumption successful. Emitting sku.")
        } else {
            Log.e(TAG, "Error while consuming: ${result?.debugMessage}")
        }
    }


    /**
     * Runs both queries one after another and joins their lists before checking the codes. If
     * either query fails, nothing is processed and both debug messages are logged.
     */
    suspend fun queryPurchases(showAll: Boolean) {
        Log.d(TAG, "Refreshing purchases.")
        // Query active in-app purchases, i.e. consumables.
        val inAppResult = billingClient.queryPurchasesAsync(ProductType.INAPP)
        // Query active subscriptions.
        val subsResult = billingClient.queryPurchasesAsync(ProductType.SUBS)
        val allPurchases = inAppResult.purchasesList + subsResult.purchasesList

        if (inAppResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
            subsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK
        ) {
            processPurchases(allPurchases, showAll)
        } else {
            Log.e(TAG, "Problem getting InApp purchases: ${inAppResult.billingResult.debugMessage}")
            Log.e(TAG, "Problem getting Subs purchases: ${subsResult.billingResult.debugMessage}")
        }
        Log.d(TAG, "Refreshing purchases finished.")
    }

    /**
     * Returns at once and does the work in an IO coroutine, because the backend calls below use
     * blocking execute(). A suspend caller such as queryPurchases therefore finishes before
     * processing does. A null list skips the loop but still resets the subscription flags below.
     */
    fun processPurchases(purchases: List<Purchase>?, showAll: Boolean) {
        Log.d(TAG, "Process purchases list: $purchases")
        scope.launch (Dispatchers.IO) {
            val list = ArrayList<ProcessPurchaseResult>()
            // Collects skus of purchases that were already purchased and acknowledged earlier.
            // Only these decide the subscription flags after the loop.
            val acknowledgedSkus = mutableSetOf<String>()
            if (purchases != null) {
                for (purchase in purchases) {
                    val purchaseState = purchase.purchaseState
                    val purchase2 = ProcessPurchaseResult()

                    var purchaseFailed = false

                    // Only purchased and still unacknowledged purchases go to the backend. Pending
                    // ones fall through with purchaseFailed false, so they produce no broadcast
                    // and no list entry.
                    if (purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                        // A purchase sent for verification less than two minutes ago is skipped
                        val verificationStart = AppGlobals.getLong2(purchase.orderId)
                        // A stored 0 means no submission is in progress. In that case the current
                        // time is stored and submission goes ahead. Example: stored 90 s ago gives
                        // 1 minute, so the purchase is skipped this pass. Stored 150 s ago gives
                        // 2, so the stored value is cleared and submission goes ahead.
                        val isBeingVerified = if (verificationStart == 0L) {
                            AppGlobals.putLong2(purchase.orderId, Date().time)
                            false
                        } else if ((Date().time - verificationStart) / (1000 * 60) % 60 < 2L) {
                            true
                        } else {
                            AppGlobals.putLong2(purchase.orderId, 0L)
                            false
                        }

                        if (!isBeingVerified) {
                            // Sends the purchase JSON and signature and reports success only for
                            // an HTTP success whose body equals "OK", ignoring case. If execute()
                            // throws, the exception leaves this function and is absorbed by the
                            // runCatching below.
                            fun submitPurchaseToServer(): Boolean {
                                val result = arrayOf<Boolean?>(null)
                                fun submitPurchaseToServerIfVerified() {
                                    Log.d(TAG, "submitPurchaseToServer")
                                    val submitPurchaseResponse = APIClient.api().submitPurchase(purchase.originalJson, purchase.signature).execute()
                                    Log.d(TAG, "SUBMIT PURCHASE RESPONSE: ${submitPurchaseResponse.body()}")
                                    if (submitPurchaseResponse.isSuccessful &&
                                        "OK".equals(submitPurchaseResponse.body(), ignoreCase = true)
                                    ) {
                                        AppGlobals.putString2("last_order_id", purchase.orderId)

                                        // buying a promo item ends the running promotion
                                        val isPromo = CreditItem.promoItems().any { it.sku == purchase.skus.firstOrNull() }
                                        if (isPromo) {
                                            AppGlobals.getPrefs().edit().putLong("promotionEndDate", 0L).apply()
                                        }

                                        AppGlobals.putBoolean2("user_bought_credits", true);

                                        result[0] = true
                                    }
                                    else {
                                        // A null or non-JSON body makes the JSONObject constructor
                                        // throw, and that is only printed. The ErrorReporter
                                        // report after the try runs in every failure case.
                                        result[0] = false
                                        try {
                                            val errorResponse = JSONObject(submitPurchaseResponse.body())
                                            if (errorResponse.has("error") && errorResponse.getBoolean("error")) {
                                                TextUtils.isEmpty(errorResponse.getString("message"))
                                            }
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }
                                        ErrorReporter.report(IllegalStateException("Submit purchase response is not ok. Code: ${submitPurchaseResponse.code()}, Response: ${submitPurchaseResponse.body()}"))
                                    }
                                }
                                submitPurchaseToServerIfVerified()
                                return result[0] == true
                            }
                            // Broadcasts LOADING with the literal sku "subscription", not the
                            // product id. Success needs an HTTP success whose body contains
                            // "success", ignoring case. Unlike the in-app path, this path does not
                            // touch the promotion or credit flags.
                            fun submitSubscriptionToServer(): Boolean {
                                broadcastPurchaseState(PurchaseState.LOADING, "subscription")
                                Log.d(TAG, "submitSubscriptionToServer")
                                val submitPurchaseResponse = APIClient.api().submitSubscriptionPurchase(purchase.originalJson, purchase.signature).execute()
                                Log.d(TAG, "SUBMIT SUBSCRIPTION RESPONSE: ${submitPurchaseResponse.body()}")
                                return if (submitPurchaseResponse.isSuccessful &&
                                    submitPurchaseResponse.body()?.contains("success", true) == true
                                ) {
                                    AppGlobals.putString2("last_order_id", purchase.orderId)
                                    true
                                } else {
                                    try {
                                        val errorResponse = JSONObject(submitPurchaseResponse.body())
                                        if (errorResponse.has("error") && errorResponse.getBoolean("error")) {
                                            TextUtils.isEmpty(errorResponse.getString("message"))
                                        }
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                    ErrorReporter.report(IllegalStateException("Submit purchase response is not ok. Code: ${submitPurchaseResponse.code()}, Response: ${submitPurchaseResponse.body()}"))
                                    false
                                }
                            }


                            // Each matching sku overwrites verified, and in-app skus are submitted
                            // before subscription skus, so the last call decides. runCatching
                            // absorbs network and lookup exceptions, which leaves verified at its
                            // last assigned value, false if the first call threw.
                            var verified = false
                            runCatching {
                                for (sku: String in purchase.skus) {
                                    if (CreditItem.getBillingItemByProductId(sku).productType == ProductType.INAPP) {
                                        verified = submitPurchaseToServer()
                                    }
                                }
                                for (sku: String in purchase.skus) {
                                    if (CreditItem.getBillingItemByProductId(sku).productType == ProductType.SUBS) {
                                        verified = submitSubscriptionToServer()
                                    }
                                }
                            }

                            // consumePurchase suspends this IO coroutine until the consume or
                            // acknowledge calls return. When showAll is true, broadcasts are left
                            // out and results only go into the list.
                            if (verified) {
                                consumePurchase(purchase)
                                purchase2.success = true
                                for (sku: String in purchase.skus) {
                                    if (!showAll) {
                                        broadcastPurchaseState(PurchaseState.PURCHASED, sku)
                                    }
                                    purchase2.sku = sku
                                    list.add(purchase2)
                                }
                            } else {
                                purchaseFailed = true
                            }
                        }
                    }
                    // Reached only for unacknowledged purchased items whose backend submission was
                    // attempted and not verified. Purchases skipped by the two-minute check set no
                    // failure.
                    if (purchaseFailed) {
                        purchase2.success = false
                        for (sku: String in purchase.skus) {
                            if (!showAll) broadcastPurchaseState(PurchaseState.ERROR, sku)
                            purchase2.sku = sku
                            list.add(purchase2)
                        }
                    }
                    if (purchaseState == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged) {
                        acknowledgedSkus.addAll(purchase.skus)
                    }
                }
            }

            // The list broadcast goes out only for showAll callers, and it is sent even when the
            // list is empty. Without showAll the collected list is discarded.
            if (showAll) {
                val intent = Intent("process_purchases")
                // putParcelableArrayListExtra requires ProcessPurchaseResult to be Parcelable.
                intent.putParcelableArrayListExtra("purchases_list", list)
                LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
            }

            Log.d(TAG, "adding active subscription $acknowledgedSkus")
            // Delete all records - we care about just active records, not expired
            AppGlobals.putBoolean2(CreditItem.SECOND_PHONE.sku, false)
            AppGlobals.putBoolean2(CreditItem.THIRD_PHONE.sku, false)
            AppGlobals.putBoolean2(CreditItem.FOURTH_PHONE.sku, false)
            AppGlobals.putBoolean2(CreditItem.FIFTH_PHONE.sku, false)
            // After the four flags are set to false, only acknowledged skus whose item is a
            // subscription set their flag to true again. Example: if the acknowledged skus are
            // just SECOND_PHONE's, that key ends true and the other three end false. An empty pass
            // leaves all four false.
            for (sku: String in acknowledgedSkus) {
                val creditItem = CreditItem.getBillingItemByProductId(sku)
                if (creditItem != null) {
                    Log.d(TAG, "adding active subscription ${creditItem.sku}")
                    if (creditItem.productType == ProductType.SUBS) {
                        AppGlobals.putBoolean2(creditItem.sku, true)
                    }
                }
            }
        }
    }

    /**
     * Returns silently when the sku has no loaded details. MONTHLY uses the "test-plan" offer and
     * WEEKLY uses "weekly-plan". A missing offer list or offer throws on the !! before any network
     * call. Credentials are read on the caller's thread, and the payload is posted inside the
     * coroutine.
     */
    fun purchaseSubscription(activity: Activity, sku: String, period: BillingPeriod, payload: String) {

        val skuDetails = subsDetails[sku] ?: return
        val credentials = CredentialsManager.getInstance().getCredentials()

        //Offers
        val offers = skuDetails.subscriptionOfferDetails!!
        val feeOffer = when (period) {
            BillingPeriod.MONTHLY -> findTestPlanOffer(offers)!!.offerToken
            BillingPeriod.WEEKLY -> findWeeklyPlanOffer(offers)!!.offerToken
        }

        //Product
        val productList = ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails)
            .setOfferToken(feeOffer)
            .build()

        //Now build flowParams
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productList))

        scope.launch {
            // An unsuccessful response, an empty body or an exception all give null here, and that
            // leads to an ERROR broadcast. Exceptions are not sent to ErrorReporter on this path.
            val payloadResponse = try {
                val payloadResponseRemote =
                    APIClient.api()
                        .sendPurchasePayload(credentials.first, credentials.second, sku, payload)
                        .execute()
                if (payloadResponseRemote.isSuccessful) payloadResponseRemote.body()?.data else null
            } catch (e: Throwable) {
                null
            }

            //Attach payload
            if (payloadResponse != null) {
                // The backend's purchase id goes into the account id of the flow params, and it is
                // added only after the payload post succeeded.
                flowParams.setObfuscatedAccountId(payloadResponse.purchaseId.toString())
                val responseCode = billingClient.launchBillingFlow(activity, flowParams.build())
                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                    // PENDING only means the flow was launched. The final outcome arrives later
                    // through onPurchasesUpdated.
                    broadcastPurchaseState(PurchaseState.PENDING, sku)
                } else {
                    Log.e(TAG, "Billing failed: + " + responseCode.debugMessage);
                }
            } else {
                broadcastPurchaseState(PurchaseState.ERROR, sku)
            }
        }
    }

    /**
     * One-time (in-app) purchase: returns silently when details for this sku have not been loaded
     * yet. The payload is posted to the backend first; the returned purchase id goes along as the
     * obfuscated account id. execute() blocks, so this runs off the main thread.
     */
    fun purchaseItem(activity: Activity, sku: String, payload: String) {
        val skuDetails = inAppDetails[sku] ?: return
        val credentials = CredentialsManager.getInstance().getCredentials()

        val productList = ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productList))

        scope.launch {
            var result: PurchasePayloadResponse? = null
            try {
                val purchaseResponse = APIClient.api().sendPurchasePayload(credentials.first, credentials.second, sku, payload).execute()
                if (purchaseResponse.isSuccessful) {
                    result = purchaseResponse.body()?.data
                }
            } catch (error: Throwable) {
                // Exceptions are reported but leave result null, so the ERROR broadcast below
                // follows.
                ErrorReporter.report(error)
            }
            if (result != null) {
                // The string concatenation turns the numeric purchase id into the String that the
                // builder requires.
                flowParams.setObfuscatedAccountId("" + result.purchaseId)
                val responseCode = billingClient.launchBillingFlow(activity, flowParams.build())
                // Only OK broadcasts PENDING. Any other value is logged, and no state is broadcast.
                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                    broadcastPurchaseState(PurchaseState.PENDING, sku)
                } else {
                    Log.e(TAG, "Billing failed: + " + responseCode.debugMessage)
                }
            } else {
                broadcastPurchaseState(PurchaseState.ERROR, sku)
            }
        }
    }

    /**
     * Does nothing while the client is not ready. It neither starts a connection nor broadcasts,
     * so a caller waiting for process_purchases gets no reply. showAll selects the list broadcast
     * over per-sku broadcasts.
     */
    fun refreshPurchases(showAll: Boolean) {
        if (billingClient.isReady) {
            scope.launch {
                querySkuDetails()
                queryPurchases(showAll)
            }
        }
    }

    /**
     * The two queries are asynchronous, and their results go to SkuDetailsListener with 0 for
     * in-app and 1 for subscriptions. This function returns before they arrive, so the
     * queryPurchases call that follows it is not ordered after them.
     */
    suspend fun querySkuDetails() {
        Log.d(TAG, "querySkuDetailsAsync")
        if (!inAppSkus.isNullOrEmpty()) {
            Log.d(TAG, "query known skus: $inAppSkus")
            val skuDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
            skuDetailsParamsBuilder.setProductList(inAppSkus)
            billingClient.queryProductDetailsAsync(skuDetailsParamsBuilder.build(), SkuDetailsListener(this, 0))

            val subsSkuDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
            subsSkuDetailsParamsBuilder.setProductList(subsSkus)
            billingClient.queryProductDetailsAsync(subsSkuDetailsParamsBuilder.build(), SkuDetailsListener(this, 1))
        }
    }

}
