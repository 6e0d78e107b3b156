/*
 * Holds the purchase id parsed from the "purchase_id" field, defaulting to zero.
 */
package dalvinex.anonymous.texting.backend.response

import com.google.gson.annotations.SerializedName

data class PurchasePayloadResponse(@SerializedName("purchase_id") var purchaseId: Long = 0)
