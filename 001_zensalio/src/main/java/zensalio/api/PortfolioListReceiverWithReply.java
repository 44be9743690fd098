/*
 * Serves portfolio-list control requests from a queue. Each accepted Control goes to a hook, and
 * the PortfolioList it returns is sent to the request's reply-to queue as a PORTFOLIO_LIST
 * message. The reply carries the request's USER_ID and uses the request's message ID as its
 * correlation ID, which is what the waiting sender matches on.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class PortfolioListReceiverWithReply extends AbstractQueueReceiver {
	public PortfolioListReceiverWithReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void onMessage(Message message) {
		try {
			// Anything other than a PORTFOLIO_LIST_REQUEST control object message is dropped
			// without a reply.
			if (message instanceof ObjectMessage
					&& message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString())
					&& message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.PORTFOLIO_LIST_REQUEST.toString())) {
				ObjectMessage objectMessage = (ObjectMessage)message;
				PortfolioList replyPortfolioList = this.processPortfolioListRequest((Control)objectMessage.getObject());
				
				ObjectMessage replyMessage = this.getSession().createObjectMessage();
				replyMessage.setObject(replyPortfolioList);
				replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.PORTFOLIO_LIST.toString());
				replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
				// Without this value the requester's selector would not pick out this reply, and
				// the requester would time out.
				replyMessage.setJMSCorrelationID(message.getJMSMessageID());
				// The reply goes to whatever queue the requester named in JMSReplyTo.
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
	 * Returns an empty list here; a subclass overrides it to fill in the user's portfolios.
	 */
	protected PortfolioList processPortfolioListRequest(Control control) throws Exception {
		PortfolioList replyPortfolioList = new PortfolioList();
		return replyPortfolioList;
	}
}
