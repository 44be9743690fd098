/*
 * Queue listener that answers execution list requests. It takes a Control object, asks
 * processExecutionListRequest for the list, and sends it back to the requester's reply queue. The
 * reply is tagged EXECUTION_LIST, carries the request's USER_ID, and is correlated to the request,
 * which is what ExecutionListSenderWithReply waits for.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class ExecutionListReceiverWithReply extends AbstractQueueReceiver {

	public ExecutionListReceiverWithReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {		
		super(imqAddress, queueName, userID);
	}

	@Override
	public void onMessage(Message message) {
				
		try {
			// Either client or market list requests are accepted; both go to the same handler,
			// which can tell them apart through the Control it receives.
			if (message instanceof ObjectMessage && 
				message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString()) &&
                    (message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.CLIENT_EXECUTION_LIST_REQUEST.toString()) ||
                    	message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.MARKET_EXECUTION_LIST_REQUEST.toString()))) {
				
				ObjectMessage objectMessage = (ObjectMessage) message;

				ExecutionList replyExecutionList = processExecutionListRequest((Control) objectMessage.getObject());

				ObjectMessage replyMessage = getSession().createObjectMessage();
				replyMessage.setObject(replyExecutionList);
                replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.EXECUTION_LIST.toString());
                // The user ID is copied back so the requester can check that the reply is meant
                // for it.
                replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
                // The requester receives with a selector on JMSCorrelationID equal to its
                // request's message ID; if that ID is not copied here, the reply is never picked
                // up.
                replyMessage.setJMSCorrelationID(message.getJMSMessageID());

				// The reply goes to whatever queue the request names, not to a queue fixed in this
				// class.
				QueueSender replySender = getSession().createSender((Queue) message.getJMSReplyTo());
				try {
					replySender.send(replyMessage);
				} finally {
					// A sender is created for each reply and closed even if send fails.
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
	 * Override to fill the list; the default replies with an empty list, not null.
	 */
	protected ExecutionList processExecutionListRequest(Control control) throws Exception {
		// Default implementation - ignore the execution list request
		// To be implemented in the client instance
		ExecutionList replyExecutionList = new ExecutionList();
		return replyExecutionList;
	}
}
