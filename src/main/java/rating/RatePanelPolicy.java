package rating;

import dalvinex.anonymous.texting.utils.AppGlobals;

/**
 * Time gate of the in-app review prompt: it is due again once REVIEW_INTERVAL has passed since the
 * last request ("last_review_timestamp"), and always when none was made.
 */
public class RatePanelPolicy {

    /**
     * 30 days in milliseconds, 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. That exceeds the int
     * range, so the first factor is a long.
     */
    public static final long REVIEW_INTERVAL = 30L * 24 * 60 * 60 * 1000;

    /**
     * The review is due once at least REVIEW_INTERVAL has passed since the stored
     * "last_review_timestamp". Exactly 30 days counts as due.
     */
    public static boolean isReviewDue() {
        return System.currentTimeMillis() - AppGlobals.getLong2("last_review_timestamp") >= REVIEW_INTERVAL;
    }
}
