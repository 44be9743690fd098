/*
 * Serializable value object for one trade execution: which user and order it belongs to, the
 * symbol, side, price, quantity and time. Publishers and senders place it whole into a JMS
 * ObjectMessage, and receivers cast it back, so both ends need a compatible copy of this class.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.Date;

public class Execution implements Serializable {

	private String execID = null;
	private String userID = null;
	private Date execTime = null;
	private String orderID = null;
	private String symbol = null;
	
	private Enums.Side execSide = null; // BUY/SELL
	/**
	 * Held as a float, so prices carry about seven significant digits and may not round-trip
	 * decimal values exactly.
	 */
	private float execPrice = 0; // Execution price
	/**
	 * Whole units; a long allows quantities beyond the int range.
	 */
	private long execQuant = 0;	// Execution quantity

    public String getExecID() {
		return execID;
	}
	public void setExecID(String execID) {
		this.execID = execID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public Date getExecTime() {
		return execTime;
	}
	public void setExecTime(Date execTime) {
		this.execTime = execTime;
	}
    public String getOrderID() {
        return orderID;
    }
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public Enums.Side getExecSide() {
		return execSide;
	}
	public void setExecSide(Enums.Side execSide) {
		this.execSide = execSide;
	}
    public float getExecPrice() {
        return execPrice;
    }
    public void setExecPrice(float execPrice) {
        this.execPrice = execPrice;
    }
	public long getExecQuant() {
		return execQuant;
	}
	public void setExecQuant(long execQuant) {
		this.execQuant = execQuant;
	}

}
