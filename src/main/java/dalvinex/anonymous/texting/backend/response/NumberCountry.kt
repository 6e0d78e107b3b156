/*
 * Gson model for one country in a number listing, carrying its name, code and phone prefix plus a
 * NumberType for each of the local, mobile and toll-free kinds; convert() maps it to a db Country.
 */
package dalvinex.anonymous.texting.backend.response

import dalvinex.anonymous.texting.db.Country
import com.google.gson.annotations.SerializedName

class NumberCountry {


    @SerializedName("mobile")
    var mobile: NumberType? = null

    @SerializedName("toll_free")
    var tollFree: NumberType? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("code")
    var code: String? = null

    @SerializedName("phone_code")
    var prefix: String? = null

    @SerializedName("local")
    var local: NumberType? = null

    /**
     * Copies only code, name and prefix, so the three NumberType entries are dropped. A missing
     * code makes the non-null assertion throw.
     */
    fun convert(): Country {
        val country = Country()
        country.setCode(code!!)
        country.setName(name)
        country.setPrefix(prefix)
        return country
    }

    /**
     * One number kind as sent by the server: a status flag, a message, a label, a param string and
     * a list of integer codes.
     */
    class NumberType {
        @SerializedName("status")
        var status = false

        @SerializedName("message")
        var message: String? = null

        @SerializedName("label")
        var label: String? = null

        @SerializedName("param")
        var param: String? = null

        @SerializedName("codes")
        var codes: List<Int>? = null

        override fun toString(): String {
            return "NumberType(status=$status, message=$message, label=$label, param=$param, codes=$codes)"
        }
    }

    override fun toString(): String {
        return "NumberCountry(name=$name, code=$code, prefix=$prefix, local=$local, mobile=$mobile, tollFree=$tollFree)"
    }
}
