package zensalio.api.collateral;

import zensalio.api.AbstractQueueReceiver;
import zensalio.api.Control;
import zensalio.api.Enums;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

/**
 * Queue listener that answers CARD list requests. Subclasses override
 * processCARDRectangleListRequest to fill the reply.
 */
public class CARDRectangleListReceiverWithReply extends AbstractQueueReceiver
{

	/**
	   * Constructor.
	   * @param imqAddress Address to message queue
	   * @param queueName Name of the Queue
	   * @param userID The user ID
	   * @throws JMSException If a JMS error occurs
	   * @throws Exception If the receiver cannot be created
	   */
	  public CARDRectangleListReceiverWithReply(String imqAddress, String queueName, String userID) throws JMSException, Exception
	  {
	    super(imqAddress, queueName, userID);
	  }
	  
	  /**
	   * Processes incoming CARD rectangle list request and sends the reply to the JMSReplyTo queue
	   * @param message - the {@code ObjectMessage}
	   */
	  @Override
	  public void onMessage(final Message message)
	  {
	    try
	    {
	      if(message instanceof ObjectMessage)
	      {
	        // Only CONTROL messages with CTRL_TYPE CARD_LIST_REQUEST get a reply. The sender of
	        // any other message gets nothing back.
	        if((message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString()))
	            && (message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.CARD_LIST_REQUEST.toString())))
	        {
	          final ObjectMessage objectMessage = (ObjectMessage) message;
	          final CARDRectangleList replyCARDRectangleList = processCARDRectangleListRequest((Control) objectMessage.getObject());
	          
	          final ObjectMessage replyMessage = getSession().createObjectMessage();
	          replyMessage.setObject(replyCARDRectangleList);
	          replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.CARD_LIST.toString());
	          // Echoes the request's USER_ID, because CARDRectangleListSenderWithReply discards
	          // replies whose USER_ID differs from the one it sent.
	          replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
	          // The request's message ID becomes the reply's correlation ID. The sender selects
	          // its reply by exactly this value.
	          replyMessage.setJMSCorrelationID(message.getJMSMessageID());
	          // The reply goes to the destination named in JMSReplyTo, cast to a Queue.
	          final QueueSender replySender = getSession().createSender((Queue) message.getJMSReplyTo());
	          try
	          {
	            replySender.send(replyMessage);
	          }
	          finally
	          {
	            // Closed in finally so the sender is released even when send fails.
	            replySender.close();
	          }
	        }
	      }
	    }
	    catch(JMSException jmsException)
	    {
	      jmsException.printStackTrace();
	    }
	    catch(Exception exception)
	    {
	      exception.printStackTrace();
	    }
	  }
	  
	  /**
	   * Processes the incoming CARD rectangle list request data
	   * @param control - the {@code Control} object
	   * @return - the {@code CARDRectangleList} object
	   */
	  protected CARDRectangleList processCARDRectangleListRequest(final Control control) throws Exception
	  {
	    // By default the reply is an empty list.
	    final CARDRectangleList replyCARDRectangleList = new CARDRectangleList();
	    return replyCARDRectangleList;
	  }
	}
