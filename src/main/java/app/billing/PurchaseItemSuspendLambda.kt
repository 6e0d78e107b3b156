/*
 * Coroutine body that starts a purchase. It sends the SKU and payload with the user's credentials
 * to the backend, then launches the billing flow for the returned purchase id, which
 * purchaseIdHolder receives as a string. The outcome goes to BillingManager.broadcastPurchaseState
 * as PENDING or ERROR, or to the log when starting the flow returns a nonzero code.
 */
package app.billing

import android.app.Activity
import android.util.Log
import app.common.ApiCredentials
import app.tasks.i_2
import app.tasks.j_2
import dalvinex.anonymous.texting.backend.APIClient
import dalvinex.anonymous.texting.backend.response.BaseApiResponse
import dalvinex.anonymous.texting.backend.response.PurchasePayloadResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

@DebugMetadata(f = "BillingManager.kt", l = [], m = "invokeSuspend", c = "dalvinex.anonymous.texting.billing.BillingManager\$purchaseItem\$1")
class PurchaseItemSuspendLambda(
        val purchaseIdHolder: i_2.a_2,
        val `$self`: BillingManager,
        val activity: Activity,
        val sku: String,
        val credentials: ApiCredentials,
        val payload: String,
        completion: Continuation<Any>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {
    override fun invokeSuspend(`$result`: Any): Any? {
        `$result`.throwOnFailure()
        var result: PurchasePayloadResponse? = null
        try {
            // execute() runs the request synchronously on the calling thread. Any throw, including
            // a failed cast of data, is logged and leaves result null.
            val purchaseResponse: Response<BaseApiResponse> = APIClient.api().sendPurchasePayload(
                    credentials.userId,
                    credentials.token,
                    sku,
                    payload
            ).execute()
            if (purchaseResponse.isSuccessful) {
                val purchasePayloadResponse = purchaseResponse.body()
                result = purchasePayloadResponse?.data as PurchasePayloadResponse?
            }
        } catch (error: Throwable) {
            error.logError()
        }
        // A null result covers a non-success HTTP status, a null body or data, and a caught
        // exception; every one of these ends in ERROR.
        if (result != null) {
            // String concatenation turns the id into text, so 42 becomes "42".
            purchaseIdHolder.a = "" + result.purchaseId
            val responseCode: j_2 = `$self`.billingClient.b(
                    activity,
                    purchaseIdHolder.a()
            )
            // Only a value of 0 in field a of the returned object broadcasts PENDING.
            if (responseCode.a == 0) {
                `$self`.broadcastPurchaseState(PurchaseState.PENDING, sku)
            } else {
                Log.e(BillingManager.TAG, "Billing failed: + " + responseCode.b)
            }
        } else {
            `$self`.broadcastPurchaseState(PurchaseState.ERROR, sku)
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PurchaseItemSuspendLambda(purchaseIdHolder, `$self`, activity, sku, credentials, payload, completion as Continuation<Any>)
    }

    /**
     * Builds a fresh copy and runs its body at once, so invoke always returns Unit.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        (create(p1, p2) as PurchaseItemSuspendLambda).invokeSuspend(Unit)
        return Unit
    }
}
