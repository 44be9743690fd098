/*
 * Receives execution messages published on a topic and passes each Execution to processExecution,
 * which subclasses override; the base does nothing. Messages that are not object messages, or
 * whose MSG_TYPE is not EXECUTION, are ignored. Exceptions, including those from processExecution,
 * are printed rather than rethrown.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import zensalio.api.Enums.MessageType;

public class ExecutionSubscriber extends AbstractTopicSubscriber {
	
	public ExecutionSubscriber(String imqAddress, String topicName, String userID) throws JMSException, Exception {
		super(imqAddress, topicName, userID);
	}
	
    public void onMessage(Message message) {
    	try {
        	if (message instanceof ObjectMessage) {
            	if (message.getStringProperty("MSG_TYPE").equals(MessageType.EXECUTION.toString())) {
                	ObjectMessage objectMessage = (ObjectMessage)message;
					Execution execution = (Execution)objectMessage.getObject();
					processExecution(execution);
            	}
        	}
    	} catch (JMSException jmse) {
    		jmse.printStackTrace();
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	}
    }
    
    protected void processExecution(Execution execution) throws Exception {
    	// Here you would place your processing code
    }
}
