/*
 * Point-to-point counterpart of the execution subscribers: each execution message taken from the
 * queue goes to processExecution. The base class sets this object up as the listener.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class ExecutionReceiverNoReply extends AbstractQueueReceiver {
	
	public ExecutionReceiverNoReply(String imqAddress, String queueName, String userID) throws JMSException, Exception {		
		super(imqAddress, queueName, userID);
	}
	
	@Override
	public void onMessage(Message message) {
		
		try {
			// Only object messages tagged MSG_TYPE EXECUTION are passed on. There is no user
			// filter, since a queue hands each message to a single consumer.
			if (message instanceof ObjectMessage && 
				message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.EXECUTION.toString())) {
				
				ObjectMessage objectMessage = (ObjectMessage) message;
				
				processExecution((Execution) objectMessage.getObject());
			}
			
		} catch (JMSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Subclass hook; exceptions are caught and printed in onMessage.
	 */
	protected void processExecution(Execution execution) throws Exception {
		// Default implementation - ignore the execution received
		// To be implemented in the client instance
	}
	
}
