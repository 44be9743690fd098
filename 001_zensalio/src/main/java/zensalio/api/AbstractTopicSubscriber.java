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
 * listen to a topic (publish/subscribe).
 *
 */

public abstract class AbstractTopicSubscriber implements MessageListener {
	
	// Local attributes
	private TopicConnection connection = null;
	private String userID = null;
	
	// Constructor. Creates a connection to subscribe to the indicated
	// topic. Messages published on this same connection are not received.
	public AbstractTopicSubscriber(String imqaddress, String topicname, 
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
			// This must be the first action on the connection. Two instances with the same userid
			// cannot be connected at once.
			recvConnection.setClientID(userid);
			TopicSession session = recvConnection.createTopicSession(false, 
					TopicSession.AUTO_ACKNOWLEDGE);
		
			Topic topic = session.createTopic(topicname);

	        // This subscription is non-durable, so messages published while this object is not
	        // connected are never received. noLocal true drops messages published on this same
	        // connection.
	        TopicSubscriber subscriber = session.createSubscriber(topic, null, true);
	        subscriber.setMessageListener(this);
		
			// Fields are assigned only after the listener is attached, so a failure leaves no open
			// connection.
			connection = recvConnection;
			this.userID = userid;
			// onMessage starts receiving only after this call.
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
