package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

/**
 * The account that guest sign-in created.
 */
public class GuestLoginResponse {
    /**
     * User and pass are null when the JSON lacks them.
     */
    @SerializedName("user")
    public String user;

    @SerializedName("pass")
    public String pass;
}
