/*
 * Sends a log-out control request to a queue through the sender held by the base class, and does
 * not wait for an answer.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class LogOutSenderNoReply extends AbstractQueueSenderNoReply {
	
	public LogOutSenderNoReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void sendLogOut(Control control) throws JMSException {
		ObjectMessage message = this.getSession().createObjectMessage();
		message.setObject(control);
		message.setStringProperty("MSG_TYPE", Enums.MessageType.CONTROL.toString());
		message.setStringProperty("CTRL_TYPE", Enums.ControlType.LOG_OUT_REQUEST.toString());
		// USER_ID comes from this sender's own user rather than from the Control, so the two can
		// differ.
		message.setStringProperty("USER_ID", this.getUserID());
		this.getSender().send(message);
	}
}
