package com.quatelix.huey;

/**
 * One row of the shop list: the label shown in the list, three lines for the price panel and the
 * price in coins.
 */
final class ShopEntry {
	String label, line2, line3, line4;
	int price;

	/**
	 * The price starts at 0 until set is called with one.
	 */
	ShopEntry(String label, String line2, String line3, String line4) {
		set(label, line2, line3, line4, 0);
	}

	void set(String label, String line2, String line3, String line4, int price) {
		this.label = label;
		this.line2 = line2;
		this.line3 = line3;
		this.line4 = line4;
		this.price = price;
	}
}
