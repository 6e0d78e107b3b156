package dalvinex.anonymous.texting.db;

/**
 * One row of the blocked_numbers table: a phone number the user has blocked.
 */
public class BlockedNumber {

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
