package zensalio.api;

import com.sun.messaging.TopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * Generic abstract class to be used as base implementation to connect and
 * listen to a durable topic (publish/subscribe).
 *
 */

public abstract class AbstractDurableTopicSubscriber implements MessageListener {
	
	// Local attributes
	private TopicConnection connection = null;
	private String userID = null;
	
	// Constructor. Creates a connection to subscribe to the indicated durable
	// topic. The userid is used both as client ID and as durable subscription name.
	public AbstractDurableTopicSubscriber(String imqaddress, String topicname, 
			String userid) 
			throws JMSException, Exception{
		
		TopicConnectionFactory connectionFactory = null;
		TopicConnection recvConnection = null;
		
		// Connection and session			
		connectionFactory = new com.sun.messaging.TopicConnectionFactory();
		connectionFactory.setProperty("imqAddressList", 
				imqaddress);
		recvConnection = 
				connectionFactory.createTopicConnection();
		try {
			// Set the client ID before anything else is done with the connection, because JMS
			// rejects it after that. The durable subscription is identified by this client ID
			// together with the subscription name, and both come from userid.
			recvConnection.setClientID(userid);
			TopicSession session = recvConnection.createTopicSession(false, 
					TopicSession.AUTO_ACKNOWLEDGE);
		
			Topic topic = session.createTopic(topicname);
	
	        // Use durable subscriber
	        TopicSubscriber subscriber =
	                session.createDurableSubscriber(topic, userid, null, true);
	        // A null selector takes every message. noLocal true drops messages published on this
	        // same connection. The listener is attached before start(), so every delivery reaches
	        // onMessage.
	        subscriber.setMessageListener(this);
		
			// Fields are assigned only after every step above has succeeded, so a failed
			// constructor leaves no open connection behind.
			connection = recvConnection;
			this.userID = userid;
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
	
	// Returns the userid 
	public String getUserID() {
	
		return this.userID;
	}
}
