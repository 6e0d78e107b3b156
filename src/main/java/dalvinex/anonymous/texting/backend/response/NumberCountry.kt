package dalvinex.anonymous.texting.backend.response

import dalvinex.anonymous.texting.db.Country
import xa.b_2

class NumberCountry {


    @b_2("mobile")
    var mobile: NumberType? = null

    @b_2("toll_free")
    var tollFree: NumberType? = null

    @b_2("name")
    var name: String? = null

    @b_2("code")
    var code: String? = null

    @b_2("phone_code")
    var prefix: String? = null

    @b_2("local")
    var local: NumberType? = null

    /**
     * Throws if code is null. The type fields are not copied into Country.
     */
    fun convert(): Country {
        val number = Country()
        number.setCode(code!!)
        number.setName(name)
        number.setPrefix(prefix)
        return number
    }

    /**
     * Describes one kind of number (local, mobile or toll-free) that a country may offer. The
     * codes list may be absent.
     */
    class NumberType {
        @b_2("status")
        var status = false

        @b_2("message")
        var message: String? = null

        @b_2("label")
        var label: String? = null

        @b_2("param")
        var param: String? = null

        @b_2("codes")
        var codes: List<Int>? = null

        override fun toString(): String {
            return "NumberType(status=$status, message=$message, label=$label, param=$param, codes=$codes)"
        }
    }

    override fun toString(): String {
        return "NumberCountry(name=$name, code=$code, prefix=$prefix, local=$local, mobile=$mobile, tollFree=$tollFree)"
    }
}
