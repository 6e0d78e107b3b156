/*
 * Database task that returns every reserved number stored in the local database; the fragment
 * argument is not kept.
 */
package app.searchnumber;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class LoadReservedNumbersOperation extends DatabaseOperation {
    public LoadReservedNumbersOperation(BuyNumberFragment fragment) {

    }

    @Override
    public Object execute() {
        return AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbers();
    }

}
