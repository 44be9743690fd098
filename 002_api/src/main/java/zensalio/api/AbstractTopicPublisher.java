package zensalio.api;

import com.sun.messaging.ConnectionConfiguration;
import com.sun.messaging.TopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * A simple topic publisher class
 * 
 */
public abstract class AbstractTopicPublisher {
    /**
     * Fields are assigned only after every step in the try block succeeds. close() nulls each
     * after closing it, so repeated calls do nothing.
     */
    private TopicSession     session = null;
    private TopicPublisher   publisher = null;
    private TopicConnection  connection = null;
    private String           userID = null;
    
    /**
     * Constructor
     * @param  imqAddress
     * @param  topicName
     * @param  userID
     * @throws JMSException
     * @throws Exception
     */
    public AbstractTopicPublisher(String imqAddress, String topicName, String userID)
            throws JMSException, Exception {
        // Local variables
        TopicConnectionFactory  topicConnectionFactory;
        TopicConnection         topicConnection;
        TopicSession            topicSession;
        Topic                   pubTopic;
        TopicPublisher          topicPublisher;
        // Create the connection factory
        topicConnectionFactory = new com.sun.messaging.TopicConnectionFactory();
        // imqAddress becomes the broker address list for connections from this factory.
        topicConnectionFactory.setProperty(ConnectionConfiguration.imqAddressList, imqAddress);
        // Create the topic connection and set the client ID
        topicConnection = topicConnectionFactory.createTopicConnection();
        // setClientID must come before any other use of the connection. The session is
        // non-transacted with AUTO_ACKNOWLEDGE.
        try {
            topicConnection.setClientID(userID);
            // Create the session
            topicSession = topicConnection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
            // Create topic for publisher/service
            pubTopic  = topicSession.createTopic(topicName);
            // Create the publisher
            topicPublisher = topicSession.createPublisher(pubTopic);
            // Assignments
            this.connection = topicConnection;
            this.session = topicSession;
            // A message published on this topic reaches only subscribers active at that moment and
            // durable subscriptions already registered.
            this.publisher = topicPublisher;
            // User ID
            this.userID = userID;
            // Start the topic connection
            connection.start();
        } catch (JMSException e) {
            // Nothing holds the connection yet, so close it before giving up
            topicConnection.close();
            // The connection is closed, then the original JMSException is rethrown.
            throw e;
        }
    }

    /**
     * close
     * @throws JMSException
     */    
    public void close() throws JMSException {
        // Objects close in reverse order of creation: publisher, then session, then connection.
        if (publisher != null) {
            publisher.close();
            publisher = null;
        }        
        if (session != null) {
            session.close();
            session = null;
        }        
        if (connection != null) {
            connection.close();
            connection = null;
        }        
    }

    /**
     * @return the Session
     */
    public TopicSession getSession() {
        return session;
    }
    
    /**
     * @return the Publisher
     */
    public TopicPublisher getPublisher() {
        return publisher;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }
}
