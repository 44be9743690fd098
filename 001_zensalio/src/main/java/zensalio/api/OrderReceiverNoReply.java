/*
 * Takes ORDER messages from a queue and passes each Order to a hook without replying. Other
 * messages are skipped, and any exception is printed.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class OrderReceiverNoReply extends AbstractQueueReceiver {
	public OrderReceiverNoReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void onMessage(Message message) {
		try {
			if (message instanceof ObjectMessage
					&& message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.ORDER.toString())) {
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
	 * Does nothing here; a subclass overrides it to handle each incoming order.
	 */
	protected void processOrder(Order order) throws Exception {
		
	}
}
