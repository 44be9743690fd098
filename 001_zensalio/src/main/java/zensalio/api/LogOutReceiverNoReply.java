/*
 * Listens on a queue for log-out control requests and hands each accepted Control to a hook
 * without replying. Messages of any other type or control kind are ignored. Any exception is
 * printed rather than rethrown.
 */
package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class LogOutReceiverNoReply extends AbstractQueueReceiver {
	public LogOutReceiverNoReply(String imqAddress, String queueName, String userID)
		throws JMSException, Exception {
		super(imqAddress, queueName, userID);
	}
	
	public void onMessage(Message message) {
		try {
			if (message instanceof ObjectMessage
					&& message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString())
					&& message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.LOG_OUT_REQUEST.toString())) {
				ObjectMessage objectMessage = (ObjectMessage)message;
				this.processLogOutRequest((Control)objectMessage.getObject());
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
	 * Does nothing here; a subclass overrides it to act on each accepted log-out request.
	 */
	protected void processLogOutRequest(Control control) throws Exception {
		
	}
}
