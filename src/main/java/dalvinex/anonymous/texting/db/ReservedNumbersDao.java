/*
 * Declares data access for reserved_numbers: a bulk upsert, a single-row update, full and
 * per-number reads, a LiveData list, and a delete of every row.
 */
package dalvinex.anonymous.texting.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ReservedNumbersDao {

    /**
     * REPLACE overwrites any row with the same number, so inserting a refreshed list updates
     * existing entries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReservedNumbers(List<ReservedNumber> numbers);

    @Update
    void updateNumber(ReservedNumber number);

    @Query("SELECT * FROM reserved_numbers")
    List<ReservedNumber> findAllNumbers();

    @Query("SELECT * FROM reserved_numbers")
    LiveData<List<ReservedNumber>> findAllNumbersLive();

    /**
     * Returns null when no row has this number.
     */
    @Query("SELECT * FROM reserved_numbers where number = :number")
    ReservedNumber findByNumber(String number);

    @Query("DELETE FROM reserved_numbers")
    void removeAllNumbers();

}
