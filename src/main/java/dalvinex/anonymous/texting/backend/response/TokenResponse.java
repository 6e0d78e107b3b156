/*
 * Gson fills the private field from the answer's "token" key; getToken returns null when absent.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
