// Stand-in for a billing purchase (renamed API): sku a(), developer payload b(). The stand-in never makes one.
package com.android.vending.billing.util;

public interface k {
	String a();

	String b();
}
