/*
 * Order data the game builds once and the channel only reads; in the test the extension is JSON
 * whose sign field becomes the request's sign.
 */
package com.evletix.mzsdk;

// One order from the game; the price is in cents.
public class PayParams {

	private String orderID, productId, productName, extension;
	private int price;

	public PayParams(String orderID, String productId, String productName, int price, String extension) {
		this.orderID = orderID;
		this.productId = productId;
		this.productName = productName;
		this.price = price;
		this.extension = extension;
	}

	public String getOrderID() { return orderID; }
	public String getProductId() { return productId; }
	public String getProductName() { return productName; }
	/**
	 * In the test 650 becomes the amount 6.50.
	 */
	public int getPrice() { return price; }
	public String getExtension() { return extension; }
}
