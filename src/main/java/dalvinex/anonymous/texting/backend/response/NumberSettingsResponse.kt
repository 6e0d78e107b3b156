/*
 * Gson model of a number's call settings: voicemail, recording and forwarding flags, the voicemail
 * URL, the forwarding target, and the forwarding status and price. @Keep stops code shrinking from
 * removing or renaming the class, so Gson can still match its fields.
 */
package dalvinex.anonymous.texting.backend.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NumberSettingsResponse {
    @SerializedName("voicemail")
    var voiceMail = false

    @SerializedName("record")
    var recording = false

    @SerializedName("forward")
    var forwarding = false

    @SerializedName("voicemail_url")
    var voiceMailUrl: String? = null

    @SerializedName("forward_to")
    var forwardTo: String? = null

    @SerializedName("forward_status")
    var forwardStatus = 0

    /**
     * Nullable, unlike the other numeric field, so an absent price can be told apart from zero.
     */
    @SerializedName("forward_price")
    var forwardingPrice: Int? = null

    override fun toString(): String {
        return "NumberSettingsResponse(voiceMail=$voiceMail, recording=$recording, " +
                "forwarding=$forwarding, voiceMailUrl=$voiceMailUrl, forwardTo=$forwardTo, " +
                "forwardStatus=$forwardStatus, forwardingPrice=$forwardingPrice)"
    }
}
