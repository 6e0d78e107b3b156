/*
 * Retrofit declaration of the server endpoints; relative paths resolve against the base URL set
 * where the interface is built, and methods taking @Url use the full address given by the caller.
 * Most calls send the user and pass credentials, either as form fields in POST bodies or as query
 * parameters in GETs. One call is a multipart upload. Return types vary: BaseApiResponse wrappers
 * for the error-handling callbacks, plain Gson models, and raw String bodies handled by the
 * scalars converter.
 */
package dalvinex.anonymous.texting.backend;

import okhttp3.MultipartBody;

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

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AnonymousTextingApi {

    /**
     * Unlike the other credential calls, logout also sends a token field.
     */
    @FormUrlEncoded
    @POST("logout.php")
    Call<BaseApiResponse> logout(@Field("user") String user, @Field("pass") String pass, @Field("token") String token);

    @FormUrlEncoded
    @POST("countries.php")
    Call<BaseApiResponse<List<CountryItem>>> getCountries(@Field("user") String user, @Field("pass") String pass);

    /**
     * Takes six prebuilt parts; each part carries its own form name and content, so the caller
     * decides what each one holds.
     */
    @Multipart
    @POST("sendmmsv3.php")
    Call<BaseApiResponse<ConversationItem>> sendMultimediaMessage(@Part MultipartBody.Part firstPart, @Part MultipartBody.Part secondPart,
                                                                 @Part MultipartBody.Part thirdPart, @Part MultipartBody.Part fourthPart, @Part MultipartBody.Part fifthPart, @Part MultipartBody.Part sixthPart);

    /**
     * The profanity flag is sent as an int form field.
     */
    @FormUrlEncoded
    @POST("sendv2.php")
    Call<BaseApiResponse<ConversationItem>> sendMessage(@Field("user") String user,
                                                       @Field("pass") String pass, @Field("to") String to, @Field("message") String message,
                                                       @Field("profanity") int profanity, @Field("number") String number);

    @FormUrlEncoded
    @POST("purchase.php")
    Call<BaseApiResponse<PurchasePayloadResponse>> sendPurchasePayload(
            @Field("user") String user, @Field("pass") String pass, @Field("sku") String sku, @Field("payload") String payload);

    @FormUrlEncoded
    @POST("calls/twilio/accessToken.php")
    Call<BaseApiResponse<TokenResponse>> getAccessToken(
            @Field("user") String user, @Field("pass") String pass);

    /**
     * Retrofit writes one "networks[]" field per element of the collection, so an empty collection
     * sends no networks at all.
     */
    @FormUrlEncoded
    @POST("checkcall.php")
    Call<BaseApiResponse<CheckCallResponse>> checkCall(
            @Field("user") String user, @Field("pass") String pass,
            @Field("to") String to, @Field("number") String number,
            @Field("networks[]") Collection<String> networks);

    @FormUrlEncoded
    @POST("checktarget.php")
    Call<BaseApiResponse<ConversationStatus>> checkTarget(
            @Field("user") String user, @Field("pass") String pass, @Field("to") String to, @Field("number") String number);

    @FormUrlEncoded
    @POST("share.php")
    Call<BaseApiResponse<ShareInfoResponse>> getShareInfo(@Field("user") String user, @Field("pass") String pass);

    @FormUrlEncoded
    @POST("referral.php")
    Call<BaseApiResponse<Void>> claimReferrerCode(@Field("user") String user, @Field("pass") String pass, @Field("code") String code);

    /**
     * The whole request address comes from the argument and overrides the base URL.
     */
    @GET
    Call<StickersResponse> getStickers(@Url String url);

    /**
     * Although this is a POST, all parameters travel in the query string and no form body is
     * declared.
     */
    @POST("sendstickerv2.php")
    Call<ConversationResponse> sendSticker(@Query("user") String user, @Query("pass") String pass,
                                          @Query("to") String to, @Query("collection") String collectionId, @Query("stickerid") String stickerId, @Query("number") String number);

    @GET
    Call<BaseApiResponse<GuestLoginResponse>> guestSignIn(@Url String url);

    /**
     * A form-encoded POST to a caller-given address; the old user id is sent alongside the
     * identity token.
     */
    @FormUrlEncoded
    @POST
    Call<AccountInfoResponse> tokenSignIn(@Url String url, @Field("appname") String appName,
                                          @Field("idToken") String idToken, @Field("oldUserId") String oldUserId);

    @GET
    Call<GenericResponse> subscribeNewsletter(@Url String url, @Query("user") String user,
                                             @Query("pin") String pin, @Query("email") String email);

    /**
     * The body comes back as plain text through the scalars converter; ApiUtils parses it as an
     * integer.
     */
    @GET("getusercredits.php")
    Call<String> getUserCredits(@Query("user") String user);

    @GET("getads.php")
    Call<AdResponse> getAd(@Query("user") String user);

    @FormUrlEncoded
    @POST("getlogstargetv2.php")
    Call<BaseApiResponse<ConversationLogsResponse>> getConversation(@Field("user") String user, @Field("pass") String pass,
                                                                   @Field("target") String target, @Field("id") String id, @Field("limit") int limit, @Field("offset") int offset,
                                                                   @Field("sort") String sort, @Field("direction") String direction);

    @FormUrlEncoded
    @POST("getlogsv2.php")
    Call<BaseApiResponse<ConversationListResponse>> getConversationList(
            @Field("user") String user, @Field("pass") String pass, @Field("id") String id,
            @Field("limit") int limit, @Field("offset") int offset);

    /**
     * The Java parameter is named to, but it is sent as the "target" query key.
     */
    @GET("delconversation.php")
    Call<GenericResponse> deleteConversation(@Query("user") String user, @Query("pass") String pass, @Query("target") String to);

    /**
     * Gson parses the body as a JSON array of strings.
     */
    @GET("blacklist.php")
    Call<String[]> getBlacklist(@Query("user") String user, @Query("pass") String pass);

    @GET("blacklist.php?action=add")
    Call<String> addToBlacklist(@Query("user") String user, @Query("pass") String pass, @Query("phone") String phone);

    @GET("blacklist.php?action=remove")
    Call<String> removeFromBlacklist(@Query("user") String user, @Query("pass") String pass, @Query("phone") String phone);

    ///// PURCHASE METHODs

    @FormUrlEncoded
    @POST("inapp.php")
    Call<String> submitPurchase(@Field("purchasedata") String purchaseData, @Field("datasignature") String dataSignature);

    /**
     * Like submitPurchase, this call sends only the purchase data and signature, without user
     * credentials.
     */
    @FormUrlEncoded
    @POST("inapp_subscription.php")
    Call<String> submitSubscriptionPurchase(@Field("purchasedata") String purchaseData, @Field("datasignature") String dataSignature);

    /**
     * Takes the same three query parameters as sendFeedback and differs only in the endpoint.
     */
    @GET("refund.php")
    Call<GenericResponse> requestRefund(@Query("id") String id, @Query("body") String body, @Query("orderid") String orderId);

    @GET("feedback.php")
    Call<GenericResponse> sendFeedback(@Query("id") String id, @Query("body") String body, @Query("orderid") String orderId);

    @GET("checkit.php")
    Call<GenericResponse> checkIt(@Query("user") String user, @Query("pass") String pass, @Query("pin") String pin);

    ///// Endpoints for Buying Number and other things

    @FormUrlEncoded
    @POST("numbers/getnumbers.php")
    Call<ReservedNumbersResponse> getReservedNumbers(@Field("user") String user, @Field("pass") String pass);

    /**
     * The contains text narrows the search within the given country and number type.
     */
    @FormUrlEncoded
    @POST("numbers/search.php")
    Call<SearchNumberResponse> searchNumber(@Field("user") String user, @Field("pass") String pass,
                                           @Field("country") String country, @Field("type") String type, @Field("contains") String contains);

    @FormUrlEncoded
    @POST("numbers/countries.php")
    Call<BaseApiResponse<List<NumberCountry>>> getNumbersCountries(@Field("user") String user, @Field("pass") String pass);

    /**
     * Returns the settings of one reserved number, chosen by the number field.
     */
    @FormUrlEncoded
    @POST("numbers/getsettings.php")
    Call<BaseApiResponse<NumberSettingsResponse>> getNumberSettings(@Field("user") String user, @Field("pass") String pass, @Field("number") String number);

    @FormUrlEncoded
    @POST("numbers/updatesettings.php")
    Call<BaseApiResponse> updateNumberSettings(@Field("user") String user, @Field("pass") String pass,
                                              @Field("number") String number, @Field("voicemail") Integer voicemail, @Field("record") Integer record, @Field("forward") Integer forward);

    // PROMO CODES API
    @GET("apply_code.php")
    Call<ApplyCodeResponse> submitPromoCode(@Query("code") String code, @Query("user") String user, @Query("promo") int promo);

}
