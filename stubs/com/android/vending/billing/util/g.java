// Stand-in for the billing helper's purchase listener (renamed API).
package com.android.vending.billing.util;

public interface g {
	void a(i result, k purchase);
}
