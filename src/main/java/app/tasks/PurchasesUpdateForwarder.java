/*
 * Receives purchase updates and passes the status and the list to Checks.checkNotNull under their
 * names. It then wraps both in one PurchasesEvent and delivers it to the sink given at
 * construction, so each callback gives one delivery.
 */
package app.tasks;

import com.android.billingclient.api.Purchase;

import java.util.List;

import async.ResultSink;
import lang.Checks;

public final class PurchasesUpdateForwarder implements PurchasesUpdateCallback {
    public final ResultSink<PurchasesEvent> sink;

    public final void onPurchasesUpdated(BillingStatus status, List<Purchase> list) {
        Checks.checkNotNull(status, "billingResult");
        Checks.checkNotNull(list, "purchases");
        PurchasesEvent event = new PurchasesEvent(status, list);
        ResultSink<PurchasesEvent> target = this.sink;
        target.deliver(event);
    }

    public PurchasesUpdateForwarder(ResultSink<PurchasesEvent> sink) {
        this.sink = sink;
    }
}
