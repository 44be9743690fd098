/*
 * Serializable record of one user's holding in one symbol: average price, total quantity and time
 * of last update. Each value is set and read through a plain getter or setter, with no checks.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.Date;

public class Portfolio implements Serializable {
	private String userID;
	private String symbol;
	private float avgPrice;
	private long totalQuant;
	private Date lastUpdate;
	
	/**
	 * Starts with a null user, symbol and time and a zero price and quantity. Nothing describes a
	 * holding until the setters are called.
	 */
	public Portfolio() {
		this.userID = null;
		this.symbol = null;
		this.avgPrice = 0;
		this.totalQuant = 0;
		this.lastUpdate = null;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String getSymbol() {
		return symbol;
	}
	
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	
	public float getAvgPrice() {
		return avgPrice;
	}
	
	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}
	
	public long getTotalQuant() {
		return totalQuant;
	}
	
	public void setTotalQuant(long totalQuant) {
		this.totalQuant = totalQuant;
	}
	
	public Date getLastUpdate() {
		return lastUpdate;
	}
	
	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
