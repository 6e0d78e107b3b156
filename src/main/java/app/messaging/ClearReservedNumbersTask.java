/*
 * A Runnable that deletes every reserved-number row through the DAO; one shared INSTANCE serves
 * all callers since it holds no state.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;

public final class ClearReservedNumbersTask implements Runnable {
    public static final ClearReservedNumbersTask INSTANCE = new ClearReservedNumbersTask();

    @Override
    public final void run() {
        AnonymousTextingDataBase.getInstance().reservedNumbersDao().removeAllNumbers();
    }
}
