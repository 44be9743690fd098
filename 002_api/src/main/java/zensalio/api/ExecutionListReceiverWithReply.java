/*
 * Answers client and market execution-list requests taken from a queue, replying to each request's
 * JMSReplyTo queue with an ExecutionList. onMessage accepts only object messages whose MSG_TYPE is
 * CONTROL and whose CTRL_TYPE is one of the two execution-list requests. It hands the enclosed
 * Control to processExecutionListRequest and wraps the result in a reply tagged EXECUTION_LIST,
 * carrying the request's USER_ID. Subclasses override processExecutionListRequest to build the
 * list; the base returns a new ExecutionList.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

import zensalio.api.Enums.ControlType;
import zensalio.api.Enums.MessageType;

public class ExecutionListReceiverWithReply extends AbstractQueueReceiver {
	
	public ExecutionListReceiverWithReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
    public void onMessage(Message message) {
    	try {
        	if (message instanceof ObjectMessage) {
            	// A missing MSG_TYPE or CTRL_TYPE property reads as null, so equals throws a
            	// NullPointerException that the final catch prints.
            	if (message.getStringProperty("MSG_TYPE").equals(MessageType.CONTROL.toString())) {
            		if (message.getStringProperty("CTRL_TYPE").equals(ControlType.CLIENT_EXECUTION_LIST_REQUEST.toString()) ||
            			message.getStringProperty("CTRL_TYPE").equals(ControlType.MARKET_EXECUTION_LIST_REQUEST.toString())) {
                    	ObjectMessage objectMessage = (ObjectMessage)message;
    					ExecutionList replyExecutionList = processExecutionListRequest((Control)objectMessage.getObject());
    					ObjectMessage replyMessage = getSession().createObjectMessage();
    					replyMessage.setObject(replyExecutionList);
    					replyMessage.setStringProperty("MSG_TYPE", MessageType.EXECUTION_LIST.toString());
    					replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
    					// ExecutionListSenderWithReply waits with a selector on this correlation
    					// ID, so it must equal the request's own message ID.
    					replyMessage.setJMSCorrelationID(message.getJMSMessageID());
                    	QueueSender replySender = getSession().createSender((Queue)message.getJMSReplyTo());
                    	try {
                    	    replySender.send(replyMessage);
                    	} finally {
                    	    replySender.close();
                    	}
            		}
            	}
        	}
    	} catch (JMSException jmse) {
    		// Failures are printed and dropped, so no reply goes out and the requester's wait runs
    		// out.
    		jmse.printStackTrace();
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	}
    }
    
    protected ExecutionList processExecutionListRequest(Control control) throws Exception {
    	// Here you would place your processing code
    	ExecutionList replyExecutionList = new ExecutionList();
    	return replyExecutionList;
    }
}
