package zensalio.api;

import com.sun.messaging.QueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;

/**
 * Generic abstract class to be used as base implementation to connect and queue
 * messages, also defines a reply queue to get responses.
 *
 */

public abstract class AbstractQueueSenderWithReply {

	// Local attributes
	private QueueSession sendSession = null;
	private QueueConnection connection = null;
	private Queue requestQueue = null;
	private Queue replyQueue = null;
	private String userID = null;

	// Constructor. Creates a connection to send messages through the request
	// queue and defines the reply queue.
	public AbstractQueueSenderWithReply(String imqaddress, String requestqueue, String replyqueue, String userid)
			throws JMSException, Exception {

		QueueConnectionFactory connectionFactory = null;
		QueueConnection sendConnection = null;

		// Connection and session
		connectionFactory = new com.sun.messaging.QueueConnectionFactory();
		connectionFactory.setProperty("imqAddressList", imqaddress);
		sendConnection = connectionFactory.createQueueConnection();
		try {
			// This must be the first action on the connection. The userid therefore has to be
			// unique among live connections to the broker.
			sendConnection.setClientID(userid);
			QueueSession session = sendConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			Queue queueRequest = session.createQueue(requestqueue);
			// Both queues are only destinations. No producer or consumer is created for either of
			// them here, so callers build those from getSession().
			Queue queueReply = session.createQueue(replyqueue);

			// Fields are assigned only after both queues resolve, so a failure leaves no open
			// connection.
			connection = sendConnection;
			sendSession = session;
			requestQueue = queueRequest;
			replyQueue = queueReply;
			this.userID = userid;

			// start() only matters for consumers that are later created on this session. It has no
			// effect on sending.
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

	// Returns the request queue
	public Queue getRequestQueue() {

		return requestQueue;
	}
	// Returns the reply queue
	public Queue getReplyQueue() {

		// Returns the same Queue object on every call, created once in the constructor.
		return replyQueue;
	}
	// Returns the userid
	public String getUserID() {

		return this.userID;
	}
}
