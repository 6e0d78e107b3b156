package dalvinex.anonymous.texting.backend.response

import androidx.annotation.Keep
import xa.b_2

@Keep
class NumberSettingsResponse {
    @b_2("voicemail")
    var voiceMail = false

    @b_2("record")
    var recording = false

    @b_2("forward")
    var forwarding = false

    @b_2("voicemail_url")
    var voiceMailUrl: String? = null

    @b_2("forward_to")
    var forwardTo: String? = null

    /**
     * Defaults to 0 when the field is absent from the response.
     */
    @b_2("forward_status")
    var forwardStatus = 0

    /**
     * Stays null when the server sends no price, which keeps "missing" distinct from a price of 0.
     */
    @b_2("forward_price")
    var forwardingPrice: Int? = null

    override fun toString(): String {
        return "NumberSettingsResponse(voiceMail=$voiceMail, recording=$recording, " +
                "forwarding=$forwarding, voiceMailUrl=$voiceMailUrl, forwardTo=$forwardTo, " +
                "forwardStatus=$forwardStatus, forwardingPrice=$forwardingPrice)"
    }
}
