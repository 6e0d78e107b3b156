/*
 * Gson model of the account: a credit count, trial and guest flags and an ads count, held in
 * private primitives behind getters and setters.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * A primitive int, so a missing key gives 0 credits, never null.
     */
    @SerializedName("credits")
    private int credits;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("trial")
    private boolean trial;

    /**
     * Defaults to false the same way when the key is absent.
     */
    @SerializedName("guest")
    private boolean guest;

    /**
     * Filled from "ads_count"; it defaults to 0 when absent.
     */
    @SerializedName("ads_count")
    private int adsCount;


    public int getAdsCount() {
        return adsCount;
    }

    public int getCredits() {
        return credits;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setAdsCount(int adsCount) {
        this.adsCount = adsCount;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    /**
     * Prints all four values unquoted, as they are primitives.
     */
    @Override
    public String toString() {
        return "User{" +
                "credits=" + credits +
                ", trial=" + trial +
                ", guest=" + guest +
                ", adsCount=" + adsCount +
                '}';
    }
}
