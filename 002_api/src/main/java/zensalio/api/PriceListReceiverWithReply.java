package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

/**
 * This class implements behavior expected by a component that needs to process
 * requests for PriceList objects. This class is expected to be extended to
 * override the processPriceListRequest method to provide the actual processing
 * based on the (type of) request sent.
 * 
 * @see AbstractQueueReceiver
 * @see AbstractQueueSenderWithReply
 */
public class PriceListReceiverWithReply extends AbstractQueueReceiver {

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
	public PriceListReceiverWithReply(String imqAddress, String queueName,
			String userID) throws JMSException, Exception {
		// The parent opens the connection and listens on the named queue; failures there reach the
		// caller.
		super(imqAddress, queueName, userID);
	}

	/**
	 * This overriding method is expected to be called by the middleware
	 * when a request message is received. 
	 * <p> 
	 * The expected message type is an object message with its MSG_TYPE property set	to CONTROL.
	 * In addition, the value of the CTRL_TYPE property needs to be 
	 * ControlType.PRICE_LIST_REQUEST. Other combinations are 
	 * ignored. If acceptable, the body of the message
	 * is processed in the following sequence:
	 * <ol>
	 * <li> the message is converted to ObjectMessage type and its body (object's reference) 
	 * 		is extracted.
	 * <li> since message's body is a Control object, a 'processing' method is called
	 * 		by passing that reference. The details of processing may vary from one 
	 * 		server-component to another, so this class has a protected method that is
	 * 		expected to be overridden by sub-classes. 
	 * <li> once processing in #2 is complete, a reply object is returned by the method.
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
		Control requestControlVO;
		PriceList replyPriceList;

		ObjectMessage replyObjectMessage;
		Queue replyQueue;
		QueueSender replyQueueSender;

		// A request without MSG_TYPE or CTRL_TYPE gets null from the getter, so equals throws. The
		// catch below prints it and no reply is sent.
		try {
			// process request message
			if (requestMessage instanceof ObjectMessage
					&& requestMessage.getStringProperty(
							"MSG_TYPE").equals(
							Enums.MessageType.CONTROL.toString())
					&& requestMessage
							.getStringProperty("CTRL_TYPE")
							.equals(
									Enums.ControlType.PRICE_LIST_REQUEST
											.toString())) {
				// process ObjectMessage containing a Control object
				requestObjectMessage = (ObjectMessage) requestMessage;
				// Only PRICE_LIST_REQUEST controls reach here; other CONTROL messages are dropped
				// without a reply. A body that is not a Control throws ClassCastException.
				requestControlVO = (Control) requestObjectMessage.getObject();
				// Whatever the hook returns is sent, even null.
				replyPriceList = processPriceListRequest(requestControlVO);
				replyObjectMessage = this.getSession().createObjectMessage();
				// set the body of the message with the reply price list
				replyObjectMessage.setObject(replyPriceList);
				// set the type of message so that receiver knows how to process
				// it
				replyObjectMessage.setStringProperty(
						"MSG_TYPE",
						Enums.MessageType.PRICE_LIST.toString());
				// USER_ID is copied from the request because the requester accepts the reply only
				// when this equals the user ID it sent.
				replyObjectMessage.setStringProperty("USER_ID",
						requestMessage.getStringProperty("USER_ID"));
				// The requester's selector matches JMSCorrelationID against its own request's
				// JMSMessageID, so the request's ID belongs here.
				replyObjectMessage.setJMSCorrelationID(requestMessage
						.getJMSMessageID());
				// The reply goes to the requester's own queue, as named in JMSReplyTo.
				replyQueue = (Queue) requestMessage.getJMSReplyTo();
				replyQueueSender = this.getSession().createSender(replyQueue);
				// The sender is closed even when send fails; the failure then reaches the catch
				// below.
				try {
					replyQueueSender.send(replyObjectMessage);
				} finally {
					replyQueueSender.close();
				}
			}
		} catch (JMSException jmse) {
			// Errors are only printed, and the requester sees null after its wait.
			jmse.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method provides a hook that may be overridden by classes that extend
	 * the current implementation.
	 * 
	 * @param control 	The control object contained as the body of the message
	 * @return priceList	A reference to a price list object, created by the processing
	 * 					in this method. 
	 * @throws Exception
	 */
	protected PriceList processPriceListRequest(Control control)
			throws Exception {
		PriceList replyPriceList;

		// Without an override the reply is an empty PriceList.
		replyPriceList = new PriceList();

		return replyPriceList;
	}

}
