package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Holds users in first-in first-out order and travels whole as one serialized object.
 */
public class UserList implements Serializable
{

	private ArrayDeque<User> userList = null;

    /**
     * Constructor
     */
    public UserList()
    {
    	userList = new ArrayDeque<User>();
    }
    
    /**
     * Puts a {@code User} object in a queue
     * @param localUser - the {@code User} object
     */
    public void addUser(final User localUser)
    {
    	// ArrayDeque rejects null, so a null user throws NullPointerException here, and getUser
    	// returning null always means the queue was empty.
    	userList.offerLast(localUser);
    }
    
    /**
     * Gets a {@code User} object from a queue
     * @return - the {@code User} object, or null if the queue is empty
     */
    public User getUser()
    {
    	User localUser = null;
    	
    	if(!userList.isEmpty())
    	{
    		localUser = userList.pollFirst();
    	}
    	
    	return localUser;
    }
    
    /**
     * Gets the queue of {@code User} objects
     * @return - the queue
     */
    public ArrayDeque<User> getUserList()
    {
        // Returns the live queue, not a copy.
        return userList;
    }
	
}
