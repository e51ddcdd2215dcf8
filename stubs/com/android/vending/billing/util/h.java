// Stand-in for the billing helper's inventory listener (renamed API).
package com.android.vending.billing.util;

public interface h {
	void a(i result, j inventory);
}
