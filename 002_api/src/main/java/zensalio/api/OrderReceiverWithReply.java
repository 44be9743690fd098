package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

/**
 * This class implements behavior needed by a server component responsible for
 * processing order requests. This class is expected to be extended to override
 * the processOrderRequest method to provide the actual request processing
 * logic.
 * 
 * @see AbstractQueueReceiver
 * 
 */
public class OrderReceiverWithReply extends AbstractQueueReceiver {

	/**
	 * Constructor with arguments.
	 * @param imqAddress
	 * 		location and port number of the Glassfish server
	 * @param queueName
	 * 		name of the queue that this component will subscribe to
	 * @param userID
	 * 		the userID of the client (trader) that is sending this message
	 * @throws JMSException
	 * 		if there is an exception while setting up the connection, session etc.
	 * @throws Exception
	 * 		for other exceptions
	 */
	public OrderReceiverWithReply(String imqAddress, String queueName,
			String userID) throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}

	/**
	 * This overriding method is expected to be called by the middleware
	 * when a request message is received. 
	 * <p> 
	 * The expected message type is an object message with its MSG_TYPE property set to ORDER.
	 * The body of the message contains an Order object. 
	 * The body of the message is processed in the following sequence:
	 * <ol>
	 * <li> since message's body is an Order object, a 'processing' method is called
	 * 		by passing that reference. The details of processing may vary from one 
	 * 		server-component to another, so this class has a protected method that is
	 * 		expected to be overridden by sub-classes.
	 * <li> once processing in #1 is complete, a reply object is returned by the method.
	 * 		If it is 'null', no reply is sent.
	 * <li> a reply (response) message is constructed with its body loaded with the
	 * 		reply object in the previous step.
	 * <li> the MSG_TYPE and USER_ID properties and the JMSCorrelationID of the
	 * 		reply message are set.
	 * <li> the reply (response) is sent to the queue named in the JMSReplyTo
	 * 		of the request message.
	 * </ol>
	 * If there is a JMS or an general exception during processing, the stack trace
	 * is printed to the screen.
	 *  
	 */
	public void onMessage(Message requestMessage) {
		ObjectMessage requestObjectMessage;
		Order requestOrderVO;
		Order replyOrderVO;
		ObjectMessage replyObjectMessage;
		Queue replyQueue;
		QueueSender replyQueueSender;

		try {
			// A message without MSG_TYPE gets null from the getter, so equals throws. The catch
			// below prints it and nothing is replied.
			if (requestMessage instanceof ObjectMessage
					&& requestMessage.getStringProperty(
							"MSG_TYPE").equals(
							Enums.MessageType.ORDER.toString())) {
				// process ObjectMessage containing an Order object
				requestObjectMessage = (ObjectMessage) requestMessage;
				// The reply sender is opened before processing so the finally below closes it on
				// every path, including a null result or a failing hook.
				replyQueue = (Queue) requestMessage.getJMSReplyTo();
				replyQueueSender = this.getSession().createSender(replyQueue);
				try {
					replyObjectMessage = this.getSession().createObjectMessage();
					// A body that is not an Order throws ClassCastException here; it is printed
					// below and no reply goes out.
					requestOrderVO = (Order) requestObjectMessage.getObject();
					// A null result sends nothing, and the requester then gets null after its 33 s
					// wait.
					replyOrderVO = processOrderRequest(requestOrderVO);
					if (replyOrderVO != null) {
						// send the message with reply data to the reply queue
						// set the body of the message with the reply order
						replyObjectMessage.setObject(replyOrderVO);
						// set the type of message so that receiver knows how to
						// process it
						replyObjectMessage.setStringProperty(
								"MSG_TYPE",
								Enums.MessageType.ORDER.toString());
						// USER_ID is copied from the request so the requester's check, which
						// compares it with the order's user ID, passes.
						replyObjectMessage.setStringProperty(
								"USER_ID", requestMessage
										.getStringProperty("USER_ID"));
						// the JMSCorrelationID must be set to that specified in the received
						// request message (its own JMSMessageID) so that the requestor
						// can match the request and the reply using this property and
						// message selector criteria set in the consumer
						replyObjectMessage.setJMSCorrelationID(requestMessage
								.getJMSMessageID());
						// now send the reply back to the sender via the replyQueue
						replyQueueSender.send(replyObjectMessage);
					}
				} finally {
					// Runs whether or not a reply was sent, so no per-message sender outlives this
					// call.
					replyQueueSender.close();
				}
			}
		} catch (JMSException jmse) {
			// Errors are only printed, and the requester sees the same null as on a timeout.
			jmse.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method provides a hook that may be implemented and overridden by
	 * sub-classes to do the actual processing of the request and return a
	 * result.
	 * @param requestOrderVO 	The order object received in the request message
	 * @return Order Object The reply order; if 'null', no reply is sent.
	 * @throws Exception
	 */
	protected Order processOrderRequest(Order requestOrderVO) throws Exception {
		// hook method to process request message and construct reply value
		Order replyOrderVO;

		// The default returns a new blank Order, not the request, so without an override the
		// requester receives an empty order.
		replyOrderVO = new Order();

		return replyOrderVO;
	}

}
