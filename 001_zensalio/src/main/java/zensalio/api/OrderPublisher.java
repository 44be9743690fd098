/*
 * Publishes orders to a topic as ORDER messages tagged with the order's own user ID. Subscribers
 * compare that tag with their own user to keep only their orders.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class OrderPublisher extends AbstractTopicPublisher {
	public OrderPublisher(String imqAddress, String topicName, String userID)
		throws JMSException, Exception {
		super(imqAddress, topicName, userID);
	}
	
	public void publishOrder(Order order) throws JMSException {
		ObjectMessage message = this.getSession().createObjectMessage();
		message.setObject(order);
		message.setStringProperty("MSG_TYPE", Enums.MessageType.ORDER.toString());
		message.setStringProperty("USER_ID", order.getUserID());
		this.getPublisher().publish(message);
	}
}
