/*
 * Queue listener that answers keep-alive requests. Each request's Control is given to
 * processKeepAliveRequest, and the returned Control is sent to the request's reply queue. The
 * reply is tagged as a CONTROL of type KEEP_ALIVE_REPLY, with the request's USER_ID and a
 * correlation ID equal to the request's message ID.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class KeepAliveReceiverWithReply extends AbstractQueueReceiver {

	public KeepAliveReceiverWithReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {		
		super(imqAddress, queueName, userID);
	}

	@Override
	public void onMessage(Message message) {
				
		try {
			// Only CONTROL messages whose CTRL_TYPE is KEEP_ALIVE_REQUEST are answered.
			if (message instanceof ObjectMessage
				&& message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString()) && 
				message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.KEEP_ALIVE_REQUEST.toString())) {
				
				ObjectMessage objectMessage = (ObjectMessage) message;

				Control replyControl = processKeepAliveRequest((Control) objectMessage.getObject());
				
				ObjectMessage replyMessage = getSession().createObjectMessage();
				replyMessage.setObject(replyControl);
				replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.CONTROL.toString());
				// KeepAliveSenderWithReply accepts the reply only if it carries this control type.
				replyMessage.setStringProperty("CTRL_TYPE", Enums.ControlType.KEEP_ALIVE_REPLY.toString());
				replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
				// This correlation ID is what the waiting sender's selector matches on.
				replyMessage.setJMSCorrelationID(message.getJMSMessageID());

				QueueSender replySender = getSession().createSender((Queue) message.getJMSReplyTo());
				try {
					replySender.send(replyMessage);
				} finally {
					replySender.close();
				}
			}
			
		} catch (JMSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The default answers with a fresh, empty Control. Sending any reply at all is what tells the
	 * requester that this side is alive.
	 */
	protected Control processKeepAliveRequest(Control control) throws Exception {
		// Default implementation - ignore the keep alive request
		Control replyControl = new Control();
		return replyControl;
	}
}
