/*
 * Receives ORDER messages from a topic. Only those whose USER_ID equals this subscriber's own user
 * are passed to processOrder, so each user's subscriber sees just its own orders from the shared
 * topic. Other messages are ignored, and any exception is printed.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class OrderSubscriber extends AbstractTopicSubscriber {
	public OrderSubscriber(String imqAddress, String topicName, String userID)
		throws JMSException, Exception {
		super(imqAddress, topicName, userID);
	}
	
	public void onMessage(Message message) {
		try {
			if (message instanceof ObjectMessage
					&& message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.ORDER.toString())
					&& message.getStringProperty("USER_ID").equals(this.getUserID())) {
				ObjectMessage objectMessage = (ObjectMessage)message;
				this.processOrder((Order)objectMessage.getObject());
			}
		}
		catch (JMSException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing here; a subclass overrides it to act on each of this user's orders.
	 */
	protected void processOrder(Order order) throws Exception {
		
	}
}
