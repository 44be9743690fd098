package zensalio.api;

import com.sun.messaging.ConnectionConfiguration;
import com.sun.messaging.QueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Queue sender abstract class with reply expected
 * 
 */
public abstract class AbstractQueueSenderWithReply {
    /**
     * Fields are assigned only after every step in the try block succeeds. close() nulls each
     * after closing it, so repeated calls do nothing.
     */
    private QueueConnection  connection = null;
    private QueueSession     sendSession = null;
    /**
     * Only the two destinations are held here. Senders and receivers are created per request by
     * subclasses on the shared session.
     */
    private Queue            requestQueue = null;
    private Queue            replyQueue = null;
    private String           userID = null;

    /**
     * Constructor
     * @param  imqAddress
     * @param  requestQueueName
     * @param  replyQueueName
     * @param  userID
     * @throws JMSException
     * @throws Exception
     */
    public AbstractQueueSenderWithReply(String imqAddress, String requestQueueName, String replyQueueName, String userID) 
            throws JMSException, Exception {
        // Local variables
        QueueConnectionFactory  queueConnectionFactory;
        QueueConnection         queueConnection;
        QueueSession            queueSession;
        Queue                   requestDestination;
        Queue                   replyDestination;
        // Create a new factory instance
        queueConnectionFactory = new com.sun.messaging.QueueConnectionFactory();
        queueConnectionFactory.setProperty(ConnectionConfiguration.imqAddressList,imqAddress);
        // Create the queue connection
        queueConnection = queueConnectionFactory.createQueueConnection();
        // setClientID must precede any other use of the connection, so it comes first.
        try {
            // Set the client id to the user id
            queueConnection.setClientID(userID);
            // Create the queue session
            queueSession = queueConnection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
            // Create the request queue
            requestDestination  = queueSession.createQueue(requestQueueName);
            // Create the reply queue
            replyDestination = queueSession.createQueue(replyQueueName);
            // Set the user id
            this.userID = userID;
            // Assignments
            this.requestQueue  = requestDestination;
            this.replyQueue    = replyDestination;
            // A JMS session serves one thread at a time. Calls that create senders or receivers on
            // it must not overlap.
            this.sendSession   = queueSession;
            this.connection    = queueConnection;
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
        // No producer or consumer is kept here, so only the session and connection are closed.
        // Closing the session also closes any sender or receiver still open on it.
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
     * @return the RequestQueue
     */
    public Queue getRequestQueue() {
        return requestQueue;
    }

    /**
     * @return the ReplyQueue
     */
    public Queue getReplyQueue() {
        return replyQueue;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }
}
