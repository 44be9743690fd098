package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Holds prices in first-in first-out order and travels whole as one serialized object.
 */
public class PriceList implements Serializable
{
	private ArrayDeque<Price> priceList = null;

    /**
     * Constructor
     */
    public PriceList()
    {
    	priceList = new ArrayDeque<Price>();
    }
    
    /**
     * Puts a {@code Price} object in a queue
     * @param price - the {@code Price} object
     */
    public void addPrice(final Price price)
    {
    	// ArrayDeque rejects null, so a null price throws NullPointerException here, and getPrice
    	// returning null always means the queue was empty.
    	priceList.offerLast(price);
    }
    
    /**
     * Gets a {@code Price} object from a queue
     * @return - the {@code Price} object, or null if the queue is empty
     */
    public Price getPrice()
    {
    	Price localPrice = null;
    	
    	if(!priceList.isEmpty())
    	{
    		localPrice = priceList.pollFirst();
    	}
    	
    	return localPrice;
    }
    
    /**
     * Gets the queue of {@code Price} objects
     * @return - the queue
     */
    public ArrayDeque<Price> getPriceList()
    {
        // Returns the live queue, not a copy, so a caller's changes affect this list.
        return priceList;
    }
}
