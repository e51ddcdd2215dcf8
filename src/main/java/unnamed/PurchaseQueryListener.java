/*
 * Handles an inventory result for BillingManager.queryPurchases. It looks up the purchase for the
 * configured SKU. Only when result.b() holds and the purchase's b() has 3ak at indices 14 to 16
 * does it pass inventory.b for that SKU to the callback.
 */
package unnamed;

import com.quatelix.huey.R;

final class PurchaseQueryListener implements com.android.vending.billing.util.h {
    final BillingManager manager;
    final PurchaseQueryCallback callback;

    PurchaseQueryListener(final BillingManager manager, final PurchaseQueryCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void a(com.android.vending.billing.util.i result, com.android.vending.billing.util.j inventory) {
        com.android.vending.billing.util.k purchase = inventory.a(this.manager.activity.getString(R.string.sku));
        // Otherwise this listener does not call the callback at all.
        if (result.b() && purchase != null && purchase.b() != null && purchase.b().substring(14, 17).equals("3ak")) {
            this.callback.onQueryResult(inventory.b(this.manager.activity.getString(R.string.sku)));
        }

    }
}
