package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

/**
 * This class specializes the Sender-with-Reply class to implement behavior
 * specific to that of the ZENSALIO client (trader). This class sends an order
 * message to the server and returns the order received in the reply.
 * 
 * @see AbstractQueueSenderWithReply
 * 
 */
@SuppressWarnings("serial")
public class OrderSenderWithReply extends AbstractQueueSenderWithReply {

	/**
	 * Constructor with arguments.
	 * @param imqAddress
	 * 		location and port number of the Glassfish server
	 * @param requestQueueName
	 * 		name of the queue to send the message to
	 * @param replyQueueName
	 * 		name of the queue to receive the reply from
	 * @param userID
	 * 		the userID of the client (trader) that is sending this message
	 * @throws JMSException
	 * 		if there is an exception while setting up the connection, session etc.
	 * @throws Exception
	 * 		for other exceptions
	 */
	public OrderSenderWithReply(String imqAddress, String requestQueueName,
			String replyQueueName, String userID) throws JMSException, Exception {
		// Connection, session and both queues are set up by the parent, so failures there reach
		// the caller before any order is sent.
		super(imqAddress, requestQueueName, replyQueueName, userID);
	}

	/**
	 * This method sends an object message containing an Order object.
	 * The call to the <code>receive</code> method returns when either a reply
	 * is received or a timeout occurs. If the
	 * receive times out, i.e., no reply is received before the timeout, this
	 * method returns 'null', otherwise it returns the reply object ('well-known
	 * object') found in the body of the response object message. 
	 * @param order 		The order object to send.
	 * @return order 		The processed order object received from the server. If the
	 * 						server can not be reached before time out, it will
	 * 						be 'null'.
	 * @throws JMSException if there is an exception while sending or receiving.
	 * @throws Exception
	 */
	public Order sendOrderGetReply(Order order) throws JMSException,
			Exception {
		ObjectMessage requestObjectMessage;
		QueueSender sender;
		String messageSelector;
		QueueReceiver receiver;
		Message replyMessage;
		Order replyVO;

		// No CTRL_TYPE is set because an OrderReceiverWithReply selects requests on MSG_TYPE ORDER
		// alone. USER_ID comes from the order, so an order without a user ID cannot match any
		// reply.
		requestObjectMessage = this.getSession().createObjectMessage();
		// set the body of the message with a new Order object
		requestObjectMessage.setObject(order);
		// set the type of message so that receiver knows how to process it
		requestObjectMessage.setStringProperty("MSG_TYPE",
				Enums.MessageType.ORDER.toString());
		// set the user ID of the client (trader) that is sending this message
		// note, this duplicates what is also set in Control and Order objects
		// but we need it at the message level also so that we can compare with
		// the user ID when processing the reply that is returned
		requestObjectMessage.setStringProperty("USER_ID", order
				.getUserID());
		// set the JMSReplyTo destination to the replyQueue in this sender
		requestObjectMessage.setJMSReplyTo(this.getReplyQueue());
		// create a sender to send the object message to the requestQueue on the
		// destination server
		sender = this.getSession().createSender(this.getRequestQueue());
		// An order request unread after 30 s expires. The 33 s receive below covers that lifetime
		// plus 3 s for the reply.
		sender.setTimeToLive(30000L);
		// send the message
		sender.send(requestObjectMessage);

		// create a message selector to specify by general filtering as well as
		// comparing the JMSCorrelationID property in the reply message and that
		// of the message originally sent
		messageSelector = "JMSCorrelationID = '"
				+ requestObjectMessage.getJMSMessageID() + "'";
		// create a receiver to get the reply message from the server
		receiver = this.getSession().createReceiver(this.getReplyQueue(),
				messageSelector);
		// blocking call to receiver with timeout
		replyMessage = receiver.receive(33000L);
		// The selector is built after send because JMSMessageID is assigned on send. The reply
		// must carry that ID as its JMSCorrelationID.
		if (replyMessage == null) {
			// reply message was not received
			System.out.println("Destination not responding");
			// Null after 33 s also covers a server hook that returned null, since then no reply is
			// ever sent.
			replyVO = null;
		} else {
			// process reply message
			if (replyMessage instanceof ObjectMessage)
				// reply message type is correct, continue processing
				if (replyMessage.getStringProperty(
						"MSG_TYPE").equals(
						Enums.MessageType.ORDER.toString())
						&& replyMessage.getStringProperty("USER_ID")
								.equals(order.getUserID())) {
					// process ObjectMessage containing an Order object
					ObjectMessage replyObjectMessage;
					// A reply missing MSG_TYPE or USER_ID makes the check above throw rather than
					// yield null.
					replyObjectMessage = (ObjectMessage) replyMessage;
					replyVO = (Order) replyObjectMessage.getObject();
				}
				else {
					// This else pairs with the MSG_TYPE/USER_ID check. A reply for another type or
					// user is discarded as null.
					replyVO = null;
				}
			else {
				// reply message type not expected, throw error
				receiver.close();
				// This else pairs with instanceof. The throw skips the closes at the end, so both
				// are closed here first.
				sender.close();
				throw new IllegalArgumentException("Invalid message type");
			}
		}
		// Both objects serve this one exchange only and are closed on each normal return.
		receiver.close();
		sender.close();
		return replyVO;
	}

}
