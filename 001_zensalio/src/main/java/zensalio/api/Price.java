/*
 * Serializable message pairing a symbol with a float price, with plain getters and setters and no
 * checks.
 */
package zensalio.api;

import java.io.Serializable;

public class Price implements Serializable {

	private String symbol = null;
	private float price = 0; // Price of the symbol

	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}

}
