// Stand-in for the billing helper's setup listener (renamed API).
package com.android.vending.billing.util;

public interface f {
	void a(i result);
}
