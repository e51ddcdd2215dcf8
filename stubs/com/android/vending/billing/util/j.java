// Stand-in for the billing inventory (renamed API): always empty, it holds no purchase.
package com.android.vending.billing.util;

public class j {
	public k a(String sku) {
		return null;
	}

	public boolean b(String sku) {
		return false;
	}
}
