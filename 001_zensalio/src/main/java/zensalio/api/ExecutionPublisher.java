/*
 * Publishes executions to a topic, tagged with MSG_TYPE EXECUTION and the execution's own user ID.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class ExecutionPublisher extends AbstractTopicPublisher {
	
	public ExecutionPublisher(String imqAddress, String topicName, String userID) throws JMSException, Exception {
		super(imqAddress, topicName, userID);
	}
	
	public void publishExecution(Execution execution) throws JMSException {
		
		ObjectMessage message = getSession().createObjectMessage();
		message.setObject(execution);
		message.setStringProperty("MSG_TYPE", Enums.MessageType.EXECUTION.toString());
		// ExecutionSubscriber compares this property with its own user ID to drop executions that
		// belong to other users.
		message.setStringProperty("USER_ID", execution.getUserID());

		getPublisher().publish(message);
	}

}
