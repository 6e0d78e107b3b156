/*
 * Callbacks for billing setup finishing with a status, and for the service disconnecting.
 */
package app.tasks;

public interface BillingCallbacks {
    void onSetupFinished(BillingStatus status);

    void onBillingServiceDisconnected();
}
