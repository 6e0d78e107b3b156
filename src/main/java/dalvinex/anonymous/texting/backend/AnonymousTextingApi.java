package dalvinex.anonymous.texting.backend;

import ad.a0_2;

import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.CheckCallResponse;
import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.backend.response.ConversationListResponse;
import dalvinex.anonymous.texting.backend.response.ConversationLogsResponse;
import dalvinex.anonymous.texting.backend.response.ConversationStatus;
import dalvinex.anonymous.texting.backend.response.CountryItem;
import dalvinex.anonymous.texting.backend.response.GuestLoginResponse;
import dalvinex.anonymous.texting.backend.response.NumberCountry;
import dalvinex.anonymous.texting.backend.response.NumberSettingsResponse;
import dalvinex.anonymous.texting.backend.response.PurchasePayloadResponse;
import dalvinex.anonymous.texting.backend.response.ShareInfoResponse;
import dalvinex.anonymous.texting.backend.response.TokenResponse;

import java.util.Collection;
import java.util.List;

import od.a_2;

import rd.c_2;
import rd.e_2;
import rd.f_2;
import rd.l_2;
import rd.o_2;
import rd.q_2;
import rd.t_2;
import rd.y_2;

/**
 * Form-encoded POST methods send their parameters in the request body; methods marked with the
 * query annotation put them in the URL, credentials included.
 */
public interface AnonymousTextingApi {

    @e_2
    @o_2("logout.php")
    a_2<BaseApiResponse> logout(@c_2("user") String user, @c_2("pass") String pass, @c_2("token") String token);

    @e_2
    @o_2("countries.php")
    a_2<BaseApiResponse<List<CountryItem>>> getCountries(@c_2("user") String user, @c_2("pass") String pass);

    /**
     * A multipart request with exactly six parts; callers must supply all six.
     */
    @l_2
    @o_2("sendmmsv3.php")
    a_2<BaseApiResponse<ConversationItem>> sendMultimediaMessage(@q_2 a0_2.c_2 firstPart, @q_2 a0_2.c_2 secondPart,
                                                                 @q_2 a0_2.c_2 thirdPart, @q_2 a0_2.c_2 fourthPart, @q_2 a0_2.c_2 fifthPart, @q_2 a0_2.c_2 sixthPart);

    @e_2
    @o_2("sendv2.php")
    a_2<BaseApiResponse<ConversationItem>> sendMessage(@c_2("user") String user,
                                                       @c_2("pass") String pass, @c_2("to") String to, @c_2("message") String message,
                                                       @c_2("profanity") int profanity, @c_2("number") String number);

    @e_2
    @o_2("purchase.php")
    a_2<BaseApiResponse<PurchasePayloadResponse>> sendPurchasePayload(
            @c_2("user") String user, @c_2("pass") String pass, @c_2("sku") String sku, @c_2("payload") String payload);

    @e_2
    @o_2("calls/twilio/accessToken.php")
    a_2<BaseApiResponse<TokenResponse>> getAccessToken(
            @c_2("user") String user, @c_2("pass") String pass);

    /**
     * Each element of networks is sent as a repeated networks[] field.
     */
    @e_2
    @o_2("checkcall.php")
    a_2<BaseApiResponse<CheckCallResponse>> checkCall(
            @c_2("user") String user, @c_2("pass") String pass,
            @c_2("to") String to, @c_2("number") String number,
            @c_2("networks[]") Collection<String> networks);

    @e_2
    @o_2("checktarget.php")
    a_2<BaseApiResponse<ConversationStatus>> checkTarget(
            @c_2("user") String user, @c_2("pass") String pass, @c_2("to") String to, @c_2("number") String number);

    @e_2
    @o_2("share.php")
    a_2<BaseApiResponse<ShareInfoResponse>> getShareInfo(@c_2("user") String user, @c_2("pass") String pass);

    @e_2
    @o_2("referral.php")
    a_2<BaseApiResponse<Void>> claimReferrerCode(@c_2("user") String user, @c_2("pass") String pass, @c_2("code") String code);

    /**
     * With a full URL argument, the base URL is ignored and the request goes to whatever address
     * the caller supplies.
     */
    @f_2
    a_2<StickersResponse> getStickers(@y_2 String url);

    @o_2("sendstickerv2.php")
    a_2<ConversationResponse> sendSticker(@t_2("user") String user, @t_2("pass") String pass,
                                          @t_2("to") String to, @t_2("collection") String collectionId, @t_2("stickerid") String stickerId, @t_2("number") String number);

    @f_2
    a_2<BaseApiResponse<GuestLoginResponse>> guestSignIn(@y_2 String url);

    /**
     * The endpoint path comes wholly from the url argument, since the POST annotation carries no
     * path.
     */
    @e_2
    @o_2
    a_2<AccountInfoResponse> tokenSingnIn(@y_2 String url, @c_2("appname") String appName,
                                          @c_2("idToken") String idToken, @c_2("oldUserId") String oldUserId);

    @f_2
    a_2<GenericResponse> subscribeNewsletter(@y_2 String url, @t_2("user") String user,
                                             @t_2("pin") String pin, @t_2("email") String email);

    /**
     * The body is returned as plain text; callers parse it themselves.
     */
    @f_2("getusercredits.php")
    a_2<String> getUserCredits(@t_2("user") String user);

    @f_2("getads.php")
    a_2<AdResponse> getAd(@t_2("user") String user);

    @e_2
    @o_2("getlogstargetv2.php")
    a_2<BaseApiResponse<ConversationLogsResponse>> getConversation(@c_2("user") String user, @c_2("pass") String pass,
                                                                   @c_2("target") String target, @c_2("id") String id, @c_2("limit") int limit, @c_2("offset") int offset,
                                                                   @c_2("sort") String sort, @c_2("direction") String direction);

    @e_2
    @o_2("getlogsv2.php")
    a_2<BaseApiResponse<ConversationListResponse>> getConversationList(
            @c_2("user") String user, @c_2("pass") String pass, @c_2("id") String id,
            @c_2("limit") int limit, @c_2("offset") int offset);

    @f_2("delconversation.php")
    a_2<GenericResponse> deleteConversation(@t_2("user") String user, @t_2("pass") String pass, @t_2("target") String to);

    @f_2("blacklist.php")
    a_2<String[]> getBlacklist(@t_2("user") String user, @t_2("pass") String pass);

    /**
     * The action is fixed in the path's query string, and the other parameters are appended after
     * it.
     */
    @f_2("blacklist.php?action=add")
    a_2<String> addToBlacklist(@t_2("user") String user, @t_2("pass") String pass, @t_2("phone") String phone);

    @f_2("blacklist.php?action=remove")
    a_2<String> removeFromBlacklist(@t_2("user") String user, @t_2("pass") String pass, @t_2("phone") String phone);

    ///// PURCHASE METHODs

    @e_2
    @o_2("inapp.php")
    a_2<String> submitPurchase(@c_2("purchasedata") String purchaseData, @c_2("datasignature") String dataSignature);

    @e_2
    @o_2("inapp_subscription.php")
    a_2<String> submitSubscriptionPurchase(@c_2("purchasedata") String purchaseData, @c_2("datasignature") String dataSignature);

    @f_2("refund.php")
    a_2<GenericResponse> requestRefund(@t_2("id") String id, @t_2("body") String body, @t_2("orderid") String orderId);

    @f_2("feedback.php")
    a_2<GenericResponse> sendFeedback(@t_2("id") String id, @t_2("body") String body, @t_2("orderid") String orderId);

    @f_2("checkit.php")
    a_2<GenericResponse> checkIt(@t_2("user") String user, @t_2("pass") String pass, @t_2("pin") String pin);

    ///// Endpoints for Buying Number and other things

    @e_2
    @o_2("numbers/getnumbers.php")
    a_2<ReservedNumbersResponse> getReservedNumbers(@c_2("user") String user, @c_2("pass") String pass);

    @e_2
    @o_2("numbers/search.php")
    a_2<SearchNumberResponse> searchNumber(@c_2("user") String user, @c_2("pass") String pass,
                                           @c_2("country") String country, @c_2("type") String type, @c_2("contains") String contains);

    @e_2
    @o_2("numbers/countries.php")
    a_2<BaseApiResponse<List<NumberCountry>>> getNumbersCountries(@c_2("user") String user, @c_2("pass") String pass);

    @e_2
    @o_2("numbers/getsettings.php")
    a_2<BaseApiResponse<NumberSettingsResponse>> getNumberSettings(@c_2("user") String user, @c_2("pass") String pass, @c_2("number") String number);

    /**
     * Boxed Integers let a caller pass null for a setting, and a null field is left out of the
     * form.
     */
    @e_2
    @o_2("numbers/updatesettings.php")
    a_2<BaseApiResponse> updateNumberSettings(@c_2("user") String user, @c_2("pass") String pass,
                                              @c_2("number") String number, @c_2("voicemail") Integer voicemail, @c_2("record") Integer record, @c_2("forward") Integer forward);

    // PROMO CODES API
    @f_2("apply_code.php")
    a_2<ApplyCodeResponse> submitPromoCode(@t_2("code") String code, @t_2("user") String user, @t_2("promo") int promo);

}
