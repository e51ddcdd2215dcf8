/*
 * Notified by BillingManager when billing setup succeeds and when a marked purchase completes.
 */
package unnamed;

public interface BillingCallbacks {
    void onSetupSuccess();

    void onPurchaseComplete();
}
