/*
 * Serializable value object describing one tradable instrument: its text descriptors (symbol,
 * name, segment, type, main market, tier, status), two float prices and the time of its last
 * update. It holds no logic. Every field starts as null or zero and is read and written only
 * through plain getters and setters that do no checks, so any mix of set and unset fields can
 * reach a caller.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.Date;

public class Instrument implements Serializable {

	private String symbol = null;
	private String name = null;
	private String segment = null;
	private String type = null;
	private String mainMarket = null;
	private String tier = null;
	private String status = null;
	/**
	 * Both prices are float, so a value such as 2.95 is held as the nearest float and compares
	 * exactly only against the same float.
	 */
	private float lastClosePrice = 0;
	private float currentPrice = 0;
	/**
	 * getLastUpdate returns this same mutable Date object, so changing it through a caller changes
	 * the instrument too.
	 */
	private Date lastUpdate = null;

	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSegment() {
		return segment;
	}
	public void setSegment(String segment) {
		this.segment = segment;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMainMarket() {
		return mainMarket;
	}
	public void setMainMarket(String mainMarket) {
		this.mainMarket = mainMarket;
	}
	public String getTier() {
		return tier;
	}
	public void setTier(String tier) {
		this.tier = tier;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public float getLastClosePrice() {
		return lastClosePrice;
	}
	public void setLastClosePrice(float lastClosePrice) {
		this.lastClosePrice = lastClosePrice;
	}
	public float getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(float currentPrice) {
		this.currentPrice = currentPrice;
	}
	public Date getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
