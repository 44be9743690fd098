package zensalio.api;

import com.sun.messaging.TopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * Generic abstract class to be used as base implementation to connect and publish
 * to a topic (publish/subscribe).
 *
 */

public abstract class AbstractTopicPublisher {
	
	// Local attributes
	private TopicSession pubSession = null;
	private TopicPublisher publisher = null;
	private TopicConnection connection = null;
	private String userID = null;
	
	// Constructor. Creates a connection to publish messages through the topic. 
	public AbstractTopicPublisher(String imqaddress, String topic, String userid) 
			throws JMSException, Exception{
		
		TopicConnectionFactory connectionFactory = null;
		TopicConnection pubConnection = null;
		
		
		
		// Connection and session			
		connectionFactory = new com.sun.messaging.TopicConnectionFactory();
		connectionFactory.setProperty("imqAddressList", 
						imqaddress);
		pubConnection = connectionFactory.createTopicConnection();
		try {
			// This must be the first call on the connection. A userid already used as client ID by
			// another live connection is refused.
			pubConnection.setClientID(userid);
			TopicSession session = pubConnection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);

			Topic topicPublish = session.createTopic(topic);
		
			// The publisher is bound to this topic, so everything sent through getPublisher() goes
			// there.
			TopicPublisher pub = session.createPublisher(topicPublish);
				
			// Fields are assigned only once the publisher exists, so a failed constructor leaves
			// nothing open.
			connection = pubConnection;
			pubSession = session;
			publisher = pub;
			this.userID = userid;
				
			// Publishing does not depend on start(), which only affects incoming delivery.
			connection.start();
		} catch (JMSException e) {
			// Nothing holds the connection yet, so close it before giving up
			pubConnection.close();
			throw e;
		}
	}
	
	// Close the connection
	public void close() throws JMSException {
		
    	if (connection != null) { 
            connection.close();
    	}
	}
	
	// Returns the publisher topic session
	public TopicSession getSession() {
		
		return pubSession;
	}
	
	// Returns the topic publisher
	public TopicPublisher getPublisher() {
		
		// The publisher and getSession() share one session, which is meant for use by one thread
		// at a time.
		return publisher;
	}
	
	// Returns the userid 
	public String getUserID() {
	
		return this.userID;
	}
}
