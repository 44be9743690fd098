/*
 * Sends one execution to a queue without waiting for any answer.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class ExecutionSenderNoReply extends AbstractQueueSenderNoReply {
	
	public ExecutionSenderNoReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void sendExecution(Execution execution) throws JMSException {
		
		ObjectMessage message = getSession().createObjectMessage();
		message.setObject(execution);
		// Only MSG_TYPE is set, which is the sole property ExecutionReceiverNoReply checks.
		message.setStringProperty("MSG_TYPE", Enums.MessageType.EXECUTION.toString());
		
		getSender().send(message);
	}
	
}
