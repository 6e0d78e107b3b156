/*
 * Clears the expireSoon flag on the reserved-number row that matches the stored number, as a
 * DatabaseOperation.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.ReservedNumber;

public class ClearExpireSoonOperation extends DatabaseOperation {

    public final String number;

    public ClearExpireSoonOperation(ReservedNumbersRepository repository, String number) {
        this.number = number;
    }

    @Override
    public Object execute() {
        final ReservedNumber r = AnonymousTextingDataBase.getInstance().reservedNumbersDao().findByNumber(number);
        // When no row exists for the number, nothing is written; otherwise the flag is reset and
        // the whole row is written back.
        if (r != null) {
            r.setExpireSoon(false);
            AnonymousTextingDataBase.getInstance().reservedNumbersDao().updateNumber(r);
        }
        return null;
    }
}
