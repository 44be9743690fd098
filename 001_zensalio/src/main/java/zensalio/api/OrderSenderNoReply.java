/*
 * Sends an order to a queue as an ORDER message through the base class's sender, without waiting
 * for a reply.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class OrderSenderNoReply extends AbstractQueueSenderNoReply {
	
	public OrderSenderNoReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void sendOrder(Order order) throws JMSException {
		ObjectMessage message = this.getSession().createObjectMessage();
		message.setObject(order);
		message.setStringProperty("MSG_TYPE", Enums.MessageType.ORDER.toString());
		// USER_ID comes from this sender's user, not from order.getUserID(), so the tag can differ
		// from the order's own user.
		message.setStringProperty("USER_ID", this.getUserID());
		this.getSender().send(message);
	}
}
