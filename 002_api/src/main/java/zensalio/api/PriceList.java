package zensalio.api;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class maintains a map of share (stock) prices, sorted and keyed by
 * the share symbol.
 *
 */
public class PriceList implements Serializable{
	
	// declare instance variable(s)
	private SortedMap<String,Price> priceList = null;
	
	// no-arg constructor
	public PriceList() {
		// TreeMap keeps symbols in case-sensitive String order, so "AB" sorts before "ab".
		priceList = new TreeMap<String,Price>();
	}
	
	public void addPrice(Price sharePrice) {
		/*
		 * Adds a stock share price to the list, replacing any entry with the
		 * same symbol.
		 */
		priceList.put(sharePrice.getSymbol(),sharePrice);
	}
	
	public void deletePrice(Price sharePrice) {
		/*
		 * Removes the entry with the share's symbol from the list.
		 */
		priceList.remove(sharePrice.getSymbol());
	}
	
	public Price getPrice(String symbol) {
		/*
		 * Returns the price for the given symbol. If not found, a 'null' is returned.
		 */ 
		Price localPrice;
		
		// An empty list returns null without a lookup. On a non-empty list, a null symbol throws.
		localPrice= null;
		if (!priceList.isEmpty())
			localPrice = priceList.get(symbol);
		return localPrice;		
	}
	
	/**
	 * This is the live map, so changes made through it alter this list.
	 */
	public SortedMap<String,Price> getPriceList() {
		/*
		 * Returns the whole map of prices keyed by symbol.
		 */
		return priceList;
	}

}
