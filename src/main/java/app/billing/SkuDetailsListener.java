/*
 * Receives product-detail query results from the Play Billing library and turns them into cached
 * details and saved price strings. The kind chosen at construction picks the handler: 0 treats the
 * list as one-time products, and any other value treats it as subscriptions. Both paths act only
 * on response code 0 and otherwise just log. Each product is stored by id in one of the owner's
 * detail maps, and the formatted prices are serialized with Gson and saved through
 * AppGlobals.putString2 under fixed keys, so readers of those keys see the last successful
 * response.
 */
package app.billing;

import android.util.Log;

import app.country.CountryCache;

import dalvinex.anonymous.texting.utils.AppGlobals;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.gson.Gson;

import kotlin.Pair;

public final class SkuDetailsListener implements ProductDetailsResponseListener {
    /**
     * Selects the branch in onProductDetailsResponse: 0 for one-time products, anything else for
     * subscriptions; it is fixed once the listener is built.
     */
    public final int kind;
    /**
     * Supplies the inAppDetails and subsDetails maps filled here and the offer lookup helpers used
     * on the subscription path.
     */
    public final AppConfig owner;

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> purchases) {
        switch (this.kind) {
            case 0:
                AppConfig owner = this.owner;
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                // 0 is the billing library's OK code; any other code is logged at the wtf level,
                // and nothing is stored or cleared.
                if(responseCode == 0) {
                    Log.i(AppConfig.TAG, "onSkuDetailsResponse: " + responseCode +
                            " " + debugMessage);
                    // An empty list returns early, so the prices and currency saved by an earlier
                    // response stay in place.
                    if(purchases.isEmpty()) {
                        Log.e(AppConfig.TAG, "onSkuDetailsResponse: Found null or empty SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
                        return;
                    } else {
                        // Maps product id to formatted price, which Gson writes as a flat JSON
                        // object, e.g. {"coins_100":"$0.99"}.
                        HashMap prices = new HashMap();
                        Iterator iterator = purchases.iterator();
                        String currency = null;
                        while(iterator.hasNext()) {
                            ProductDetails productDetail = (ProductDetails)iterator.next();
                            String productId = productDetail.getProductId();
                            // Every product is cached here, including any subscription in the
                            // list; a repeated id overwrites the earlier entry.
                            owner.inAppDetails.put(productId, productDetail);
                            // Only one-time products get a price entry; other types are cached
                            // above but left out of the saved JSON.
                            if("inapp".equals(productDetail.getProductType())) {
                                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOffer = productDetail.getOneTimePurchaseOfferDetails();
                                String price = oneTimePurchaseOffer.getFormattedPrice();
                                prices.put(productId, price);
                            }

                            // The currency is taken from the first product only
                            if(currency == null) {
                                if("inapp".equals(productDetail.getProductType())) {
                                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOffer = productDetail.getOneTimePurchaseOfferDetails();
                                    currency = oneTimePurchaseOffer.getPriceCurrencyCode();
                                } else {
                                    // For a subscription that comes first, the currency is read
                                    // from the first pricing phase of its first offer.
                                    List offerDetails = productDetail.getSubscriptionOfferDetails();
                                    ProductDetails.SubscriptionOfferDetails offerDetailsItem = (ProductDetails.SubscriptionOfferDetails)offerDetails.get(0);
                                    ProductDetails.PricingPhases pricingPhases = offerDetailsItem.getPricingPhases();
                                    ProductDetails.PricingPhase pricePhase = pricingPhases.getPricingPhaseList().get(0);
                                    currency = pricePhase.getPriceCurrencyCode();
                                }

                            }
                        }

                        // Both values are written only after the loop, so one response replaces
                        // the stored JSON as a whole, e.g. products a at "$1.99" and b at "$4.99"
                        // give {"a":"$1.99","b":"$4.99"}, with the currency taken from a.
                        AppGlobals.putString2("billing_item_prices", new Gson().toJson(prices));
                        AppGlobals.putString2("billing_account_currency", currency);
                        // Cleared right after the new currency is stored, so later reads of
                        // CountryCache.code see null instead of a value from before this response.
                        CountryCache.code = null;

                    }
                } else {
                    Log.wtf(AppConfig.TAG, "onSkuDetailsResponse: " + responseCode +
                            " " + debugMessage);
                    return;
                }
                break;

            default:
                owner = this.owner;
                responseCode = billingResult.getResponseCode();
                debugMessage = billingResult.getDebugMessage();
                if (responseCode == 0) {
                    String tag = AppConfig.TAG;
                    Log.i(tag, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    // Unlike the one-time path, an empty list overwrites the saved subscription
                    // prices with an empty string.
                    if (purchases.isEmpty()) {
                        Log.e(tag, "onSkuDetailsResponse: Found null or empty SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
                        AppGlobals.putString2("billing_subs_prices_new", "");
                    } else {
                        // Maps product id to a Pair of (test plan price, weekly plan price).
                        HashMap<String, Object> priceMap = new HashMap<>();
                        for (Object detailObj : purchases) {
                            ProductDetails skuDetail = (ProductDetails) detailObj;
                            String skuId = skuDetail.getProductId();

                            // Every product is cached by id in subsDetails, but only those of type
                            // subs get a price entry.
                            owner.subsDetails.put(skuId, skuDetail);
                            if ("subs".equals(skuDetail.getProductType())) {
                                List offerDetails = (List) skuDetail.getSubscriptionOfferDetails();
                                String price = null;
                                String weeklyPrice = null;

                                // TEST PLAN OFFER PRICE
                                if (offerDetails != null) {
                                    // The offer chosen by owner.findTestPlanOffer supplies the
                                    // first item of its pricing phase list; a null at any step
                                    // leaves price null.
                                    ProductDetails.SubscriptionOfferDetails offerDetail = owner.findTestPlanOffer(offerDetails);
                                    if (offerDetail != null) {
                                        ProductDetails.PricingPhases pricePhase = offerDetail.getPricingPhases();
                                        if (pricePhase != null) {
                                            List pricingPhases = pricePhase.getPricingPhaseList();
                                            if (pricingPhases != null) {
                                                ProductDetails.PricingPhase priceDetail = (ProductDetails.PricingPhase) pricingPhases.get(0);
                                                if (priceDetail != null) {
                                                    price = priceDetail.getFormattedPrice();
                                                }
                                            }
                                        }
                                    }
                                }

                                // WEEKLY PLAN OFFER PRICE
                                if (offerDetails != null) {
                                    // The same lookup for the offer chosen by
                                    // owner.findWeeklyPlanOffer gives the second value of the
                                    // Pair.
                                    ProductDetails.SubscriptionOfferDetails offerDetail = owner.findWeeklyPlanOffer(offerDetails);
                                    if (offerDetail != null) {
                                        ProductDetails.PricingPhases weeklyPricePhase = offerDetail.getPricingPhases();
                                        if (weeklyPricePhase != null) {
                                            List weeklyPricingPhases = weeklyPricePhase.getPricingPhaseList();
                                            if (weeklyPricingPhases != null) {
                                                ProductDetails.PricingPhase weeklyPricePhaseA = (ProductDetails.PricingPhase) weeklyPricingPhases.get(0);
                                                if (weeklyPricePhaseA != null) {
                                                    weeklyPrice = weeklyPricePhaseA.getFormattedPrice();
                                                }
                                            }
                                        }
                                    }
                                }

                                // Either half may be null when no offer matches, and a later
                                // duplicate id replaces this entry.
                                priceMap.put(skuId, new Pair<>(price, weeklyPrice));
                            }
                        }

                        // Serialize the price map and store it
                        Gson jsonParser = new Gson();
                        // Gson writes each Kotlin Pair by its fields and omits null ones by
                        // default, e.g. {"pro":{"first":"$4.99","second":"$1.49"}}, or
                        // {"pro":{"first":"$4.99"}} when no weekly offer was found.
                        String jsonString = jsonParser.toJson(priceMap);
                        AppGlobals.putString2("billing_subs_prices_new", jsonString);
                    }

                } else {
                    // A failed response leaves the previously saved subscription prices unchanged.
                    Log.wtf(AppConfig.TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                }

                break;
        }

    }

    /**
     * kind 0 routes results through the one-time product path, and any other value routes them
     * through the subscription path.
     */
    public SkuDetailsListener(AppConfig owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
