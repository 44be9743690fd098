/*
 * Sends a log-in control request to a request queue and blocks until the matching reply arrives,
 * then returns it as a User. The request names the reply queue. The reply is picked out by its
 * correlation ID, so other replies on that shared queue stay queued for their own callers. If no
 * reply comes in time, the method returns null; a reply that is not an object message throws.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

public class LogInSenderWithReply extends AbstractQueueSenderWithReply {
	
	public LogInSenderWithReply(String imqAddress, String requestQueueName, String replyQueueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, requestQueueName, replyQueueName, userID);
	}
	
	public User sendControlGetReply(Control control) throws JMSException, Exception {
		ObjectMessage message = this.getSession().createObjectMessage();
		message.setObject(control);
		message.setStringProperty("MSG_TYPE", Enums.MessageType.CONTROL.toString());
		message.setStringProperty("CTRL_TYPE", Enums.ControlType.LOG_IN_REQUEST.toString());
		message.setStringProperty("USER_ID", control.getUserID());
		// The replying side sends its answer to whatever queue is set here.
		message.setJMSReplyTo(this.getReplyQueue());
		
		QueueSender requestSender = this.getSession().createSender(this.getRequestQueue());
		try {
			// The request expires after 30 000 ms if no one takes it. The reply wait below is 33
			// 000 ms, which is 3 s longer.
			requestSender.setTimeToLive(30000);
			requestSender.send(message);
		} finally {
			requestSender.close();
		}
		
		// Only accept the reply correlated with this request
		String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
		
		// JMSMessageID is assigned by the provider during send, so the selector can only be built
		// after the send above.
		QueueReceiver replyReceiver = this.getSession().createReceiver(this.getReplyQueue(), filter);
		Message replyMessage;
		try {
			replyMessage = replyReceiver.receive(33000);
		} finally {
			replyReceiver.close();
		}
		
		// When the wait times out, replyMessage is null; the method prints a notice and then
		// returns null at the end.
		if (replyMessage == null) {
			System.out.println("Destination not responding");
		}
		else if (!(replyMessage instanceof ObjectMessage)) {
			throw new IllegalArgumentException("Invalid message type");
		}
		else {
			// A reply whose MSG_TYPE is not USER, or whose USER_ID differs from the request's,
			// also ends in null.
			if (replyMessage.getStringProperty("MSG_TYPE").equals(Enums.MessageType.USER.toString())
					&& replyMessage.getStringProperty("USER_ID").equals(control.getUserID())) {
				ObjectMessage replyObject = (ObjectMessage)replyMessage;
				User replyUser = (User)replyObject.getObject();
				return replyUser;
			}
		}
		
		return null;
	}
}
