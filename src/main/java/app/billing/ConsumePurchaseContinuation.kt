/*
 * Suspended state of BillingManager.consumePurchase: three saved slots, the last result and a
 * label. invokeSuspend stores the result, sets the sign bit of label and calls consumePurchase
 * again with null as the first argument and this object as the continuation.
 */
package app.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
  f = "BillingManager.kt",
  l = [649, 656],
  m = "consumePurchase",
  c = "dalvinex.anonymous.texting.billing.BillingManager"
)
class ConsumePurchaseContinuation(
        val `$self`: BillingManager,
        completion: Continuation<Any>?
) : ContinuationImpl(completion) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(`$result`: Any): Any? {
        result = `$result`
        label = label or Int.MIN_VALUE
        return `$self`.consumePurchase(null, this)
    }
}
