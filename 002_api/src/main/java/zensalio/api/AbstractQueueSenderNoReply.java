package zensalio.api;

import com.sun.messaging.ConnectionConfiguration;
import com.sun.messaging.QueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Queue sender abstract class with no reply expected
 * 
 */
public abstract class AbstractQueueSenderNoReply {
    /**
     * Fields are assigned only after every step in the try block succeeds. close() nulls each
     * after closing it, so repeated calls do nothing.
     */
    private QueueConnection  connection = null;
    private QueueSession     sendSession = null;
    private QueueSender      sender = null;
    private String           userID = null;
    
    /**
     * Constructor
     * @param  imqAddress
     * @param  queueName
     * @param  userID
     * @throws JMSException
     * @throws Exception
     */
    public AbstractQueueSenderNoReply(String imqAddress, String queueName, String userID) 
            throws JMSException, Exception {
        // Local variables
        QueueConnectionFactory  queueConnectionFactory;
        QueueConnection         queueConnection;
        QueueSession            queueSession;
        Queue                   destination;
        QueueSender             queueSender;
        // Create a new factory instance
        queueConnectionFactory = new com.sun.messaging.QueueConnectionFactory();
        // imqAddress becomes the broker address list for connections from this factory.
        queueConnectionFactory.setProperty(ConnectionConfiguration.imqAddressList, imqAddress);
        // Create the queue connection
        queueConnection = queueConnectionFactory.createQueueConnection();
        // setClientID must precede any other use of the connection, so it is the first call. The
        // sender is bound to one queue, so getSender().send() always targets queueName.
        try {
            // Set the client id to the user id
            queueConnection.setClientID(userID);
            // Create the queue session
            queueSession = queueConnection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
            // Create the queue
            destination  = queueSession.createQueue(queueName);
            // Create a queue sender
            queueSender = queueSession.createSender(destination);
            // Set the user id
            this.userID = userID;
            // Assignments
            this.sender = queueSender;
            this.sendSession = queueSession;
            this.connection = queueConnection;
            // Start the queue connection
            connection.start();
        } catch (JMSException e) {
            // Nothing holds the connection yet, so close it before giving up
            queueConnection.close();
            // The connection is closed, then the original JMSException is rethrown to the caller.
            throw e;
        }
    }
    
    /**
     * close
     * @throws JMSException
     */
    public void close() throws JMSException {
        // Objects close in reverse order of creation: sender, then session, then connection.
        if (sender != null) {
            sender.close();
            sender = null;
        }
        if (sendSession != null) {
            sendSession.close();
            sendSession = null;
        }        
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
    
    /**
     * @return the sendSession
     */
    public QueueSession getSession() {
        return sendSession;
    }
    
    /**
     * @return the sender
     */
    public QueueSender getSender() {
        return sender;
    }
    
    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }
}
