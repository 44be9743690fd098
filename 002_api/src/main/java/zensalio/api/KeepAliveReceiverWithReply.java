/*
 * Answers keep-alive requests taken from a queue with a Control reply sent to the request's
 * JMSReplyTo queue. onMessage acts only on object messages tagged CONTROL with CTRL_TYPE
 * KEEP_ALIVE_REQUEST and gets the reply from processKeepAliveRequest. It tags the reply CONTROL
 * with CTRL_TYPE KEEP_ALIVE_REPLY and the request's USER_ID; KeepAliveSenderWithReply rejects a
 * reply that lacks any of the three.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

import zensalio.api.Enums.ControlType;
import zensalio.api.Enums.MessageType;

public class KeepAliveReceiverWithReply extends AbstractQueueReceiver {
	
	public KeepAliveReceiverWithReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
    public void onMessage(Message message) {
    	try {
        	if (message instanceof ObjectMessage) {
            	// A missing property reads as null, so equals throws and the catch below prints
            	// the error; no reply goes out.
            	if (message.getStringProperty("MSG_TYPE").equals(MessageType.CONTROL.toString())) {
            		if (message.getStringProperty("CTRL_TYPE").equals(ControlType.KEEP_ALIVE_REQUEST.toString())) {
                    	ObjectMessage objectMessage = (ObjectMessage)message;
    					Control replyControl = processKeepAliveRequest((Control)objectMessage.getObject());
    					ObjectMessage replyMessage = getSession().createObjectMessage();
    					replyMessage.setObject(replyControl);
    					replyMessage.setStringProperty("MSG_TYPE", MessageType.CONTROL.toString());
    					replyMessage.setStringProperty("CTRL_TYPE", ControlType.KEEP_ALIVE_REPLY.toString());
    					replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
    					// Set to the request's message ID so the sender's correlation selector
    					// finds this reply.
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
    		jmse.printStackTrace();
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	}
    }
    
    /**
     * The base returns a new Control; subclasses override this to fill it.
     */
    protected Control processKeepAliveRequest(Control control) throws Exception {
    	// Here you would place your processing code
    	Control replyControl = new Control();
    	return replyControl;
    }
}
