package dalvinex.anonymous.texting.db;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to the blocked_numbers table; inserting a number already stored replaces its row.
 */
public interface BlockedNumberDao {
    void insertBlockedNumbers(BlockedNumber... blockedNumbers);

    void insertBlockedNumber(BlockedNumber blockedNumber);

    void deleteBlockedNumber(BlockedNumber blockedNumber);

    void deleteBlockedNumber(String phoneNumber);

    LiveData<List<BlockedNumber>> getAllBlockedNumbers();
}
