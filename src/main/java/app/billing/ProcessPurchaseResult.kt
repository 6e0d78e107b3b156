/*
 * Parcelable value that carries a purchase outcome: an optional SKU, a success flag and an
 * optional message. Instances are written through writeToParcel and rebuilt through CREATOR, and
 * two instances are equal when all three fields match.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable

class ProcessPurchaseResult(
    var sku: String? = null,
    var success: Boolean = false,
    var message: String? = null
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them: sku, then the success
     * byte, then message. Changing the order on either side scrambles the values. Any nonzero byte
     * reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sku)
        parcel.writeByte(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessPurchaseResult) return false

        if (sku != other.sku) return false
        if (success != other.success) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Example: sku null, success true and message null give 0, then 31*0+1 = 1, then 31*1+0 = 31.
     */
    override fun hashCode(): Int {
        var result = sku?.hashCode() ?: 0
        result = 31 * result + (if (success) 1 else 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProcessPurchaseResult(sku=$sku, success=$success, message=$message)"
    }

    companion object {
        /**
         * The static CREATOR field is what Android's Parcelable contract looks up to rebuild
         * instances from a Parcel.
         */
        @JvmField
        val CREATOR = ProcessPurchaseResultCreator()
    }


    class ProcessPurchaseResultCreator : Parcelable.Creator<ProcessPurchaseResult> {
        override fun createFromParcel(parcel: Parcel): ProcessPurchaseResult {
            return ProcessPurchaseResult(parcel)
        }

        override fun newArray(size: Int): Array<ProcessPurchaseResult?> {
            return arrayOfNulls(size)
        }
    }


}
