package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Holds trades in first-in first-out order and travels whole as one serialized object.
 */
public class TradeList implements Serializable
{
	private ArrayDeque<Trade> tradeList = null;

    /**
     * Constructor
     */
    public TradeList()
    {
    	tradeList = new ArrayDeque<Trade>();
    }
    
    /**
     * Puts a {@code Trade} object in a queue
     * @param localTrade - the {@code Trade} object
     */
    public void addTrade(final Trade localTrade)
    {
    	// ArrayDeque rejects null, so a null trade throws NullPointerException here, and getTrade
    	// returning null always means the queue was empty.
    	tradeList.offerLast(localTrade);
    }
    
    /**
     * Gets a {@code Trade} object from a queue
     * @return - the {@code Trade} object, or null if the queue is empty
     */
    public Trade getTrade()
    {
    	Trade localTrade = null;
    	
    	if(!tradeList.isEmpty())
    	{
    		localTrade = tradeList.pollFirst();
    	}
    	
    	return localTrade;
    }
    
    /**
     * Gets the queue of {@code Trade} objects
     * @return - the queue
     */
    public ArrayDeque<Trade> getTradeList()
    {
        // Returns the live queue, not a copy.
        return tradeList;
    }
	
}
