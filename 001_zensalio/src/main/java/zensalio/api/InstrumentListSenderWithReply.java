/*
 * Sends an instrument list request and waits synchronously for the matching reply. The Control
 * goes to the request queue tagged as INSTRUMENT_LIST_REQUEST, with this object's reply queue as
 * JMSReplyTo. A short-lived receiver then waits on the reply queue for the message correlated to
 * this request and returns the InstrumentList it carries, or null.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

public class InstrumentListSenderWithReply extends AbstractQueueSenderWithReply {

	public InstrumentListSenderWithReply(String imqAddress, String requestQueueName, String replyQueueName, String userID) throws JMSException, Exception {
		super(imqAddress, requestQueueName, replyQueueName, userID);
	}
	
	public InstrumentList sendControlGetReply(Control control) throws JMSException, Exception {
		
		ObjectMessage message = getSession().createObjectMessage();
		message.setObject(control);
		message.setStringProperty("MSG_TYPE", Enums.MessageType.CONTROL.toString());
		// CTRL_TYPE is fixed here, whatever type the Control itself holds.
		message.setStringProperty("CTRL_TYPE", Enums.ControlType.INSTRUMENT_LIST_REQUEST.toString());
		message.setStringProperty("USER_ID", control.getUserID());
		message.setJMSReplyTo(getReplyQueue());

		QueueSender requestSender = getSession().createSender(getRequestQueue());
		try {
			// The request expires after 30 seconds if no receiver takes it.
			requestSender.setTimeToLive(30000); // 30 sec
			requestSender.send(message);
		} finally {
			requestSender.close();
		}
	
		InstrumentList replyInstrumentList;

        // The selector uses the message ID assigned by send, so it must come after the send. Other
        // replies sharing the queue are left in place for their own requesters.
        String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
        QueueReceiver replyReceiver = getSession().createReceiver(getReplyQueue(), filter);
		Message replyMessage;
		try {
			// Waiting 33 seconds, three more than the request's lifetime, covers a request taken
			// just before it expired.
			replyMessage = replyReceiver.receive(33000); // 33 sec
		} finally {
			replyReceiver.close();
		}

        // On timeout a notice is printed and the method returns null.
        if(replyMessage == null) {
            System.out.println("Destination not responding");
        } else {
            if (!(replyMessage instanceof ObjectMessage)) {
                throw new IllegalArgumentException("Invalid message type");
            }
            // Replies of another type or for another user also yield null.
            if (replyMessage.getStringProperty("MSG_TYPE").equals(Enums.MessageType.INSTRUMENT_LIST.toString())
                    && replyMessage.getStringProperty("USER_ID").equals(control.getUserID())) {
                ObjectMessage replyObject = (ObjectMessage) replyMessage;
                replyInstrumentList = (InstrumentList) replyObject.getObject();
                return replyInstrumentList;
            }
        }
	
        return null;
	}
}
