/*
 * Sends a log-in Control over a request queue and blocks for the User reply on the reply queue.
 * The method returns the User only when the reply is an object message tagged USER for the same
 * USER_ID. A timeout or mismatch returns null, and a reply that is not an object message throws
 * IllegalArgumentException.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

import zensalio.api.Enums.ControlType;
import zensalio.api.Enums.MessageType;

public class LogInSenderWithReply extends AbstractQueueSenderWithReply {

	public LogInSenderWithReply(String imqAddress,
			String requestQueueName, String replyQueueName, String userID)
			throws JMSException, Exception {
		super(imqAddress, requestQueueName, replyQueueName, userID);
	}

	public User sendControlGetReply(Control control) throws JMSException,
			Exception {
		User replyUser = null;
		ObjectMessage message = getSession().createObjectMessage();
		message.setObject(control);
		message.setStringProperty("MSG_TYPE", MessageType.CONTROL.toString());
		message.setStringProperty("CTRL_TYPE", ControlType.LOG_IN_REQUEST.toString());
		message.setStringProperty("USER_ID", control.getUserID());
		message.setJMSReplyTo(getReplyQueue());
		QueueSender sender = getSession().createSender(getRequestQueue());
		sender.setTimeToLive(30000);
		sender.send(message);
		// Must follow send, which assigns JMSMessageID; only the reply carrying this ID as its
		// correlation ID is received.
		String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
		QueueReceiver receiver = getSession().createReceiver(getReplyQueue(), filter);
		// Waits 1.1 × 30000 = 33000 ms, a bit past the request's time-to-live.
		Message replyMessage = receiver.receive((long)(1.1 * sender.getTimeToLive()));
		if (replyMessage == null) {
			System.out.println("Destination not responding");
		} else if (!(replyMessage instanceof ObjectMessage)) {
			receiver.close();
			sender.close();
			throw new IllegalArgumentException("Invalid message type");
		} else if (replyMessage.getStringProperty("MSG_TYPE").equals(MessageType.USER.toString()) &&
					replyMessage.getStringProperty("USER_ID").equals(control.getUserID())) {
			replyUser = (User)((ObjectMessage)replyMessage).getObject();
        	receiver.close();
        	sender.close();
			return replyUser;
		}
    	receiver.close();
    	sender.close();
		return null;
	}
}
