/*
 * Suspended state of BillingManager.internalRefreshPurchases: three saved slots, a refreshAll
 * flag, the last result and a label. invokeSuspend stores the result, sets the sign bit of label
 * and calls internalRefreshPurchases again with false as the first argument and this object as the
 * continuation.
 */
package app.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
  f = "BillingManager.kt",
  l = [335, 340],
  m = "internalRefreshPurchases",
  c = "dalvinex.anonymous.texting.billing.BillingManager"
)
class InternalRefreshContinuation(
        val `$self`: BillingManager,
        completion: Continuation<Any>?
) : ContinuationImpl(completion) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var result: Any? = null
    var refreshAll = false
    var label = 0

    override fun invokeSuspend(`$result`: Any): Any? {
        result = `$result`
        label = label or Int.MIN_VALUE
        return `$self`.internalRefreshPurchases(false, this)
    }
}
