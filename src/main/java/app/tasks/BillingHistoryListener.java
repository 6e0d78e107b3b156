/*
 * Adapts the purchase-history callback. Each call wraps the status and string in one
 * PurchaseHistoryEvent and delivers it to the sink given at construction.
 */
package app.tasks;

import async.ResultSink;

public final class BillingHistoryListener implements PurchaseHistoryCallback {
    public final ResultSink<PurchaseHistoryEvent> sink;

    public final void onPurchaseHistory(BillingStatus status, String str) {
        PurchaseHistoryEvent event = new PurchaseHistoryEvent(status, str);
        ResultSink<PurchaseHistoryEvent> target = this.sink;
        target.deliver(event);
    }

    public BillingHistoryListener(ResultSink<PurchaseHistoryEvent> sink) {
        this.sink = sink;
    }
}
