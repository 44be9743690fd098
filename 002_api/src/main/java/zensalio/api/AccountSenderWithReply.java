package zensalio.api;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

/**
 * Account sender with reply messaging
 * 
 */
public class AccountSenderWithReply extends AbstractQueueSenderWithReply {

    /**
     * Constructor
     * @param  imqAddress
     * @param  requestQueueName
     * @param  replyQueueName
     * @param  userID
     * @throws JMSException
     * @throws Exception
     */
    public AccountSenderWithReply(String imqAddress, String requestQueueName, String replyQueueName, String userID)
            throws JMSException, Exception {
        super(imqAddress, requestQueueName, replyQueueName, userID);
    }
    
    /**
     * Send the account request to the server
     * @param control
     * @return the Account object if a server response
     * @throws JMSException
     * @throws Exception
     */
    public Account sendControlGetReply(Control control) throws JMSException, Exception {
        // Local variables
        Message              replyMessage;
        // Returns the Account from the matching reply, or null on timeout or on a reply whose
        // MSG_TYPE or USER_ID does not match.
        ObjectMessage        replyObject;
        ObjectMessage        message;
        Account              replyAccount;
        QueueSender          requestSender;
        QueueReceiver        replyReceiver;

        // Create the object message
        message = getSession().createObjectMessage();
        // Set the object
        message.setObject(control);
        // Set the message header type fields
        message.setStringProperty("MSG_TYPE", Enums.MessageType.CONTROL.toString());
        // The receiver compares both MSG_TYPE and CTRL_TYPE exactly, so both must be set.
        message.setStringProperty("CTRL_TYPE", Enums.ControlType.ACCOUNT_REQUEST.toString());
        // Set the connection user ID field
        message.setStringProperty("USER_ID", control.getUserID());
        // Set the reply queue destination
        message.setJMSReplyTo(getReplyQueue());
        // Create the request sender
        requestSender = getSession().createSender(getRequestQueue());
        // Set the message lifecycle to 30 seconds
        requestSender.setTimeToLive(30 * 1000);
        // Send the message
        requestSender.send(message);
        // Set the message selector for the response
        String            messageSelector = "JMSCorrelationID = '" + message.getJMSMessageID() + "'";
        // Create a reply receiver
        replyReceiver = getSession().createReceiver(getReplyQueue(),messageSelector);
        // Process replies matching the message selector
        replyMessage = replyReceiver.receive(33000); 
        // The request lives on the broker for 30 * 1000 = 30000 ms, and the wait is 33000 ms, 3 s
        // longer. The selector uses the JMSMessageID that send() assigned, so it is read after
        // sending. Creating the receiver after the send still works because the queue holds the
        // reply until it is consumed. null here means no reply arrived within the wait.
        if (replyMessage == null)
            System.out.println("Destination not responding");
        else {
            if (replyMessage instanceof ObjectMessage) {
                // An ObjectMessage with another MSG_TYPE or USER_ID is consumed and dropped, and
                // the method then returns null.
                if (replyMessage.getStringProperty("MSG_TYPE").equals(Enums.MessageType.ACCOUNT.toString()) &&
                    replyMessage.getStringProperty("USER_ID").equals(control.getUserID())) {
                    // Message received is valid so create and object message
                    replyObject = (ObjectMessage)replyMessage;
                    // Get the account
                    replyAccount = (Account)replyObject.getObject();
                    //  Close the consumer
                    replyReceiver.close();
                    // Close the sender
                    requestSender.close();
                    // Return the account response
                    return replyAccount;
                }
            }
            else {
                // Any non-object message closes both the receiver and the sender and throws
                // instead of returning null.
                replyReceiver.close();
                requestSender.close();
                throw new IllegalArgumentException("Invalid message type");
            }
        }
        // Close the consumer
        replyReceiver.close();
        // Close the sender
        requestSender.close();
        // No valid response so return null
        return null;
    }
}
