/*
 * Serializable message for one order, exchanged between client and server: two identifiers, the
 * user and symbol, side and type, an order status and a market status, the limit price, the
 * original and remaining quantities, and two timestamps. It holds no logic, and each field is a
 * plain getter and setter that starts as null or zero. OrdersPanel matches orders on orderID, or
 * on clientOrderID while orderID is null, and uses lastUpdate to drop older versions.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable {

	/**
	 * Stays null until a reply sets it; while it is null, OrdersPanel.findOrder falls back to
	 * clientOrderID.
	 */
	private String orderID = null; // given by the server
	/**
	 * Matching only works if this is unique per user; the GUI test builds it from the user ID plus
	 * System.nanoTime().
	 */
	private String clientOrderID = null; // given by the client
	private String userID = null;
	private String symbol = null;

	private Enums.Side orderSide = null; // BUY/SELL
	private Enums.OrderType orderType = null; // LIMIT_PRICE/MARKET_PRICE
	private Enums.OrderStatus orderStatus = null;
	private Enums.MarketStatus marketStatus = null;
	private float orderPrice = 0; // Limit price
	private long orderQuant = 0; // Original quantity
	/**
	 * Set equal to orderQuant when an order is first sent. After an update it differs: the update
	 * test keeps orderQuant 13 and expects 8 here.
	 */
	private long remainedQuant = 0; // Quantity still on the market
	private Date orderTime = null;
	/**
	 * OrdersPanel.addOrIgnoreOrder compares this field to keep the newer of two versions; a null
	 * on either side always lets the incoming version win.
	 */
	private Date lastUpdate = null;

	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getClientOrderID() {
		return clientOrderID;
	}
	public void setClientOrderID(String clientOrderID) {
		this.clientOrderID = clientOrderID;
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
	public Enums.Side getOrderSide() {
		return orderSide;
	}
	public void setOrderSide(Enums.Side orderSide) {
		this.orderSide = orderSide;
	}
	public Enums.OrderType getOrderType() {
		return orderType;
	}
	public void setOrderType(Enums.OrderType orderType) {
		this.orderType = orderType;
	}
	public Enums.OrderStatus getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(Enums.OrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}
	public Enums.MarketStatus getMarketStatus() {
		return marketStatus;
	}
	public void setMarketStatus(Enums.MarketStatus marketStatus) {
		this.marketStatus = marketStatus;
	}
	public float getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(float orderPrice) {
		this.orderPrice = orderPrice;
	}
	public long getOrderQuant() {
		return orderQuant;
	}
	public void setOrderQuant(long orderQuant) {
		this.orderQuant = orderQuant;
	}
	public long getRemainedQuant() {
		return remainedQuant;
	}
	public void setRemainedQuant(long remainedQuant) {
		this.remainedQuant = remainedQuant;
	}
	public Date getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}
	public Date getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
