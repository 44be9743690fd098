/*
 * Serves order requests from a queue. Each ORDER message's Order goes to a hook, and a non-null
 * result is sent back to the request's reply-to queue. The reply is tagged with the request's
 * USER_ID and uses the request's message ID as its correlation ID.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class OrderReceiverWithReply extends AbstractQueueReceiver {
	public OrderReceiverWithReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void onMessage(Message message) {
		try {
			// Messages that are not ORDER object messages return early, before any sender is
			// created.
			if (!(message instanceof ObjectMessage)
					|| !message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.ORDER.toString())) {
				return;
			}
			
			ObjectMessage objectMessage = (ObjectMessage)message;
			QueueSender replySender = this.getSession().createSender((Queue)message.getJMSReplyTo());
			try {
				ObjectMessage replyMessage = this.getSession().createObjectMessage();
				Order replyOrder = this.processOrderRequest((Order)objectMessage.getObject());
				
				// A null result sends nothing, so the requester's receive times out and it gets
				// null.
				if (replyOrder != null) {
					replyMessage.setObject(replyOrder);
					replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.ORDER.toString());
					replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
					replyMessage.setJMSCorrelationID(message.getJMSMessageID());
					replySender.send(replyMessage);
				}
			} finally {
				// The reply sender is closed whether the reply was sent, withheld or interrupted
				// by an exception.
				replySender.close();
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
	 * Returns a new blank Order here. A subclass overrides it and can return null to withhold the
	 * reply.
	 */
	protected Order processOrderRequest(Order order) throws Exception {
		Order replyOrder = new Order();
		return replyOrder;
	}
}
