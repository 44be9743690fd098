package zensalio.api;

import com.sun.messaging.ConnectionConfiguration;
import com.sun.messaging.QueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Queue receiver abstract class with message listener
 * 
 */
public abstract class AbstractQueueReceiver implements MessageListener {

    /**
     * Fields are set only after every step in the try block succeeds. close() nulls each one after
     * closing it, so repeated calls do nothing.
     */
    private QueueConnection connection = null;
    private QueueSession    receiveSession = null;
    private QueueReceiver   receiver = null;
    private String          userID = null;

    /**
     * Constructor
     * @param  imqAddress
     * @param  queueName
     * @param  userID
     * @throws JMSException
     * @throws Exception
     */
    public AbstractQueueReceiver(String imqAddress, String queueName, String userID)
            throws JMSException, Exception {
        // Local variables
        QueueConnectionFactory  queueConnectionFactory;
        QueueConnection         queueConnection;
        QueueSession            queueSession;
        Queue                   destination;
        QueueReceiver           queueReceiver;
        // Create the connection factory
        queueConnectionFactory = new com.sun.messaging.QueueConnectionFactory();
        // imqAddress becomes the broker address list used by every connection from this factory.
        queueConnectionFactory.setProperty(ConnectionConfiguration.imqAddressList, imqAddress);
        // Create the queue connection
        queueConnection = queueConnectionFactory.createQueueConnection();
        // JMS accepts setClientID only before any other use of the connection, so it comes first.
        // The listener is attached before start(), so no message arrives before it is set. With
        // AUTO_ACKNOWLEDGE, each message counts as acknowledged once onMessage returns.
        try {
            // Set the client ID
            queueConnection.setClientID(userID);
            // Create the receive session
            queueSession = queueConnection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
            // Create destination
            destination  = queueSession.createQueue(queueName);
            // Create the receiver
            queueReceiver = queueSession.createReceiver(destination);
            // Set the listener
            queueReceiver.setMessageListener(this);
            // Set the userID
            this.userID = userID;
            // Assignments
            this.receiver = queueReceiver;
            this.receiveSession = queueSession;
            this.connection = queueConnection;
            // Start the queue connection
            connection.start();
        } catch (JMSException e) {
            // Nothing holds the connection yet, so close it before giving up
            queueConnection.close();
            // The connection is closed, then the original JMSException is rethrown so the caller
            // sees why construction failed.
            throw e;
        }
    }

    /**
     * close
     * @throws JMSException
     */
    public void close() throws JMSException {
        // Objects close in reverse order of creation: receiver, then session, then connection.
        if (receiver != null) {
            receiver.close();
            receiver = null;
        }
        if (receiveSession != null) {
            receiveSession.close();
            receiveSession = null;
        }
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
    
    /**
     * @return the receiverSession
     */
    public QueueSession getSession() {
        return receiveSession;
    }

    /**
     * @return the queue receiver
     */
    public QueueReceiver getQueueReceiver() {
        return receiver;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }
}
