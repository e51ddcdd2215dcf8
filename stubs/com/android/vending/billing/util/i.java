// Stand-in for the billing result (renamed API): success or failure with a message.
package com.android.vending.billing.util;

public class i {
	final boolean success;
	final String message;

	public i(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public String a() {
		return message;
	}

	public boolean b() {
		return success;
	}

	public boolean c() {
		return !success;
	}
}
