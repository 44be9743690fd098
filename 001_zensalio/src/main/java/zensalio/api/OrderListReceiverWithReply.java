/*
 * Serves order-list control requests from a queue and accepts three kinds: client, market and
 * instrument list requests. Each accepted Control goes to a hook. The OrderList it returns is sent
 * to the request's reply-to queue as an ORDER_LIST message. The reply carries the request's
 * USER_ID and uses the request's message ID as its correlation ID.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class OrderListReceiverWithReply extends AbstractQueueReceiver {
	public OrderListReceiverWithReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void onMessage(Message message) {
		try {
			// CTRL_TYPE is checked against each of the three list kinds. A message matching none
			// of them is dropped without a reply, so its requester waits until its timeout.
			if (message instanceof ObjectMessage
					&& message.getObjectProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString())
					&& (message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.CLIENT_ORDER_LIST_REQUEST.toString())
					|| message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.MARKET_ORDER_LIST_REQUEST.toString())
					|| message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.INSTRUMENT_ORDER_LIST_REQUEST.toString()))) {
				ObjectMessage objectMessage = (ObjectMessage)message;
				OrderList replyOrderList = this.processOrderListRequest((Control)objectMessage.getObject());
				
				ObjectMessage replyMessage = this.getSession().createObjectMessage();
				replyMessage.setObject(replyOrderList);
				replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.ORDER_LIST.toString());
				replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
				// The requester's selector matches on this value to find its reply among others on
				// the shared reply queue.
				replyMessage.setJMSCorrelationID(message.getJMSMessageID());
				// The reply goes to the queue named in the request's JMSReplyTo.
				QueueSender replySender = this.getSession().createSender((Queue)message.getJMSReplyTo());
				try {
					replySender.send(replyMessage);
				} finally {
					replySender.close();
				}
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
	 * Returns an empty list here. A subclass overrides it and can use control.getControlType() to
	 * tell the three request kinds apart.
	 */
	protected OrderList processOrderListRequest(Control control) throws Exception {
		OrderList replyOrderList = new OrderList();
		return replyOrderList;
	}
}
