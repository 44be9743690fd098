package zensalio.api;

import com.sun.messaging.QueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;

/**
 * Generic abstract class to be used as base implementation to connect and
 * listen to a queue (point to point).
 *
 */
public abstract class AbstractQueueReceiver implements MessageListener {
	
	// Local attributes
	private QueueSession receiveSession = null;
	private QueueConnection connection = null;
	private String userID = null;
	
	// Constructor. Creates a connection to receive requests through the request queue. 
	public AbstractQueueReceiver(String imqaddress, String queue, String userid) 
			throws JMSException, Exception{
		
		QueueConnectionFactory connectionFactory = null;
		QueueConnection recvConnection = null;
		
		// Connection and session			
		connectionFactory = new com.sun.messaging.QueueConnectionFactory();
		connectionFactory.setProperty("imqAddressList", 
				imqaddress);
		recvConnection = connectionFactory.createQueueConnection();
		try {
			// JMS only accepts the client ID as the first action on a new connection. It also
			// refuses a client ID that another live connection already uses.
			recvConnection.setClientID(userid);
			QueueSession session = recvConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			Queue requestQueue = session.createQueue(queue);
		
			QueueReceiver qreceiver = session.createReceiver(requestQueue);
			// Attach the listener before start() so that onMessage sees every message from the
			// first one onwards.
			qreceiver.setMessageListener(this);
		
			receiveSession = session;
			connection = recvConnection;
			this.userID = userid;
			// Delivery to onMessage begins only from this call onwards.
			connection.start();
		} catch (JMSException e) {
			// Nothing holds the connection yet, so close it before giving up
			recvConnection.close();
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
		
		// This is the same session that drives the listener. JMS sessions are not meant for
		// concurrent use, so use it from the listener thread.
		return receiveSession;
	}
	
	// Returns the userid 
	public String getUserID() {
	
		return this.userID;
	}
}
