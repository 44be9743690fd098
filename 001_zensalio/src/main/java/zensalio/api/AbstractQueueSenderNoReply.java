package zensalio.api;

import com.sun.messaging.QueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * Generic abstract class to be used as base implementation to connect and
 * queue messages without expecting reply messages. (Point to point)
 *
 */

public abstract class AbstractQueueSenderNoReply {
	
	// Local attributes
	private QueueSession sendSession = null;
	private QueueSender sender = null;
	private QueueConnection connection = null;
	private String userID = null;
	
	// Constructor. Creates a connection to send messages through the queue. 
	public AbstractQueueSenderNoReply(String imqaddress, String queue, String userid) 
			throws JMSException, Exception{
		
		QueueConnectionFactory connectionFactory = null;
		QueueConnection sendConnection = null;
		
		
		
		// Connection and session			
		connectionFactory = new com.sun.messaging.QueueConnectionFactory();
		connectionFactory.setProperty("imqAddressList", 
				imqaddress);
		sendConnection = connectionFactory.createQueueConnection();
		try {
			// This must come first on the connection. A second live connection with the same
			// userid as client ID is refused by the broker.
			sendConnection.setClientID(userid);
			QueueSession session = sendConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			Queue requestQueue = session.createQueue(queue);
		
			// The sender is bound to this one queue, so every send through getSender() goes there.
			QueueSender qsender = session.createSender(requestQueue);
		
			// Fields are assigned only after every step above has succeeded, so a failed
			// constructor leaves nothing half built.
			connection = sendConnection;
			sendSession = session;
			sender = qsender;
			this.userID = userid;
				
			// start() only governs incoming delivery. Sending works whether or not the connection
			// is started.
			connection.start();
		} catch (JMSException e) {
			// Nothing holds the connection yet, so close it before giving up
			sendConnection.close();
			throw e;
		}
	}
	
	// Close the connection
	public void close() throws JMSException {
		
    	if (connection != null) { 
            connection.close();
    	}
	}
	
	// Returns the private session
	public QueueSession getSession() {
		
		return sendSession;
	}
	
	// Returns the private sender
	public QueueSender getSender() {
		
		// The sender belongs to getSession(), so both share the same single-threaded session.
		return sender;
	}
	
	// Returns the userid 
	public String getUserID() {
	
		return this.userID;
	}
}
