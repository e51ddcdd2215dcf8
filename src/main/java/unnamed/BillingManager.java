/*
 * Runs in-app purchases of one SKU through the billing helper b. The constructor creates the
 * helper with the public key, then calls a() and a(this). This object implements the one-argument
 * setup callback and the two-argument purchase callback. A launched purchase carries a random
 * payload stamped with 3ak at indices 14 to 16. Both the purchase callback here and
 * PurchaseQueryListener accept a purchase only when its payload has that marker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.quatelix.huey.R;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class BillingManager implements com.android.vending.billing.util.f, com.android.vending.billing.util.g {
    private final com.android.vending.billing.util.b billingHelper;

    final Activity activity;
    private final BillingCallbacks listener;

    public BillingManager(final Activity activity, final BillingCallbacks listener) {
        this.activity = activity;
        this.listener = listener;
        billingHelper = new com.android.vending.billing.util.b(activity.getApplicationContext(), activity.getString(R.string.publicKey));
        billingHelper.a();
        billingHelper.a(this);
    }

    public final void launchPurchase() {
        com.android.vending.billing.util.b helper = this.billingHelper;
        Activity currentActivity = this.activity;
        String sku = currentActivity.getString(R.string.sku);
        SecureRandom random = new SecureRandom();
        String payload = (new BigInteger(130, random)).toString(32);
        // marks the payload so the purchase can be recognised later
        String marker = payload.substring(14, 17);
        // replace swaps every occurrence of those three characters, not only the one starting at
        // index 14.
        helper.a(currentActivity, sku, this, payload.replace(marker, "3ak"));
    }

    public final void queryPurchases(final PurchaseQueryCallback purchaseQueryCallback) {
        try {
            this.billingHelper.a(new PurchaseQueryListener(this, purchaseQueryCallback));
        }
        catch (final Exception e) {
            // A query that throws while starting is reported as not purchased.
            purchaseQueryCallback.onQueryResult(false);
        }
    }

    @Override
    public final void a(com.android.vending.billing.util.i result) {
        if (result.b()) {
            this.listener.onSetupSuccess();
        }
    }

    @Override
    public final void a(com.android.vending.billing.util.i result, com.android.vending.billing.util.k purchase) {
        // When c() holds, a() is called on the result and no completion is reported.
        if (result.c()) {
            result.a();
        } else if (result.b() && purchase.a().equals(this.activity.getString(R.string.sku)) && purchase.b().substring(14, 17).equals("3ak")) {
            // Completion needs b() true, the resource SKU, and 3ak at indices 14 to 16 of the
            // purchase's b().
            this.listener.onPurchaseComplete();
        }

    }

    public final boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return this.billingHelper.a(requestCode, resultCode, data);
    }

    public final void dispose() {
        if (this.billingHelper != null) {
            this.billingHelper.b();
        }

    }
}
