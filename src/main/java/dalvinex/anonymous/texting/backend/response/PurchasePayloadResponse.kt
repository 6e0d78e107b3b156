package dalvinex.anonymous.texting.backend.response

import xa.b_2

/**
 * Defaults to 0 when purchase_id is absent.
 */
data class PurchasePayloadResponse(@b_2("purchase_id") var purchaseId: Long = 0)
