package zensalio.api.collateral;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Holds CARD rectangles in first-in first-out order and travels whole as one serialized object,
 * the reply to a CARD list request.
 */
public class CARDRectangleList implements Serializable
{
	private ArrayDeque<CARDRectangle> cardRectangleList = null;

    /**
     * Constructor
     */
    public CARDRectangleList()
    {
    	cardRectangleList = new ArrayDeque<CARDRectangle>();
    }
    
    /**
     * Puts a {@code CARDRectangle} object in a queue
     * @param localCARDRectangle - the {@code CARDRectangle} object
     */
    public void addCARDRectangle(final CARDRectangle localCARDRectangle)
    {
    	// ArrayDeque rejects null, so a null rectangle throws NullPointerException here, and
    	// getCARDRectangle returning null always means the queue was empty.
    	cardRectangleList.offerLast(localCARDRectangle);
    }
    
    /**
     * Gets a {@code CARDRectangle} object from a queue
     * @return - the {@code CARDRectangle} object, or null if the queue is empty
     */
    public CARDRectangle getCARDRectangle()
    {
    	CARDRectangle localCARDRectangle = null;
    	
    	if(!cardRectangleList.isEmpty())
    	{
    		localCARDRectangle = cardRectangleList.pollFirst();
    	}
    	
    	return localCARDRectangle;
    }
    
    /**
     * Gets the queue of {@code CARDRectangle} objects
     * @return - the queue
     */
    public ArrayDeque<CARDRectangle> getCARDRectangleList()
    {
        // Returns the live queue, not a copy.
        return cardRectangleList;
    }
	
}
