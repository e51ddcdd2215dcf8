/*
 * Receives the purchased-or-not result of a BillingManager purchase query.
 */
package unnamed;

public interface PurchaseQueryCallback {
    void onQueryResult(boolean purchased);
}
