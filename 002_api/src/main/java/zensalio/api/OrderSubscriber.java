package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * This class implements behavior needed by a client (trader) to do the actual
 * processing of an order. This class is expected to be extended to override processOrder method 
 * to provide the actual logic for processing the order. 
 *   
 * @see AbstractTopicSubscriber
 * 
 */
public class OrderSubscriber extends AbstractTopicSubscriber {

	/**
	 * Constructor with arguments.
	 * @param imqAddress
	 * 		working URL for the middleware broker (Glassfish IMQ)
	 * @param topicName
	 * 		name of the topic that this component will subscribe to
	 * @param userID
	 * 		the userID of the client (trader) that is sending this message
	 * @throws JMSException
	 * 		if there is an exception while setting up the connection, session etc.
	 * @throws Exception
	 * 		Other exceptions as needed.
	 */
	public OrderSubscriber(String imqAddress, String topicName, String userID)
			throws JMSException, Exception {
		// The parent subscribes to the topic, so every subscriber receives each published order;
		// nothing is replied.
		super(imqAddress, topicName, userID);
	}

	/**
	 * This overriding method is expected to be called by the middleware
	 * when a message on the subscribed topic is received. 
	 * <p>
	 * The expected message type is an object message with its MSG_TYPE property 
	 * set to ORDER. The body of the message is converted to ObjectMessage type
	 * and its body (reference) extracted. Since message's body is an Order object, 
	 * the 'processing' method is called by passing that reference. The information 
	 * in the order can be used in any way that the specific client (trader) provides.
	 * 
	 * If there is a JMS or an general exception during processing, the stack trace
	 * is printed to the screen.
	 *  
	 */
	public void onMessage(Message message) {
		ObjectMessage objectMessage;
		Order order;

		// A message without MSG_TYPE gets null from the getter, so equals throws and the catch
		// below prints it. Messages of other types are ignored silently.
		try {
			// process published message
			if (message instanceof ObjectMessage
					&& message.getStringProperty("MSG_TYPE")
							.equals(Enums.MessageType.ORDER.toString())) {
				// process ObjectMessage containing an Order object
				// which was sent from the server
				objectMessage = (ObjectMessage) message;
				// A body that is not an Order throws ClassCastException here, so processOrder is
				// never called for it.
				order = (Order) objectMessage.getObject();
				// Anything the hook throws is caught below and printed, so it never propagates out
				// of onMessage.
				processOrder(order);
			}
		} catch (JMSException jmse) {
			// Both catches only print, so a failed message is not reported anywhere else.
			jmse.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method provides a hook that may be overridden by classes that extend
	 * the current implementation.
	 * @param order 		The order object received in the message.
	 * @throws Exception 	May be thrown for any type of exception generated during processing.
	 */
	protected void processOrder(Order order) throws Exception {
		// hook method to process Order object
		// this method should be overridden in the class that extends its
		// parent
	}

}
