package zensalio.api;

import com.sun.messaging.ConnectionConfiguration;
import com.sun.messaging.TopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * Topic subscriber abstract class
 *
 */
public abstract class AbstractTopicSubscriber implements MessageListener {

    /**
     * Fields are assigned only after every step in the try block succeeds. close() nulls each
     * after closing it, so repeated calls do nothing.
     */
    private TopicConnection  connection = null;
    private TopicSession     session = null;
    private TopicSubscriber  subscriber = null;
    private String           userID = null;

    /**
     * Constructor
     * @param  imqAddress
     * @param  topicName
     * @param  userID
     * @throws JMSException
     * @throws Exception
     */
    public AbstractTopicSubscriber(String imqAddress, String topicName, String userID)
            throws JMSException, Exception {
        // Local variables
        TopicConnectionFactory  topicConnectionFactory;
        TopicConnection         topicConnection;
        TopicSession            topicSession;
        Topic                   subTopic;
        TopicSubscriber         topicSubscriber;
        // Set the userID
        this.userID = userID;
        // Create the connection factory
        topicConnectionFactory = new com.sun.messaging.TopicConnectionFactory();
        // imqAddress becomes the broker address list for connections from this factory.
        topicConnectionFactory.setProperty(ConnectionConfiguration.imqAddressList, imqAddress);
        // Create the topic connection and set the client ID
        topicConnection = topicConnectionFactory.createTopicConnection();
        // setClientID must precede any other use of the connection. The subscription is not
        // durable, so messages published while it is closed are never delivered to it. The null
        // selector takes every message, and noLocal true skips those published on this same
        // connection.
        try {
            topicConnection.setClientID(userID);
            // Create the topic session
            topicSession = topicConnection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
            // Create the topic
            subTopic  = topicSession.createTopic(topicName);
            // Subscribe to the topic
            topicSubscriber = topicSession.createSubscriber(subTopic,null,true);
            // Set the listener
            topicSubscriber.setMessageListener(this);
            // Assignments
            this.connection = topicConnection;
            // The listener was attached before start() below, so no message arrives before it is
            // set.
            this.session = topicSession;
            this.subscriber = topicSubscriber;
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
        // Objects close in reverse order of creation: subscriber, then session, then connection.
        if (subscriber != null) {
            subscriber.close();
            subscriber = null;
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
     * @return the session
     */
    public TopicSession getSession() {
        return session;
    }

    /**
     * @return the subscriber
     */
    public TopicSubscriber getSubsriber() {
        return subscriber;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }
}
