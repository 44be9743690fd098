package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSender;

/**
 * Account request receiver
 *
 */
public class AccountReceiverWithReply extends AbstractQueueReceiver {

    /**
     * Constructor
     * @param imqAddress
     * @param queueName
     * @param userID
     * @throws JMSException
     * @throws Exception
     */
    public AccountReceiverWithReply(String imqAddress,String queueName,String userID) throws JMSException, Exception  {
        super(imqAddress,queueName,userID);
    }

    /**
     * onMessage
     * @param message
     */
    @Override
    public void onMessage(Message message) {
        // Local variables
        QueueSender     replySender;
        // Only ObjectMessages with MSG_TYPE CONTROL and CTRL_TYPE ACCOUNT_REQUEST get a reply.
        // Anything else is ignored, and with AUTO_ACKNOWLEDGE it is still consumed.
        Account         replyAccount;
        ObjectMessage   replyMessage;

        try {
            if (message instanceof ObjectMessage) {
                // Check for account request
                if (message.getStringProperty("MSG_TYPE").equals(Enums.MessageType.CONTROL.toString()) &&
                    message.getStringProperty("CTRL_TYPE").equals(Enums.ControlType.ACCOUNT_REQUEST.toString())) {
                    // Message received is valid so create and object message
                    ObjectMessage objectMessage = (ObjectMessage) message;
                    // Process the account request
                    replyAccount = processAccountRequest((Control)objectMessage.getObject());
                    // Send the response to the queue
                    replyMessage = getSession().createObjectMessage();
                    // Set the object
                    replyMessage.setObject(replyAccount);
                    // Set the message header type fields
                    replyMessage.setStringProperty("MSG_TYPE", Enums.MessageType.ACCOUNT.toString());
                    // Set the userID field
                    replyMessage.setStringProperty("USER_ID", message.getStringProperty("USER_ID"));
                    // Set the jmsCorrelationID to the original jmsMessageID
                    replyMessage.setJMSCorrelationID(message.getJMSMessageID());
                    // Send the message
                    replySender = getSession().createSender((Queue)message.getJMSReplyTo());
                    // The reply goes to the request's JMSReplyTo queue, carries the request's
                    // JMSMessageID as its correlation ID, and repeats its USER_ID. The sender's
                    // selector and user check depend on all three. The sender is created per reply
                    // and closed even if send fails.
                    try {
                        replySender.send(replyMessage);
                    } finally {
                        // Close the sender
                        replySender.close();
                    }
                }
            }
        }
        catch (JMSException e) {
            // Errors are only printed, because onMessage must not throw. The request is not
            // redelivered.
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * processAccountRequest
     * @param control
     * @return the account to send back
     * @throws java.lang.Exception
     */
   protected Account processAccountRequest(Control control) throws Exception {
        // By default this replies with a fresh Account holding its built-in values. Subclasses
        // override it to build the reply from the Control.
        return new Account();
    }
}
