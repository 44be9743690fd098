package zensalio.api.collateral;

import zensalio.api.AbstractQueueSenderWithReply;
import zensalio.api.Control;
import zensalio.api.Enums;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

/**
 * Sends a CARD list request and blocks until the matching reply arrives or the wait ends.
 */
public class CARDRectangleListSenderWithReply extends AbstractQueueSenderWithReply
{

	/**
	   * Constructor
	   * @param imqAddress - the message broker address
	   * @param requestQueueName - the name of the request Queue
	   * @param replyQueueName - the name of the reply Queue
	   * @param userID - the user ID
	   * @throws JMSException - if a JMS error occurs
	   * @throws Exception - if the sender cannot be created
	   */
	  public CARDRectangleListSenderWithReply(String imqAddress,
	      String requestQueueName, String replyQueueName, String userID)
	          throws JMSException, Exception
	  {
	    super(imqAddress, requestQueueName, replyQueueName, userID);
	    
	  }
	  
	  /**
	   * Creates and sends a {@code Control} request and waits for a reply message
	   * @param control - the {@code Control} object
	   * @throws JMSException -  if the {@code ObjectMessage} cannot be created
	   * @return - the {@code CARDRectangleList} object, or null if no matching reply arrives
	   */
	  public CARDRectangleList sendControlGetReply(final Control control) throws JMSException, Exception
	  {
	    final ObjectMessage message = getSession().createObjectMessage();
	    message.setObject(control);
	    message.setStringProperty("MSG_TYPE", Enums.MessageType.CONTROL.toString());
	    message.setStringProperty("CTRL_TYPE", Enums.ControlType.CARD_LIST_REQUEST.toString());
	    message.setStringProperty("USER_ID", control.getUserID());
	    // Tells the receiver which queue to answer on.
	    message.setJMSReplyTo(getReplyQueue());
	    final QueueSender requestSender = getSession().createSender(getRequestQueue());
	    try
	    {
	      // No time to live is set here, so the request stays under the sender's default expiry.
	      requestSender.send(message);
	    }
	    finally
	    {
	      requestSender.close();
	    }
	    // JMSMessageID is assigned by send, so the filter can only be built after sending. A reply
	    // that arrives before the receiver exists stays on the queue and is still picked up.
	    final String filter = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
	    final QueueReceiver replyReceiver = getSession().createReceiver(getReplyQueue(), filter);
	    final Message replyMessage;
	    try
	    {
	      // Blocks for up to 30000 ms and returns null on timeout.
	      replyMessage = replyReceiver.receive(30000);
	    }
	    finally
	    {
	      replyReceiver.close();
	    }
	    
	    // A timeout prints a notice and returns null. A reply that is not an ObjectMessage throws.
	    // A reply with another MSG_TYPE or USER_ID also returns null.
	    if(replyMessage == null)
	    {
	      System.out.println("Destination not responding");
	    }
	    else if(!(replyMessage instanceof ObjectMessage))
	    {
	      throw new IllegalArgumentException("Invalid message type");
	    }
	    else if((replyMessage.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CARD_LIST.toString()))
	        && (replyMessage.getStringProperty("USER_ID").equals(control.getUserID())))
	    {
	      final ObjectMessage replyObject = (ObjectMessage) replyMessage;
	      final CARDRectangleList replyCARDRectangleList = (CARDRectangleList) replyObject.getObject();
	      return replyCARDRectangleList;
	    }
	    return null;
	  }
}
