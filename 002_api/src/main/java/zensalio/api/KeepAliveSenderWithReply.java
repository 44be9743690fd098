/*
 * Sends a keep-alive Control over a request queue and waits for the KEEP_ALIVE_REPLY control that
 * comes back on the reply queue. A null return covers both a timeout and a reply whose type or
 * user does not match. A reply that is not an object message throws IllegalArgumentException after
 * both endpoints are closed.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

import zensalio.api.Enums.ControlType;
import zensalio.api.Enums.MessageType;

public class KeepAliveSenderWithReply extends AbstractQueueSenderWithReply {

	public KeepAliveSenderWithReply(String imqAddress,
			String requestQueueName, String replyQueueName, String userID)
			throws JMSException, Exception {
		super(imqAddress, requestQueueName, replyQueueName, userID);
	}

	public Control sendControlGetReply(Control control) throws JMSException,
			Exception {
		Control replyControl = null;
		ObjectMessage message = getSession().createObjectMessage();
		message.setObject(control);
		message.setStringProperty("MSG_TYPE", MessageType.CONTROL.toString());
		message.setStringProperty("CTRL_TYPE", ControlType.KEEP_ALIVE_REQUEST.toString());
		message.setStringProperty("USER_ID", control.getUserID());
		message.setJMSReplyTo(getReplyQueue());
		QueueSender sender = getSession().createSender(getRequestQueue());
		sender.setTimeToLive(30000);
		sender.send(message);
		// Built after send because JMSMessageID is only assigned then; the receiver copies it into
		// the reply's correlation ID.
		String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
		QueueReceiver receiver = getSession().createReceiver(getReplyQueue(), filter);
		// Waits 1.1 × 30000 = 33000 ms, slightly longer than the request's 30-second lifetime.
		Message replyMessage = receiver.receive((long)(1.1 * sender.getTimeToLive()));
		if (replyMessage == null) {
			System.out.println("Destination not responding");
		} else if (!(replyMessage instanceof ObjectMessage)) {
			receiver.close();
			sender.close();
			throw new IllegalArgumentException("Invalid message type");
		} else if (replyMessage.getStringProperty("MSG_TYPE").equals(MessageType.CONTROL.toString()) &&
					replyMessage.getStringProperty("CTRL_TYPE").equals(ControlType.KEEP_ALIVE_REPLY.toString()) &&
					replyMessage.getStringProperty("USER_ID").equals(control.getUserID())) {
			replyControl = (Control)((ObjectMessage)replyMessage).getObject();
        	receiver.close();
        	sender.close();
			return replyControl;
		}
    	receiver.close();
    	sender.close();
		return null;
	}
}
