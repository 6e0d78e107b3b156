/*
 * Gson type token capturing HashMap<String, String> for generic map deserialization.
 */
package app.billing

import com.google.gson.reflect.TypeToken

class PriceMapType : TypeToken<HashMap<String, String>>()
